/*
 * Lists the user's donation records: code, project name, amount in yuan, payment method, donor
 * name, phone and time. Each call inflates a new row, and tapping a row opens
 * DonateContentActivity for that record's project.
 */
package com.belberix.gznews.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.MyDonate;
import com.belberix.gznews.home.view.DonateContentActivity;

import java.util.List;

public class MyDonateAdapter extends BaseAdapter {
	/**
	 * Public, so callers can read or replace the data; the click listener reads it at tap time,
	 * not at bind time.
	 */
	public List<MyDonate> list = null;
	private Context context;
	/**
	 * Shared across rows but reassigned before each use, so it only ever holds the label of the
	 * row bound last.
	 */
	String paytype = "";

	public MyDonateAdapter() {

	}

	public MyDonateAdapter(Context context, List<MyDonate> list) {
		this.list = list;
		this.context = context;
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
		// Every row reports the same id, 0.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (list.size() == 0) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.noresult, null);
		} else {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_doante_item, null);
			viewHolder.donatecodeView = (TextView) convertView
					.findViewById(R.id.mydonate_code);
			viewHolder.donateProjectView = (TextView) convertView
					.findViewById(R.id.mydonate_name);
			viewHolder.donateMoneyView = (TextView) convertView
					.findViewById(R.id.mydonate_money);
			viewHolder.donateTypeView = (TextView) convertView
					.findViewById(R.id.mydonate_moneytype);
			viewHolder.donateUserView = (TextView) convertView
					.findViewById(R.id.mydonate_user);
			viewHolder.donatePhoneView = (TextView) convertView
					.findViewById(R.id.mydonate_phone);
			viewHolder.donateTimeView = (TextView) convertView
					.findViewById(R.id.mydonate_time);

			viewHolder.donatecodeView.setText(list.get(position).getCode());
			viewHolder.donateProjectView
					.setText(list.get(position).getItemName());
			// The price is shown with the yuan suffix appended, e.g. a price of 50 shows as "50元".
			viewHolder.donateMoneyView.setText(list.get(position).getPrice()
					+ "元");
			// Pay type 10 selects the first label; every other value, including unknown ones,
			// shows the second.
			if (list.get(position).getPayType() == 10) {
				paytype = "支付宝";
			} else {
				paytype = "微信支付";
			}
			viewHolder.donateTypeView.setText(paytype);
			// isEmpty throws on null, so the real name must be a non-null string; an empty one is
			// replaced by a fixed donor label.
			if (list.get(position).getRealName().isEmpty()) {
				viewHolder.donateUserView.setText("上善居士");
			} else {
				viewHolder.donateUserView.setText(list.get(position)
						.getRealName());
			}

			// The phone follows the same rule: an empty value shows a fixed "not left" label.
			if (list.get(position).getPhone().isEmpty()) {
				viewHolder.donatePhoneView.setText("未留");
			} else {
				viewHolder.donatePhoneView.setText(list.get(position)
						.getPhone());
			}
			viewHolder.donateTimeView.setText(list.get(position)
					.getCreatedTime());

		}
		convertView.setTag(viewHolder);
		// Passes the record's item code as "id" and its item name as "projectname"; both are
		// looked up by position when the row is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DonateContentActivity.class);
				intent.putExtra("id", list.get(position).getItemCode());
				intent.putExtra("projectname", list.get(position).getItemName());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		public TextView donatecodeView;
		public TextView donateProjectView;
		public TextView donateMoneyView;
		public TextView donateTypeView;
		public TextView donateUserView;
		public TextView donatePhoneView;
		public TextView donateTimeView;
	}
}
