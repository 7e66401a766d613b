package com.jalbenia.android.common.view.cme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The library's text field, used from layouts.
 */
public class CommonEditText extends EditText {

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
