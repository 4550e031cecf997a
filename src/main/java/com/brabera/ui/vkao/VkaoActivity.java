/*
 * Shows a detail page for one item, taking its id from an app-link URI path or from the "vkaoId"
 * extra, with the extra winning when both are present. The id is posted as cid to PCApi.VKAO_URL.
 * The callback fills the description text and the image, and stores the returned link in url. The
 * action button starts disabled and is enabled only when that link is non-empty. A click either
 * opens GiftCardActivity, when the movieName extra mentions a gift card, or opens url in a
 * browser.
 */
package com.brabera.ui.vkao;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.customeview.PCButton;
import com.brabera.customeview.PCOkDialog;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.giftcard.activities.GiftCardActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.squareup.picasso.Picasso;

import java.util.concurrent.ConcurrentHashMap;

public class VkaoActivity extends PCBaseActivity {

    private TextView tvVkaoo,title,subTitle;
    PCButton bt_vkaoo;
    private ProgressDialog dialog;
    private ImageView btnBack,ivVkaoo;
    /**
     * Empty until a successful response supplies a link; the button's click listener reads it.
     */
    String url="";

    void openBrowser(String url) {

        Pvrlog.write("==url==",url);

        try {

            if(!url.startsWith("http://") && !url.startsWith("https://")){
                url = "http://" + url;
            }
            Pvrlog.write("==url==",url);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch(ActivityNotFoundException e) {
            String text = "No application can handle this request."
                    + " Please install a webbrowser";
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vkaoo);
        NotifyVisitorEvent.showInAppNoti(this);

        tvVkaoo = (TextView)findViewById(R.id.tv_vkaoo);
        title = (TextView)findViewById(R.id.title);
        subTitle = (TextView)findViewById(R.id.subTitle);
        ivVkaoo = (ImageView)findViewById(R.id.iv_vkaoo);
        btnBack = (ImageView)findViewById(R.id.btnBack);
        bt_vkaoo = (PCButton) findViewById(R.id.bt_vkaoo);
        // Stays disabled until the response callback enables it together with a non-empty url.
        bt_vkaoo.setEnabled(false);

        bt_vkaoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opened from an app link there is no movie name extra
                String movieName = getIntent().getStringExtra("movieName");
                // The match ignores case because the name is upper-cased first: "Gift Card Offer"
                // becomes "GIFT CARD OFFER" and goes to GiftCardActivity, finishing this screen.
                if (movieName != null && movieName.toUpperCase().contains("GIFT CARD")) {
                    Intent hIntent = new Intent(getApplicationContext(), GiftCardActivity.class);
                    startActivity(hIntent);
                    finish();
                }else{
                    openBrowser(url);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog = DialogClass.getProgressDialog(VkaoActivity.this, "", "Please Wait...");
        String idd="";
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        if(appLinkData != null){
            String host = appLinkData.getAuthority();
            String path = appLinkData.getPath();

            // The leading slash yields an empty first element, so "/x/123/Title" splits to ["",
            // "x", "123", "Title"], giving idd "123" and the title "Title".
            String [] part=path.split("/");
            if(part.length > 2){
                idd=part[2];
            }
            if(part.length > 3){
                title.setText(part[3]);
            }

        }


        // Runs after the app-link parsing, so a "vkaoId" extra overrides any id taken from the
        // URI. The subtitle is shown only for a non-empty language extra.
        if(getIntent().getStringExtra("vkaoId") !=null){
            idd=getIntent().getStringExtra("vkaoId");
            if(getIntent().getStringExtra("language") !=null && !getIntent().getStringExtra("language").equalsIgnoreCase("")){
                subTitle.setText(getIntent().getStringExtra("language"));
                subTitle.setVisibility(View.VISIBLE);
            }else{
                subTitle.setVisibility(View.GONE);
            }
            title.setText(getIntent().getStringExtra("movieName"));

        }


        ConcurrentHashMap<String, String> postParams = new ConcurrentHashMap<String, String>();


        // If neither source supplied an id, the request still goes out with cid "".
        postParams.put("cid", idd);
        final int postDataInt = 1;
        final String postTag = "vkao";
        VolleyInterface mResultCallback = new VolleyInterface() {

            @Override
            public void requestCompleted(String result, int responseCode) {
                try {

                    DialogClass.dismissDialog(dialog);
                    Gson gson = new Gson();
                    VkaoModel vkaoModel = gson.fromJson(result, VkaoModel.class);
                    if (vkaoModel.getCode() == PCConstants.SUCCESS_CODE) {

                        if (vkaoModel.getOutput() != null) {

                            if (vkaoModel.getOutput().getDe() != null && !vkaoModel.getOutput().getDe().isEmpty()) {
                                // Tabs are removed and surrounding whitespace is trimmed before
                                // the text is rendered as HTML; a null or empty getDe() leaves
                                // tvVkaoo unchanged.
                                tvVkaoo.setText(Html.fromHtml(vkaoModel.getOutput().getDe().toString().trim().replaceAll("\t","")));
                            }

                            if (vkaoModel.getOutput().getI() != null && !vkaoModel.getOutput().getI().isEmpty()) {
                                Picasso.with(VkaoActivity.this).
                                        load(vkaoModel.getOutput().getI()).
                                        placeholder(R.drawable.rectangle_default).
                                        into(ivVkaoo);
                            }else {
                                ivVkaoo.setImageResource(R.drawable.rectangle_default);

                            }

                            // The test uses the trimmed value, but url stores the untrimmed one. A
                            // value of "  " therefore hides the button, while " x " enables it
                            // with url set to " x ".
                            if(!vkaoModel.getOutput().getU().trim().equalsIgnoreCase("")){
                                bt_vkaoo.setVisibility(View.VISIBLE);
                                bt_vkaoo.setEnabled(true);
                                url=vkaoModel.getOutput().getU();
                            }else{
                                bt_vkaoo.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from updating views, including a null body
                    // from Gson, shows the "something wrong" dialog with an empty OK handler.
                    e.printStackTrace();
                    PCOkDialog pcOkDialog = new PCOkDialog(VkaoActivity.this,getString(R.string.something_wrong), getResources().getString(R.string.ok),
                            new OnPositiveButtonClick() {
                                @Override
                                public void onPressed() {
                                }
                            }
                    );
                    pcOkDialog.show();
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int responseCode) {
                // Only the dialog is closed, so after a failed request the button stays disabled
                // and url stays empty.
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestStarted(int responseCode) {

            }
        };

        VolleyHelper.postRequestVolley(VkaoActivity.this,mResultCallback, PCApi.VKAO_URL, postParams, postDataInt, postTag,dialog);
    }
}
