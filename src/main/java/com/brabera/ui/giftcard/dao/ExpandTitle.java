/*
 * Wraps a titled list of GiftCard items as one ExpandableGroup for an expandable list.
 */
package com.brabera.ui.giftcard.dao;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ExpandTitle extends ExpandableGroup<GiftCard> {

    public ExpandTitle(String title, List<GiftCard> items) {
        super(title, items);
    }
}
