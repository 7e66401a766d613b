/*
 * Shows a brightness slider and, when the user releases the thumb, writes the chosen level to the
 * system brightness setting and applies it to this window too. The slider starts at the current
 * system value. The panel layout swallows its own clicks, while a touch that reaches the activity
 * itself closes it.
 */
package com.belberix.gznews.self.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.belberix.fudl.R;

@SuppressLint("ClickableViewAccessibility")
public class Screen_LuminanceActivity extends Activity {

	private int normal;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen__luminance);
		LinearLayout layout=(LinearLayout)findViewById(R.id.popopo_layout);
		SeekBar bar=(SeekBar) findViewById(R.id.seekBar);
		// The range 0..255 matches the scale of the system brightness setting, so progress values
		// are stored as they are.
		bar.setMax(255);
		// Falls back to 255 (full brightness) when the setting cannot be read.
		normal=Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		bar.setProgress(normal);//滑动条初始为当前屏幕亮度
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Applying only on release avoids a settings write for every intermediate drag
				// step.
				int light_value=seekBar.getProgress();
				//未获准修改系统设置时，请用户授权
				if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(Screen_LuminanceActivity.this)) {
					// Opens the grant screen and returns without applying, so this drag is dropped
					// and the user must slide again after granting.
					startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
					return;
				}
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, light_value);
				// Reads back the stored value so the window matches what the system kept; -1 means
				// it was not found.
				light_value = Settings.System.getInt(getContentResolver(),  
						Settings.System.SCREEN_BRIGHTNESS,-1);  
				 
		        WindowManager.LayoutParams params = getWindow().getAttributes();  
		        // For example, 128/255 ≈ 0.502 becomes the window brightness; 0 or -1 gives a
		        // ratio of 0 or less, and the window keeps its previous value.
		        float tmpFloat = (float) light_value/255;  
		        if (tmpFloat > 0 && tmpFloat <= 1) 
		        {  
		            params.screenBrightness = tmpFloat;  
		        }  
		        getWindow().setAttributes(params); 
			}
			
		});
		//拦截面板上的点击，避免关闭界面
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	
	}
	//点击任意地方关闭界面
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch.
		finish();
		return true;
	}

}
