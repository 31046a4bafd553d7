/*
 * Lays out children as a grid of equal cells, using the left and top padding again as the gap
 * between columns and rows. onMeasure first measures each child within its cell. If a child
 * matches neither cell dimension, it is measured again with one dimension fixed to the cell,
 * chosen by comparing the child's shape with the cell's. When a dimension is not fixed by the
 * parent, the grid takes its size from the last child with a non-empty measurement. onLayout then
 * spreads the children evenly, with equal space around them.
 */
package se.obnetor.epaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

public class WorkingGridLayout extends GridLayout {

    public WorkingGridLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {


        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // With width 1000, padding 10 and 3 columns, the cell width is (1000-20)/3 = 326.
        int childWidth = (width - (getPaddingLeft() * (getColumnCount() - 1))) / getColumnCount();
        int childHeight = (height - (getPaddingTop() * (getRowCount() - 1))) / getRowCount();

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);

        // size of the last child with a non-empty measurement
        int lastChildWidth = childWidth;
        int lastChildHeight = childHeight;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            // The shapes are compared by cross-multiplying, which avoids division. For a 300x400
            // cell and a 200x350 child, 350*300 = 105000 is larger than 200*400 = 80000, so the
            // child is taller than the cell and its height is fixed at 400.
            if (measuredWidth != childWidth && measuredHeight != childHeight) {
                int childHeightTimesCellWidth = measuredHeight * childWidth;
                int childWidthTimesCellHeight = measuredWidth * childHeight;
                if (childHeightTimesCellWidth > childWidthTimesCellHeight) {
                    // Must adjust width
                    child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                } else {
                    // Must adjust height
                    child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), childHeightMeasureSpec);
                }
            }

            if (child.getMeasuredWidth() != 0 && child.getMeasuredHeight() != 0) {
                lastChildWidth = child.getMeasuredWidth();
                lastChildHeight = child.getMeasuredHeight();
            }
        }

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // For 3 columns of 326 with a 10 px gap, the width is 3*326+20 = 998.
            width = lastChildWidth * getColumnCount() + (getPaddingLeft() * (getColumnCount() - 1));
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = lastChildHeight * getRowCount() + (getPaddingTop() * (getRowCount() - 1));
        }
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int childWidth = getMeasuredWidth() / getColumnCount();
        int childHeight = getMeasuredHeight() / getRowCount();
        for (int index = 0; index < getChildCount(); index++) {
            int column = index % getColumnCount();
            int row = index / getColumnCount();
            View child = getChildAt(index);
            int actualChildWidth = Math.min(child.getMeasuredWidth(), childWidth);
            int actualChildHeight = Math.min(child.getMeasuredHeight(), childHeight);
            // The space left over is split into columns+1 equal parts. For a 1000 px width and 3
            // children 300 wide, each gap is 25, so column 1 starts at 2*25+300 = 350.
            int horizontalSpace = (getMeasuredWidth() - getColumnCount() * actualChildWidth) / (getColumnCount() + 1);
            int verticalSpace = (getMeasuredHeight() - getRowCount() * actualChildHeight) / (getRowCount() + 1);
            int spaceLeft = (horizontalSpace * (column + 1)) + (column * actualChildWidth);
            int spaceTop = (verticalSpace * (row + 1)) + (row * actualChildHeight);
            child.layout(spaceLeft, spaceTop, spaceLeft + actualChildWidth, spaceTop + actualChildHeight);

        }
    }
}
