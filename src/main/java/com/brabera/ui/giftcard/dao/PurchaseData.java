/*
 * Holds one purchase record's values for JSON, with most fields bound through Gson to short keys
 * that match their names. Strings without an initial value are null until set, while dis, dm, cdm,
 * kpd and kd start empty and sd and pv start false. The public fields such as ca and audi have no
 * annotations and no accessors; Gson still uses them under their own names unless it is set to
 * require @Expose, in which case they are skipped. Accessors only read and write fields, with no
 * checks.
 */
package com.brabera.ui.giftcard.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabera.ui.tickets.dao.F;

import java.util.List;

public class PurchaseData {
    /**
     * From a to id, each key matches its field name; the annotation pins the key, so renaming the
     * field alone does not change the JSON.
     */
    @SerializedName("a")
    @Expose
    private String a;
    @SerializedName("dc")
    @Expose
    private String dc;
    @SerializedName("c")
    @Expose
    private String c;
    @SerializedName("da")
    @Expose
    private String da;
    @SerializedName("em")
    @Expose
    private String em;
    @SerializedName("m")
    @Expose
    private String m;
    @SerializedName("p")
    @Expose
    private String p;
    @SerializedName("pm")
    @Expose
    private String pm;
    @SerializedName("q")
    @Expose
    private String q;
    @SerializedName("rn")
    @Expose
    private String rn;
    @SerializedName("t")
    @Expose
    private String t;
    @SerializedName("ta")
    @Expose
    private String ta;
    @SerializedName("oid")
    @Expose
    private String oid;
    @SerializedName("pp")
    @Expose
    private Pp pp;
    @SerializedName("tp")
    @Expose
    private String tp;
    @SerializedName("ch")
    @Expose
    private String ch;
    @SerializedName("rm")
    @Expose
    private String rm;
    @SerializedName("rnm")
    @Expose
    private String rnm;
    @SerializedName("rem")
    @Expose
    private String rem;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("imsg")
    @Expose
    private String imsg;
    /**
     * sd and pv are primitive booleans, so a missing key leaves false and a JSON null is skipped
     * rather than stored.
     */
    @SerializedName("sd")
    @Expose
    private boolean sd;
    @SerializedName("pv")
    @Expose
    private boolean pv;
    @SerializedName("id")
    @Expose
    private String id;
    public String[] ca;
    @SerializedName("dis")
    @Expose
    private String dis="";
    @SerializedName("dm")
    @Expose
    private String dm="";
    @SerializedName("cdm")
    @Expose
    private String cdm="";
    @SerializedName("kpd")
    @Expose
    private String kpd="";
    @SerializedName("kd")
    @Expose
    private String kd="";
    /**
     * The JSON key is fn, not facilities, so changing this annotation breaks reading these lines;
     * the list is null, not empty, when fn is absent.
     */
    @SerializedName("fn")
    @Expose
    private List<F> facilities=null;
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * These public fields have no annotations, default to empty strings and false, and have no
     * accessors, so they are read and set directly.
     */
    public String audi="",seats="",cc="",bi="",it="",ft="";
    public String ms="",tid="";
    public boolean is_only_fd=false;

    public String getCdm() {
        return cdm;
    }

    public void setCdm(String cdm) {
        this.cdm = cdm;
    }

    public String getKpd() {
        return kpd;
    }

    public void setKpd(String kpd) {
        this.kpd = kpd;
    }

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getRm() {
        return rm;
    }

    public void setRm(String rm) {
        this.rm = rm;
    }

    public String getRnm() {
        return rnm;
    }

    public void setRnm(String rnm) {
        this.rnm = rnm;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getDa() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getTa() {
        return ta;
    }

    public void setTa(String ta) {
        this.ta = ta;
    }

    public Pp getPp() {
        return pp;
    }

    public void setPp(Pp pp) {
        this.pp = pp;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getImsg() {
        return imsg;
    }

    public void setImsg(String imsg) {
        this.imsg = imsg;
    }

    // The price lines of the order, as the summary and result screens read them.
    public List<F> getF() {
        return facilities;
    }

    /**
     * Same list as getF; setFacilities replaces it, and a null argument makes both getters return
     * null.
     */
    public  List<F> getFacilities() {
        return facilities;
    }

    public void setFacilities( List<F> facilities) {
        this.facilities = facilities;
    }

    /**
     * getCh/setCh and getch/setch read and write the same ch field, so either pair may be used and
     * each sees the other's changes.
     */
    public String getch() {
        return ch;
    }

    public void setch(String ch) {
        this.ch = ch;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

}
