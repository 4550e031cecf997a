/*
 * The step is added to a count, so ADD_ITEM takes 2 to 3 and REMOVE_ITEM takes 3 to 2; callers
 * compare an int with status.
 */
package com.brabera.ui.selectfood.enums;

/**
 * A change of an item count; status is the step added to the count.
 */
public enum FoodItemStatus {
    ADD_ITEM(1),
    REMOVE_ITEM(-1);

    public final int status;

    FoodItemStatus(int status) {
        this.status = status;
    }
}
