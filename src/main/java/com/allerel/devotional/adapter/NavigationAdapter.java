/*
 * Turns NavChildtem items into one-line text rows, reusing convertView when one is given.
 */
package com.allerel.devotional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allerel.devotional.model.NavChildtem;

import java.util.ArrayList;

/**
 * The drawer items: each title with its icon on the left (no icon when the icon id is -1).
 */
public class NavigationAdapter extends BaseAdapter {

	public Context mContext;
	public ArrayList<NavChildtem> items;

	public NavigationAdapter(Context mContext, ArrayList<NavChildtem> items) {
		this.mContext = mContext;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		// convertView is cast to TextView, which holds because rows come only from
		// simple_list_item_1, whose root is a TextView.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(items.get(i).getTitle());
		// Math.max turns -1 into 0, and 0 in this call means no drawable; any other id must name a
		// real drawable.
		row.setCompoundDrawablesWithIntrinsicBounds(Math.max(items.get(i).getIcon(), 0), 0, 0, 0);
		return row;
	}
}
