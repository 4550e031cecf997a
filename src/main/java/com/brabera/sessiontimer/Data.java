package com.brabera.sessiontimer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these from the JSON keys "et" and "at". Both are boxed Integers, so a key missing
 * from the response leaves its field null.
 */
public class Data {

    @SerializedName("et")
    @Expose
    private Integer et;
    @SerializedName("at")
    @Expose
    private Integer at;

    /**
     * 
     * @return
     *     The et
     */
    public Integer getEt() {
        return et;
    }

    /**
     * 
     * @param et
     *     The et
     */
    public void setEt(Integer et) {
        this.et = et;
    }

    /**
     * 
     * @return
     *     The at
     */
    public Integer getAt() {
        return at;
    }

    /**
     * 
     * @param at
     *     The at
     */
    public void setAt(Integer at) {
        this.at = at;
    }

}
