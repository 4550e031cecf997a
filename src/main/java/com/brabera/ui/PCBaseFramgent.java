/*
 * Empty Fragment subclass with a public no-argument constructor, serving as the fragments' base.
 */
package com.brabera.ui;

import androidx.fragment.app.Fragment;

/**
 * Base fragment for all fragment
 */
public class PCBaseFramgent extends Fragment {

	public PCBaseFramgent() {

	}

}
