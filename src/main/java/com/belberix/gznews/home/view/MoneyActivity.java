/*
 * Lists donation projects fetched from the server and opens one when tapped. onCreate sets the
 * title from the "categoryName" extra, wires the back button and the list, then calls
 * getProjectListAction. That call's success callback replaces projectlist with the parsed beans
 * and attaches a new DonateAdapetr built on that same list. The item click handler indexes
 * projectlist by position, so the rows shown and the rows clicked come from one list.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.adapter.DonateAdapetr;
import com.belberix.gznews.home.bean.PoProjectBean;
import com.belberix.gznews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MoneyActivity extends Activity implements View.OnClickListener {
	ImageView back;
	TextView title;
	/**
	 * Replaced, not appended to, by each successful load; a row's position indexes straight into
	 * it.
	 */
	List<PoProjectBean> projectlist = new ArrayList<PoProjectBean>();
	DonateAdapetr donadapter;
	ListView moneylistview;
	String catename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyactivity);
		title = (TextView) findViewById(R.id.activity_money_text);
		catename = getIntent().getStringExtra("categoryName");

		title.setText(catename);
		back = (ImageView) findViewById(R.id.activity_money_back);
		back.setOnClickListener(this);
		moneylistview = (ListView) findViewById(R.id.activity_money_listview);
		moneylistview.setAdapter(donadapter);
		moneylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MoneyActivity.this,
						DonateContentActivity.class);
				// The project code travels under the key "id" and the name under "projectname", so
				// the receiving activity must read these same keys.
				intent.putExtra("id", projectlist.get(position).getProjectCode());
				intent.putExtra("projectname", projectlist.get(position)
						.getProjiectName());
				startActivity(intent);
			}
		});
		getProjectListAction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_money_back:
			finish();
			break;

		default:
			break;
		}
	}

	// 获取众筹项目列表
	private void getProjectListAction() {
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		RequestParams mParams = new RequestParams();
		mParams.put("acccode", "YOUR_ACCESS_CODE");
		mAsyncHttpClient.post("http://news.example/app/api1_0/Fo/ProjectList", mParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decoded with the platform default charset, because no charset is passed.
						String projectstr = new String(responseBody);
						// The whole list is swapped for the parsed result, and the adapter below
						// is rebuilt around the new list.
						projectlist = JsonTools
								.convertPoProjectBeans(projectstr);
						Log.i("cs", projectstr);
						// 绑定适配器
						donadapter = new DonateAdapetr(getApplicationContext(),
								projectlist);
						moneylistview.setAdapter(donadapter);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure only a toast is shown; projectlist and any adapter already
						// set stay as they were.
						Toast.makeText(getApplicationContext(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

}
