// Stand-in for the iOS-style AlertDialog library (com.zf.iosdialog, not served): a chained builder
// of a dialog with a title, a message and up to two buttons (negative on the left, positive on the
// right); a button runs its listener and closes the dialog. Its views are made in code.
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private TextView negativeButton;
    private TextView positiveButton;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f));
        titleView = newText(Color.BLACK, 18, padding);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        msgView = newText(Color.DKGRAY, 16, padding);
        root.addView(titleView);
        root.addView(msgView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = newText(Color.rgb(0x00, 0x7a, 0xff), 17, padding);
        positiveButton = newText(Color.rgb(0x00, 0x7a, 0xff), 17, padding);
        positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    private TextView newText(int color, int sizeSp, int padding) {
        TextView text = new TextView(context);
        text.setTextColor(color);
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding, padding, padding, padding);
        text.setVisibility(View.GONE);
        return text;
    }

    public AlertDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
