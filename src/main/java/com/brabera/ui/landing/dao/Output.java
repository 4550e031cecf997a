/*
 * Models the top-level JSON response that Gson fills. Each @SerializedName key maps to a string, a
 * list of Datum items, a list of banners, or one of the small nested types. The accessors read or
 * replace those fields without copying. Every list starts as null, so a key missing from the JSON
 * leaves its getter returning null rather than an empty list, and callers must check before
 * iterating.
 */
package com.brabera.ui.landing.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Output {
    /**
     * Cinema is a non-static inner class, so building one by hand needs an Output instance, as in
     * output.new Cinema(). It wraps the Datum list found under the cinemas key.
     */
    public class Cinema{
        /**
         * This key m belongs to the nested cinemas object and is unrelated to Output's own
         * top-level m field, which is a list of lists.
         */
        @SerializedName("m")
        @Expose
        private List<Datum> m = null;

        public List<Datum> getM() {
            return m;
        }

        public void setM(List<Datum> m) {
            this.m = m;
        }
    }
    /**
     * cur_date, ex_date and cnt_down stay as raw strings; nothing in this class parses or compares
     * them.
     */
    @SerializedName("cur_date")
    @Expose
    private String cur_date;

    public String getEx_date() {
        return ex_date;
    }

    public void setEx_date(String ex_date) {
        this.ex_date = ex_date;
    }

    public String getCur_date() {
        return cur_date;
    }

    public void setCur_date(String cur_date) {
        this.cur_date = cur_date;
    }

    @SerializedName("ex_date")
    @Expose
    private String ex_date;
    @SerializedName("cnt_down")
    @Expose
    private String cnt_down;
    public String getCnt_down() {
        return cnt_down;
    }

    public void setCnt_down(String cnt_down) {
        this.cnt_down = cnt_down;
    }


    public List<String> getMspecial() {
        return mspecial;
    }

    public void setMspecial(List<String> mspecial) {
        this.mspecial = mspecial;
    }

    @SerializedName("mspecial")
    @Expose
    private List<String> mspecial = null;
    /**
     * getM returns a list of Datum lists, so m.get(0).get(2) is the third item of the first inner
     * list. Either level may be null if the JSON left it out.
     */
    public List<List<Datum>> getM() {
        return m;
    }

    public List<Datum> getCp() {
        return cp;
    }

    public List<BannerModel> getBanner() {
        return banner;
    }

    public Cinema getCinemas() {
        return cinemas;
    }

    public void setCinemas(Cinema cinemas) {
        this.cinemas = cinemas;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

    /**
     * mv and cp are flat Datum lists, unlike the nested m.
     */
    @SerializedName("mv")
    @Expose
    private List<Datum> mv = null;
    @SerializedName("cp")
    @Expose
    private List<Datum> cp = null;
    @SerializedName("cinemas")
    @Expose
    private Cinema cinemas = null;
    @SerializedName("banner")
    @Expose
    private List<BannerModel> banner = null;
    public List<Datum> getMv() {
        return mv;
    }

    public void setCp(List<Datum> cp) {
        this.cp = cp;
    }

    public void setMv(List<Datum> mv) {
        this.mv = mv;
    }

    public void setM(List<List<Datum>> m) {
        this.m = m;
    }

    /**
     * rm is a single Datum object, not a list, and it stays null when the key is absent.
     */
    @SerializedName("rm")
    @Expose
    private Datum rm;

    public Datum getRm() {
        return rm;
    }

    public void setRm(Datum rm) {
        this.rm = rm;
    }
    @SerializedName("vban")
    @Expose
    private String vban;
    @SerializedName("mf")
    @Expose
    private List<String> mf = null;
    /**
     * mfi holds VideoFormat entries, while mf holds plain strings under a different key. The two
     * are filled independently.
     */
    @SerializedName("mfi")
    @Expose
    private List<VideoFormat> mfi = null;
    @SerializedName("mlng")
    @Expose
    private List<String> mlng = null;
    @SerializedName("mgener")
    @Expose
    private List<String> mgener = null;
    @SerializedName("msps")
    @Expose
    private List<SpecialShow> msps = null;
    @SerializedName("m")
    @Expose
    private List<List<Datum>> m = null;

    public String getVban() {
        return vban;
    }

    public void setVban(String vban) {
        this.vban = vban;
    }

    public List<String> getMf() {
        return mf;
    }

    public List<VideoFormat> getMfi() {
        return mfi;
    }

    public void setMfi(List<VideoFormat> mfi) {
        this.mfi = mfi;
    }

    public void setMf(List<String> mf) {
        this.mf = mf;
    }

    public List<String> getMlng() {
        return mlng;
    }

    public void setMlng(List<String> mlng) {
        this.mlng = mlng;
    }

    public List<String> getMgener() {
        return mgener;
    }

    public void setMgener(List<String> mgener) {
        this.mgener = mgener;
    }

    public List<SpecialShow> getMsps() {
        return msps;
    }

    public void setMsps(List<SpecialShow> msps) {
        this.msps = msps;
    }
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("link")
    @Expose
    private String link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
