/*
 * Shows a two-item choice dialog at the bottom of the window and reports the tapped item's index
 * to the caller's listener: 0 for 拍照 and 1 for 从相册选择.
 */
package com.belberix.gznews.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.Gravity;

/**
 * 底部选择菜单：拍照 (camera, 0) or 从相册选择 (gallery, 1), with a cancel button.
 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			OnCancelListener cancelListener) {
		Dialog dialog = new AlertDialog.Builder(context)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the item's position in the array above, so reordering the array
						// changes the numbers callers receive.
						actionSheetSelected.onClick(which);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cancel rather than dismiss, so the caller's cancel listener also runs
						// when 取消 is tapped.
						dialog.cancel();
					}
				})
				.setOnCancelListener(cancelListener)
				.create();
		// The window exists once create() returns, so gravity can be set before show.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		return dialog;
	}
}
