/*
 * Callback contract for reporting a chosen position and value, with all-selected and warning
 * flags.
 */
package com.brabera.ui.comingsoon.callback;

public interface OnItemSelected{

    void onValueSelected(int pos, String value,boolean allselected, boolean warning);
}
