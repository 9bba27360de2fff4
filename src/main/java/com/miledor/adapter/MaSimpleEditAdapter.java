/*
 * Adapts StructEditItem rows onto the platform's two-line list item, reusing the row view the list
 * hands back.
 */
package com.miledor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tech.struct.StructEditItem;

import java.util.List;

/**
 * <p>Description: One row per item: its name, and under it its value when it has one.</p>
 */
public class MaSimpleEditAdapter extends ArrayAdapter<StructEditItem> {

	public MaSimpleEditAdapter(Context context, List<StructEditItem> list) {
		super(context, android.R.layout.simple_list_item_2, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row is fully rewritten below, both texts and text2's visibility, so a row that
		// showed a value can later hide it.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		StructEditItem item = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		TextView tvValue = view.findViewById(android.R.id.text2);
		tvValue.setText(item.getValue());
		// Only null hides the second line; an empty string keeps it visible but blank.
		tvValue.setVisibility(item.getValue() == null ? View.GONE : View.VISIBLE);
		return view;
	}
}
