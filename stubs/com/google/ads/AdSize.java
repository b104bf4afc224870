/*
 * Stand-in for the ad service's SDK: not rebuilt. A plain stand-in that lets the app run; it shows
 * nothing and loads nothing.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
