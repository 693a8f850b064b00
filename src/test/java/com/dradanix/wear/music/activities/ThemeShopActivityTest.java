/*
 * Checks that the shop shows the three resource themes in order, each with its title and a bitmap
 * preview. It also checks that clicking Buy leaves each theme unpaid, because stub billing never
 * completes a purchase. Finally it checks that a theme marked paid by hand shows Apply, and clicks
 * it.
 */
package com.dradanix.wear.music.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanix.wear.music.R;
import com.dradanix.wear.music.beans.ThemeShopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopActivityTest {
	@Test
	public void eachThemeIsARowThatStaysUnpaidUntilPaid() {
		ThemeShopActivity activity = Robolectric.buildActivity(ThemeShopActivity.class).setup().get();
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		String[] titles = {"Ocean", "Forest", "Sunset"};
		for (int i = 0; i < titles.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
			assertTrue(((ImageView) row.findViewById(R.id.theme_image)).getDrawable() instanceof BitmapDrawable);
			row.findViewById(R.id.btn_purchase_or_apply).performClick();
			// The stub's purchase always returns false, so the bean's isPaid stays false after the
			// click.
			assertFalse(((ThemeShopBean) adapter.getItem(i)).isPaid);
			Button button = (Button) adapter.getView(i, null, list).findViewById(R.id.btn_purchase_or_apply);
			assertEquals("Buy", button.getText().toString());
		}
		((ThemeShopBean) adapter.getItem(0)).isPaid = true;
		// A fresh view is needed because the label is chosen when getView builds the row, after
		// isPaid was changed on the bean.
		Button apply = (Button) adapter.getView(0, null, list).findViewById(R.id.btn_purchase_or_apply);
		assertEquals("Apply", apply.getText().toString());
		// This click takes the paid branch and queries Wear nodes; the test asserts nothing after
		// it, so it only shows that the call does not throw.
		apply.performClick();
	}
}
