/*
 * Fetches the notice list each time the service is started, stores each notice that NoticeDao does
 * not yet hold, and raises a system notification for it. The request is asynchronous, so
 * onStartCommand returns at once and the response handler does the storing and notifying.
 */
package com.belberix.gznews.home.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.gznews.home.bean.Notice;
import com.belberix.gznews.home.db.NoticeDao;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.view.MainActivity;

import org.apache.http.Header;

/** 新闻通知：由设置页的定时器启动，取通知列表，新通知存入数据库并发出系统通知，点击进入对应新闻 */
public class NotificateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		client.post("http://news.example/app/api1_0/Notice/list", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				NoticeDao dao = new NoticeDao(NotificateService.this);
				for (Notice notice : JsonTools.convert2noticeList("Rows", new String(responseBody))) {
					// A notice already stored is neither added nor notified again, so repeated
					// fetches of the same list raise nothing new.
					if (!dao.isExist(notice)) {
						dao.add(notice);
						notifyNotice(notice);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				// Runs after success or failure. stopSelf(startId) only stops the service if no
				// newer start has arrived, so a later fetch still in flight is not cut short.
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	private void notifyNotice(Notice notice) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mainid", notice.getNewsId());
		intent.putExtra("flag", true);
		// The hash of the notice id serves as both the notification id and the PendingIntent
		// request code, so different notices get separate notifications and separate intents.
		// FLAG_UPDATE_CURRENT refreshes the extras when a code repeats.
		int id = notice.getId().hashCode();
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(notice.getTitle())
				.setContentText(notice.getContent())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
