/*
 * Renders search results as rows of title and summary text, inflating a new citynews_item1 row on
 * each call and an empty-result layout when the list is empty.
 */
package com.belberix.gznews.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvnoRio.image.SmartImageView;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.MTextView;
import com.belberix.gznews.home.bean.NewsTitle;

import java.util.List;

public class NewSearchAdapter extends BaseAdapter {

	public List<NewsTitle> list = null;
	private Context context;
	/**
	 * Starts at 20 and grows through addToSize; getCount uses list.size(), not this value.
	 */
	int size;

	public NewSearchAdapter() {
	}

	public NewSearchAdapter(Context context, List<NewsTitle> list) {
		this.list = list;
		this.context = context;
		this.size = 20;
	}

	/**
	 * Adds to the running total rather than replacing it, e.g. 20 followed by addToSize(20) gives
	 * 40.
	 */
	public void addToSize(int size) {
		this.size += size;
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
		ViewHolder viewHolder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (list.size() == 0) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.noresult, null);
		} else {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.citynews_item1, null);
			viewHolder.newsTime = (TextView) convertView
					.findViewById(R.id.my_item_date);
			viewHolder.newsTitle = (MTextView) convertView
					.findViewById(R.id.my_item_title);
			viewHolder.showImageView = (ImageView) convertView
					.findViewById(R.id.my_item_image);
			// INVISIBLE keeps the image's space in the layout, so the text keeps the same position
			// it would have with an image.
			viewHolder.showImageView.setVisibility(View.INVISIBLE);

			// The date view shows the item's resume text, not a time.
			viewHolder.newsTime.setText(list.get(position).getResume());
			viewHolder.newsTitle.setMText(list.get(position).getNewsTitle());
		}
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * getView fills only newsTitle, newsTime and showImageView; the image and number fields stay
	 * null.
	 */
	public static	class ViewHolder {
		public SmartImageView image1;
		public SmartImageView image2;
		public SmartImageView image3;
		public MTextView newsTitle;
		public TextView newsTime;
		public TextView numTextView;
		public ImageView showImageView;
	}

	
}
