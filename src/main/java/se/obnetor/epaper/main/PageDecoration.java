/*
 * Spaces RecyclerView items by a fixed padding and tints the selected item. getItemOffsets works
 * out whether an item is first or last and lets a subclass set the horizontal offsets; top and
 * bottom always get the full padding. onDrawOver paints mSelectedColor over the child whose
 * adapter position equals mSelectedPosition. Both start at 0, and color 0 is fully transparent, so
 * nothing shows until setSelectedColor is called.
 */
package se.obnetor.epaper.main;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PageDecoration extends RecyclerView.ItemDecoration {

    protected final int mPagePadding;
    private int mSelectedColor;
    private int mSelectedPosition;

    public PageDecoration(final int pagePadding) {
        mPagePadding = pagePadding;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
            final RecyclerView.State state) {
        final int position = parent.getChildPosition(view);
        setItemOffsets(outRect, position, position == 0, position == state.getItemCount() - 1);
    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            final View pageView = parent.getChildAt(i);
            // The clip limits drawColor to this child's bounds, and save and restore keep that
            // clip from affecting later drawing. The loop stops at the first match.
            if (parent.getChildPosition(pageView) == mSelectedPosition) {

                c.save();
                c.clipRect(pageView.getLeft(), pageView.getTop(), pageView.getRight(), pageView.getBottom());
                c.drawColor(mSelectedColor);
                c.restore();
                break;
            }
        }
    }

    protected abstract void setItemOffsets(final Rect outRect, final int position, final boolean first, final boolean last);

    public void setSelectedColor(final int selectedItemColor) {
        mSelectedColor = selectedItemColor;
    }

    public void setSelectedPosition(final int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public static class SingleItems extends PageDecoration {

        public SingleItems(final int pagePadding) {
            super(pagePadding);
        }

        @Override
        protected void setItemOffsets(final Rect outRect, final int position, final boolean first, final boolean last) {
            // With padding 16, outer edges get 16 and inner edges 8, so neighbouring items sit 16
            // apart.
            outRect.set(first ? mPagePadding : mPagePadding / 2, mPagePadding, last ? mPagePadding : mPagePadding / 2, mPagePadding);
        }
    }

    public static class DoubleItems extends PageDecoration {

        public DoubleItems(final int pagePadding) {
            super(pagePadding);
        }

        @Override
        protected void setItemOffsets(final Rect outRect, final int position, final boolean first, final boolean last) {
            // Even positions count as right. With padding 16, positions 0 and 1 sit 16 apart while
            // 1 and 2 touch, as do 3 and 4, so the items after the first pair up edge to edge.
            final boolean right = position % 2 == 0;
            outRect.set(first ? mPagePadding : right ? 0 : mPagePadding / 2, mPagePadding,
                    last ? mPagePadding : right ? mPagePadding / 2 : 0, mPagePadding);
        }
    }
}
