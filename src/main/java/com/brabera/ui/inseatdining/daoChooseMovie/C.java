/*
 * Holds a set of string values and four lists (of F, Food, Ca and String items) and carries them
 * between Android components as a Parcelable. The protected constructor, which CREATOR calls,
 * rebuilds an instance from a Parcel, and writeToParcel writes one back. Both walk the fields in
 * the same fixed order, and each list is preceded by a one-byte marker so that a null list stays
 * null after the round trip. Apart from that, the class is plain getters and setters over its
 * fields.
 */
package com.brabera.ui.inseatdining.daoChooseMovie;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabera.ui.tickets.dao.Ca;
import com.brabera.ui.tickets.dao.F;
import com.brabera.ui.tickets.dao.Food;

import java.util.ArrayList;
import java.util.List;

public class C implements Parcelable {
    private String m;
    private String c;
    private String cid;
    private String t;
    private String ct;
    private String audi;
    private String seats;
    private String qr;
    private String it;
    private String ft;
    /**
     * Unlike f, ca and g, this list has no initializer, so it is null until a setter or the Parcel
     * constructor assigns it.
     */
    private List<Food> food;
    /**
     * The empty-list default is overwritten by the Parcel constructor, which sets it to null when
     * the marker byte says no list was written.
     */
    private List<F> f = new ArrayList<>();
    private List<Ca> ca = new ArrayList<>();
    private String qrc;
    private String bi;
    private String bio;
    private String bd;
    private List<String> g = new ArrayList<>();
    private String isOnlyFd;
    private String cbi;
    private String tu;
    private String ms;
    private String md;

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel holds no field names,
     * so any reordering or missing read shifts every later value into the wrong field.
     */
    protected C(Parcel in) {
        m = in.readString();
        c = in.readString();
        cid = in.readString();
        t = in.readString();
        ct = in.readString();
        audi = in.readString();
        seats = in.readString();
        qr = in.readString();
        it = in.readString();
        ft = in.readString();
        // A marker of 0x01 means a list follows; any other byte means the writer had null and
        // nothing else was written for this list.
        if (in.readByte() == 0x01) {
            // readList appends into the list it is given, so a fresh list must exist first; F's
            // class loader is used to rebuild the elements.
            f = new ArrayList();
            in.readList(this.f, F.class.getClassLoader());
        } else {
            f = null;
        }
        if (in.readByte() == 0x01) {
            food = new ArrayList();
            in.readList(this.food, Food.class.getClassLoader());
        } else {
            food = null;
        }
        if (in.readByte() == 0x01) {
            ca = new ArrayList();
            in.readList(this.ca, Ca.class.getClassLoader());
        } else {
            ca = null;
        }
        qrc = in.readString();
        bi = in.readString();
        bio = in.readString();
        bd = in.readString();
        if (in.readByte() == 0x01) {
            g = new ArrayList();
            in.readList(this.g, String.class.getClassLoader());
        } else {
            g = null;
        }
        // String reading resumes after the g block; adding a field means inserting it at the same
        // position here and in writeToParcel.
        isOnlyFd = in.readString();
        cbi = in.readString();
        tu = in.readString();
        ms=in.readString();
        md=in.readString();
    }

    public List<Food> getFood() {
        return food;
    }

    public void setFood(List<Food> food) {
        this.food = food;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getAudi() {
        return audi;
    }

    public void setAudi(String audi) {
        this.audi = audi;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getIt() {
        return it;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes show up in later parcel writes;
     * it can be null after unparcelling.
     */
    public List<F> getF() {
        return f;
    }

    public void setF(List<F> f) {
        this.f = f;
    }

    public List<Ca> getCa() {
        return ca;
    }

    public void setCa(List<Ca> ca) {
        this.ca = ca;
    }

    public String getQrc() {
        return qrc;
    }

    public void setQrc(String qrc) {
        this.qrc = qrc;
    }

    public String getBi() {
        return bi;
    }

    public void setBi(String bi) {
        this.bi = bi;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }


    public List<String> getG() {
        return g;
    }

    public void setG(List<String> g) {
        this.g = g;
    }

    public String getIsOnlyFd() {
        return isOnlyFd;
    }

    public void setIsOnlyFd(String isOnlyFd) {
        this.isOnlyFd = isOnlyFd;
    }

    public String getCbi() {
        return cbi;
    }

    public void setCbi(String cbi) {
        this.cbi = cbi;
    }

    public String getTu() {
        return tu;
    }

    public void setTu(String tu) {
        this.tu = tu;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m);
        dest.writeString(c);
        dest.writeString(cid);
        dest.writeString(t);
        dest.writeString(ct);
        dest.writeString(audi);
        dest.writeString(seats);
        dest.writeString(qr);
        dest.writeString(it);
        dest.writeString(ft);
        // For example, a null f writes just 0x00 and is read back as null, while an empty list
        // writes 0x01 plus a zero-length list and is read back as an empty ArrayList.
        if (f == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(f);
        }
        if (food == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(food);
        }
        if (ca == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(ca);
        }
        dest.writeString(qrc);
        dest.writeString(bi);
        dest.writeString(bio);
        dest.writeString(bd);
        if (g == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(g);
        }
        dest.writeString(isOnlyFd);
        dest.writeString(cbi);
        dest.writeString(tu);
        dest.writeString(ms);
        dest.writeString(md);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel the class, which is why it is flagged
     * as unused yet must stay public and static.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<C> CREATOR = new Parcelable.Creator<C>() {
        @Override
        public C createFromParcel(Parcel in) {
            return new C(in);
        }

        @Override
        public C[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new C[size];
        }
    };
}
