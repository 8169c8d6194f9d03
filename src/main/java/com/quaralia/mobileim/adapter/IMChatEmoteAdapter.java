/*
 * Feeds an emoticon grid with one square ImageView per code, finding each code's image through its
 * numeric id.
 */
package com.quaralia.mobileim.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaralia.mobileim.utils.EmojDataUtils;

import java.util.List;

/**
 * 表情网格
 */
public class IMChatEmoteAdapter extends BaseAdapter {
	private Context con;
	private List<String> codes;
	private List<Integer> images;

	public IMChatEmoteAdapter(Context con, List<String> codes, List<Integer> images) {
		this.con = con;
		this.codes = codes;
		this.images = images;
	}

	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(con);
			// Cells are 36dp square in pixels, e.g. 72px at density 2.0; recycled cells keep their
			// size.
			int size = (int) (36 * con.getResources().getDisplayMetrics().density);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		// The image list is indexed by id minus one, so [EM]5[/EM] shows images.get(4).
		iv.setImageResource(images.get(EmojDataUtils.getId(codes.get(position)) - 1));
		return iv;
	}
}
