/*
 * Shows one donation project's picture, name and details, fetched from the server using the id in
 * the launching intent. The donate tap forwards to ConfirmationDonateActivity with the project
 * name, the project code returned by the server and a positive amount typed by the user. It first
 * requires a stored user id; without one, only a toast is shown.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvnoRio.image.SmartImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.PoProjectBean;
import com.belberix.gznews.home.utils.JsonTools;

import org.apache.http.Header;

public class DonateContentActivity extends Activity implements View.OnClickListener {
	ImageView back;
	TextView donate,projectname,projectDetail;
	SmartImageView mainpic;
	/**
	 * projectCode is the id sent in the request; code comes from the response and stays null until
	 * the fetch succeeds.
	 */
	String projectCode,code;
	SharedPreferences sp;
	EditText donate_money_view;
	PoProjectBean project;	
	float donateMoney=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.donatecontent);
		sp=getSharedPreferences("passwordFile", MODE_PRIVATE);
		back=(ImageView)findViewById(R.id.activity_money_content_back);
		mainpic=(SmartImageView)findViewById(R.id.main_donate_news);
		donate_money_view=(EditText)findViewById(R.id.edit_donate_money);
		projectname=(TextView)findViewById(R.id.donate_conetent_title);
		projectDetail=(TextView)findViewById(R.id.donate_conetent_news);
		donate=(TextView)findViewById(R.id.donate_money);
		donate.setOnClickListener(this);
		back.setOnClickListener(this);
		projectCode=getIntent().getStringExtra("id");
		project = new PoProjectBean();
		getProjectdetail();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_money_content_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.donate_money:
			if(sp.getString("userID", null)!=null) {
				Intent intent=new Intent(getApplicationContext(), ConfirmationDonateActivity.class);
				// The name comes from this activity's own intent, not from the server response.
				intent.putExtra("projiect", getIntent().getStringExtra("projectname"));
				intent.putExtra("projectcode", code);
				String money=donate_money_view.getText().toString().trim();
				if("".equals(money)) {
					Toast.makeText(getApplicationContext(), "请填写有效金额", Toast.LENGTH_SHORT).show();
					break;
				}
				try {
					// Non-numeric text such as "abc" becomes 0, so it, "0" and negative amounts
					// all get the same invalid-amount toast.
					donateMoney=Float.parseFloat(donate_money_view.getText().toString());
				} catch (NumberFormatException e) {
					donateMoney=0;
				}
				if(donateMoney>0) {
					intent.putExtra("donate_money", donateMoney);
					startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(), "请填写有效金额", Toast.LENGTH_SHORT).show();
				}
			}else{
			   Toast.makeText(getApplicationContext(), "您未登陆，不能捐赠！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Posts the project id; on success it parses the body into project with JsonTools, keeps its
	 * project code for the donate tap, and then fills the views.
	 */
	private void getProjectdetail() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("code",projectCode);
		Log.e("NEWS", "http://api.example/app/api1_0/Navigator/list"+"?"+params.toString());
		client.post("http://api.example/app/api1_0/Fo/ProjectItem", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String projectstr= new String(responseBody);
				Log.i("cs", projectstr);
				
				project = JsonTools.convertPoProjectBean(projectstr);
				code=project.getProjectCode();
				
				setView();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Only called after a successful response, once project has been replaced with the parsed
	 * bean.
	 */
	protected void setView() {
		mainpic.setImageUrl(project.getProectMainPic());
		projectname.setText(project.getProjiectName());
		projectDetail.setText(project.getProjectDetails());		
	}
}
