// Stand-in for expandablerecyclerview's OnGroupClickListener (the served 1.0 needs the old support library): a group header was clicked.
package com.thoughtbot.expandablerecyclerview.listeners;

/**
 * Told that the group header at a flat position was clicked.
 */
public interface OnGroupClickListener {

    /**
     * @return whether the group is expanded after the click
     */
    boolean onGroupClick(int flatPosition);
}
