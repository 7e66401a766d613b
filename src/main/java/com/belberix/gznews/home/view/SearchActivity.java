/*
 * Lets the user type a keyword and lists the matching news. Tapping search trims the input, stores
 * it in searchInput and posts it. A 200 response with a non-empty body replaces list and binds a
 * fresh NewsAdapter. Tapping a row opens NewsContentActivity with that row's newsId.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.adapter.NewsAdapter;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchActivity extends Activity implements View.OnClickListener{

	ImageView search_back;
	TextView search_tv;
	EditText searchkey;
	NewsAdapter adapter;
	ListView search_listView;
	private String searchInput;
	/**
	 * Reassigned on each successful search, so the item click handler always reads the list behind
	 * the current adapter.
	 */
	List<NewsTitle> list=new ArrayList<NewsTitle>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		search_back=(ImageView) findViewById(R.id.search_back);
		search_back.setOnClickListener(this);
		search_tv=(TextView) findViewById(R.id.search_search);
		search_tv.setOnClickListener(this);
		searchkey=(EditText) findViewById(R.id.search_content);
		search_listView=(ListView) findViewById(R.id.searchlistView1);
		search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(SearchActivity.this,NewsContentActivity.class);
				// No header view is added in this class, so position maps directly onto list.
				intent.putExtra("newsId", list.get(position).getNewsID());
				startActivity(intent);
			}
		});
	}
	private void searchNews() {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		// The trimmed keyword is sent as-is. An empty input is still posted.
		params.put("Keyword", searchInput);

		client.post("http://newsapi.example/app/api1_0/News/Search",params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A success callback with any other status code is ignored: no toast and no list
				// change.
				if(statusCode==200){
					String content=new String(responseBody);
					System.out.println("搜索响应内容"+content);
					if(!TextUtils.isEmpty(content)){
						list=JsonTools.convert3ListNewsTitle("Rows", content);
						System.out.println("集合大小"+list.size());
						// Passes 0 as the type, where NewsListActivity passes its intent extra.
						adapter=new NewsAdapter(SearchActivity.this, list, 0);
						search_listView.setAdapter(adapter);
					}else{
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_search:
			// Trimming removes leading and trailing spaces, so "  news " is sent as "news".
			searchInput=searchkey.getText().toString().trim();
			searchNews();
			break;

		default:
			break;
		}
	}
}
