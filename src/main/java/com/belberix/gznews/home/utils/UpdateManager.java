/*
 * Downloads the file at the given address on a background thread into the app's external downloads
 * directory while a progress dialog tracks it, then opens the file with the package installer. The
 * worker and the UI share the cancelled flag, which is set by the dialog's cancel button and
 * checked before each read. They also share the main-thread handler, through which every progress
 * step, the dismissal and the final outcome are posted.
 */
package com.belberix.gznews.home.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 版本更新：downloads the new version with its progress shown, then hands it to the system
 * installer.
 */
public class UpdateManager {
	private final Context mContext;
	private final String downloadUrl;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;
	/**
	 * volatile, so a cancel set on the UI thread is seen by the download loop at its next check.
	 */
	private volatile boolean cancelled;

	public UpdateManager(Context context, String downloadUrl) {
		this.mContext = context;
		this.downloadUrl = downloadUrl;
	}

	/** 显示下载对话框，并开始下载 */
	public void showDownloadDialog() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelled = true;
					}
				});
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		File apkFile = null;
		try {
			// The file is named after the last path segment: an address ending in /app-2.apk gives
			// app-2.apk, and an address with no segment falls back to update.apk.
			String name = Uri.parse(downloadUrl).getLastPathSegment();
			apkFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
					name == null ? "update.apk" : name);
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			final int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			try {
				byte[] buffer = new byte[8192];
				int count = 0;
				for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					count += n;
					// Multiplying by 100L keeps the product in long. For 30,000,000 of 60,000,000
					// bytes, the int product 3,000,000,000 would overflow, but the long product
					// yields 50. An unknown length (-1 or 0) shows 0.
					final int progress = length > 0 ? (int) (count * 100L / length) : 0;
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.setProgress(progress);
						}
					});
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// A cancelled download leaves a partial file, so that file is deleted and nothing is
			// installed or shown.
			if (cancelled) {
				apkFile.delete();
				return;
			}
			final File file = apkFile;
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					installApk(file);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (apkFile != null)
				apkFile.delete();
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** 安装下载的新版本 */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
