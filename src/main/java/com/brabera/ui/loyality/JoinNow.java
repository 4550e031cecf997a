/*
 * Plain holder with public fields that start at 0 and "", so an unset code never reads as saved.
 */
package com.brabera.ui.loyality;

/**
 * Enrolment form response: result and code (10001 = saved).
 */
public class JoinNow {
    public int code = 0;
    public String result = "";
}
