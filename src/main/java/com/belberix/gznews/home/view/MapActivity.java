/*
 * Builds a static map image URL centred on one point with a marker there, hands it to the image
 * view, and prints both coordinates beneath it.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.EvnoRio.image.SmartImageView;
import com.belberix.fudl.R;

/** 地图：新闻中的地点（mapj 经度，mapw 纬度）以静态地图大图显示，并列出坐标 */
public class MapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map);
		String mapw = getIntent().getStringExtra("mapw");
		String mapj = getIntent().getStringExtra("mapj");
		// mapj comes first in each pair: mapj 113.3 and mapw 23.1 give center=113.3,23.1 and the
		// same marker. Both extras go in as given, with no encoding or check.
		String mapUrl = "http://api.map.baidu.com/staticimage?" + "center="
				+ mapj + "," + mapw
				+ "&width=400&height=300&zoom=14&" + "markers="
				+ mapj + "," + mapw + "&scale=1&"
				+ "markerStyles="
				+ "-1,http://api.map.baidu.com/images/marker_red.png";
		((SmartImageView) findViewById(R.id.map_image)).setImageUrl(mapUrl);
		((TextView) findViewById(R.id.map_position)).setText("经度：" + mapj + "  纬度：" + mapw);
	}
}
