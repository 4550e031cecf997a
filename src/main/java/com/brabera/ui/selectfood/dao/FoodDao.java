/*
 * Gson target of the menu replies: a status envelope whose nested Data holds the item list and the
 * screen settings, all read-only. Several values arrive as text and must be interpreted by the
 * reader: aqt is an integer written as text, and ra is the string "true" rather than a boolean.
 */
package com.brabera.ui.selectfood.dao;

import java.util.List;

/**
 * Answer of SELECT_FOOD_URL and GET_RECOMMENDATION_FOOD: the menu of a cinema and what goes with
 * it.
 */
public class FoodDao {
    private String status;
    private Integer code;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so Gson can build it with no outer FoodDao instance.
     */
    public static class Data {
        /** The menu (or the recommended items). */
        private List<FoodItemDao> r;
        /** Show time, sent back with the recommendation request. */
        private String st;
        /** Information text (HTML). */
        private String c;
        private String h1;
        private String h2;
        /** Most items one order may hold (integer text) and the message shown past it. */
        private String aqt;
        private String nams;
        /** In-seat dining available. */
        private boolean ins;
        /** Banner image. */
        private String fimg;
        /** When not empty, ordering is closed and this is the title of the notice. */
        private String na;
        /** "true" when r holds recommendations. */
        private String ra;

        public List<FoodItemDao> getR() {
            return r;
        }

        public String getSt() {
            return st;
        }

        public String getC() {
            return c;
        }

        public String getH1() {
            return h1;
        }

        public String getH2() {
            return h2;
        }

        /**
         * Text such as "10", which must be parsed before it can be compared with a running count.
         */
        public String getAqt() {
            return aqt;
        }

        public String getNams() {
            return nams;
        }

        /**
         * Primitive boolean, so a reply without ins reads as false.
         */
        public boolean getIns() {
            return ins;
        }

        public String getFimg() {
            return fimg;
        }

        public String getNa() {
            return na;
        }

        /**
         * A string, so compare it with "true".equals(...); it is null when the reply leaves it
         * out.
         */
        public String getRa() {
            return ra;
        }
    }
}
