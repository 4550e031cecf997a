/*
 * Read-only model of the upcoming-ticket reply. Status and code give the outcome, and data.c holds
 * the C tickets that MovieTicketAdapter lists. With no setters, only a deserializer fills the
 * fields.
 */
package com.brabera.ui.inseatdining.daoChooseMovie;

import java.util.List;

/**
 * Answer of TICKETS_FOR_FOOD: the user's upcoming tickets food can be ordered for.
 */
public class FutureTicketResponse {
    private String status;
    private int code;
    private Data data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<C> c;

        public List<C> getC() {
            return c;
        }
    }
}
