/*
 * Shows a donation confirmation screen for the project and amount passed in the launching intent,
 * then runs a two-step server payment: create an order, then request payment for it. The pay
 * button opens a method chooser; a create-order request returns an order code, which is posted to
 * aliPayHandler so the next step starts from the main thread. On the WeChat path the pay response
 * gives a prepay id that genPayReq turns into a signed PayReq sent through msgApi. On the Alipay
 * path the pay response's expansion string goes to PayTask on a worker thread, and its result
 * comes back through the same handler. The stored user id (csid) is sent with every request, and
 * the amount with each create request.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.AliPayResult;
import com.belberix.xjhs.wx.MD5;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationDonateActivity extends Activity implements View.OnClickListener {
	ImageView donateback;
	Button donateBitton;
	TextView title,donate_numbler,projectname;
	String projectN,projectcode;
	/**
	 * Read from the "donate_money" extra with default 0; the caller in DonateContentActivity only
	 * starts this screen with a value above 0.
	 */
	float donateN;
	EditText realname,connectphone;
	SharedPreferences sp,ordersp;
	/**
	 * Message codes for aliPayHandler: 1 carries the PayTask result string, 2 and 3 carry the
	 * order code from the Alipay and WeChat create responses.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private final static int CREAT_ZFB_ORDER=2;
	private final static int CREAT_WX_ORDER=3;
	final IWXAPI msgApi =WXAPIFactory.createWXAPI(this,null); 
	/**
	 * One request object is reused; genPayReq overwrites its fields from prepayId, so prepayId
	 * must be set before genPayReq runs.
	 */
	PayReq req; 
	String prepayId;
	private ProgressDialog dialog;
	/**
	 * Replaced in onCreate by the stored "userID", which falls back to "0" when none is stored.
	 */
	String csid="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.donate_again);
		req = new PayReq();
		msgApi.registerApp("YOUR_WX_APP_ID");
		projectN=getIntent().getStringExtra("projiect");
		donateN=getIntent().getFloatExtra("donate_money", 0);
		projectname=(TextView)findViewById(R.id.donate_donate_lanmu_name);
		projectname.setText(projectN); 
		donate_numbler=(TextView)findViewById(R.id.donate_lanmu_title);
		// Uses Java float formatting, so an amount of 10 shows as "10.0".
		donate_numbler.setText(donateN+"");
		donateback=(ImageView)findViewById(R.id.activity_money_content_again_back);
		donateback.setOnClickListener(this);
		donateBitton=(Button)findViewById(R.id.donate_usephone);
		donateBitton.setOnClickListener(this);
		sp=getSharedPreferences("passwordFile", MODE_PRIVATE);
		// Same preferences file and key that DonateContentActivity checks before it opens this
		// screen.
		csid=sp.getString("userID","0");
		realname=(EditText)findViewById(R.id.donate_mongey_username);
		connectphone=(EditText)findViewById(R.id.donate_mongey_usernumble);
		projectcode=getIntent().getStringExtra("projectcode");
		Log.i("MSG", projectcode);
		// Holds the most recent WeChat order code under "order", written in handler case 3.
		ordersp=this.getSharedPreferences("orderFile", MODE_PRIVATE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_money_content_again_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.donate_usephone:
			showPayMenuDialog();			
			break;
		default:
			break;
		}
		
	}
	/**
	 * The handler is built while the activity is constructed on the main thread, so every case
	 * runs there, including the result posted from the PayTask worker thread.
	 */
	private Handler aliPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				String result = (String) msg.obj;
				AliPayResult payResult = new AliPayResult(result);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(getApplicationContext(), "支付成功",
							Toast.LENGTH_SHORT).show();
					 // Only status 9000 closes the screen; 8000 and all other statuses leave it
					 // open so the user can try again.
					 ConfirmationDonateActivity.this.finish(); 
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(getApplicationContext(), "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(getApplicationContext(), "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case CREAT_ZFB_ORDER:{
				String ordernu=(String)msg.obj;
				payZFBMoney(ordernu);
				break;
			}
			case CREAT_WX_ORDER:{
				String orderWX=(String)msg.obj;
				Log.i("NEW", "创建订单获取的订单号------"+orderWX);
				// commit() writes synchronously, so the order code is saved before the pay request
				// is sent.
				ordersp.edit().putString("order", orderWX).commit();
				payWXMoney(orderWX);
				break;
			}
		
			default:
				break;
			}
		};
	};
	/**
	 * First Alipay step: posts the order details with PayType 10 and an empty ip; on success the
	 * "target" field is posted as CREAT_ZFB_ORDER.
	 */
	public void CreateZFBOrder(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params =new RequestParams();		
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", csid);
		params.put("PayType", 10);
		params.put("Price", donateN);
		params.put("realName", realname.getText().toString());
		params.put("phone", connectphone.getText().toString());
		params.put("ItemCode", projectcode);
		params.put("ip", "");
		client.post("https://api.example/app/api1_0/Fo/Create", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String projectstr = new String(arg2);
				Log.i("MSG", projectstr);
				if(projectstr != null){
					try {
						JSONObject jsonResponse = new JSONObject(projectstr);
						// A response without "code" defaults to 0 and is treated as success, and a
						// missing "target" then yields an empty string.
						int code = jsonResponse.optInt("code", 0);
						if(code == 0){
							final String ordernum= jsonResponse.optString("target");
							Message msg=new Message();
							msg.what=CREAT_ZFB_ORDER;
							msg.obj=ordernum;
							aliPayHandler.sendMessage(msg);
						}else{
							Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Log.i("MSG", "到这");
				if (arg2 != null) {
					Log.i("MSG", new String (arg2));
				}
				Toast.makeText(getApplicationContext(),"加载失败" , Toast.LENGTH_SHORT).show();
			}
		});
	}	
	/**
	 * Joins the pairs in list order as name=value&, appends key= and the API key, then returns the
	 * upper-case MD5 hex. For example, [appid=A, noncestr=N] signs "appid=A&noncestr=N&key=…". No
	 * sorting happens here, so callers must pass the pairs already in ascending name order.
	 */
	private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");

        // getBytes() uses the platform default charset.
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
	}
	private String genNonceStr() {
        Random random = new Random();
        // MD5 of a random int from 0 to 9999, so there are at most 10000 distinct nonces.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}
	private long genTimeStamp() {
        // Whole seconds since the epoch.
        return System.currentTimeMillis() / 1000L;
	}
	private void genPayReq() {

        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_PARTNER_ID";
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        // The six keys are added in ascending alphabetical order, which the signature string
        // depends on.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // The signature covers exactly these six fields, so changing any of them on req after this
        // line would make it stale.
        req.sign = genAppSign(signParams);

        Log.e("orion", signParams.toString());
	}
	/**
	 * First WeChat step: same request as CreateZFBOrder but with PayType 20 and the device IP from
	 * getIp; on success the order code is posted as CREAT_WX_ORDER.
	 */
	public void CreateWXOrder(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params =new RequestParams();		
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", csid);
		Log.i("NEW", "创建订单提交用户id------"+csid);
		params.put("PayType", 20);
		params.put("Price", donateN);
		params.put("realName", realname.getText().toString());
		params.put("phone", connectphone.getText().toString());
		params.put("ItemCode", projectcode);
		params.put("ip", getIp());
		client.post("https://api.example/app/api1_0/Fo/Create", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String projectstr = new String(arg2);
				Log.i("MSG", projectstr);
				if(projectstr != null){
					try {
						JSONObject jsonResponse = new JSONObject(projectstr);
						int code = jsonResponse.optInt("code", 0);
						if(code == 0){
							final String ordernum= jsonResponse.optString("target");
							Message msg=new Message();
							msg.what=CREAT_WX_ORDER;
							msg.obj=ordernum;
							aliPayHandler.sendMessage(msg);
						}else{
							Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			
				Toast.makeText(getApplicationContext(),"网络连接失败" , Toast.LENGTH_SHORT).show();
			}
		});
	}	
    /**
     * Items come from R.array.payItem: index 0 starts the WeChat order flow, index 1 only shows a
     * toast, and any other index does nothing.
     */
    public void showPayMenuDialog(){
    	AlertDialog.Builder payTypeDialogBuilder=new AlertDialog.Builder(this);
    	payTypeDialogBuilder.setTitle("选择支付方式");
    	payTypeDialogBuilder.setItems(this.getResources().getStringArray(R.array.payItem), new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					CreateWXOrder();
					break;
				case 1:
					Toast.makeText(getApplicationContext(), "此方式暂未开通，请期待后续版本", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
    	payTypeDialogBuilder.create().show();
    }
	/**
	 * Second Alipay step: posts the order code to the pay endpoint, whose "expansion" string is
	 * the order info handed to PayTask.
	 */
	public void payZFBMoney(String ordernu) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", csid);
		params.put("PayType", 10);
		params.put("Code", ordernu);
		params.put("ip", "");
		client.post("https://api.example/app/api1_0/Fo/Pay", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

						String mes = new String(arg2);
						if (mes != null) {
							try {
								JSONObject jsonResponse = new JSONObject(mes);
								int code = jsonResponse.optInt("code", 0);
								if (code == 0) {
									final String data = jsonResponse.optString(
											"expansion", "");
									Runnable aliPayRunnable = new Runnable() {
										@Override
										public void run() {
											   PayTask alipay = new PayTask(ConfirmationDonateActivity.this); 
											   String result = alipay.pay(data);    
											   Message msg = new Message();   
											   msg.what = SDK_PAY_FLAG;
											   msg.obj = result; 
											   aliPayHandler.sendMessage(msg);	
											   
										}
									};
									Thread payThread = new Thread(aliPayRunnable);
									payThread.start();
								} else {
									Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(getApplicationContext(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Second WeChat step: posts the order code and device IP; the "expansion" object in the
	 * response supplies the prepay id.
	 */
	protected void payWXMoney(String orderWX) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", csid);
		params.put("PayType", 20);
		params.put("Code", orderWX);
		Log.i("NEW", "支付订单获取的订单号------"+orderWX);
		
		params.put("ip", getIp());
		client.post("https://api.example/app/api1_0/Fo/Pay", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String projectstr = new String(arg2);
						Log.i("MSG", projectstr);
						try {							
							JSONObject jsonObject=new JSONObject(projectstr);						
							if(jsonObject!=null) {
								int code = jsonObject.optInt("code");
								if(code==0) {
									// When code is 0 but "expansion" is absent or null, nothing is
									// sent and no toast is shown; the progress dialog is still
									// dismissed below.
									if(!jsonObject.isNull("expansion")) {										
										JSONObject target=jsonObject.optJSONObject("expansion");
										 // Must be stored before genPayReq, which copies prepayId
										 // into req before signing.
										 prepayId=target.optString("prepayid");
										genPayReq();
										msgApi.registerApp("YOUR_WX_APP_ID");
										msgApi.sendReq(req);
									}
								}else{
									Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
								}
							}						
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
						}
						// Runs after both the success and the JSON-error paths, closing the dialog
						// opened in onStart.
						if(dialog!=null) {
							dialog.dismiss();
						}
					}
					@Override
					public void onStart() {
						super.onStart();
						dialog = ProgressDialog.show(ConfirmationDonateActivity.this,
								"提示", "正在获取预支付订单...");
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

	}
	/**
	 * 获得ip
	 */
	private String getIp(){
		// Prefers the Wi-Fi address; when there is no Wi-Fi info or its address is 0, it falls
		// back to scanning the network interfaces.
		WifiManager wm=(WifiManager)getSystemService(WIFI_SERVICE);
		String ip="";
		WifiInfo wifiInfo=wm.getConnectionInfo();
		if(wifiInfo==null||wifiInfo.getIpAddress()==0) {
			try{
				// only the first address of the first interface that has any is considered
				for(Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
						en.hasMoreElements();){
					NetworkInterface intf=en.nextElement();
					Enumeration<InetAddress> enumIpAddr=intf.getInetAddresses();
					if(enumIpAddr.hasMoreElements()){
						InetAddress inetAddress=enumIpAddr.nextElement();
						if(!inetAddress.isLoopbackAddress()){
							ip=inetAddress.getHostAddress().toString();
							return ip;
						}
						return "";
					}
				}
			}catch (SocketException ex)
		    {
		        Log.e("WifiPreference IpAddress", ex.toString());
		    }
		} else {
			int ipAddress = wifiInfo.getIpAddress();
			ip=intToIp(ipAddress);
			Log.e("ip", ip);
		}
		return ip;
	}
	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
				+ (i >> 24 & 0xFF);
	}
}
