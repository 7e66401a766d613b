/*
 * Shows the about screen: a title made from the app name, the installed version name prefixed with
 * "V", and a back button that finishes the activity.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belberix.fudl.R;

public class Set_about1Activity extends Activity {
	TextView title;
	TextView versionText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_about);
		
		versionText = (TextView) findViewById(R.id.set_about_type);
		title = (TextView) findViewById(R.id.textView1_about);
		title.setText("关于"+getResources().getString(R.string.app_name));
		
		//显示app的版本号
		try {
			// The version comes from the package manager entry for this app's own package. If the
			// lookup fails, the label keeps its layout text.
			String versionname=getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
			versionText.setText("V"+versionname);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		this.findViewById(R.id.set_about_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Set_about1Activity.this.finish();
			}
		});
	}

}
