/*
 * Carries one booking's payment details between Android components as a Parcelable. Callers fill
 * it through the no-argument constructor and setters, and the receiving side gets a copy rebuilt
 * by CREATOR through the Parcel constructor. writeToParcel and that constructor walk the same 22
 * values in the same order, and that order is the only thing tying each value to its field. Every
 * amount except taxes is kept as a string.
 */
package com.brabera.util;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentIntentData implements Parcelable {

    /**
     * The only numeric amount; it travels as a double at the very end of the parcel.
     */
    double taxes = 0.0;
    String showID,fullamount,kd,kpd,cdm;
    String bookingID,cinemaID,name,amount,fnb,date,paymentType,title,tc,transactionID;
    int selectedSeats;
    /**
     * sd and pv are set to false explicitly, which is also the default the other three booleans
     * get.
     */
    boolean isSessionActive,isPastbooking,isnotFood,sd=false,pv=false;

    public String getFullamount() {
        return fullamount;
    }

    public void setFullamount(String fullamount) {
        this.fullamount = fullamount;
    }

    public boolean isSd() {
        return sd;
    }

    public void setSd(boolean sd) {
        this.sd = sd;
    }

    public boolean isPv() {
        return pv;
    }

    public void setPv(boolean pv) {
        this.pv = pv;
    }

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }

    public String getKpd() {
        return kpd;
    }

    public void setKpd(String kpd) {
        this.kpd = kpd;
    }

    public String getCdm() {
        return cdm;
    }

    public void setCdm(String cdm) {
        this.cdm = cdm;
    }

    public boolean isIsnotFood() {
        return isnotFood;
    }

    public void setIsnotFood(boolean isnotFood) {
        this.isnotFood = isnotFood;
    }

    public boolean isPastbooking() {
        return isPastbooking;
    }

    public void setPastbooking(boolean pastbooking) {
        isPastbooking = pastbooking;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes(double taxes) {
        this.taxes = taxes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public String getCinemaID() {
        return cinemaID;
    }

    public void setCinemaID(String cinemaID) {
        this.cinemaID = cinemaID;
    }

    public String getShowID() {
        return showID;
    }

    public void setShowID(String showID) {
        this.showID = showID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }


    public String getFnb() {
        return fnb;
    }

    public void setFnb(String fnb) {
        this.fnb = fnb;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String type) {
        paymentType = type;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSelectedSeats(int selectedSeats) {
        this.selectedSeats = selectedSeats;
    }

    public int getSelectedSeats() {
        return selectedSeats;
    }


    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public boolean isSessionActive() {
        return isSessionActive;
    }

    public void setSessionActive(boolean sessionActive) {
        isSessionActive = sessionActive;
    }

    /**
     * Used to build the object field by field; every string starts null, selectedSeats starts at 0
     * and taxes at 0.0.
     */
    public PaymentIntentData() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Reading one type where another
     * was written shifts every later value, so a new field must be appended at the same position
     * in both methods.
     */
    protected PaymentIntentData(Parcel in) {

        cinemaID = in.readString();
        name = in.readString();
        showID = in.readString();
        bookingID = in.readString();
        transactionID = in.readString();
        amount = in.readString();
        fnb = in.readString();
        date = in.readString();
        paymentType = in.readString();
        title = in.readString();
        selectedSeats = in.readInt();
        tc = in.readString();
        // Each boolean is rebuilt from a single byte, and any non-zero byte means true, matching
        // the 1 or 0 that was written.
        isSessionActive = in.readByte() != 0;
        isPastbooking = in.readByte() != 0;
        isnotFood = in.readByte() != 0;
        sd = in.readByte() != 0;
        pv = in.readByte() != 0;
        kd = in.readString();
        kpd = in.readString();
        cdm = in.readString();
        fullamount = in.readString();
        // Read last because it was written last; a field added after it in only one of the two
        // methods breaks this read.
        taxes = in.readDouble();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel writes a null string and reads it back as null.
        dest.writeString(cinemaID);
        dest.writeString(name);
        dest.writeString(showID);
        dest.writeString(bookingID);
        dest.writeString(transactionID);
        dest.writeString(amount);
        dest.writeString(fnb);
        dest.writeString(date);
        dest.writeString(paymentType);
        dest.writeString(title);
        dest.writeInt(selectedSeats);
        dest.writeString(tc);
        // Each boolean becomes one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (isSessionActive ? 1 : 0));
        dest.writeByte((byte) (isPastbooking ? 1 : 0));
        dest.writeByte((byte) (isnotFood ? 1 : 0));
        dest.writeByte((byte) (sd ? 1 : 0));
        dest.writeByte((byte) (pv ? 1 : 0));
        dest.writeString(kd);
        dest.writeString(kpd);
        dest.writeString(cdm);
        dest.writeString(fullamount);
        // A double written last, e.g. taxes of 18.5 comes back as 18.5 from readDouble in the
        // constructor.
        dest.writeDouble(taxes);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<PaymentIntentData> CREATOR = new Creator<PaymentIntentData>() {
        @Override
        public PaymentIntentData createFromParcel(Parcel in) {
            return new PaymentIntentData(in);
        }

        @Override
        public PaymentIntentData[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new PaymentIntentData[size];
        }
    };
}
