/*
 * Lists the user's collected news. onCreate sets up the list view and its click handler, then
 * getMyLike posts the user id from passwordFile to the collection-list service. The response
 * replaces the shared list field, which the click handler later reads by position to open
 * NewsContentActivity with that item's newsId. The adapter rows must therefore be built from list
 * in the same order. Response codes 445 and 444 hand control to RestLogin instead of filling the
 * list.
 */
package com.belberix.gznews.self.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.InpageActivity;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.belberix.gznews.self.bean.MyLike;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/** 我的收藏：News/CollectionList 返回的收藏新闻，点击条目进入新闻内容 */
public class Self_mylikeActivity extends InpageActivity {
	ListView listView;
	/**
	 * This list is replaced as a whole on each successful response, and adapter row i always
	 * corresponds to element i here.
	 */
	List<MyLike> list = new ArrayList<MyLike>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_mylike);
		listView = (ListView) findViewById(R.id.self_mylike_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Self_mylikeActivity.this, NewsContentActivity.class);
				// position indexes list directly. This works only because the adapter rows are
				// built from list in the same order.
				intent.putExtra("newsId", list.get(position).getNewsId());
				startActivity(intent);
			}
		});
		getMyLike();
	}

	private void getMyLike() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The persistent cookie store sends the cookies LoginActivity saved, so the server can tie
		// this request to the logged-in user.
		client.setCookieStore(new PersistentCookieStore(this));
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACC_CODE");
		params.put("userid", getSharedPreferences("passwordFile", MODE_PRIVATE).getString("userID", ""));
		client.post("http://newsportal.example/app/api1_0/News/CollectionList", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseMsg = new String(responseBody);
				String backMessage = JsonTools.convert2Message("code", responseMsg);
				// For code 445 or 444 nothing is shown. RestLogin takes over, and the list and
				// adapter stay as they were.
				if ("445".equals(backMessage) || "444".equals(backMessage)) {
					RestLogin();
					return;
				}
				list = JsonTools.convert2MyLike("Rows", responseMsg);
				// An empty result still falls through: the toast appears and an empty adapter
				// replaces any earlier rows.
				if (list.size() <= 0) {
					Toast toast = Toast.makeText(getApplicationContext(), "您没有任何收藏", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (MyLike like : list) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", like.getNewsTitle());
					row.put("time", like.getCreatedtime());
					rows.add(row);
				}
				// simple_list_item_2 shows the title in text1 and the created time in text2,
				// matched through the from and to arrays.
				listView.setAdapter(new SimpleAdapter(Self_mylikeActivity.this, rows,
						android.R.layout.simple_list_item_2, new String[] { "title", "time" },
						new int[] { android.R.id.text1, android.R.id.text2 }));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failure only shows a message; the list and its adapter keep their earlier
				// contents.
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
