/*
 * Two Simple XML elements, InitURL and Mac, that default to empty strings.
 */
package com.brabera.ui.ozone;

import org.simpleframework.xml.Element;

public class Cornetto
{
    @Element
    public String InitURL = "";
    @Element
    public String Mac = "";
}
