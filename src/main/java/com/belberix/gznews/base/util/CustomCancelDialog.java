/*
 * A title-less dialog built from the custom_cancel_dialog layout. It exposes its message text and
 * its two buttons so callers can attach their own click handlers.
 */
package com.belberix.gznews.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belberix.fudl.R;

/**
 * 确认对话框：a message with 取消 and 确定, whose clicks the caller sets.
 */
public class CustomCancelDialog extends Dialog {

	public CustomCancelDialog(Context context) {
		super(context);
		// Must come before setContentView; the platform rejects feature requests once content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_cancel_dialog);
	}

	public void setCustomMessage(String message) {
		((TextView) findViewById(R.id.custom_cancel_message)).setText(message);
	}

	public View getNagativeButton() {
		return findViewById(R.id.custom_cancel_negative);
	}

	public View getPostiveButton() {
		return findViewById(R.id.custom_cancel_positive);
	}
}
