/*
 * Binds PoProjectBean items to donate_adapter_item rows, reusing recycled rows. Each row shows the
 * project's main picture through SmartImageView and the project's name.
 */
package com.belberix.gznews.home.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvnoRio.image.SmartImageView;
import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.PoProjectBean;

/**
 * 乐捐项目：one row a donation project, its main picture and name.
 */
public class DonateAdapetr extends BaseAdapter {
	private List<PoProjectBean> list;
	private LayoutInflater inflater;

	public DonateAdapetr(Context context, List<PoProjectBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.donate_adapter_item, parent, false);
		// Every bind sets the image address anew, and SmartImageView's current-request check keeps
		// a slow earlier load from appearing on a reused row. getProectMainPic is used as the
		// whole address; unlike CardAdapter, no base path is added.
		PoProjectBean project = list.get(position);
		((SmartImageView) convertView.findViewById(R.id.donate_item_image))
				.setImageUrl(project.getProectMainPic());
		((TextView) convertView.findViewById(R.id.donate_item_name))
				.setText(project.getProjiectName());
		return convertView;
	}
}
