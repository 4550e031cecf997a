/*
 * Parcelable answer whose nested Data has no parcel code of its own: its eight strings are written
 * inline after a presence byte. Every field added to Data must be added to both the reading
 * constructor and writeToParcel at the same position, or every later value shifts.
 */
package com.brabera.ui.paymentgateway.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of the card gateways (JUSPAYCC, citursPay) and of KOTAK_SATURDAY: the form the payment
 * page is posted with, and for a card offer the card type and number. Handed on between screens
 * in the "kotak_saturday_details" extra.
 */
public class BillDeskToken implements Parcelable {
    private String status;
    /**
     * An Integer, so it can be null; writeValue and readValue keep a null through the parcel,
     * unlike writeInt.
     */
    private Integer code;
    private String message;
    private Data data;

    /**
     * Reads must mirror writeToParcel exactly: status, code, message, the presence byte, then
     * currency, bookid, amount, forwardurl, hmackey, callingurl, type, cnumber.
     */
    protected BillDeskToken(Parcel in) {
        status = in.readString();
        code = (Integer) in.readValue(Integer.class.getClassLoader());
        message = in.readString();
        // A byte of 1 means the eight Data strings follow; 0 leaves data null. For example, an
        // answer without data parcels as three values and a 0 byte.
        if (in.readByte() == 1) {
            data = new Data();
            data.currency = in.readString();
            data.bookid = in.readString();
            data.amount = in.readString();
            data.forwardurl = in.readString();
            data.hmackey = in.readString();
            data.callingurl = in.readString();
            data.type = in.readString();
            // type and cnumber are private in Data, yet the enclosing class may set them directly,
            // as Java allows for nested classes.
            data.cnumber = in.readString();
        }
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeValue(code);
        dest.writeString(message);
        // Written before the Data strings so the reader knows whether to expect them.
        dest.writeByte((byte) (data != null ? 1 : 0));
        if (data != null) {
            dest.writeString(data.currency);
            dest.writeString(data.bookid);
            dest.writeString(data.amount);
            dest.writeString(data.forwardurl);
            dest.writeString(data.hmackey);
            dest.writeString(data.callingurl);
            dest.writeString(data.type);
            dest.writeString(data.cnumber);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BillDeskToken> CREATOR = new Creator<BillDeskToken>() {
        @Override
        public BillDeskToken createFromParcel(Parcel in) {
            return new BillDeskToken(in);
        }

        @Override
        public BillDeskToken[] newArray(int size) {
            return new BillDeskToken[size];
        }
    };

    /**
     * Six fields are public and read directly; type and cnumber go through getters, and type also
     * has a setter, so it can be changed after parsing.
     */
    public static class Data {
        public String currency;
        public String bookid;
        public String amount;
        public String forwardurl;
        public String hmackey;
        public String callingurl;
        private String type;
        private String cnumber;

        public String getCallingurl() {
            return callingurl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCnumber() {
            return cnumber;
        }
    }
}
