/*
 * Gson target for one element of the outlet reply's "output" array; it has no setters, so its
 * fields are filled only by parsing, under the JSON key names fout and foutimg.
 */
package com.brabera.ui.pcsacnner.pojoscanner;

/**
 * One food outlet of a cinema (GETOUTLET): its name and image.
 */
public class Output {
    private String fout;
    private String foutimg;

    public String getFout() {
        return fout;
    }

    public String getFoutimg() {
        return foutimg;
    }
}
