package com.brabera.filter;

/**
 * Callback that HomeFilterAdapter fires on each tap, passing the tapped index and the adapter's
 * type string.
 */
public interface OnItemSelectedHomeFilter
{
    public void onValueSelected(int position, String type);
}
