/*
 * Only a container for the callback interface; it holds no state or adapter logic.
 */
package com.brabera.ui.otherpaymentoptions.adapter;

/**
 * Holds the item click callback of the payment options list.
 */
public class OtherPaymentOptionsAdapter {

    public interface RecycleViewItemClickListener {
        void onItemClick(String message, String paymentType, boolean status, String itemId);
    }
}
