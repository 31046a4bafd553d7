/*
 * Supplies pager fragments for the pages of one part or, when browsing between parts, for the
 * pages of all the issue's parts in order, with an optional part-selection item at the first
 * and/or last position. A pager position is shifted past the leading selection item before it is
 * mapped to a page. Live fragments are tracked per position through weak references, so
 * getFragment can reach them without keeping them alive. Returning POSITION_NONE makes the pager
 * recreate every item on notifyDataSetChanged.
 */
package se.obnetor.epaper.main;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Part;

import timber.log.Timber;

class PdfPageAdapter extends FragmentStatePagerAdapter {
  private static final String TAG = "PdfPageAdapter";

  private final SparseArray<WeakReference<Fragment>> mFragments = new SparseArray<>();

  private final Issue mIssue;
  private final Part mPart;

  private final boolean mShowSelectPartAtZeroItem;
  private final boolean mShowSelectPartAtLastItem;
  private final boolean mBrowseBetweenParts;

  /**
   * With no issue or part and browsing off, getCount returns 0, so getItem is never asked for a
   * fragment.
   */
  public PdfPageAdapter(final FragmentManager fm) {
    super(fm);

    mIssue = null;
    mPart = null;
    mShowSelectPartAtZeroItem = false;
    mShowSelectPartAtLastItem = false;
    mBrowseBetweenParts = false;
  }

  public PdfPageAdapter(final FragmentManager fm, final Issue issue, final Part part, final boolean showSelectPartAtZeroItem, final boolean showSelectPartAtLastItem, final boolean browseBetweenParts) {
    super(fm);
    mIssue = issue;
    mPart = part;
    mShowSelectPartAtZeroItem = showSelectPartAtZeroItem;
    mShowSelectPartAtLastItem = showSelectPartAtLastItem;
    mBrowseBetweenParts = browseBetweenParts;
  }

  @Override
  public Fragment instantiateItem(final ViewGroup container, final int position) {
    // super can hand back a fragment restored from saved state without calling getItem, so the
    // reference is recorded here as well.
    Fragment fragment = (Fragment)super.instantiateItem(container, position);
    mFragments.put(position, new WeakReference<>(fragment));

    return fragment;
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object) {
    super.destroyItem(container, position, object);
    mFragments.remove(position);
  }

  @Override
  public Fragment getItem(final int position) {
    if ((position == 0 && mShowSelectPartAtZeroItem) || (position == getCount() - 1 && mShowSelectPartAtLastItem)) {
      Part part = mIssue.getPartForPosition(position);
      Fragment fragment = SelectPartFragment.newInstance(mIssue, part, true, true);
      mFragments.put(position, new WeakReference<>(fragment));

      return fragment;
    }

    // Example: with a leading selection item, position 3 maps to page index 2.
    int pagePosition = position - (mShowSelectPartAtZeroItem ? 1 : 0);

    Fragment fragment = PdfPageFragment.newInstance(position, mIssue, pageForPosition(pagePosition));
    mFragments.put(position, new WeakReference<>(fragment));

    return fragment;
  }

  /**
   * Walks the parts, subtracting each part's page count: with parts of 4 and 6 pages, index 5
   * becomes index 1 of the second part.
   */
  private Page pageForPosition(int realPosition) {

    if (mBrowseBetweenParts) {
      for (Part p : mIssue.getParts()) {
        if (realPosition - p.getPages().size() < 0) {
          return p.getPages().get(realPosition);
        } else {
          realPosition -= p.getPages().size();
        }
      }
      return mIssue.getParts().get(0).getPages().get(realPosition);
    } else {
      return mPart.getPages().get(realPosition);
    }
  }

  /**
   * Returns null when the position was never instantiated, was destroyed, or its fragment has been
   * garbage collected.
   */
  public Fragment getFragment(int position) {
    WeakReference<Fragment> fragmentWeakReference = mFragments.get(position);
    Fragment fragment = fragmentWeakReference !=  null ? fragmentWeakReference.get() : null;
    if (fragment == null)
      Timber.d("fragment for " + position + " is null!");
    return fragment;
  }

  @Override
  public int getCount() {
    // Example: parts of 4 and 6 pages with both selection items give a count of 12.
    if (mBrowseBetweenParts) {
      int count = 0;
      count += (mShowSelectPartAtZeroItem ? 1 : 0);
      count += (mShowSelectPartAtLastItem ? 1 : 0);
      for (Part p : mIssue.getParts()) {
        count += p.getPages().size();
      }
      return count;
    } else {
      return mPart != null && mPart.getPages() != null ?
        mPart.getPages().size() +
          (mShowSelectPartAtZeroItem ? 1 : 0) +
          (mShowSelectPartAtLastItem ? 1 : 0) :
        0;
    }
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  /**
   * Returns one running total for every part except the last, starting from 1: parts of 4, 6 and 5
   * pages give 5 and 11.
   */
  List<Integer> getSplits() {
    List<Integer> splitPoints = new ArrayList<>();
    ArrayList<Part> parts = mIssue.getParts();
    int sum = 1;
    for (int i = 0; i < parts.size() -1 ; i++) {
      sum += parts.get(i).getPages().size();
      splitPoints.add(sum);
    }
    return splitPoints;
  }

}
