/*
 * Shows each MyTalk in the list as one row and reuses a recycled row when the list view offers
 * one. Every field is set again on each call, so a reused row shows no stale text.
 */
package com.belberix.gznews.self.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.base.view.MTextView;
import com.belberix.gznews.home.utils.ExpressionUtil;
import com.belberix.gznews.self.bean.MyTalk;

/**
 * 我的互动：one row a comment of the user, with its expressions, the news it is on and its time.
 */
public class MyTalkAdapter extends BaseAdapter {
	private List<MyTalk> list;
	private Context context;

	public MyTalkAdapter(Context context, List<MyTalk> list) {
		this.context = context;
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
		// The row id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.my_talk_item, parent, false);
		// The pattern matches brackets around one or more CJK characters, for example [微笑] inside
		// 好[微笑]. ExpressionUtil turns each match that names a known expression into its picture
		// and leaves the rest as text.
		MyTalk talk = list.get(position);
		((MTextView) convertView.findViewById(R.id.my_talk_content)).setMText(ExpressionUtil
				.getExpressionString(context, talk.getContent(), "\\[[\\u4e00-\\u9fa5]+\\]"));
		((TextView) convertView.findViewById(R.id.my_talk_title)).setText(talk.getNewsTitle());
		((TextView) convertView.findViewById(R.id.my_talk_time)).setText(talk.getCreatedtime());
		return convertView;
	}
}
