/*
 * Holds a left and a right page, either of which SpreadUtil leaves null at an edge, plus a split
 * flag that SpreadUtil sets when a spread starts a new part.
 */
package se.obnetor.epaper.model;

import java.io.Serializable;

public class Spread implements Serializable {
    private final Page mLeftPage;
    private final Page mRightPage;
    private final boolean mSplit;

    public Spread(Page leftPage, Page rightPage) {
        mLeftPage = leftPage;
        mRightPage = rightPage;
        mSplit = false;
    }

    public Spread(Page leftPage, Page rightPage, boolean split) {
        mLeftPage = leftPage;
        mRightPage = rightPage;
        mSplit = split;
    }

    public Page getLeftPage() {
        return mLeftPage;
    }

    public Page getRightPage() {
        return mRightPage;
    }

    public boolean isSplit() {
        return mSplit;
    }
}
