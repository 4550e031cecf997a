/*
 * Gson maps the page reply into code and a nested Output by the serialized names; Expose marks
 * each field for Gson setups that skip unexposed fields.
 */
package com.brabera.ui.vkao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a content page: de is its HTML text, i its image and u the button link ("" hides
 * the button).
 */
public class VkaoModel {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("output")
    @Expose
    private Output output;

    /**
     * Code is a boxed Integer, so it stays null when the reply has no code key.
     */
    public Integer getCode() {
        return code;
    }

    public Output getOutput() {
        return output;
    }

    public static class Output {
        @SerializedName("de")
        @Expose
        private String de;
        @SerializedName("i")
        @Expose
        private String i;
        @SerializedName("u")
        @Expose
        private String u;

        public String getDe() {
            return de;
        }

        public String getI() {
            return i;
        }

        public String getU() {
            return u;
        }
    }
}
