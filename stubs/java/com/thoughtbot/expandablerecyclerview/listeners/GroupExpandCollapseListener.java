// Stand-in for expandablerecyclerview's GroupExpandCollapseListener (the served 1.0 needs the old support library): a group opened or closed.
package com.thoughtbot.expandablerecyclerview.listeners;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

/**
 * Told when a group is expanded or collapsed.
 */
public interface GroupExpandCollapseListener {

    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
