/*
 * Builds a themed alert dialog with a title, a swappable content area (a message text or an input
 * field by default) and up to four buttons. The constructor reads theme attributes into an
 * Attributes object, inflates one of two layouts, looks up the views by name through ResourceUtils
 * and pushes the attribute values onto them. Setters then change text, colors and sizes at once,
 * while button listeners, button height and margins are only stored. show() reads that stored
 * state to decide which buttons appear and how the button row is laid out.
 */
package com.jalbenia.android.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.android.common.util.DimensionUtils;
import com.jalbenia.android.common.util.ResourceUtils;
import com.jalbenia.android.common.util.StringUtils;
import com.jalbenia.android.common.view.cme.CommonEditText;

/**
 * Desc:通用弹框
 */
public class CommonAlertDialog extends Dialog {

    /**
     * Theme-resolved defaults, filled once by readAttributes in init and read again by show() for
     * the single button's background.
     */
    private Attributes mAttrs;

    private Button btnLeft;

    private Button btnMiddle;

    private Button btnRight;

    private Button btnSingle;

    private TextView tvDialogTitle;

    private TextView tvDialogMessage;

    private CommonEditText etDialogInput;

    private FrameLayout flDialogContent;

    private DialogInterface.OnClickListener leftButtonClickListener;

    private DialogInterface.OnClickListener rightButtonClickListener;

    private DialogInterface.OnClickListener middleButtonClickListener;

    private DialogInterface.OnClickListener singleButtonClickListener;

    private ImageView ivMessageLine;

    private ImageView ivMiddleLine;

    private ImageView ivRightLine;

    /**
     * Read by show() to decide whether the vertical dividers between buttons become visible;
     * setIsShowLine also toggles the horizontal line at once.
     */
    private boolean isShowLine = true;

    private View baseDialogView;

    private LinearLayout llButton;

    /**
     * Pixel height of the button row, applied only when show() builds the row's layout params.
     */
    private int buttonHeight;

    /**
     * Written as a side effect of readAttributes, which must run before the layout is inflated so
     * the right layout is chosen.
     */
    private boolean isMaterialStyle;

    /**
     * When this and the next two margins are all zero, show() keeps the divider look; any non-zero
     * value switches to the spaced button style.
     */
    private int bottomMargin;

    private int leftRightMargin;

    private int betweenMargin;

    /**
     * Runs the whole setup in the constructor, so every view field is non-null before any public
     * setter can be called.
     */
    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public CommonAlertDialog(Context context) {
        // Resolves the library's dialog style by name, so the caller does not need the library's R
        // class.
        this(context, ResourceUtils.getLibStyleIdByName("BaseCommonDialogStyle"));
    }

    /**
     * Order matters: attributes are read first because they set isMaterialStyle, views can only be
     * found after setContentView, and applyAttributes needs the view fields that initView assigns.
     */
    private void init(Context context) {
        mAttrs = readAttributes(context);
        if (isMaterialStyle) {
            baseDialogView = getLayoutInflater().inflate(ResourceUtils.getLibLayoutIdByName("base_material_dialog_layout"), null);
        } else {
            baseDialogView = getLayoutInflater().inflate(ResourceUtils.getLibLayoutIdByName("base_dialog_layout"), null);
        }
        setContentView(baseDialogView);
        initView();
        applyAttributes();
    }

    private void initView() {
        // Each id is looked up by its string name, which works even when the library's resources
        // are merged into another package.
        tvDialogTitle = (TextView) findViewById(ResourceUtils.getLibIdByName("tv_dialog_title"));
        flDialogContent = (FrameLayout) findViewById(ResourceUtils.getLibIdByName("fl_dialog_content"));
        llButton = (LinearLayout) findViewById(ResourceUtils.getLibIdByName("ll_button"));
        btnSingle = (Button) findViewById(ResourceUtils.getLibIdByName("btn_single"));
        btnLeft = (Button) findViewById(ResourceUtils.getLibIdByName("btn_left"));
        btnMiddle = (Button) findViewById(ResourceUtils.getLibIdByName("btn_middle"));
        btnRight = (Button) findViewById(ResourceUtils.getLibIdByName("btn_right"));
        ivMessageLine = (ImageView) findViewById(ResourceUtils.getLibIdByName("iv_message_line"));
        ivMiddleLine = (ImageView) findViewById(ResourceUtils.getLibIdByName("iv_middle_line"));
        ivRightLine = (ImageView) findViewById(ResourceUtils.getLibIdByName("iv_right_line"));
        initDefaultAlertDialogView();
    }

    private void initDefaultAlertDialogView() {
        // The default content is inflated separately and placed into the content frame, so setView
        // can later replace it while the title and buttons stay.
        View alertDialogView = getLayoutInflater().inflate(ResourceUtils.getLibLayoutIdByName("common_default_alert_dialog_layout"), null);
        tvDialogMessage = (TextView) alertDialogView.findViewById(ResourceUtils.getLibIdByName("tv_dialog_message"));
        etDialogInput = (CommonEditText) alertDialogView.findViewById(ResourceUtils.getLibIdByName("et_dialog_input"));
        flDialogContent.removeAllViews();
        flDialogContent.addView(alertDialogView);
    }

    /**
     * Removes whatever is in the content frame, including the default message and input views;
     * those fields still point to the detached views, so setMessage and setDialogType then have no
     * visible effect.
     */
    public void setView(View view) {
        flDialogContent.removeAllViews();
        flDialogContent.addView(view);
    }

    /**
     * Both views are hidden first and then at most one is shown; a null type leaves both hidden.
     */
    public void setDialogType(DialogType dialogType) {
        tvDialogMessage.setVisibility(View.GONE);
        etDialogInput.setVisibility(View.GONE);
        if (dialogType == DialogType.MESSAGE) {
            tvDialogMessage.setVisibility(View.VISIBLE);
        } else if (dialogType == DialogType.INPUT) {
            etDialogInput.setVisibility(View.VISIBLE);
        }
    }

    public CommonEditText getDialogInputEt() {
        return etDialogInput;
    }

    /**
     * Reads the input field even when it is hidden or detached by setView.
     */
    public String getDialogInputText() {
        return etDialogInput.getText().toString();
    }

    /**
     * These background setters act on the whole inflated root view, not on the Dialog window.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        baseDialogView.setBackgroundDrawable(drawable);
    }

    public void setBackgroundResource(int drawableId) {
        baseDialogView.setBackgroundResource(drawableId);
    }

    public void setBackgroundColor(int color) {
        baseDialogView.setBackgroundColor(color);
    }

    public void setTitleDismiss() {
        tvDialogTitle.setVisibility(View.GONE);
    }

    /**
     * Null or empty titles are ignored, so the previous title stays; the int overload below has no
     * such check.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (StringUtils.hasText(title)) {
            tvDialogTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        tvDialogTitle.setText(titleId);
    }

    /**
     * The one-argument size setters take the value in sp; applyAttributes uses the two-argument
     * form with pixels because its sizes are already converted.
     */
    public void setTitleTextSize(float size) {
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleTextSize(int unit, float size) {
        tvDialogTitle.setTextSize(unit, size);
    }

    public void setTitleTextColor(int color) {
        tvDialogTitle.setTextColor(color);
    }

    /**
     * As with setTitle, an empty message leaves the current text unchanged.
     */
    public void setMessage(CharSequence message) {
        if (StringUtils.hasText(message)) {
            tvDialogMessage.setText(message);
        }
    }

    public void setMessage(int messageId) {
        tvDialogMessage.setText(messageId);
    }

    public void setMessageTextSize(float size) {
        setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMessageTextSize(int unit, float size) {
        tvDialogMessage.setTextSize(unit, size);
    }

    public void setMessageTextColor(int color) {
        tvDialogMessage.setTextColor(color);
    }

    public void setLeftButtonText(CharSequence txt) {
        btnLeft.setText(txt);
    }

    public void setLeftButtonText(int txtId) {
        btnLeft.setText(txtId);
    }

    public void setLeftButtonTextSize(float size) {
        setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLeftButtonTextSize(int unit, float size) {
        btnLeft.setTextSize(unit, size);
    }

    public void setLeftButtonTextColor(int color) {
        btnLeft.setTextColor(color);
    }

    public void setLeftButtonBackgroundDrawable(Drawable drawable) {
        btnLeft.setBackgroundDrawable(drawable);
    }

    public void setLeftButtonBackgroundResource(int drawableId) {
        btnLeft.setBackgroundResource(drawableId);
    }

    public void setLeftButtonBackgroundColor(int color) {
        btnLeft.setBackgroundColor(color);
    }

    public void setRightButtonText(CharSequence txt) {
        btnRight.setText(txt);
    }

    public void setRightButtonText(int txtId) {
        btnRight.setText(txtId);
    }

    public void setRightButtonTextSize(float size) {
        setRightButtonTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightButtonTextSize(int unit, float size) {
        btnRight.setTextSize(unit, size);
    }

    public void setRightButtonTextColor(int color) {
        btnRight.setTextColor(color);
    }

    public void setRightButtonBackgroundDrawable(Drawable drawable) {
        btnRight.setBackgroundDrawable(drawable);
    }

    public void setRightButtonBackgroundResource(int drawableId) {
        btnRight.setBackgroundResource(drawableId);
    }

    public void setRightButtonBackgroundColor(int color) {
        btnRight.setBackgroundColor(color);
    }

    public void setMiddleButtonText(CharSequence txt) {
        btnMiddle.setText(txt);
    }

    public void setMiddleButtonText(int txtId) {
        btnMiddle.setText(txtId);
    }

    public void setMiddleButtonTextSize(float size) {
        setMiddleButtonTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMiddleButtonTextSize(int unit, float size) {
        btnMiddle.setTextSize(unit, size);
    }

    public void setMiddleButtonTextColor(int color) {
        btnMiddle.setTextColor(color);
    }

    public void setMiddleButtonBackgroundDrawable(Drawable drawable) {
        btnMiddle.setBackgroundDrawable(drawable);
    }

    public void setMiddleButtonBackgroundResource(int drawableId) {
        btnMiddle.setBackgroundResource(drawableId);
    }

    public void setMiddleButtonBackgroundColor(int color) {
        btnMiddle.setBackgroundColor(color);
    }

    public void setSingleButtonText(CharSequence txt) {
        btnSingle.setText(txt);
    }

    public void setSingleButtonText(int txtId) {
        btnSingle.setText(txtId);
    }

    public void setSingleButtonTextSize(float size) {
        setSingleButtonTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setSingleButtonTextSize(int unit, float size) {
        btnSingle.setTextSize(unit, size);
    }

    public void setSingleButtonTextColor(int color) {
        btnSingle.setTextColor(color);
    }

    public void setSingleButtonBackgroundDrawable(Drawable drawable) {
        btnSingle.setBackgroundDrawable(drawable);
    }

    public void setSingleButtonBackgroundResource(int drawableId) {
        btnSingle.setBackgroundResource(drawableId);
    }

    public void setSingleButtonBackgroundColor(int color) {
        btnSingle.setBackgroundColor(color);
    }

    /**
     * The listener setters only store the callback; show() reads all four to choose the button
     * set, so they must be called before show().
     */
    public void setLeftButtonClickListener(DialogInterface.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
    }

    public void setRightButtonClickListener(DialogInterface.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
    }

    public void setMiddleButtonClickListener(DialogInterface.OnClickListener middleButtonClickListener) {
        this.middleButtonClickListener = middleButtonClickListener;
    }

    public void setSingleButtonClickListener(DialogInterface.OnClickListener singleButtonClickListener) {
        this.singleButtonClickListener = singleButtonClickListener;
    }

    /**
     * These combined setters set the label at once but store the listener for show(), like the
     * plain listener setters.
     */
    public void setLeftButton(CharSequence buttonTxt, DialogInterface.OnClickListener onClickListener) {
        btnLeft.setText(buttonTxt);
        this.leftButtonClickListener = onClickListener;
    }

    public void setRightButton(CharSequence buttonTxt, DialogInterface.OnClickListener onClickListener) {
        btnRight.setText(buttonTxt);
        this.rightButtonClickListener = onClickListener;
    }

    public void setMiddleButton(CharSequence buttonTxt, DialogInterface.OnClickListener onClickListener) {
        btnMiddle.setText(buttonTxt);
        this.middleButtonClickListener = onClickListener;
    }

    public void setSingleButton(CharSequence buttonTxt, DialogInterface.OnClickListener onClickListener) {
        btnSingle.setText(buttonTxt);
        this.singleButtonClickListener = onClickListener;
    }

    /**
     * Hides the horizontal line and the whole button row; show() never sets the row's visibility,
     * so it stays hidden even though button visibility is still changed inside it.
     */
    public void setBottomLayoutDismiss() {
        ivMessageLine.setVisibility(View.GONE);
        llButton.setVisibility(View.GONE);
    }

    /**
     * One color is shared by the horizontal line and both vertical dividers.
     */
    public void setLineColor(int color) {
        ivMessageLine.setBackgroundColor(color);
        ivMiddleLine.setBackgroundColor(color);
        ivRightLine.setBackgroundColor(color);
    }

    /**
     * Besides storing the flag for show(), the horizontal line under the content is updated now;
     * show() still hides it when any button margin is set.
     */
    public void setIsShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
        if (isShowLine) {
            ivMessageLine.setVisibility(View.VISIBLE);
        } else {
            ivMessageLine.setVisibility(View.GONE);
        }
    }

    /**
     * The horizontal line becomes full width and size pixels tall, the two vertical dividers size
     * pixels wide and full height, and both dividers share one params object.
     */
    public void setLineSize(int size) {
        LinearLayout.LayoutParams paramsHor = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        ivMessageLine.setLayoutParams(paramsHor);
        LinearLayout.LayoutParams paramsVer = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
        ivRightLine.setLayoutParams(paramsVer);
        ivMiddleLine.setLayoutParams(paramsVer);
    }

    /**
     * Stored only; the row height changes on the next show().
     */
    public void setButtonHeight(int height) {
        this.buttonHeight = height;
    }

    /**
     * Stored only; show() turns these into row margins and spacer widths, and calling this after
     * construction overrides the theme values.
     */
    public void setButtonMargin(int bottomMargin, int leftRightMargin, int betweenMargin) {
        this.bottomMargin = bottomMargin;
        this.leftRightMargin = leftRightMargin;
        this.betweenMargin = betweenMargin;
    }

    @Override
    public void show() {
        // The row params are rebuilt on every show(), so the current buttonHeight and margins
        // always replace earlier layout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        LinearLayout.LayoutParams paramsVer = null;
        // Spaced style: the horizontal line is hidden, the row gets bottom and side margins, and
        // paramsVer is later given to the dividers so they act as transparent gaps of
        // betweenMargin pixels. Example: margins (10, 20, 16) give a row 10 px above the bottom,
        // inset 20 px on each side, with 16 px empty gaps between buttons.
        if (bottomMargin != 0 || leftRightMargin != 0 || betweenMargin != 0) {
            ivMessageLine.setVisibility(View.GONE);
            params.bottomMargin = bottomMargin;
            params.leftMargin = leftRightMargin;
            params.rightMargin = leftRightMargin;
            paramsVer = new LinearLayout.LayoutParams(betweenMargin, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsVer.bottomMargin = bottomMargin;
        }
        llButton.setLayoutParams(params);
        // With no listener at all, a single cancel button is shown that just dismisses the dialog.
        if (leftButtonClickListener == null && middleButtonClickListener == null && rightButtonClickListener == null && singleButtonClickListener == null) {
            btnSingle.setVisibility(View.VISIBLE);
            btnSingle.setText(ResourceUtils.getLibStringIdByName("common_cancel"));
            btnSingle.setBackgroundDrawable(mAttrs.singleButtonBackground);
            btnSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (singleButtonClickListener != null) {
            btnSingle.setVisibility(View.VISIBLE);
            btnSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The which argument passed to the listener is the button's resolved resource
                    // id, not one of the DialogInterface BUTTON constants, and the dialog is not
                    // dismissed unless the listener does it.
                    singleButtonClickListener.onClick(CommonAlertDialog.this, ResourceUtils.getLibIdByName("btn_single"));
                }
            });
        } else if (leftButtonClickListener == null || rightButtonClickListener == null) {
            tvDialogMessage.setText("请根据说明正确设置按钮监听器，才能正确显示按钮");
            btnSingle.setVisibility(View.VISIBLE);
            btnSingle.setText(ResourceUtils.getLibStringIdByName("common_ok"));
            btnSingle.setBackgroundDrawable(mAttrs.singleButtonBackground);
            btnSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // Both left and right listeners are present here, so two buttons are shown, with a
            // third middle one only when its listener is set.
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftButtonClickListener.onClick(CommonAlertDialog.this, ResourceUtils.getLibIdByName("btn_left"));
                }
            });
            // The divider next to the right button shows when lines are on; in the spaced style it
            // is shown anyway, made transparent and resized to the gap width.
            if (isShowLine) {
                ivRightLine.setVisibility(View.VISIBLE);
            }
            if (paramsVer != null) {
                ivRightLine.setVisibility(View.VISIBLE);
                ivRightLine.setBackgroundColor(Color.TRANSPARENT);
                ivRightLine.setLayoutParams(paramsVer);
            }
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightButtonClickListener.onClick(CommonAlertDialog.this, ResourceUtils.getLibIdByName("btn_right"));
                }
            });
            // Same divider handling for the middle button, sharing the paramsVer object with the
            // right divider.
            if (middleButtonClickListener != null) {
                if (isShowLine) {
                    ivMiddleLine.setVisibility(View.VISIBLE);
                }
                if (paramsVer != null) {
                    ivMiddleLine.setVisibility(View.VISIBLE);
                    ivMiddleLine.setBackgroundColor(Color.TRANSPARENT);
                    ivMiddleLine.setLayoutParams(paramsVer);
                }
                btnMiddle.setVisibility(View.VISIBLE);
                btnMiddle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        middleButtonClickListener.onClick(CommonAlertDialog.this, ResourceUtils.getLibIdByName("btn_middle"));
                    }
                });
            }
        }
        // Window errors such as an invalid token (for example when the owning activity is
        // finishing) are caught and the dialog is dismissed instead of crashing the caller.
        try {
            super.show();
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            dismiss();
        }
    }

    /**
     * Looks up the CommonAlertDialog styleable from the theme's commonAlertDialogStyle attribute;
     * each value falls back to the default already held by the new Attributes object.
     */
    private Attributes readAttributes(Context context) {
        Attributes attrs = new Attributes(context);
        // The theme comes from getContext(), the Dialog's context built with the theme given to
        // super, so values from that style are what get resolved.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(null, ResourceUtils.getLibStyleableIdsByName("CommonAlertDialog"), ResourceUtils.getLibAttrIdByName("commonAlertDialogStyle"), 0);
        isMaterialStyle = typedArray.getBoolean(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_isMaterialStyle"), false);

        // Drawables only replace the default when the theme supplies one; leftButtonBackground has
        // no default, so it stays null when the theme omits it.
        Drawable alertDialogBackground = typedArray.getDrawable(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_alertDialogBackground"));
        if (alertDialogBackground != null) {
            attrs.alertDialogBackground = alertDialogBackground;
        }

        Drawable leftButtonBackground = typedArray.getDrawable(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_leftButtonBackground"));
        if (leftButtonBackground != null) {
            attrs.leftButtonBackground = leftButtonBackground;
        }

        Drawable rightButtonBackground = typedArray.getDrawable(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_rightButtonBackground"));
        if (rightButtonBackground != null) {
            attrs.rightButtonBackground = rightButtonBackground;
        }

        Drawable middleButtonBackground = typedArray.getDrawable(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_middleButtonBackground"));
        if (middleButtonBackground != null) {
            attrs.middleButtonBackground = middleButtonBackground;
        }

        Drawable singleButtonBackground = typedArray.getDrawable(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_singleButtonBackground"));
        if (singleButtonBackground != null) {
            attrs.singleButtonBackground = singleButtonBackground;
        }

        // Colors pass the current default as the fallback, so a missing attribute keeps the black
        // or light gray default.
        attrs.alertDialogTitleTextColor = typedArray.getColor(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_alertDialogTitleTextColor"), attrs.alertDialogTitleTextColor);
        attrs.alertDialogMessageTextColor = typedArray.getColor(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_alertDialogMessageTextColor"), attrs.alertDialogMessageTextColor);
        attrs.leftButtonTextColor = typedArray.getColor(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_leftButtonTextColor"), attrs.leftButtonTextColor);
        attrs.rightButtonTextColor = typedArray.getColor(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_rightButtonTextColor"), attrs.rightButtonTextColor);
        attrs.middleButtonTextColor = typedArray.getColor(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_middleButtonTextColor"), attrs.middleButtonTextColor);
        attrs.singleButtonTextColor = typedArray.getColor(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_singleButtonTextColor"), attrs.singleButtonTextColor);
        attrs.alertDialogLineColor = typedArray.getColor(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_alertDialogLineColor"), attrs.alertDialogLineColor);


        // Text sizes are read as whole pixels; the float default is truncated for the fallback,
        // for example 54.6 becomes 54.
        attrs.alertDialogTitleTextSize = typedArray.getDimensionPixelSize(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_alertDialogTitleTextSize"), (int) attrs.alertDialogTitleTextSize);
        attrs.alertDialogMessageTextSize = typedArray.getDimensionPixelSize(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_alertDialogMessageTextSize"), (int) attrs.alertDialogMessageTextSize);
        attrs.leftButtonTextSize = typedArray.getDimensionPixelSize(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_leftButtonTextSize"), (int) attrs.leftButtonTextSize);
        attrs.rightButtonTextSize = typedArray.getDimensionPixelSize(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_rightButtonTextSize"), (int) attrs.rightButtonTextSize);
        attrs.middleButtonTextSize = typedArray.getDimensionPixelSize(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_middleButtonTextSize"), (int) attrs.middleButtonTextSize);
        attrs.singleButtonTextSize = typedArray.getDimensionPixelSize(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_singleButtonTextSize"), (int) attrs.singleButtonTextSize);
        // Heights, line size and margins use getDimension and are truncated to int, so a 10.8 px
        // value becomes 10.
        attrs.alertDialogButtonHeight = (int) typedArray.getDimension(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_alertDialogButtonHeight"), attrs.alertDialogButtonHeight);
        attrs.alertDialogLineSize = (int) typedArray.getDimension(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_alertDialogLineSize"), attrs.alertDialogLineSize);
        attrs.buttonBottomMargin = (int) typedArray.getDimension(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_buttonBottomMargin"), attrs.buttonBottomMargin);
        attrs.buttonLeftRightMargin = (int) typedArray.getDimension(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_buttonLeftRightMargin"), attrs.buttonLeftRightMargin);
        attrs.buttonBetweenMargin = (int) typedArray.getDimension(ResourceUtils.getLibStyleableIdByName("CommonAlertDialog_buttonBetweenMargin"), attrs.buttonBetweenMargin);

        // The TypedArray is recycled once all values have been copied into attrs.
        typedArray.recycle();
        return attrs;
    }

    /**
     * Pushes every resolved attribute through the public setters, so theme values act as initial
     * state that later setter calls can override.
     */
    private void applyAttributes() {
        setBackgroundDrawable(mAttrs.alertDialogBackground);

        setLeftButtonBackgroundDrawable(mAttrs.leftButtonBackground);
        setRightButtonBackgroundDrawable(mAttrs.rightButtonBackground);
        setMiddleButtonBackgroundDrawable(mAttrs.middleButtonBackground);
        setSingleButtonBackgroundDrawable(mAttrs.singleButtonBackground);

        setTitleTextColor(mAttrs.alertDialogTitleTextColor);
        setMessageTextColor(mAttrs.alertDialogMessageTextColor);
        setLeftButtonTextColor(mAttrs.leftButtonTextColor);
        setRightButtonTextColor(mAttrs.rightButtonTextColor);
        setMiddleButtonTextColor(mAttrs.middleButtonTextColor);
        setSingleButtonTextColor(mAttrs.singleButtonTextColor);
        setLineColor(mAttrs.alertDialogLineColor);

        // Sizes are in pixels already, so COMPLEX_UNIT_PX is used; the one-argument sp setters
        // would scale them a second time.
        setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.alertDialogTitleTextSize);
        setMessageTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.alertDialogMessageTextSize);
        setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.leftButtonTextSize);
        setRightButtonTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.rightButtonTextSize);
        setMiddleButtonTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.middleButtonTextSize);
        setSingleButtonTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.singleButtonTextSize);
        // Height and margins are only stored here and reach the layout when show() runs.
        setButtonHeight(mAttrs.alertDialogButtonHeight);
        setLineSize(mAttrs.alertDialogLineSize);
        setButtonMargin(mAttrs.buttonBottomMargin, mAttrs.buttonLeftRightMargin, mAttrs.buttonBetweenMargin);
    }

    /**
     * Holds the built-in defaults, which readAttributes replaces where the theme provides values.
     */
    private class Attributes {
        /**
         * Defaults: white dialog background, transparent right, middle and single buttons, black
         * text, light gray lines.
         */
        private Drawable alertDialogBackground = new ColorDrawable(Color.WHITE);

        private Drawable leftButtonBackground;

        private Drawable rightButtonBackground = new ColorDrawable(Color.TRANSPARENT);

        private Drawable middleButtonBackground = new ColorDrawable(Color.TRANSPARENT);

        private Drawable singleButtonBackground = new ColorDrawable(Color.TRANSPARENT);

        private int alertDialogTitleTextColor = Color.BLACK;

        private int alertDialogMessageTextColor = Color.BLACK;

        private int leftButtonTextColor = Color.BLACK;

        private int rightButtonTextColor = Color.BLACK;

        private int middleButtonTextColor = Color.BLACK;

        private int singleButtonTextColor = Color.BLACK;

        private int alertDialogLineColor = Color.LTGRAY;

        private float alertDialogTitleTextSize;

        private float alertDialogMessageTextSize;

        private float leftButtonTextSize;

        private float rightButtonTextSize;

        private float middleButtonTextSize;

        private float singleButtonTextSize;

        private int alertDialogButtonHeight;

        private int alertDialogLineSize;

        private int buttonBottomMargin;

        private int buttonLeftRightMargin;

        private int buttonBetweenMargin;

        /**
         * Converts the default sizes to pixels for this context through DimensionUtils: 18 sp for
         * the title and buttons, 16 sp for the message, a 45 dp button row and a 1 dp line; the
         * margins start at zero so show() keeps the divider style.
         */
        public Attributes(Context context) {
            alertDialogTitleTextSize = DimensionUtils.sp2px(context, 18);
            alertDialogMessageTextSize = DimensionUtils.sp2px(context, 16);
            leftButtonTextSize = DimensionUtils.sp2px(context, 18);
            rightButtonTextSize = DimensionUtils.sp2px(context, 18);
            middleButtonTextSize = DimensionUtils.sp2px(context, 18);
            singleButtonTextSize = DimensionUtils.sp2px(context, 18);
            alertDialogButtonHeight = DimensionUtils.dp2px(context, 45);
            alertDialogLineSize = DimensionUtils.dp2px(context, 1);
            buttonBottomMargin = 0;
            buttonLeftRightMargin = 0;
            buttonBetweenMargin = 0;
        }
    }

    /**
     * Chooses which default content view setDialogType shows: the message text or the input field.
     */
    public enum DialogType {
        MESSAGE,
        INPUT
    }

}
