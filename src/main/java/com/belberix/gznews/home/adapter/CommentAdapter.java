/*
 * Binds comment records to list rows, showing user name, avatar, time, emoticon-decorated text,
 * and visit, praise and reply counts. When a logged-in user taps the praise count, it posts either
 * a praise or a praise-cancel request, chosen by the row's current praise flag. The network
 * callback does not touch any views. It sends a message carrying the row position to the adapter's
 * handler, which flips the flag, moves the count by one and calls notifyDataSetChanged so getView
 * redraws the row. The list is held by reference, so addlist and clear also change the caller's
 * list.
 */
package com.belberix.gznews.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.MTextView;
import com.belberix.gznews.base.view.RoundImageView;
import com.belberix.gznews.home.bean.Comment;
import com.belberix.gznews.home.utils.ExpressionUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Shared with the caller and with the handler; every row read and every praise update goes
	 * through this one list.
	 */
	List<Comment> list = null;
	private LayoutInflater inflater;
	Context context;
	Uri uri;

	public CommentAdapter() {

	}

	public CommentAdapter(Context context, List<Comment> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the same list object without calling notifyDataSetChanged, so the caller must
	 * call it for the new rows to appear.
	 */
	public void addlist(List<Comment> lists) {
		this.list.addAll(lists);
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (list.size() == 0) {
			convertView = inflater.inflate(R.layout.noresult, null);
		} else {
			// voice comments (.amr) are not rendered here: they get an empty row
			if (!list.get(position).getCommentContent().endsWith(".amr")) {
				// A fresh row is inflated on every call and convertView is not reused, so each
				// bind pays the full inflate and findViewById cost.
				convertView = inflater.inflate(R.layout.commentcontent, null);
				final RoundImageView userImageView = (RoundImageView) convertView
						.findViewById(R.id.style2_imageView);
				TextView timeTextView = (TextView) convertView
						.findViewById(R.id.style2_textViewTime);
				MTextView contentTextView = (MTextView) convertView
						.findViewById(R.id.style2_textViewMessage);
				TextView nameTextView = (TextView) convertView
						.findViewById(R.id.style2_textViewName);
				TextView style2_textView_visit = (TextView) convertView
						.findViewById(R.id.style2_textView_visit);
				final TextView style2_textView_dianzan = (TextView) convertView
						.findViewById(R.id.style2_textView_dianzan);
				TextView style2_textView_comment = (TextView) convertView
						.findViewById(R.id.style2_textView_comment);

				style2_textView_visit
						.setText(list.get(position).getVisitNum());
				style2_textView_dianzan.setText(list.get(position)
						.getPraiseNum());
				style2_textView_comment.setText(list.get(position)
						.getCommentNum());
				// Ispraise "0" means the current user has not praised this comment, so the outline
				// icon is shown; any other value shows the filled icon. The same flag decides
				// which request a tap sends.
				if (list.get(position).getIspraise().equals("0")) {
					Drawable praiseDrawable = context.getResources()
							.getDrawable(R.drawable.topic_commend_2x);
					style2_textView_dianzan.setCompoundDrawablesWithIntrinsicBounds(
							praiseDrawable, null, null, null);
				} else {
					Drawable praiseDrawable = context.getResources()
							.getDrawable(R.drawable.topic_commended_2x);
					style2_textView_dianzan.setCompoundDrawablesWithIntrinsicBounds(
							praiseDrawable, null, null, null);
				}
				// The position is stored on the view and read back in onClick, so the listener
				// acts on the row this view was bound to.
				style2_textView_dianzan.setTag(position);
				style2_textView_dianzan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						int position = (Integer) v.getTag();
						// The user counts as logged in only when a userID is saved in the
						// passwordFile preferences; without it the tap does nothing.
						SharedPreferences share = context
								.getSharedPreferences("passwordFile",
										Activity.MODE_PRIVATE);
						String userID = share.getString("userID", null);
						if (userID != null) {
							if (list.get(position).getIspraise().equals("0")) {
								praise(position);
							} else {
								cancelPraise(position);
							}
						}
					}
				});

				timeTextView.setText(list.get(position).getCommentTime());

				nameTextView.setText(list.get(position).getUserName());
				String content = list.get(position).getCommentContent();

				// Matches a bracketed run of one or more CJK ideographs in the range U+4E00 to
				// U+9FA5.
				String zhengze = "\\[[\\u4e00-\\u9fa5]+\\]";

				// ExpressionUtil builds the displayed spannable from the content and this pattern;
				// if it throws, the stack trace is printed and the message view keeps its layout
				// text.
				try {
					SpannableString spannableString = ExpressionUtil
							.getExpressionString(inflater.getContext(),
									content, zhengze);
					contentTextView.setMText(spannableString);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The avatar is loaded only when a header image URL is present; otherwise the
				// RoundImageView keeps what its layout defines.
				if (!TextUtils.isEmpty(list.get(position).getHeaderImg()))

					userImageView.setImageUrl(list.get(position).getHeaderImg());
			} else {
				convertView = new View(context);
			}

		}
		return convertView;
	}

	class ViewHolder {

	}

	/**
	 * Posts a praise-cancel request with the saved userID (empty string if none), the news id and
	 * the comment id. A reply whose JSON code is 0 sends message 531 with the row position, and
	 * any other code or a failed request sends 533. Unparseable JSON is only logged, so then the
	 * row stays as it was.
	 */
	protected void cancelPraise(final int position) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid",
				context.getSharedPreferences("passwordFile", Context.MODE_PRIVATE)
						.getString("userID", ""));
		params.put("newsId", list.get(position).getNewsId());
		params.put("commentid", list.get(position).getCommentID());
		client.post("http://news.example/app/api1_0/Comment/PraiseCancel", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String resultString = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(resultString);
							// A missing code field reads as -1 and is handled as a rejection.
							int resultCode = jsonObject.optInt("code", -1);
							if (resultCode == 0) {
								Message message = new Message();
								message.what = 531;
								message.arg1 = position;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(533);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						handler.sendEmptyMessage(533);
					}

				});
	}

	/**
	 * Mirrors cancelPraise for adding a praise, but success sends 532 instead of 531, so the handler
	 * increments rather than decrements the count.
	 */
	protected void praise(final int position) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid",
				context.getSharedPreferences("passwordFile", Context.MODE_PRIVATE)
						.getString("userID", ""));
		params.put("newsId", list.get(position).getNewsId());
		params.put("commentid", list.get(position).getCommentID());
		client.post("http://news.example/app/api1_0/Comment/Praise", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String resultString = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(resultString);
							int resultCode = jsonObject.optInt("code", -1);
							if (resultCode == 0) {
								Message message = new Message();
								message.what = 532;
								message.arg1 = position;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(533);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						handler.sendEmptyMessage(533);
					}

				});
	}

	public void clear() {
		list.clear(); // clear()方法清空队列
	}

	/**
	 * Bound to the looper of the thread that constructs the adapter; the HTTP callbacks hand work
	 * to it so the list change and the redraw happen on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Cancel succeeded: clears the flag and decrements the count, e.g. "12" becomes "11".
			// The count goes through Integer.parseInt, so it must be a decimal string or a
			// NumberFormatException is thrown.
			case 531:
				list.get(msg.arg1).setIspraise("0");
				int num = Integer.parseInt(list.get(msg.arg1).getPraiseNum());
				list.get(msg.arg1).setPraiseNum((num - 1) + "");
				notifyDataSetChanged();
				break;
			// Praise succeeded: sets the flag to "1" and increments the count, e.g. "12" becomes
			// "13".
			case 532:
				list.get(msg.arg1).setIspraise("1");
				int num1 = Integer.parseInt(list.get(msg.arg1).getPraiseNum());
				list.get(msg.arg1).setPraiseNum((num1 + 1) + "");
				notifyDataSetChanged();
				break;
			// Message 533, sent when the server returns a non-zero code or the request fails,
			// changes nothing and tells the user.
			case 533:
				Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	MediaPlayer mPlayer;
}
