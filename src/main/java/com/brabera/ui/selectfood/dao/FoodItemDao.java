/*
 * Gson target for one menu item. Everything is read-only except count, which the screen rewrites
 * through setCount as the quantity changes. dp and op are decimal text and must be parsed before
 * arithmetic; an item at "120.50" added to a total of 100 gives 220.50.
 */
package com.brabera.ui.selectfood.dao;

/**
 * One item of a cinema's food menu (SELECT_FOOD_URL, GET_RECOMMENDATION_FOOD). Prices are decimal
 * strings in rupees; count is the number ordered on this screen, as text.
 */
public class FoodItemDao {
    private String id;
    /** Name. */
    private String h;
    /** Price paid. */
    private String dp;
    /** Original price; struck through when higher than dp. */
    private String op;
    /** Discount label. */
    private String dis;
    /** Category (menu tab). */
    private String ct;
    /**
     * Primitive, so it reads false when the reply omits it.
     */
    private boolean veg;
    /** Image of the list rows. */
    private String i;
    /** Small image. */
    private String si;
    /** Wide image of the menu rows. */
    private String iw;
    /** Weight and energy. */
    private String wt;
    private String en;
    /** Allergens, comma separated. */
    private String fa;
    /** Outlet serving the item. */
    private String fout;
    /**
     * Null until setCount is first called; kept as text, for example "2" for two ordered.
     */
    private String count;
    /** Item code sent back in the order string. */
    public String ho;

    public String getId() {
        return id;
    }

    public String getH() {
        return h;
    }

    public String getDp() {
        return dp;
    }

    public String getOp() {
        return op;
    }

    public String getDis() {
        return dis;
    }

    public String getCt() {
        return ct;
    }

    public boolean isVeg() {
        return veg;
    }

    public String getI() {
        return i;
    }

    public String getSi() {
        return si;
    }

    public String getIw() {
        return iw;
    }

    public String getWt() {
        return wt;
    }

    public String getEn() {
        return en;
    }

    public String getFa() {
        return fa;
    }

    public String getFout() {
        return fout;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
