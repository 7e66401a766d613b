/*
 * A horizontal title bar built on RelativeLayout, with a left group of items pinned to the left
 * edge, a right group pinned to the right edge, and an optional title that sits either centered or
 * just right of the left group. The bar gives each item an id from a base constant and handles
 * every item click in its own onClick, which turns the id back into a side and a position and
 * calls that side's listener. Right items past itemThresholder move into a popup that opens from
 * an added "more" item; the popup is built on its first opening and thrown away when the right
 * items are set again. Style values come from a static style manager read from the theme. Every
 * change to the title or to either group ends in ensureTitleWidth, which works out the title width
 * again.
 */
package com.jalbenia.android.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.android.common.util.ColorUtils;
import com.jalbenia.android.common.util.DeviceInfoUtils;
import com.jalbenia.android.common.util.DimensionUtils;
import com.jalbenia.android.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏
 * <p/>
 * 在AppTheme或者Activity的theme中添加
 * <item name="commonNavigationBarStyle">@style/NavigationBarStyle</item>
 * 来设置 {@link com.jalbenia.android.common.view.CommonNavigationBar.CommonNavigationBarStyleManager}
 * <p/>
 * 可以通过调用{@link #setLeftNavigationItem(com.jalbenia.android.common.view.CommonNavigationBar.OnItemClickListener, CommonNavigationBarItem)}
 * {@link #setLeftNavigationItems(com.jalbenia.android.common.view.CommonNavigationBar.OnItemClickListener, CommonNavigationBarItem...)}
 * {@link #setRightNavigationItem(com.jalbenia.android.common.view.CommonNavigationBar.OnItemClickListener, CommonNavigationBarItem)}
 * {@link #setRightNavigationItems(com.jalbenia.android.common.view.CommonNavigationBar.OnItemClickListener, CommonNavigationBarItem...)}
 * 来添加Item和监听事件
 * 如果右侧Item数量超过阈值，系统会根据{@link #setItemThresholder(int)}或者默认值,添加“更多”Item到右侧,默认值为1。
 * <p/>
 * 关于“更多”PopupWindow的style设置,你可以通过添加如下内容来设置 {@link CommonNavigationBarStyleManager#getNavigationBarItemMoreBackgroundDrawable()}
 * <item name="navigationBarItemMoreBackgroundDrawable">@drawable/item_more_background</item>
 * Drawable或者{@link CommonNavigationBarStyleManager#getNavigationBarItemMoreBackground()}
 * <item name="navigationBarItemMoreBackground">#ff3700b3</item>
 * 颜色
 */
public class CommonNavigationBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Left item i gets ID_BASE_ITEM_LEFT + i and right item i gets ID_BASE_ITEM_RIGHT + i. onClick
     * subtracts the base to get the position back, so id 202 is right position 2. The two
     * containers take base minus one (99 and 199), and the title's RIGHT_OF rule points at 99.
     */
    private static final int ID_MORE = 10;
    private static final int ID_BASE_ITEM_LEFT = 100;
    private static final int ID_BASE_ITEM_RIGHT = 200;
    /**
     * Count of right items shown directly in the bar; items at this index or later go to the
     * popup. It is read only by setRightNavigationItems and onClick, so a new value acts on the
     * next call to those.
     */
    private int itemThresholder = 1;
    /**
     * Replaced by every left setter call, with no chaining; the right listener works the same way.
     */
    private OnItemClickListener mLeftItemListener;
    private LinearLayout mLeftItemsLayout;
    private LinearLayout mRightItemsLayout;
    private OnItemClickListener mRightItemListener;
    private View titleView;
    /**
     * Both lists keep the items in the order they were passed, and a list index is the position
     * given to listeners. rightItems also holds the items shown in the popup, but not the "more"
     * item.
     */
    private List<CommonNavigationBarItem> leftItems;
    private List<CommonNavigationBarItem> rightItems;
    /**
     * Both are null until the "more" item is first clicked, and setRightNavigationItems sets them
     * back to null.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout mPopupContentView;
    /**
     * false places the title in the center of the bar; true places it right of the left group.
     */
    private boolean mTitleViewAlignLeft;

    public CommonNavigationBar(Context context) {
        super(context);
        commonInit();
    }

    public CommonNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public CommonNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }

    /**
     * Shared by all three constructors. The containers are added before any title view, so a title
     * added later comes after them in child order. A theme background drawable takes precedence
     * over the background color.
     */
    private void commonInit() {
        leftItems = new ArrayList<>();
        rightItems = new ArrayList<>();
        mLeftItemsLayout = new LinearLayout(getContext());
        mLeftItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLeftItemsLayout.setGravity(Gravity.CENTER);
        // This id is what createTitleViewLayout's RIGHT_OF rule refers to when the title is
        // aligned left.
        mLeftItemsLayout.setId(ID_BASE_ITEM_LEFT - 1);
        mRightItemsLayout = new LinearLayout(getContext());
        mRightItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightItemsLayout.setGravity(Gravity.CENTER);
        mRightItemsLayout.setId(ID_BASE_ITEM_RIGHT - 1);
        addView(mLeftItemsLayout, createLeftItemsLayout());
        addView(mRightItemsLayout, createRightItemsLayout());

        CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(getContext());
        if (null != styleManager.getNavigationBarBackgroundDrawable()) {
            ViewHelper.setBackground(this, styleManager.getNavigationBarBackgroundDrawable());
        } else {
            setBackgroundColor(styleManager.getNavigationBarBackground());
        }
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Any earlier title view is removed first, so the bar holds at most one. The new view gets
     * fresh layout params, and its width is then fixed by ensureTitleWidth.
     */
    public void setTitleView(View v) {
        if (null != titleView) {
            removeView(titleView);
            titleView = null;
        }
        titleView = v;
        addView(titleView, createTitleViewLayout());
        ensureTitleWidth();
    }

    public void hideTitleView() {
        if (null != titleView) {
            titleView.setVisibility(GONE);
        }
    }

    public void showTitleView() {
        if (null != titleView) {
            titleView.setVisibility(VISIBLE);
        }
    }


    /**
     * The title is removed and added again so that it picks up layout params built with the new
     * rule. A TextView title is left-aligned only when the flag is true.
     */
    public void setTitleViewAlignLeft(boolean titleViewAlignLeft) {
        mTitleViewAlignLeft = titleViewAlignLeft;
        if (null != titleView) {
            removeView(titleView);
            addView(titleView, createTitleViewLayout());
            if (mTitleViewAlignLeft && titleView instanceof TextView) {
                ((TextView) titleView).setGravity((Gravity.CENTER_VERTICAL | Gravity.LEFT));
            }
            ensureTitleWidth();
        }
    }

    /**
     * Uses the style's horizontal padding as the margin on both sides. WRAP_CONTENT is only the
     * starting width, because ensureTitleWidth replaces it with a fixed pixel width.
     */
    private RelativeLayout.LayoutParams createTitleViewLayout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = CommonNavigationBarStyleManager.getInstance(getContext()).getNavigationBarHorizontalPadding();
        lp.rightMargin = lp.leftMargin;
        if (mTitleViewAlignLeft) {
            lp.addRule(RelativeLayout.RIGHT_OF, ID_BASE_ITEM_LEFT - 1);
        } else {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return lp;
    }

    private RelativeLayout.LayoutParams createLeftItemsLayout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return lp;
    }

    private RelativeLayout.LayoutParams createRightItemsLayout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return lp;
    }

    /**
     * Kept to a single line and ellipsized at the end, so a long title is cut off inside the width
     * set by ensureTitleWidth. The size is set in px because the style manager stores pixel sizes.
     */
    private TextView createDefaultTitleView() {
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setBackgroundColor(ColorUtils.TRANSPARENT);
        CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(getContext());
        title.setTextColor(styleManager.getNavigationBarTitleColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleManager.getNavigationBarTitleSize());
        return title;
    }

    /**
     * A custom title that is not a TextView is replaced with the default one. Any existing
     * TextView, including one passed to setTitleView, is kept and only its text changes.
     */
    public void setTitle(CharSequence title) {
        if (null != titleView && !(titleView instanceof TextView)) {
            removeView(titleView);
            titleView = null;
        }
        if (null == titleView) {
            titleView = createDefaultTitleView();
            addView(titleView, createTitleViewLayout());
        }
        ((TextView) titleView).setText(title);
        ensureTitleWidth();
    }

    /**
     * Resolves the string resource and hands it to setTitle(CharSequence).
     */
    public void setTitle(int title) {
        setTitle(getResources().getString(title));
        ensureTitleWidth();
    }

    /**
     * Each item takes its own width, fills the bar height and is centered in its container.
     */
    private LinearLayout.LayoutParams createLeftItemLayout(boolean isOne) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Replaces the whole left group with one item, which reports position 0.
     */
    public void setLeftNavigationItem(OnItemClickListener listener, CommonNavigationBarItem item) {
        mLeftItemsLayout.removeAllViews();
        leftItems.clear();
        item.setId(ID_BASE_ITEM_LEFT);
        mLeftItemsLayout.addView(item, createLeftItemLayout(true));
        leftItems.add(item);
        item.setOnClickListener(this);
        mLeftItemListener = listener;
        ensureTitleWidth();
    }

    /**
     * Each item's array index becomes its id offset and reported position. An empty array clears
     * the left group while still installing the listener.
     */
    public void setLeftNavigationItems(OnItemClickListener listener, CommonNavigationBarItem... items) {
        mLeftItemsLayout.removeAllViews();
        leftItems.clear();
        for (int i = 0; i < items.length; i++) {
            items[i].setId(ID_BASE_ITEM_LEFT + i);
            mLeftItemsLayout.addView(items[i], createLeftItemLayout(i == 0));
            leftItems.add(items[i]);
            items[i].setOnClickListener(this);
        }
        mLeftItemListener = listener;
        ensureTitleWidth();
    }

    private LinearLayout.LayoutParams createRightItemLayout(boolean isOne) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Replaces the right group with one item shown in the bar. No threshold or "more" item is
     * involved, and the item reports position 0.
     */
    public void setRightNavigationItem(OnItemClickListener listener, CommonNavigationBarItem item) {
        mRightItemsLayout.removeAllViews();
        rightItems.clear();
        item.setId(ID_BASE_ITEM_RIGHT);
        item.setOnClickListener(this);
        mRightItemsLayout.addView(item, createLeftItemLayout(true));
        rightItems.add(item);
        mRightItemListener = listener;
        ensureTitleWidth();
    }

    /**
     * Example with itemThresholder 1 and items A, B, C. At i=0, A goes into the bar. At i=1, the
     * "more" item goes into the bar instead of B. C is only recorded. All three go into rightItems
     * with ids 200 to 202, and B and C appear in the popup. If the count does not exceed the
     * threshold, no "more" item is added.
     */
    public void setRightNavigationItems(OnItemClickListener listener, CommonNavigationBarItem... items) {
        mRightItemsLayout.removeAllViews();
        rightItems.clear();
        if (null != mPopupWindow) { // the "more" popup is built again from the new items
            mPopupWindow.dismiss();
            mPopupContentView.removeAllViews();
            mPopupWindow = null;
            mPopupContentView = null;
        }
        for (int i = 0; i < items.length; i++) {
            if (i < itemThresholder) {
                mRightItemsLayout.addView(items[i], createRightItemLayout(i == items.length - 1));
            } else if (i == itemThresholder && items.length > itemThresholder) {
                CommonNavigationBarItem item = CommonNavigationBarItem.createMoreItem(getContext());
                item.setId(ID_MORE);
                mRightItemsLayout.addView(item, createRightItemLayout(true));
                item.setOnClickListener(this);
            }
            // Only clickable items get the bar as their click listener. Every item still gets its
            // id and list slot, so list indices and positions stay equal.
            if (items[i].isClickable())
                items[i].setOnClickListener(this);
            items[i].setId(ID_BASE_ITEM_RIGHT + i);
            rightItems.add(items[i]);
        }
        mRightItemListener = listener;
        ensureTitleWidth();
    }

    /**
     * Values below 1 are rejected, so the bar always shows at least one right item before "more".
     */
    public void setItemThresholder(int itemThresholder) {
        if (itemThresholder < 1) throw new IllegalArgumentException("ItemThresholder应该大于1");
        this.itemThresholder = itemThresholder;
    }

    /**
     * Clicks are sorted by id: the "more" item first, then ids of 200 and up as right items, and
     * any other id as a left item.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ID_MORE) {
            // The popup opens only when the clicked view's context is an Activity and there really
            // are items past the threshold.
            if ((v.getContext() instanceof Activity) && rightItems.size() > itemThresholder) {
                // The content is built once and reused for later openings, until
                // setRightNavigationItems clears it.
                if (null == mPopupContentView) {
                    mPopupContentView = new LinearLayout(getContext());
                    mPopupContentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    mPopupContentView.setOrientation(LinearLayout.VERTICAL);
                    CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(getContext());
                    for (int i = itemThresholder; i < rightItems.size(); i++) {
                        // A separator goes between rows but not before the first, so n overflow
                        // items give n-1 separators.
                        if (i > itemThresholder) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, styleManager.getNavigationBarItemMoreSeparatorHeight());
                            LinearLayout separator = new LinearLayout(getContext());
                            separator.setBackgroundColor(styleManager.getNavigationBarItemMoreSeparatorColor());
                            mPopupContentView.addView(separator, lp);
                        }
                        CommonNavigationBarItem item = rightItems.get(i);
                        // Overflow items are restyled into left-aligned horizontal rows. The
                        // minimum height is 1.25 times the icon size, so a 36px icon gives a 45px
                        // row.
                        item.setOrientation(LinearLayout.HORIZONTAL);
                        item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        item.setMinimumHeight((int) (styleManager.getNavigationBarItemIconSize() * 1.25));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        mPopupContentView.addView(item, lp);
                    }
                }
                if (null == mPopupWindow) {
                    // A theme drawable is used for the popup background if there is one, otherwise
                    // a ColorDrawable of the "more" background color.
                    mPopupWindow = new PopupWindow(mPopupContentView);
                    Drawable background = CommonNavigationBarStyleManager.getInstance(getContext()).getNavigationBarItemMoreBackgroundDrawable();
                    if (null != background) {
                        mPopupWindow.setBackgroundDrawable(background);
                    } else {
                        mPopupWindow.setBackgroundDrawable(new ColorDrawable(CommonNavigationBarStyleManager.getInstance(getContext()).getNavigationBarItemMoreBackground()));
                    }
                    mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Focusable, so the popup takes input focus while it is shown.
                    mPopupWindow.setFocusable(true);
                }
                // Anchored to the "more" item and opened below it.
                mPopupWindow.showAsDropDown(v);
            }
        } else if (v.getId() >= ID_BASE_ITEM_RIGHT) {
            if (null != mRightItemListener) {
                mRightItemListener.onItemClicked((CommonNavigationBarItem) v, v.getId() - ID_BASE_ITEM_RIGHT);
            }
            // Picking a popup row closes the popup after the listener has run.
            if (null != mPopupWindow && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        } else {
            // The position is the id minus ID_BASE_ITEM_LEFT, so the first left item reports 0.
            if (null != mLeftItemListener) {
                mLeftItemListener.onItemClicked((CommonNavigationBarItem) v, v.getId() - ID_BASE_ITEM_LEFT);
            }
        }
    }

    /**
     * Returns the live list held by the bar, not a copy.
     */
    public List<CommonNavigationBarItem> getLeftItems() {
        return leftItems;
    }

    public List<CommonNavigationBarItem> getRightItems() {
        return rightItems;
    }

    // Limits the title width so it does not overlap the left and right item groups
    public void ensureTitleWidth() {
        if (null != titleView) {
            CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(getContext());
            // Measuring with UNSPECIFIED gives each group's natural width whatever its current
            // layout, so this also works before the first layout pass.
            mLeftItemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mRightItemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int leftWidth = mLeftItemsLayout.getMeasuredWidth();
            int rightWidth = mRightItemsLayout.getMeasuredWidth();
            // The title view was added with RelativeLayout.LayoutParams from
            // createTitleViewLayout, so the cast holds.
            RelativeLayout.LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
            Point screenSize = DeviceInfoUtils.getScreenSize(getContext());
            if (mTitleViewAlignLeft) {
                // Aligned left, the title fills what remains after both groups. For example,
                // screen 1080, padding 48, left 120 and right 200 give 1080-96-120-200 = 664.
                lp.width = screenSize.x - styleManager.getNavigationBarHorizontalPadding() * 2 - leftWidth - rightWidth;
            } else {
                // Centered, the title must clear the wider group on both sides. With the same
                // numbers this gives 1080-96-2*200 = 584.
                lp.width = screenSize.x - styleManager.getNavigationBarHorizontalPadding() * 2 - Math.max(leftWidth, rightWidth) * 2;
            }
            titleView.setLayoutParams(lp);
        }
    }

    /**
     * position is the item's index in the array passed to the setter for that side.
     */
    public interface OnItemClickListener {
        void onItemClicked(CommonNavigationBarItem item, int position);
    }

    /**
     * false until the "more" item has been clicked at least once.
     */
    public boolean isMoreItemsWindowOpen() {
        return null != mPopupWindow && mPopupWindow.isShowing();
    }

    /**
     * Opening goes through performClick on the "more" item, so onClick's checks and its one-time
     * build run the same way as for a tap. If there is no "more" item in the bar, nothing happens.
     */
    public void toggleMoreItemsWindow() {
        if (!isMoreItemsWindowOpen()) {
            // The "more" item is only added to the layout, not to rightItems
            for (int i = 0; i < mRightItemsLayout.getChildCount(); i++) {
                View item = mRightItemsLayout.getChildAt(i);
                if (item.getId() == ID_MORE) {
                    item.performClick();
                    break;
                }
            }
        } else {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Holds one static instance, which is built again whenever a context with a different Theme
     * object asks for it, so contexts sharing a theme share its values. Every attribute id is
     * looked up by name through ResourceUtils in the library package.
     */
    public static class CommonNavigationBarStyleManager {
        private static CommonNavigationBarStyleManager manager;
        private int navigationBarBackground;
        private Drawable navigationBarBackgroundDrawable;
        private int navigationBarTitleColor;
        private float navigationBarTitleSize;
        private float navigationBarItemTextSize;
        private int navigationBarHorizontalPadding;
        private int navigationBarItemTextColorNormal;
        private int navigationBarItemTextColorPressed;
        private int navigationBarItemIconSize;
        private Drawable navigationBarItemBackground;
        private int navigationBarItemMoreBackground;
        private Drawable navigationBarItemMoreBackgroundDrawable;
        private int navigationBarItemMoreSeparatorHeight;
        private int navigationBarItemMoreSeparatorColor;
        private Drawable navigationBarItemBackIcon;
        private String navigationBarItemBackTitle;
        private Resources.Theme theme; // the theme read, so that a context with another one reads its own

        private CommonNavigationBarStyleManager(Context context) {
            // With a null attribute set, commonNavigationBarStyle as the default style attribute
            // and 0 as the default style resource, the values come from the style the current
            // theme assigns to commonNavigationBarStyle.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(null,
                    ResourceUtils.getResIdsByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar"),
                    ResourceUtils.getResIdByName("com.jalbenia.android.common", "attr", "commonNavigationBarStyle"),
                    0);
            // Colors fall back to library color resources when unset. Drawables fall back to null,
            // which makes callers use the matching color instead.
            navigationBarBackground = typedArray.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarBackground"), context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "indigo_500")));
            navigationBarBackgroundDrawable = typedArray.getDrawable(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarBackgroundDrawable"));
            navigationBarTitleColor = typedArray.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarTitleColor"), context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "grey_1000_white")));
            navigationBarHorizontalPadding = (int) typedArray.getDimension(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarHorizontalPadding"), context.getResources().getDimension(ResourceUtils.getResIdByName("com.jalbenia.android.common", "dimen", "activity_horizontal_margin")));
            // Title and item text sizes are read as pixel sizes, with defaults of 18dp and 12dp
            // converted to px.
            navigationBarTitleSize = typedArray.getDimensionPixelSize(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarTitleSize"), DimensionUtils.dp2px(context, 18));
            navigationBarItemTextSize = typedArray.getDimensionPixelSize(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemTextSize"), DimensionUtils.dp2px(context, 12));
            navigationBarItemTextColorNormal = typedArray.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemTextColorNormal"), context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "body_text_1_inverse")));
            navigationBarItemTextColorPressed = typedArray.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemTextColorPressed"), context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "body_text_1")));
            // The icon size defaults to 36dp, and onClick also uses it for popup row heights.
            navigationBarItemIconSize = (int) typedArray.getDimension(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemIconSize"), DimensionUtils.dp2px(context, 36));
            navigationBarItemBackground = typedArray.getDrawable(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemBackground"));
            navigationBarItemMoreBackground = typedArray.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemMoreBackground"), context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "indigo_600")));
            navigationBarItemMoreBackgroundDrawable = typedArray.getDrawable(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemMoreBackgroundDrawable"));
            navigationBarItemMoreSeparatorColor = typedArray.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemMoreSeparatorColor"), context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "grey_1000_white")));
            navigationBarItemMoreSeparatorHeight = (int) typedArray.getDimension(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemMoreSeparatorHeight"), DimensionUtils.dp2px(context, 1));
            navigationBarItemBackIcon = typedArray.getDrawable(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemBackIcon"));
            navigationBarItemBackTitle = typedArray.getString(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemBackTitle"));
            // The array is recycled after the last read. The theme is recorded so that getInstance
            // can check it.
            typedArray.recycle();
            theme = context.getTheme();
        }

        public static CommonNavigationBarStyleManager getInstance(Context context) {
            // Compares the Theme by reference, not by content.
            if (null == manager || manager.theme != context.getTheme()) {
                manager = new CommonNavigationBarStyleManager(context);
            }
            return manager;
        }

        public int getNavigationBarBackground() {
            return navigationBarBackground;
        }

        public Drawable getNavigationBarBackgroundDrawable() {
            return navigationBarBackgroundDrawable;
        }

        public int getNavigationBarTitleColor() {
            return navigationBarTitleColor;
        }

        public int getNavigationBarHorizontalPadding() {
            return navigationBarHorizontalPadding;
        }

        public float getNavigationBarTitleSize() {
            return navigationBarTitleSize;
        }

        public int getNavigationBarItemTextColorNormal() {
            return navigationBarItemTextColorNormal;
        }

        public int getNavigationBarItemTextColorPressed() {
            return navigationBarItemTextColorPressed;
        }

        public float getNavigationBarItemTextSize() {
            return navigationBarItemTextSize;
        }

        public int getNavigationBarItemIconSize() {
            return navigationBarItemIconSize;
        }

        /**
         * A StateListDrawable is read again from the given context's theme on each call and
         * replaces the cached one, so each caller gets a new instance. Any other drawable is
         * returned as cached.
         */
        public Drawable getNavigationBarItemBackground(Context context) {
            if (navigationBarItemBackground instanceof StateListDrawable) {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(null,
                        ResourceUtils.getResIdsByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar"),
                        ResourceUtils.getResIdByName("com.jalbenia.android.common", "attr", "commonNavigationBarStyle"),
                        0);
                navigationBarItemBackground = typedArray.getDrawable(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemBackground"));
                typedArray.recycle();
            }
            return navigationBarItemBackground;
        }

        public int getNavigationBarItemMoreBackground() {
            return navigationBarItemMoreBackground;
        }

        public Drawable getNavigationBarItemMoreBackgroundDrawable() {
            return navigationBarItemMoreBackgroundDrawable;
        }

        public int getNavigationBarItemMoreSeparatorHeight() {
            return navigationBarItemMoreSeparatorHeight;
        }

        public int getNavigationBarItemMoreSeparatorColor() {
            return navigationBarItemMoreSeparatorColor;
        }

        /**
         * Same rule as getNavigationBarItemBackground: a StateListDrawable is read again from the
         * given context's theme, and anything else is returned as cached.
         */
        public Drawable getNavigationBarItemBackIcon(Context context) {
            if (navigationBarItemBackIcon instanceof StateListDrawable) {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(null,
                        ResourceUtils.getResIdsByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar"),
                        ResourceUtils.getResIdByName("com.jalbenia.android.common", "attr", "commonNavigationBarStyle"),
                        0);
                navigationBarItemBackIcon = typedArray.getDrawable(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonNavigationBar_navigationBarItemBackIcon"));
                typedArray.recycle();
            }
            return navigationBarItemBackIcon;
        }

        /**
         * null when the style does not set the attribute.
         */
        public String getNavigationBarItemBackTitle() {
            return navigationBarItemBackTitle;
        }
    }
}
