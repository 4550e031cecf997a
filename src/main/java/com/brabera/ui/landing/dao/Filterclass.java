/*
 * Bundles four filter choices as plain strings. They can be set through the constructor, the
 * setters or the public fields directly, and toString prints all four.
 */
package com.brabera.ui.landing.dao;

public class Filterclass {
    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getCinema_type() {
        return cinema_type;
    }

    public void setCinema_type(String cinema_type) {
        this.cinema_type = cinema_type;
    }

    public Filterclass(String lang, String format, String special, String cinema_type) {
        this.lang = lang;
        this.format = format;
        this.special = special;
        this.cinema_type = cinema_type;
    }

    public String lang;

    @Override
    public String toString() {
        // Nulls print as the text null inside the quotes. For example, new Filterclass("A", "B",
        // null, "C") gives Filterclass{lang='A', format='B', special='null', cinema_type='C'}.
        return "Filterclass{" +
                "lang='" + lang + '\'' +
                ", format='" + format + '\'' +
                ", special='" + special + '\'' +
                ", cinema_type='" + cinema_type + '\'' +
                '}';
    }

    public String format;
    public String special;
    public String cinema_type;


}
