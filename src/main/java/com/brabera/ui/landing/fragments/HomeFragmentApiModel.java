/*
 * An empty final class with no fields or methods, so it holds nothing.
 */
package com.brabera.ui.landing.fragments;

public final class HomeFragmentApiModel {
}
