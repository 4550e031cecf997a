/*
 * Gson model of the seat maps of a cinema's audis for in-seat delivery. Each SeatData reuses the
 * show seat map's Row type, so AudiFragment can draw it the same way.
 */
package com.brabera.ui.cinechef.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabera.ui.seatselection.dao.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Seat maps of a cinema's audis for in-seat delivery: {status, code, message, data: {audi: [SeatData]}}.
 */
public class CCSeatLayout {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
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

    public static class Data {
        @SerializedName("audi")
        @Expose
        private List<SeatData> audi = new ArrayList<SeatData>();

        public List<SeatData> getAudi() {
            return audi;
        }
    }

    /**
     * One audi: sn is its name, rows its seat map in the shape of the show seat map.
     */
    public static class SeatData {
        @SerializedName("sn")
        @Expose
        private String sn;
        @SerializedName("rows")
        @Expose
        private List<Row> rows = new ArrayList<Row>();

        public String getSn() {
            return sn;
        }

        public List<Row> getRows() {
            return rows;
        }
    }
}
