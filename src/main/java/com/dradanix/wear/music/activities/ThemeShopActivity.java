/*
 * Builds one list row per theme from four string-array resources and gives the list to an adapter,
 * which calls onButtonClicked with that row's bean. Clicking an unpaid row tries a purchase and
 * redraws the list. Clicking a paid row looks up the connected Wear nodes and sends each one a
 * message whose path is the theme's send action.
 */
package com.dradanix.wear.music.activities;

import android.app.ListActivity;
import android.content.res.Resources;
import android.os.Bundle;

import com.dradanix.wear.music.R;
import com.dradanix.wear.music.beans.ThemeShopBean;
import com.dradanix.wear.music.billing.BillingService;
import com.dradanix.wear.music.controllers.ThemeShopListAdapter;
import com.dradanix.wear.music.interfaces.ListButtonClickListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the themes. An unpaid row's button buys its theme; a paid row's button sends the theme's
 * action to each connected watch.
 */
public class ThemeShopActivity extends ListActivity implements ListButtonClickListener {
	private ThemeShopListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ThemeShopListAdapter(this, this);
		setListAdapter(adapter);
		Resources res = getResources();
		String[] titles = res.getStringArray(R.array.theme_titles);
		String[] payIDs = res.getStringArray(R.array.theme_pay_ids);
		String[] sendActions = res.getStringArray(R.array.theme_send_actions);
		String[] previews = res.getStringArray(R.array.theme_previews);
		ArrayList<ThemeShopBean> themes = new ArrayList<ThemeShopBean>();
		// The four arrays are read at the same index, so they must stay the same length and order
		// as theme_titles; if any is shorter, this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < titles.length; i++) {
			ThemeShopBean bean = new ThemeShopBean();
			bean.title = titles[i];
			bean.payID = payIDs[i];
			// Paid state is read once here, when the activity is created, and is then only changed
			// by onButtonClicked.
			bean.isPaid = BillingService.isPaid(bean.payID);
			bean.sendAction = sendActions[i];
			bean.previewDrawableName = previews[i];
			themes.add(bean);
		}
		adapter.addAll(themes);
	}

	@Override
	public void onButtonClicked(Object obj) {
		final ThemeShopBean bean = (ThemeShopBean) obj;
		if (!bean.isPaid) {
			// The bean keeps whatever purchase returns. The redraw lets the row's button show the
			// new state. Returning here means one click never both buys and applies a theme.
			bean.isPaid = BillingService.purchase(bean.payID);
			adapter.notifyDataSetChanged();
			return;
		}
		// The send runs only after the node lookup succeeds. A failed lookup or an empty node list
		// sends nothing, and the message has no payload.
		Wearable.getNodeClient(this).getConnectedNodes().addOnSuccessListener(new OnSuccessListener<List<Node>>() {
			@Override
			public void onSuccess(List<Node> nodes) {
				for (Node node : nodes)
					Wearable.getMessageClient(ThemeShopActivity.this).sendMessage(node.getId(), bean.sendAction, null);
			}
		});
	}
}
