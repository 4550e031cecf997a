/*
 * Plain holder for a cinema id, a transaction id and a food service type string, filled through
 * its setters after the empty constructor.
 */
package com.brabera.ui.inseatdining.daoChooseService;

public class SaveServiceType {
    String CinemaId;
    String TransactionId;
    /**
     * The fields are package-private, so classes in this package can also read and write them
     * directly.
     */
    String food_service_type;

    public SaveServiceType() {
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getFood_service_type() {
        return food_service_type;
    }

    public void setFood_service_type(String food_service_type) {
        this.food_service_type = food_service_type;
    }
}
