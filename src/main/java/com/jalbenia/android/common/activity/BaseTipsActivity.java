/*
 * Shows a swipeable series of tip images with a circle page indicator and reveals an experience
 * button only on the last page. onCreate inflates the library layout, looks up its views by
 * resource name and attaches a page listener to the indicator. The pager gets an adapter only once
 * content is supplied. setTipImages builds one fragment per image id, and setTipAdapter installs a
 * caller-supplied adapter. Public getters expose the views so callers can add click handling and
 * use the checkbox row.
 */
package com.jalbenia.android.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.android.common.BaseActivity;
import com.jalbenia.android.common.BaseFragment;
import com.jalbenia.android.common.util.ResourceUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class BaseTipsActivity extends BaseActivity {
    private ViewPager vpTips;
    private CirclePageIndicator tipsIndicator;
    private Button btnExperience;
    private LinearLayout llCheckBox;
    private CheckBox cbTips;
    private TextView tvCheckBox;
    private PagerAdapter tipAdapter;
    /**
     * Drawable resource ids, one per page. It stays null until setTipImages is called, and no
     * default adapter is built while it is null.
     */
    private int[] tipImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefaultTipsView();
    }

    protected void initDefaultTipsView() {
        setContentView(ResourceUtils.getResIdByName("com.jalbenia.android.common", "layout", "activity_base_tips"));
        hideNavigationBar(false);

        vpTips = (ViewPager) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id", "vp_tips"));
        tipsIndicator = (CirclePageIndicator) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id", "tips_indicator"));
        btnExperience = (Button) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id", "btn_experience"));
        llCheckBox = (LinearLayout) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id", "ll_checkbox"));
        cbTips = (CheckBox) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id", "cb_tips"));
        tvCheckBox = (TextView) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id", "tv_checkbox"));

        // During onCreate tipImages is normally still null, so this call does nothing and
        // setTipImages supplies the adapter later.
        initAdapter();

        // Registered on the indicator, which is bound to the pager in initAdapter or
        // setTipAdapter.
        tipsIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: with three images, the button shows only at position 2. It stays hidden
                // on every other page, and whenever tipImages is null, even if a custom adapter is
                // in use.
                if (tipImages != null && position == tipImages.length - 1) {
                    btnExperience.setVisibility(View.VISIBLE);
                } else {
                    btnExperience.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initAdapter() {
        // With no images there is nothing to page, so the pager keeps whatever adapter it already
        // has.
        if (tipImages != null) {
            tipAdapter = new DefaultTipAdapter(getSupportFragmentManager());
            vpTips.setAdapter(tipAdapter);
            tipsIndicator.setViewPager(vpTips);
        }
    }

    public Button getExperienceBtn() {
        return btnExperience;
    }

    public LinearLayout getCheckBoxLl() {
        return llCheckBox;
    }

    public TextView getCheckBoxTv() {
        return tvCheckBox;
    }

    public CheckBox getTipsCb() {
        return cbTips;
    }

    public CirclePageIndicator getTipsIndicator() {
        return tipsIndicator;
    }

    public ViewPager getTipsViewPager() {
        return vpTips;
    }

    public int[] getTipImages() {
        return tipImages;
    }

    /**
     * Must be called after onCreate, because initAdapter uses the pager and indicator looked up
     * there. Each call builds a new adapter.
     */
    public void setTipImages(int[] tipImages) {
        this.tipImages = tipImages;
        initAdapter();
    }

    /**
     * Replaces any default adapter but leaves tipImages untouched, so the last-page button still
     * follows tipImages.
     */
    public void setTipAdapter(PagerAdapter tipAdapter) {
        this.tipAdapter = tipAdapter;
        vpTips.setAdapter(tipAdapter);
        tipsIndicator.setViewPager(vpTips);
    }

    /**
     * Produces one fragment per entry, reading tipImages at call time.
     */
    private class DefaultTipAdapter extends FragmentPagerAdapter {

        public DefaultTipAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The pager asks only for indexes 0 to getCount() - 1, so i always falls within
            // tipImages.
            return new DefaultTipFragment(tipImages[i]);
        }

        @Override
        public int getCount() {
            return tipImages.length;
        }
    }

    // static, public and with an empty constructor, so that the system can re-create it
    public static class DefaultTipFragment extends BaseFragment {
        public DefaultTipFragment() {
        }

        /**
         * The id is kept in the arguments Bundle rather than a field, so it is still available
         * when the fragment is re-created through the empty constructor.
         */
        public DefaultTipFragment(int tipResId) {
            Bundle args = new Bundle();
            args.putInt("tipResId", tipResId);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The image is set as the background, so it is stretched to the view's full size
            // rather than placed by ImageView's scale type.
            imageView.setBackgroundResource(getArguments().getInt("tipResId"));
            return imageView;
        }
    }
}
