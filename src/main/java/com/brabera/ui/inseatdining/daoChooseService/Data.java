/*
 * Holds the two service kinds, each a nested Service whose l list supplies the L options that
 * PcChooseServiceAdapter shows as radio children. Either kind is null when the reply lacks it.
 */
package com.brabera.ui.inseatdining.daoChooseService;

import java.util.List;

/**
 * The service types of a cinema: delivery to the seat (inseat) and pick-up at the counter (self).
 */
public class Data {
    private Service inseat;
    private Service self;

    public Service getInseat() {
        return inseat;
    }

    public Service getSelf() {
        return self;
    }

    /** One kind of service: its title, an extra charge note and its options. */
    public static class Service {
        private String t;
        private String c;
        private List<L> l;

        public String getT() {
            return t;
        }

        public String getC() {
            return c;
        }

        public List<L> getL() {
            return l;
        }
    }
}
