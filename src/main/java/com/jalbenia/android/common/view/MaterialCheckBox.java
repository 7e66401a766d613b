/*
 * Reports checks through its own OnCheckListener, which is driven by the click listener. Only
 * clicks, including performClick, reach it; setChecked from code changes the state without calling
 * it.
 */
package com.jalbenia.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

/**
 * A check box whose listener hears taps only: setChecked changes the state silently.
 */
public class MaterialCheckBox extends CheckBox {

    private OnCheckListener onCheckListener;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnClickListener call replaces this listener and stops every onCheck callback.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when the click listener runs, so isChecked gives the
                // new state.
                if (onCheckListener != null) {
                    onCheckListener.onCheck(isChecked());
                }
            }
        });
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener {
        void onCheck(boolean checked);
    }
}
