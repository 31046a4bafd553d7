/*
 * Supplies a fragment pager with one PdfSpreadFragment per spread, building the spread list once
 * in the constructor from either the whole issue or a single part. Each page request passes its
 * position, the issue and the matching spread, plus flags marking the first or last spread for
 * part selection.
 */
package se.obnetor.epaper.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Part;
import se.obnetor.epaper.model.Spread;
import se.obnetor.epaper.model.SpreadUtil;

class PdfSpreadAdapter extends FragmentStatePagerAdapter {
    private final Issue mIssue;
    private final Part mPart;
    private final boolean mShowSelectPartAtLastSpread;
    private final boolean mShowSelectPartAtFirstSpread;

    private final List<Spread> mSpreads;

    public PdfSpreadAdapter(final FragmentManager fm, Issue issue, Part part, boolean showSelectPartAtFirstSpread, boolean showSelectPartAtLastSpread, boolean browseBetweenParts) {
        super(fm);
        mIssue = issue;
        mPart = part;
        // With browseBetweenParts the spreads cover the whole issue; otherwise only this part's
        // pages, so positions then index that part alone.
        mSpreads = (browseBetweenParts? SpreadUtil.convertIssueToSpreads(issue) : SpreadUtil.convertListOfPagesToListOfSpreads(part.getPages()));
        mShowSelectPartAtFirstSpread = showSelectPartAtFirstSpread;
        mShowSelectPartAtLastSpread = showSelectPartAtLastSpread;
    }

    @Override
    public PdfSpreadFragment instantiateItem(ViewGroup container, int position) {
        // Narrows the return type; the cast holds because getItem builds every item through
        // PdfSpreadFragment.newInstance.
        return (PdfSpreadFragment) super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(final int position) {
        // Each flag needs both its option and a matching position; with a single spread both can
        // be true, since position 0 is also count minus 1.
        boolean isLastSpread = (getCount() - 1) == position && mShowSelectPartAtLastSpread;
        boolean isFirstSpread = position == 0 && mShowSelectPartAtFirstSpread;
        return PdfSpreadFragment.newInstance(position, mIssue, mSpreads.get(position), isFirstSpread, isLastSpread);
    }

    public Spread getSpread(int position) {
        return mSpreads.get(position);
    }

    @Override
    public int getCount() {
        // A null spread list yields an empty pager rather than an exception.
        if(mSpreads != null) {
            return mSpreads.size();
        }
        return 0;
    }

    // Always recreate fragments when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
