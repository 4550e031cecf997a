// Stand-in for expandablerecyclerview's GroupExpandCollapseListener (the served 1.0 needs the old support library): a group opened or closed.
package com.thoughtbot.expandablerecyclerview.listeners;

/**
 * Told when a group is expanded or collapsed; the app only names the type.
 */
public interface GroupExpandCollapseListener {
}
