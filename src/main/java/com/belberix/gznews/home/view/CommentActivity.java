/*
 * Posts the typed comment for the news id taken from the newsId extra, together with the user id
 * saved under userID in the passwordFile preferences. Success closes the screen; any other outcome
 * only shows a failure toast and keeps the text, so the user can send again.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.utils.JsonTools;

import org.apache.http.Header;

/** 发表评论：成功后广播 comment.broadcast.action（新闻内容页据此刷新）并关闭 */
public class CommentActivity extends Activity implements View.OnClickListener {
	EditText content;
	String newsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		newsId = getIntent().getStringExtra("newsId");
		content = (EditText) findViewById(R.id.comment_content);
		findViewById(R.id.comment_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed first, so input of only spaces counts as empty and no request is
		// sent.
		String text = content.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("newsId", newsId);
		// If no user id has been saved, an empty string is sent in its place.
		params.put("userid", getSharedPreferences("passwordFile", MODE_PRIVATE).getString("userID", ""));
		params.put("content", text);
		client.post("http://news.example/app/api1_0/Comment/Reply", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Success is judged by the reply's code field alone, not by the HTTP status. A
				// code of "0" succeeds, and a null or any other value falls through to failure.
				if ("0".equals(JsonTools.convert2Message("code", new String(responseBody)))) {
					Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
					sendBroadcast(new Intent("comment.broadcast.action"));
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
