/*
 * Gson maps the reply by field name into nested static classes, which Gson can build with no outer
 * instance: status at the top, then Data with mih, the date list and the cinema list. ADate and
 * Cinema each add a selected flag that only setSelected changes after parsing.
 */
package com.brabera.ui.prebooking.dao;

import java.util.List;

/**
 * Gson model of a pre-booking offer: the banner, the dates to pick from and the cinemas with their
 * pre-booking price in paise. selected is set on the device.
 */
public class PreBookData {
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String mih;
        private List<ADate> availDates;
        private List<Cinema> cinemas;

        public String getMih() {
            return mih;
        }

        public List<ADate> getAvailDates() {
            return availDates;
        }

        public List<Cinema> getCinemas() {
            return cinemas;
        }
    }

    public static class ADate {
        private String d;
        private String dy;
        private String ts;
        /**
         * Primitive boolean, so it reads false when the JSON has no selected key, until
         * setSelected changes it.
         */
        private boolean selected;

        public String getD() {
            return d;
        }

        public String getDy() {
            return dy;
        }

        public String getTs() {
            return ts;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class Cinema {
        private String cinemaId;
        private String cinemaName;
        /**
         * Kept as text, so it must be parsed before any arithmetic; "15000" paise, for example, is
         * 150 rupees.
         */
        private String cinemaPreCost;
        private String liked;
        private String recent;
        /**
         * Defaults to false after parsing; changed only through setSelected.
         */
        private boolean selected;

        public String getCinemaId() {
            return cinemaId;
        }

        public String getCinemaName() {
            return cinemaName;
        }

        public String getCinemaPreCost() {
            return cinemaPreCost;
        }

        public String getLiked() {
            return liked;
        }

        public String getRecent() {
            return recent;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
