/*
 * A ViewPager that displays single pages as paired spreads while swiping. When an item is itself a
 * spread, the normal page margin separates items; otherwise the margin is zero and a page
 * transformer opens a gap only at the seams between pairs and around split pages. onPageScrolled
 * records the scroll position that the transformer uses to number pages. Touch interception can be
 * blocked, and IllegalArgumentExceptions from the superclass's touch handling are caught.
 */
package se.obnetor.epaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SpreadViewPager extends ViewPager {
    private static final String TAG = "SpreadViewPager";

    /**
     * The page index plus the scroll fraction; 3.25 is a quarter of the way from page 3 to page 4.
     */
    private float mCurrentPosition;
    private int mSpreadMargin;
    private boolean mItemIsSpread;
    private boolean mDisallowIntercept;
    private boolean mHasZeroPage;
    private List<Integer> mSplits = new ArrayList<>();

    private final PageTransformer mSpreadPageTransformer = new PageTransformer() {
        @Override
        public void transformPage(final View page, final float position) {
            // Numbers this page from the scroll position and its own offset, adding one when there
            // is a zero page; only pages within one width of the current one are moved.
            final int currentPage = Math.round(mCurrentPosition + position + (mHasZeroPage ? 1 : 0));
            if (-1 <= position && position <= 1) {
                // A page whose number, or whose predecessor's number, is in mSplits shifts in
                // either direction, so it separates from both neighbours.
                if (mSplits.contains(currentPage) || mSplits.contains(currentPage - 1)) {
                    page.setTranslationX(mSpreadMargin * position);
                } else {
                    // Even-numbered pages shift left and odd ones shift right, so a gap opens
                    // between an even page and the next odd one, while an odd page and the
                    // following even one slide together. With margin 40 and position −0.5 the
                    // shift is −20 px.
                    if (currentPage % 2 == 0 && position < 0) {
                        page.setTranslationX(mSpreadMargin * position);
                    }
                    if (currentPage % 2 == 1 && position > 0) {
                        page.setTranslationX(mSpreadMargin * position);
                    }
                }
            }
        }
    };

    public SpreadViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        updatePageMarginAndPageTransformer();
    }

    public void setItemIsSpread(final boolean itemIsSpread) {
        mItemIsSpread = itemIsSpread;
        updatePageMarginAndPageTransformer();
    }

    @Override
    public void setPageMargin(final int marginPixels) {
        // The requested margin is kept for the transformer and is passed to the superclass only in
        // spread mode.
        mSpreadMargin = marginPixels;
        updatePageMarginAndPageTransformer();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // When disallowed, children keep every gesture; an IllegalArgumentException from the
        // superclass's handling is logged and the event is reported as unhandled.
        if (!mDisallowIntercept) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException exception) {
                Timber.d(exception, "Caught bad touch event");
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            Timber.d(exception, "Caught bad touch event");
            return false;
        }
    }

    @Override
    protected void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
        // Stored before the superclass call, which runs the page transformer that reads it.
        mCurrentPosition = position + positionOffset;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private void updatePageMarginAndPageTransformer() {
        if (mItemIsSpread) {
            super.setPageMargin(mSpreadMargin);
            setPageTransformer(false, null);
        } else {
            super.setPageMargin(0);
            setPageTransformer(false, mSpreadPageTransformer);
        }
    }

    public void disallowInterceptTouchEvent(final boolean disallow) {
        mDisallowIntercept = disallow;
    }

    public void setHasZeroPage(final boolean hasZeroPage) {
        mHasZeroPage = hasZeroPage;
    }

    /**
     * The given list itself is kept, so later changes by the caller affect the transformer.
     */
    public void setSplits(final List<Integer> splits) {
        mSplits = splits;
    }
}
