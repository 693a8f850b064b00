/*
 * Holds one theme shop entry's display, purchase and preview-image data.
 */
package com.dradanix.wear.music.beans;

public class ThemeShopBean {
	public String title;
	public String payID;
	public boolean isPaid = false;
	public String sendAction;
	public String previewDrawableName;
}
