/*
 * Draws an animated on/off switch: a rounded track, an inner bar in the off color, and a spot
 * sliding inside a bordered circle. Clicks, toggle, toggleOn and toggleOff set toggleOn and start
 * one of two lazily built AnimatorSets, which drive spotX and offLineWidth through their setters.
 * This view is also the animators' update listener: each update recolors the border between
 * offBorderColor and onColor and posts a redraw. onLayout derives all geometry from the view size,
 * which the animations and draw rely on. Only toggle, toggleOn and toggleOff notify the
 * OnToggleChanged listener.
 */
package com.jalbenia.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.jalbenia.android.common.util.ResourceUtils;

/**
 * 开关按钮
 * <p>
 * 开关状态CommonToggleButton toggleButton =(CommonToggleButton) view.findViewById(R.id.morphing3); toggleButton.toggleOn();toggleButton
 * .toggleOff();
 * <p>
 * 设置开关切换监听
 * toggleButton.setOnToggleChanged(new CommonToggleButton.OnToggleChanged() {
 *
 * @Override public void onToggle(boolean on) {
 * Toast.makeText(MainActivity.this, "开关状态:"+on, Toast.LENGTH_SHORT).show(); } });
 */
public class CommonToggleButton extends View implements ValueAnimator.AnimatorUpdateListener {

    private OnToggleChanged listener;    //切换事件监听器

    private int onColor = Color.parseColor("#4ebb7f");    //打开状态颜色
    private int offBorderColor = Color.parseColor("#dadbda");  //关闭状态边框颜色
    private int offColor = Color.parseColor("#ffffff"); //关闭内部色彩
    private int spotColor = Color.parseColor("#ffffff"); //开关覆盖的圆的颜色色彩
    private int borderColor = offBorderColor; //当前状态颜色

    private boolean toggleOn = false;   //是否打开
    private int borderWidth = 2;    //边框宽度
    private int spotSize; //小圆的直径
    private float centerY;  //Y轴中心点
    private float radius;   //半径
    private float startX;   //起始X轴
    private float endX; //结束X轴
    private float spotMinX; //小圆运动最左侧
    private float spotMaxX; //小圆运动最右侧
    private float spotX;
    private float offLineWidth;
    private Paint paint;//画笔

    private RectF rect = new RectF();//图形工具类

    private int duration=300;   //动画时间

    private AnimatorSet onAnim; //开启动画
    private AnimatorSet offAnim;    //关闭动画

    /**
     * 设置切换事件监听
     */
    public void setOnToggleChanged(OnToggleChanged changed) {
        this.listener = changed;
    }

    private CommonToggleButton(Context context) {
        super(context);
    }

    public CommonToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public CommonToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Colors and border width come from the library's CommonToggleButton styleable, looked up by
     * name at run time; each field's initializer is the fallback when an attribute is absent.
     * borderColor is reset afterwards so that the first draw uses the possibly overridden off
     * border color.
     */
    public void setup(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        //设置点击监听
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        //获取attrs的name属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceUtils.getLibStyleableIdsByName("CommonToggleButton"));
        offBorderColor = a.getColor(ResourceUtils.getLibStyleableIdByName("CommonToggleButton_offBorderColor"), offBorderColor);//关闭边框颜色
        onColor = a.getColor(ResourceUtils.getLibStyleableIdByName("CommonToggleButton_onColor"), onColor);//打开颜色
        spotColor = a.getColor(ResourceUtils.getLibStyleableIdByName("CommonToggleButton_spotColor"),
                spotColor);//小圆颜色
        offColor = a.getColor(ResourceUtils.getLibStyleableIdByName("CommonToggleButton_offColor"),
                offColor);//关闭颜色
        borderWidth = a.getDimensionPixelSize(ResourceUtils.getLibStyleableIdByName("CommonToggleButton_borderWidth"),
                borderWidth);//边框宽度
        a.recycle();

        borderColor = offBorderColor;//状态颜色
    }

    /**
     * 手动切换开关状态
     */
    public void toggle() {
        // Flips the state, animates toward it, and always reports the new value to the listener.
        toggleOn = !toggleOn;
        startAnim(toggleOn);
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    /**
     * 打开功能开关
     */
    public void toggleOn() {
        // The listener is notified even if the switch was already on, and the on animation always
        // restarts from spotMinX.
        setToggleOn();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    /**
     * 关闭功能开关
     */
    public void toggleOff() {
        setToggleOff();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    /**
     * 设置打开功能开关，切换监听不反馈
     */
    public void setToggleOn() {
        // Same state change and animation as toggleOn, but the listener is never called.
        toggleOn = true;
        startAnim(toggleOn);
    }

    /**
     * 设置关闭功能开关，切换监听不反馈
     */
    public void setToggleOff() {
        toggleOn = false;
        startAnim(toggleOn);
    }

    // 小圆动画 右-->左
    private AnimatorSet getOffAnim() {
        // Built on first use after each layout, from that layout's spotMaxX, spotMinX and
        // spotSize. offLineWidth grows from 10 to spotSize while the spot slides left.
        if (offAnim == null) {
            ObjectAnimator circleOffAnim = ObjectAnimator.ofFloat(this, "spotX", spotMaxX, spotMinX)
                    .setDuration(duration);
            circleOffAnim.addUpdateListener(this);
            ObjectAnimator lineOffAnim = ObjectAnimator.ofFloat(this, "offLineWidth", 10, spotSize)
                    .setDuration(duration);
            lineOffAnim.addUpdateListener(this);
            offAnim = new AnimatorSet();
            offAnim.playTogether(circleOffAnim, lineOffAnim);
        }
        return offAnim;
    }

    // 小圆动画 左-->右
    private AnimatorSet getOnAnim() {
        // Mirror of getOffAnim: the spot slides right while offLineWidth shrinks from spotSize to
        // 10, with the endpoints of the last layout.
        if (onAnim == null) {
            ObjectAnimator circleOnAnim = ObjectAnimator.ofFloat(this, "spotX", spotMinX, spotMaxX)
                    .setDuration(duration);
            circleOnAnim.addUpdateListener(this);
            ObjectAnimator lineOnAnim = ObjectAnimator.ofFloat(this, "offLineWidth", spotSize, 10)
                    .setDuration(duration);
            lineOnAnim.addUpdateListener(this);
            onAnim = new AnimatorSet();
            onAnim.playTogether(circleOnAnim, lineOnAnim);
        }
        return onAnim;
    }


    private void startAnim(boolean on) {
        if (on) {
            getOnAnim().start();
        } else {
            getOffAnim().start();
        }
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 边框色彩渐变
        int fb = Color.blue(onColor);
        // Each RGB channel is interpolated linearly. The fraction is elapsed play time over
        // duration. Turning on moves from offBorderColor to onColor, and turning off inverts the
        // fraction to move back. Example: on-blue 100, off-blue 200, fraction 0.25 while turning
        // on gives 0.25 * (100 - 200) + 200 = 175.
        int fr = Color.red(onColor);
        int fg = Color.green(onColor);
        int tb = Color.blue(offBorderColor);
        int tr = Color.red(offBorderColor);
        int tg = Color.green(offBorderColor);
        float fraction = (float) animation.getCurrentPlayTime() / duration;
        int sb = (int) ((toggleOn ? fraction : (1 - fraction)) * (fb - tb) + tb);
        int sr = (int) ((toggleOn ? fraction : (1 - fraction)) * (fr - tr) + tr);
        int sg = (int) ((toggleOn ? fraction : (1 - fraction)) * (fg - tg) + tg);
        // Clamping keeps each channel within 0..255 if the fraction strays outside 0..1.
        sb = clamp(sb, 0, 255);
        sr = clamp(sr, 0, 255);
        sg = clamp(sg, 0, 255);
        borderColor = Color.rgb(sr, sg, sb);
        // The redraw picks up the new borderColor together with the spotX and offLineWidth values
        // that the animators have just set.
        postInvalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For a 100x60 view with borderWidth 2: radius 30, centerY 30, startX 30, endX 70, the
        // spot travels 32..68, and spotSize is 60 - 8 = 52. Every layout pass stops a running
        // animation and puts spotX, offLineWidth and borderColor at the current state's values.
        int width = getWidth();
        int height = getHeight();
        radius = Math.min(width, height) * 0.5f;    //半径
        centerY = radius;   //Y轴中心点

        startX = radius;//开始X
        endX = width - radius;//结束X

        spotMinX = startX + borderWidth;//小圆运动最左侧
        spotMaxX = endX - borderWidth;//小圆运动最右侧

        spotSize = height - 4 * borderWidth;    //小圆尺寸
        if (onAnim != null) onAnim.cancel();
        if (offAnim != null) offAnim.cancel();
        onAnim = offAnim = null;
        spotX = toggleOn ? spotMaxX : spotMinX;//小圆X轴起点
        offLineWidth = toggleOn ? 10 : spotSize;//关闭时直线宽度
        borderColor = toggleOn ? onColor : offBorderColor;
    }

    private int clamp(int n, int min, int max) {
        if (n < min) {
            return min;
        } else if (n > max) {
            return max;
        }
        return n;
    }

    @Override
    public void draw(Canvas canvas) {
        // 背景矩形,就是边框
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(borderColor);//边框颜色
        // 圆角矩形(边框圆角)
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The off bar runs from the spot to endX, with thickness and rounded ends equal to
        // offLineWidth. It is thickest when off and 10 thick when on, and it is skipped when the
        // width is not positive.
        if (offLineWidth > 0) {
            //关闭背景直线
            float clw = offLineWidth * 0.5f;
            rect.set(spotX - clw, centerY - clw, endX + clw, centerY + clw);
            paint.setColor(offColor);

            canvas.drawRoundRect(rect, clw, clw, paint);
        }

        // 小圆边框
        rect.set(spotX - 1 - radius, centerY - radius, spotX + 1.1f + radius, centerY + radius);
        // A border-colored circle of the full track radius sits behind the spot, widened by about
        // one pixel on each side.
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 小圆
        final float spotRadius = spotSize * 0.5f;
        // The spot is the smaller spotSize circle centered at spotX, which leaves a ring of
        // borderColor around it.
        rect.set(spotX - spotRadius, centerY - spotRadius, spotX + spotRadius, centerY + spotRadius);
        paint.setColor(spotColor);

        canvas.drawRoundRect(rect, spotRadius, spotRadius, paint);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int _borderColor) {
        this.borderColor = _borderColor;
    }


    public float getSpotX() {
        return spotX;
    }

    /**
     * The animators set spotX and offLineWidth by property name through these setters. The setters
     * only store the value; the redraw comes from onAnimationUpdate.
     */
    public void setSpotX(float _spotX) {
        this.spotX = _spotX;
    }

    public float getOffLineWidth() {
        return offLineWidth;
    }

    public void setOffLineWidth(float _offLineWidth) {
        this.offLineWidth = _offLineWidth;
    }

    public interface OnToggleChanged {

        /**
         * Receives the state after the change.
         */
        void onToggle(boolean on);

    }
}
