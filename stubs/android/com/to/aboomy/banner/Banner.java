/*
 * Stand-in for the banner library: a ViewPager that shows the pages its HolderCreator makes from
 * the data given to setPages, turns to the next page (after the last, the first) at the interval
 * while it is on screen and auto-play is on, and tells the page listeners.
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one full-size ViewPager whose adapter, installed by setPages, builds each page through the
 * HolderCreator, so the creator must be set before pages are laid out. A self-reposting Runnable
 * advances one page per interval, wrapping to the first, only while attached with auto-play on;
 * setAutoPlay, setPages and attaching cancel and repost it.
 */
public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private HolderCreator mCreator;
    private List<?> mPages = new ArrayList<>();
    private long mInterval = 2500;
    private boolean mAutoPlay = true;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
            }
            schedule();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The time in milliseconds each page shows before the next.
     */
    public Banner setAutoTurningTime(long interval) {
        mInterval = interval;
        return this;
    }

    public Banner setHolderCreator(HolderCreator creator) {
        mCreator = creator;
        return this;
    }

    /**
     * Turns auto-play on or off.
     */
    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        schedule();
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public void setOuterPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPager.addOnPageChangeListener(listener);
    }

    public void setPages(List<?> pages) {
        mPages = pages;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mCreator.createView(getContext(), position, mPages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        schedule();
    }

    private void schedule() {
        removeCallbacks(mTurn);
        if (mAutoPlay && isAttachedToWindow()) {
            postDelayed(mTurn, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
