// Part of the stand-in for the app's back end: the city picker.
package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** ALL_CITIES and SAVE_CITY, from the catalogue's cities; the images the data files name (images/...). */
public final class CityApi implements Area {
    /** Cities within this distance of the device count as nearby ("nb"). */
    private static final double NEAR_KM = 150;

    @Override
    public void routes(Routes r) {
        r.on("/api/content/cities", this::cities);
        r.on("/api/content/setcity", this::saveCity);
        r.on("/images/*", this::image);
    }

    /**
     * An image named by the catalogue or a data file (city, movie, offer...): a plain placeholder
     * made here, no art; "-v" posters tall, others wide, its colour from the name.
     */
    private Reply image(Req req) throws Exception {
        boolean tall = req.tail().matches(".*-v\\.\\w+");
        int w = tall ? 200 : 320, h = tall ? 300 : 180;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, req.tail().hashCode() & 0x7f7f7f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    /** All cities ("ot", by name) and those near lat/lng ("nb", nearest first; none without a fix). */
    private Reply cities(Req req) {
        Catalogue cat = Catalogue.get();
        List<Catalogue.City> all = new ArrayList<>(cat.cities);
        all.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        List<JsonObject> ot = new ArrayList<>();
        for (Catalogue.City c : all) {
            ot.add(city(req, c));
        }
        List<Catalogue.City> near = new ArrayList<>();
        double lat = number(req.p("lat", "0"));
        double lng = number(req.p("lng", "0"));
        if (lat != 0 || lng != 0) {
            for (Catalogue.City c : all) {
                if (km(lat, lng, c) <= NEAR_KM) {
                    near.add(c);
                }
            }
            near.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
        }
        List<JsonObject> nb = new ArrayList<>();
        for (Catalogue.City c : near) {
            nb.add(city(req, c));
        }
        return Reply.ok(Json.obj("nb", nb, "ot", ot));
    }

    /** Checks the city (id or sub-city name) and keeps it as the user's city when a user is named. */
    private Reply saveCity(Req req) {
        String city = req.need("city");
        Catalogue cat = Catalogue.get();
        if (cat.city(city) == null) {
            throw new ApiError(12001, "Please select a city from the list");
        }
        State.User user = req.user();
        if (user != null) {
            user.city = city;
        }
        return Reply.ok(Json.obj("id", city, "name", cat.cityName(city)))
                .with("message", "Your city is now " + cat.cityName(city));
    }

    private static JsonObject city(Req req, Catalogue.City c) {
        return Json.obj("id", c.id, "name", c.name, "subcities", String.join(",", c.subcities),
                "imageR", req.url(c.image), "lat", c.lat, "lng", c.lng);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat, double lng, Catalogue.City c) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians(Double.parseDouble(c.lat));
        double dla = la2 - la1;
        double dlo = Math.toRadians(Double.parseDouble(c.lng) - lng);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
