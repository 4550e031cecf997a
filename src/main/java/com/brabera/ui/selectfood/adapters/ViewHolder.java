/*
 * Caches the three views of one SearchAdapter row.
 */
package com.brabera.ui.selectfood.adapters;

import android.widget.ImageView;

import com.brabera.customeview.PCTextView;

class ViewHolder {

    PCTextView food_name,txt_price;
    ImageView veg_nonveg;
}
