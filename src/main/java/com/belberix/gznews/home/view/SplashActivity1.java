/*
 * Shows a static splash layout and, with no network request, leaves for MainActivity after a fixed
 * 2000 ms delay. onCreate schedules the move through a Timer whose task calls startMainActivity,
 * which opens MainActivity and finishes this activity so Back does not return to the splash.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belberix.fudl.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity1 extends Activity{
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private SharedPreferences sp;
	private ImageView iv_background_image;
	private static String path="/sdcard/szxxs/appsetting"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash1);
		sp=getSharedPreferences("passwordFile", MODE_PRIVATE);
		iv_background_image=(ImageView)findViewById(R.id.iv_background_image);
		delayedStartMainActivity();
	}
	
	public void delayedStartMainActivity() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				startMainActivity();
			}
		};
		timer.schedule(task, 2000);
	}
	
	/**
	 * Runs on the Timer thread; finish() removes the splash from the back stack after MainActivity
	 * is started.
	 */
	public void startMainActivity(){
			startActivity(new Intent(this,MainActivity.class));
			finish();	
	}

}
