/*
 * Signs the device onto a Wi-Fi network. onCreate POSTs the form data from the intent into a
 * WebView, then starts polling a status URL with the user's mobile and MAC values. Each status
 * reply is XML, which the code strips, escapes and parses with DOM before reading the Message text
 * of every Cornetto element. A success message opens the landing screen in a fresh task after five
 * seconds. Any other message schedules another poll, and the shared counter c caps the number of
 * attempts.
 */
package com.brabera.ui.ozone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.PCLandingActivity;

import java.io.StringReader;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OzoneWebView extends PCBaseActivity {

    WebView webview;
    String mobi = "";
    String macp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ozone_webview);
        webview = (WebView) findViewById(R.id.webview);
        // All five extras are read without null checks, so the intent must carry them, and data in
        // particular is dereferenced for getBytes.
        String data = getIntent().getExtras().getString("data");
        String url = getIntent().getExtras().getString("url");
        surl = getIntent().getExtras().getString("surl");
        mobi = getIntent().getExtras().getString("mobi");
        macp = getIntent().getExtras().getString("macp");
        Pvrlog.write("data", data);
        Pvrlog.write("ulr", url);
        // getBytes encodes the POST body with the platform default charset.
        webview.postUrl(url, data.getBytes());
        // Polling starts at once and runs alongside the page load instead of waiting for the
        // WebView.
        ozoneStaus(surl);
    }

    String surl = "";
    /**
     * Attempt counter shared by every poll. It is incremented before each request and never reset
     * in this class.
     */
    int c = 0;

    // Polls the connection status; retried every 15 seconds while fewer than 10 attempts were made.
    void ozoneStaus(String url) {
        // Counting before sending means the check below sees this attempt. Calls with c from 1 to
        // 9 may schedule another poll, and the reply to the tenth call (c = 10) schedules none, so
        // at most ten requests go out.
        c++;
        Pvrlog.write("=count", "" + c);
        ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();
        urlParams.put("username", mobi);
        urlParams.put("usermac", macp);

        VolleyHelper.postRequestVolley(OzoneWebView.this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestType) {
            }

            @Override
            public void requestEndedWithError(VolleyError errorType, int requestType) {
            }

            @Override
            public void requestCompleted(String data, int responseCode) {
                Pvrlog.write("==chk status", data);
                try {
                    // Removing the declaration and trimming leaves the root element at the start
                    // of the string for the parser.
                    String xmlString = data.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
                    xmlString = xmlString.trim();
                    Pvrlog.write("xmlstring=", xmlString);
                    // Escapes every ampersand, so a bare one in the reply does not make the DOM
                    // parser reject the document.
                    xmlString = xmlString.replace("&", "&amp;").trim();
                    Pvrlog.write("xmlstring=", xmlString);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();

                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(xmlString));
                    Document doc = db.parse(is);
                    doc.getDocumentElement().normalize();
                    // If the reply has no Cornetto element, the loop body never runs and no retry
                    // is scheduled.
                    NodeList nList = doc.getElementsByTagName("Cornetto");
                    for (int temp = 0; temp < nList.getLength(); temp++) {
                        Node nNode = nList.item(temp);
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) nNode;
                            Pvrlog.write("Message : ", getValue("Message", eElement) + "\n");
                            String msg = getValue("Message", eElement);
                            Pvrlog.write("=msg=", msg);
                            if (msg.equalsIgnoreCase("success")) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(OzoneWebView.this, "Conected to Ozone Wifi", Toast.LENGTH_SHORT).show();
                                        Intent intent =new Intent(OzoneWebView.this,PCLandingActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }, 5000);
                                // Returning here ends handling of this reply, so no further
                                // Cornetto elements are read and no retry is scheduled.
                                return;
                            } else {
                                if (c < 10) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ozoneStaus(surl);
                                        }
                                    }, 15000);
                                }
                            }
                        }
                        Pvrlog.write("-----------------------", "");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, url, urlParams, 3, VolleyHelper.ozone_status, null);
    }

    /**
     * Returns the text of the first child node of the first matching tag. A missing tag or an
     * empty element gives a null node and throws, and the caller's catch absorbs that, which ends
     * polling.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        return node.getNodeValue();
    }
}
