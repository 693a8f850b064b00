/*
 * Backs a list of theme shop entries. Each row shows the title, a preview drawable found by
 * resource name, and a button that hands the row's bean to the ListButtonClickListener given at
 * construction. addAll replaces the contents and add appends, and both refresh the list.
 */
package com.dradanix.wear.music.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanix.wear.music.R;
import com.dradanix.wear.music.beans.ThemeShopBean;
import com.dradanix.wear.music.interfaces.ListButtonClickListener;

import java.util.ArrayList;

public class ThemeShopListAdapter extends BaseAdapter{
	private ArrayList<ThemeShopBean> items = new ArrayList<ThemeShopBean>();
	private Context context;
	private ListButtonClickListener listener;
	
	public ThemeShopListAdapter(Context context, ListButtonClickListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}
	public void addAll(ArrayList<ThemeShopBean> list){
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}
	public void add(ThemeShopBean bean){
		items.add(bean);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call, and convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_theme_shop, null);
		
		final ThemeShopBean bean = (ThemeShopBean) getItem(position);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(bean.title);
		
		Button btnPurchaseOrApply = (Button) view.findViewById(R.id.btn_purchase_or_apply);
		// Paid entries show the apply label. Unpaid ones keep whatever button text the layout
		// defines.
		if(bean.isPaid){
			btnPurchaseOrApply.setText(context.getString(R.string.apply));
		}
		
		btnPurchaseOrApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks are ignored.
				if(listener != null)
					listener.onButtonClicked(bean);
			}
		});
		
		ImageView themeImageView = (ImageView) view.findViewById(R.id.theme_image);
		if(!TextUtils.isEmpty(bean.previewDrawableName)){
			try{
				// getIdentifier returns 0 when no drawable has this name, and getDrawable then
				// throws. The catch leaves the layout's own image in place.
				int imageResource = context.getResources().getIdentifier(bean.previewDrawableName, "drawable", context.getPackageName());
				Drawable image = context.getResources().getDrawable(imageResource);
				themeImageView.setImageDrawable(image);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		return view;
	}

}
