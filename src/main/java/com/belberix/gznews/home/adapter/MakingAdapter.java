/*
 * Shows news items as video-style rows with title, creation time, comment and visit counts, and a
 * thumbnail loaded through FinalBitmap. A new row is inflated on every call, and an empty list
 * maps to a no-result layout.
 */
package com.belberix.gznews.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvnoRio.image.SmartImageView;
import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.NewsTitle;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MakingAdapter extends BaseAdapter {
	List<NewsTitle> list = null;
	private LayoutInflater inflater;
	FinalBitmap fb;

	public MakingAdapter(Context context, List<NewsTitle> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		// One FinalBitmap instance per adapter handles every thumbnail load for its rows.
		fb = FinalBitmap.create(context);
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
		if (list.size() == 0) {
			convertView = inflater.inflate(R.layout.noresult, null);
		} else {
			convertView = inflater.inflate(R.layout.video, null);
			TextView vedio_title = (TextView) convertView
					.findViewById(R.id.vedio_title);
			SmartImageView vedio_newsimage = (SmartImageView) convertView
					.findViewById(R.id.vedio_newsimage);
			TextView vedio_time = (TextView) convertView
					.findViewById(R.id.vedio_time);
			TextView newsNum = (TextView) convertView
					.findViewById(R.id.make_citynews_item2_lovenum);
			TextView numtextView = (TextView) convertView
					.findViewById(R.id.make_citynews_item2_image);
			vedio_time.setText(list.get(position).getCreatedtime());
			vedio_title.setText(list.get(position).getNewsTitle());
			// The full number is kept rather than capped: 1500 comments shows "1500+", while 999
			// shows "999".
			if (list.get(position).getCommentNum() > 999) {// 大于999的话显示+
				newsNum.setText(list.get(position).getCommentNum()
						+ "+");
			} else {
				newsNum.setText(list.get(position).getCommentNum()
						+ "");
			}

			// Visits follow the same threshold, e.g. 1000 visits shows "1000+".
			if (list.get(position).getVisitNum() > 999) {// 大于999的话显示+
				numtextView.setText(list.get(position)
						.getVisitNum() + "+");
			} else {
				numtextView.setText(list.get(position)
						.getVisitNum() + "");
			}

			// With at least one image, the URL is the base path joined directly to the first
			// image's name with no separator added, e.g. "p/" and "a.jpg" give "p/a.jpg". In that
			// case getImagelist() must hold an Image at index 0. With no images, the main picture
			// URL is used instead.
			if (list.get(position).getImageNum() > 0) {
				fb.display(vedio_newsimage,
						list.get(position).getBasePath()
								+ list.get(position).getImagelist().get(0)
										.getImageName());
			} else {
				fb.display(vedio_newsimage,
						list.get(position).getMainPic());
			}
		}

		return convertView;
	}

}
