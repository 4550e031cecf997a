// Part of the stand-in for the app's back end: the Wi-Fi provider's hotspot service (free Wi-Fi at the cinema).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * OZONE_CHECK_NETWORK and the hotspot's sign-in page, on the Wi-Fi provider's own host: the app's
 * requests get here when the JVM's http.proxyHost / http.proxyPort name this server (routed by
 * their whole address). Without "username" the check tells whether the device is at a hotspot: a
 * Cornetto with the sign-in page (InitURL) and the MAC the hotspot sees for the device (made from
 * its "did"), else one with only a Message. With "username" and "usermac" it is OzoneWebView's
 * status poll: Message "success" once that mobile signed in on that MAC at the sign-in page, else
 * "pending". The device is at a hotspot only while a test says so (hook "hotspot": "on" / "off").
 */
public final class WifiApi implements Area {
    private static final String HOST = "http://app.ozone-wifi.in";

    static final class Wifi {
        boolean hotspot;
        /** Signed in at the hotspot: MAC -> mobile. */
        final Map<String, String> signedIn = new HashMap<>();
    }

    private static Wifi state() {
        return State.of(Wifi.class);
    }

    @Override
    public void routes(Routes r) {
        r.on(HOST + "/api/checkNetwork.php", this::checkNetwork);
        r.on(HOST + "/api/login.php", this::signIn);
        r.hook("hotspot", on -> {
            state().hotspot = on.equals("on");
            if (!state().hotspot) {
                state().signedIn.clear();
            }
            return String.valueOf(state().hotspot);
        });
    }

    private Reply checkNetwork(Req req) {
        if (!state().hotspot) {
            return cornetto("<Message>Not at an Ozone Wi-Fi hotspot</Message>");
        }
        String user = req.p("username");
        if (user == null) {
            return cornetto("<InitURL>http://" + req.header("Host") + "/api/login.php</InitURL><Mac>" + mac(req.need("did")) + "</Mac>");
        }
        return cornetto("<Message>" + (user.equals(state().signedIn.get(req.p("usermac", ""))) ? "success" : "pending") + "</Message>");
    }

    /** The sign-in page OzoneWebView posts username and usermac to. */
    private Reply signIn(Req req) {
        if (!state().hotspot) {
            return Reply.html("<html><body>This page opens only at an Ozone Wi-Fi hotspot.</body></html>");
        }
        state().signedIn.put(req.need("usermac"), req.need("username"));
        return Reply.html("<html><body>You are connected to Ozone Wi-Fi.</body></html>");
    }

    private static Reply cornetto(String elements) {
        return Reply.bytes("text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Cornetto>" + elements + "</Cornetto>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** A locally administered MAC for the device id, the same for every request of the device. */
    private static String mac(String deviceId) {
        int h = deviceId.hashCode();
        return String.format("02:00:%02X:%02X:%02X:%02X", h >>> 24, (h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff);
    }
}
