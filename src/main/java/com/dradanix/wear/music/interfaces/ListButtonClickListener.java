/*
 * Receives the item behind a clicked list button, such as a ThemeShopBean.
 */
package com.dradanix.wear.music.interfaces;

public interface ListButtonClickListener {
	public void onButtonClicked(Object obj);
}
