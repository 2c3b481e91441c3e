/*
 * Colour settings; ActionBarBgColor must be a string that Color.parseColor accepts.
 */
package com.wellaren.model;

/**
 * The app's colours: "DARK" or another value for the screens, and the action bar colour.
 */
public final class Theme {
	public String PrimaryBgColor;
	public String ActionBarBgColor;
}
