/*
 * Fills a grid with navigator entries, each cell showing a name and a rounded image loaded by URL
 * through ImageLoader. Cells are recycled, with their views cached in a ViewHolder kept in the
 * view's tag.
 */
package com.belberix.gznews.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvnoRio.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.Navigator;

import java.util.List;

public class MainGridAdapter extends BaseAdapter {

	private List<Navigator> navigators;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public MainGridAdapter(Context context, List<Navigator> navigators) {
		this.navigators = navigators;
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return navigators.size();
	}

	@Override
	public Object getItem(int position) {
		return navigators.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated cell looks up its views; a recycled convertView already carries
		// its holder, which the next line reads in both cases.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.fragment_dummy_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (SmartImageView) convertView
					.findViewById(R.id.iv_dummy_item_image);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.iv_dummy_item_title);
			convertView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Rounds the image corners with radius 20; the options object is rebuilt on every call.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(20)).build();

		ImageLoader imageLoader = ImageLoader.getInstance();

		imageLoader.displayImage(navigators.get(position).getPicture(),
				holder.imageView, options);
		
		// Even positions get 10 px of left padding and odd ones 10 px of right padding, e.g.
		// position 3 is odd and is padded on the right. Padding is set on every call because a
		// recycled cell may come from a position of the other parity.
		if (position % 2 == 0) {
			convertView.setPadding(10, 0, 0, 0);
		} else {
			convertView.setPadding(0, 0, 10, 0);
		}
		holder.textView.setText(navigators.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		SmartImageView imageView;
		TextView textView;
	}
}
