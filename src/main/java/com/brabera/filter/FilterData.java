package com.brabera.filter;

/**
 * Mutable pair of a filter label and its selected flag. FilterAdapter displays the label and uses
 * the flag for both row styling and the select or deselect argument.
 */
public class FilterData {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isDataValues() {
        return dataValues;
    }

    public void setDataValues(boolean dataValues) {
        this.dataValues = dataValues;
    }

    private boolean dataValues;

    public FilterData(String data, boolean dataValues) {
        this.data = data;
        this.dataValues = dataValues;
    }
}
