// Part of the stand-in for the app's back end: the shared catalogue (catalogue.json) every area reads.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Cities, cinemas, movies, seat layouts with prices, and the shows built from the schedule for
 * "days" days from the day the server loaded it (show ids are numbers from 1001, fixed for the
 * server's life). Dates in the file are relative: a movie opens "opens" days from today.
 */
public final class Catalogue {
    public static final class City {
        public String id;
        public String name;
        public String lat;
        public String lng;
        public String image;
        public List<String> subcities;
    }

    public static final class Screen {
        public int id;
        public String name;
        public String layout;
    }

    public static final class Cinema {
        public String id;
        public String city;
        /** "" or one of its city's subcities. */
        public String subcity;
        public String name;
        public String address;
        public String lat;
        public String lng;
        public String phone;
        public String email;
        public boolean parking;
        public boolean food;
        public boolean wheelchair;
        /** Cinema types / special formats it offers, e.g. "IMAX", "GOLD", "4DX". */
        public List<String> types;
        public List<Screen> screens;

        public Screen screen(int id) {
            for (Screen s : screens) {
                if (s.id == id) {
                    return s;
                }
            }
            return null;
        }
    }

    public static final class Movie {
        public String id;
        public String name;
        public List<String> languages;
        public List<String> genres;
        public String censor;
        /** Minutes. */
        public int duration;
        public List<String> formats;
        /** Opening day relative to today (negative: already released). */
        public int opens;
        public boolean prebook;
        public List<String> cast;
        public String director;
        public String plot;
        public List<String> tags;
        public String trailer;
        /** Images, relative to the server (Req.url makes them absolute). */
        public String imageV;
        public String imageH;
        public String rating;

        public LocalDate opening() {
            return get().today.plusDays(opens);
        }

        public boolean released() {
            return opens <= 0;
        }
    }

    /** A price area of a layout: rows "A:1-12" or "D:1-5,_,_,6-12" ("_" = gap), front row last. */
    public static final class Area {
        public String code;
        public String name;
        public String priceCode;
        /** Rupees per seat, e.g. "220.00". */
        public String price;
        public String colour;
        public List<String> rows;
        public List<String> wheelchair = Collections.emptyList();
    }

    public static final class Layout {
        public List<Area> areas;
    }

    /** One row of seats; null entries are gaps. */
    public static final class Row {
        public final String name;
        public final List<String> seats;

        Row(String name, List<String> seats) {
            this.name = name;
            this.seats = seats;
        }
    }

    public static final class Slot {
        public String cinema;
        public int screen;
        public String movie;
        public String language;
        public String format;
        public List<String> times;
    }

    public static final class Show {
        public final int id;
        public final LocalDate date;
        /** "HH:mm". */
        public final String time;
        public final Cinema cinema;
        public final Screen screen;
        public final Movie movie;
        public final String language;
        public final String format;

        Show(int id, LocalDate date, Slot slot, String time, Catalogue c) {
            this.id = id;
            this.date = date;
            this.time = time;
            this.cinema = c.cinema(slot.cinema);
            this.screen = cinema.screen(slot.screen);
            this.movie = c.movie(slot.movie);
            this.language = slot.language;
            this.format = slot.format;
        }

        public LocalDateTime start() {
            return date.atTime(LocalTime.parse(time));
        }

        public Layout layout() {
            return get().layouts.get(screen.layout);
        }
    }

    private static Catalogue instance;

    public String minversion;
    public int days;
    public List<City> cities;
    public List<Cinema> cinemas;
    public List<Movie> movies;
    public java.util.Map<String, Layout> layouts;
    public List<Slot> schedule;
    public transient LocalDate today;
    public transient List<Show> shows;

    public static synchronized Catalogue get() {
        if (instance == null) {
            Catalogue c = Json.load("catalogue.json", Catalogue.class);
            c.today = LocalDate.now();
            c.shows = new ArrayList<>();
            int id = 1001;
            for (int d = 0; d < c.days; d++) {
                for (Slot slot : c.schedule) {
                    for (String time : slot.times) {
                        c.shows.add(new Show(id++, c.today.plusDays(d), slot, time, c));
                    }
                }
            }
            instance = c;
        }
        return instance;
    }

    /** The city by id, name or sub-city name (the app sends a sub-city's name as its id); or null. */
    public City city(String idOrName) {
        for (City c : cities) {
            if (c.id.equals(idOrName) || c.name.equalsIgnoreCase(idOrName)) {
                return c;
            }
        }
        for (City c : cities) {
            for (String s : c.subcities) {
                if (s.equalsIgnoreCase(idOrName)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The name the app shows for a city param: the sub-city's name or the city's; "" if unknown. */
    public String cityName(String idOrName) {
        City c = city(idOrName);
        if (c == null) {
            return "";
        }
        for (String s : c.subcities) {
            if (s.equalsIgnoreCase(idOrName)) {
                return s;
            }
        }
        return c.name;
    }

    /** The cinemas of a city param; a sub-city name narrows them to that sub-city. */
    public List<Cinema> cinemas(String cityParam) {
        List<Cinema> list = new ArrayList<>();
        City city = city(cityParam);
        if (city == null) {
            return list;
        }
        boolean sub = !cityName(cityParam).equals(city.name);
        for (Cinema c : cinemas) {
            if (c.city.equals(city.id) && (!sub || c.subcity.equalsIgnoreCase(cityParam))) {
                list.add(c);
            }
        }
        return list;
    }

    public Cinema cinema(String id) {
        for (Cinema c : cinemas) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The movie by id; "1001-Hindi" (the app's "&lt;id&gt;-&lt;language&gt;" form) works too. */
    public Movie movie(String id) {
        if (id == null) {
            return null;
        }
        String key = id.split("-", 2)[0];
        for (Movie m : movies) {
            if (m.id.equals(key)) {
                return m;
            }
        }
        return null;
    }

    public Show show(String id) {
        for (Show s : shows) {
            if (String.valueOf(s.id).equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** Shows at the cinemas of a city param, in date, schedule and time order. */
    public List<Show> shows(String cityParam) {
        List<Cinema> there = cinemas(cityParam);
        List<Show> list = new ArrayList<>();
        for (Show s : shows) {
            if (there.contains(s.cinema)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Movies with shows in a city param, in catalogue order. */
    public List<Movie> nowShowing(String cityParam) {
        Set<Movie> set = new LinkedHashSet<>();
        for (Show s : shows(cityParam)) {
            set.add(s.movie);
        }
        List<Movie> list = new ArrayList<>();
        for (Movie m : movies) {
            if (set.contains(m)) {
                list.add(m);
            }
        }
        return list;
    }

    /** Movies not released yet, soonest first. */
    public List<Movie> comingSoon() {
        List<Movie> list = new ArrayList<>();
        for (Movie m : movies) {
            if (!m.released()) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Integer.compare(a.opens, b.opens));
        return list;
    }

    /** The booking days: today and the days after it that have shows. */
    public List<LocalDate> dates() {
        List<LocalDate> list = new ArrayList<>();
        for (int d = 0; d < days; d++) {
            list.add(today.plusDays(d));
        }
        return list;
    }

    /** The rows of an area, seats named row + number ("A12"). */
    public static List<Row> rows(Area area) {
        List<Row> list = new ArrayList<>();
        for (String spec : area.rows) {
            String[] parts = spec.split(":", 2);
            List<String> seats = new ArrayList<>();
            for (String run : parts[1].split(",")) {
                if (run.trim().equals("_")) {
                    seats.add(null);
                    continue;
                }
                String[] ends = run.trim().split("-");
                int from = Integer.parseInt(ends[0]);
                int to = Integer.parseInt(ends[ends.length - 1]);
                for (int n = from; n <= to; n++) {
                    seats.add(parts[0] + n);
                }
            }
            list.add(new Row(parts[0], seats));
        }
        return list;
    }
}
