package com.belberix.gznews.home.utils;

import org.apache.http.Header;
import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 自动更新：compares the version that the server's settings give with the app's own, and when
 * the server's is newer asks for the download address and offers the update.
 */
public class AutorUpdate {
	private final Context mContext;
	private final int serverVersion;

	public AutorUpdate(Context context, int serverVersion) {
		this.mContext = context;
		this.serverVersion = serverVersion;
	}

	/**
	 * @param mode 1 from the settings screen, which also says when the app is current; 0 from
	 *             the main screen, which stays quiet then
	 */
	public void checkUpdate(final int mode) throws NameNotFoundException {
		int versionCode = mContext.getPackageManager()
				.getPackageInfo(mContext.getPackageName(), 0).versionCode;
		if (serverVersion <= versionCode) {
			if (mode == 1)
				Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACC_CODE");
		params.put("versionkey", "YOUR_VERSION_KEY");
		new AsyncHttpClient().post("https://dev.newsportal.example/appio/checkversion", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject jsonObject = new JSONObject(new String(responseBody));
							int backcode = jsonObject.optInt("code");
							if (backcode == 2)
								showUpdateDialog(jsonObject.getString("adr"));
							else if (backcode == 1 && mode == 1)
								Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void showUpdateDialog(final String downloadUrl) {
		new AlertDialog.Builder(mContext).setTitle("更新提示").setMessage("有新的版本，是否立即更新")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new UpdateManager(mContext, downloadUrl).showDownloadDialog();
					}
				}).show();
	}
}
