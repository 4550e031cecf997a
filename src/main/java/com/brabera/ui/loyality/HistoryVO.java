package com.brabera.ui.loyality;

/**
 * One history row of the profile response; the same row as the history list shows (Output).
 */
public class HistoryVO extends Output {
}
