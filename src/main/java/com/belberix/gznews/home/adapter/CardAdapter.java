/*
 * Binds a list of NewsTitle items to card_adapter_item rows, one item per row, with the position
 * as the id. getView reuses a recycled row when it is given one and sets the title and time. It
 * then either loads the item's first picture through SmartImageView or hides the image slot when
 * the item reports no pictures.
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
import com.belberix.gznews.home.bean.Image;
import com.belberix.gznews.home.bean.NewsTitle;

/**
 * 卡片新闻：one row a news item, its title, time and first picture.
 */
public class CardAdapter extends BaseAdapter {
	private List<NewsTitle> list;
	private LayoutInflater inflater;

	public CardAdapter(Context context, List<NewsTitle> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents until every field below is set again.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.card_adapter_item, parent, false);
		NewsTitle news = list.get(position);
		((TextView) convertView.findViewById(R.id.card_item_title)).setText(news.getNewsTitle());
		((TextView) convertView.findViewById(R.id.card_item_time)).setText(news.getCreatedtime());
		SmartImageView image = (SmartImageView) convertView.findViewById(R.id.card_item_image);
		// The picture count comes from getImageNum, not from the list's size. The address is
		// getBasePath() followed directly by the first Image's name, with no separator added.
		if (news.getImageNum() > 0) {
			image.setVisibility(View.VISIBLE);
			image.setImageUrl(news.getBasePath() + ((Image) news.getImagelist().get(0)).getImageName());
		} else {
			// GONE lets the row close up. The other branch must set VISIBLE again because rows are
			// reused.
			image.setVisibility(View.GONE);
		}
		return convertView;
	}
}
