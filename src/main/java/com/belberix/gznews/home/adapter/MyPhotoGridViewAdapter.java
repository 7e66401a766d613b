/*
 * Shows the bitmaps of MyPhotoModel items in a grid, one tile each, reusing recycled tiles. When
 * hasAddTile is true, the last position is drawn FIT_CENTER so it shows whole. Every other tile is
 * CENTER_CROP, which fills the tile and trims the edges.
 */
package com.belberix.gznews.home.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.MyPhotoModel;

/**
 * 投稿图片：one tile a chosen photo, cropped square; when hasAddTile, the last model is the
 * "add" tile, shown whole.
 */
public class MyPhotoGridViewAdapter extends BaseAdapter {
	private List<MyPhotoModel> list;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction, so it must match whether the list's last model really is the add
	 * tile.
	 */
	private boolean hasAddTile;

	public MyPhotoGridViewAdapter(Context context, List<MyPhotoModel> list, boolean hasAddTile) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.hasAddTile = hasAddTile;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.my_photo_grid_item, parent, false);
		ImageView image = (ImageView) convertView.findViewById(R.id.my_photo_item_image);
		image.setImageBitmap(list.get(position).getBitmap());
		// Set on every bind because a recycled tile may come from the other kind. Example: with 3
		// models and hasAddTile true, positions 0 and 1 crop and position 2 fits.
		image.setScaleType(hasAddTile && position == list.size() - 1 ? ImageView.ScaleType.FIT_CENTER
				: ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}
}
