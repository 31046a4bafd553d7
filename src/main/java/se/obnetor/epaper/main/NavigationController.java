/*
 * Tracks a reading position in an e-paper issue (issue, part, page and spread index) and drives a
 * SpreadViewPager, previous and next buttons, and up to three sliding drawers (page, part and
 * issue overviews) from that position. setView must be called first: it finds the views and loads
 * two back stacks from shared preferences, and setContent or setIssues then rebuild adapters
 * through updateViews. The pager's page-change listener carries user navigation back into state,
 * pushing onto the page and spread back stacks and refreshing the counters, top bar, decode
 * priority and button visibility, while goToPreviouslySelectedPage pops those stacks to walk back.
 * State round-trips through a Bundle, and clear detaches every view so a later setView is needed.
 */
package se.obnetor.epaper.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zalvetix.mobile.epaperhybrid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.configuration.Overview;
import se.obnetor.epaper.configuration.PageButtons;
import se.obnetor.epaper.download.DownloadManager;
import se.obnetor.epaper.download.IssueMetadata;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Part;
import se.obnetor.epaper.model.Spread;
import se.obnetor.epaper.model.SpreadUtil;
import se.obnetor.epaper.settings.Settings;
import se.obnetor.epaper.tile.TileDecodeWorker;
import se.obnetor.epaper.tile.TileZoomView;
import se.obnetor.epaper.util.DrawableUtil;
import se.obnetor.epaper.view.SlidingDrawerLayout;
import se.obnetor.epaper.view.SpreadViewPager;

import timber.log.Timber;

/**
 * The responsibilities of the NavigationController:
 * * Keep track of the content that is currently being viewed
 * * Initialize and populate the ViewPager with adapters
 * * Keep track of the backstack
 * * Initialize and populate the sliding drawers with adapters
 * * Handle and keep track of scroll state
 * * Provide helpful methods to handle, restore and write information about state
 */
class NavigationController {
    /**
     * Name of the private preference file that holds both back stacks;
     * clearSavedNavigationBackStack wipes the whole file, not one stack.
     */
    private static final String NAVIGATION_BACK_STACK_PREF = "navigation_back_stack_pref";
    public static final String TAG = "NavigationController";
    /**
     * Key prefix for stack elements; each element is stored under this prefix followed by its
     * index, with index 0 being the bottom of the stack.
     */
    private static final String NAVIGATION_BACK_STACK_PAGE = "navigation_back_stack_page";
    /**
     * Key for the element count, which is read first on load so that only indices below it are
     * fetched.
     */
    private static final String NAVIGATION_BACK_STACK_PAGE_SIZE = "navigation_back_stack_page_size";
    private static final String NAVIGATION_BACK_STACK_SPREAD = "navigation_back_stack_spread";
    private static final String NAVIGATION_BACK_STACK_SPREAD_SIZE = "navigation_back_stack_spread_size";

    public static final String PAGE_BACK_STACK = "current_page_back_stack";
    public static final String SPREAD_BACK_STACK = "current_spread_back_stack";

    /**
     * Bundle keys written by saveAndGetNavigationControllerState and read by
     * restoreNavigationControllerState; both sides must use the same key for each value.
     */
    public static final String CURRENT_PAGE_POSITION = "current_page_position";
    public static final String CURRENT_PAGE_INTEGER = "current_page_integer";
    public static final String CURRENT_SPREAD_NUMBER = "current_spread_number";
    public static final String CURRENT_PART_INTEGER = "curent_part_integer";
    public static final String CURRENT_ISSUE_NUMBER = "current_issue_number";
    public static final String CURRENT_ISSUE = "current_issue";
    public static final String CURRENT_ISSUES = "current_issues";
    public static final String PREVIOUS_SCROLL_STATE = "previous_scroll_state";
    public static final String IS_ZOOMED_IN = "is_zoomed_in";
    public static final String ZOOM_VIEW_TAG = "zoom_view_tag";
    public static final String SHOULD_DISPLAY_SPREADS = "should_display_spreads";
    public static final String SHOW_SELECT_PART_BEFORE_FIRST_PAGE = "show_select_part_before_first_page";
    public static final String SHOW_SELECT_PART_AFTER_LAST_PAGE = "show_select_part_after_last_page";
    public static final String IS_USER_SCROLL_CHANGE = "is_user_scroll_change";

    private final Context mContext;
    private final String mModuleIdentifier;
    private final NavigationControllerListener mListener;
    private View mView;
    private SpreadViewPager mViewPager;
    private FragmentManager mFragmentManager;
    private ImageView mNextPageButton;
    private ImageView mPrevPageButton;
    private RecyclerView mPageRecyclerView;
    private SlidingDrawerLayout mSlidingDrawerLayout;
    private TopbarUpdater mTopbarUpdater;
    /**
     * Set by onZoomStarted and cleared by onZoomEnded; while true, the page buttons and
     * spread-mode part selection first tell the visible TileZoomView to exit zoom.
     */
    private boolean mIsZoomedIn;
    /**
     * Read from Settings in updateConfigBooleans; it decides whether pager positions are spread
     * indices or page indices, which changes the meaning of every position passed around this
     * class.
     */
    private boolean mShouldDisplaySpreads;
    /**
     * True only when configured and the issue has more than one part; in page mode it adds an
     * extra pager item at index 0, so pager positions there are page indices plus one.
     */
    private boolean mShowSelectPartBeforeFirstPage;
    /**
     * Same rule as the before-first-page flag: configured and more than one part.
     */
    private boolean mShowSelectPartAfterLastPage;
    // Used to tell user scroll from system scroll
    private int previousScrollState;
    /**
     * Index into mIssue.getParts(); without browsing between parts it is the only part loaded into
     * the pager adapter.
     */
    private int mCurrentPartInteger;
    /**
     * Last pager item index seen by onPageSelected or updateViewPager; getCurrentPages treats it
     * as the spread index when a spread adapter is attached.
     */
    private int mCurrentPagePosition;
    /**
     * Zero-based page index, counted across all parts when mBrowseBetweenParts is set and within
     * the current part otherwise; -1 stands for the select-part item before the first page.
     */
    private int mCurrentPageInteger;
    /**
     * Spread index, kept consistent with mCurrentPageInteger by updateCurrentItemNumbers.
     */
    private int mCurrentSpread;
    /**
     * Position of mIssue in mIssues: 0 when there is no list and -1 from indexOf when the issue is
     * absent; it selects the highlighted item in the issue drawer.
     */
    private int mCurrentIssue;
    /**
     * Only stored and returned by this class.
     */
    private boolean mIssueDownloaded;
    // Browse between parts or just one part at the time
    private boolean mBrowseBetweenParts;
    /**
     * Issues offered in the issue drawer; createIssueAdapter narrows them to downloaded ones when
     * not connected.
     */
    private ArrayList<Issue> mIssues;
    private Issue mIssue;
    // Pages and spreads viewed in order to be able to backtrack movements in the paper
    private Stack<Integer> mPageBackStack;
    /**
     * Spread indices visited, kept alongside mPageBackStack; clearNavigationBackStack seeds both
     * with 0 so neither starts empty.
     */
    private Stack<Integer> mSpreadBackStack;
    /**
     * Highlights the selected item in the page drawer; it is null when that drawer is hidden, so
     * each use is null-checked.
     */
    private PageDecoration mPageItemDecorator;
    /**
     * Set when a drag begins and cleared only when a settle ends in idle; while set, pager
     * scrolling closes open drawers.
     */
    private boolean userScrollChange;
    /**
     * Network state from setConnected, starting false; it decides whether createIssueAdapter
     * filters by downloaded issues.
     */
    private boolean connected;
    /**
     * Kept so setConnected can swap the issue drawer's adapter without rebuilding all drawers.
     */
    private RecyclerView issueRecyclerView;

    /**
     * Callback to the host when an entry in the issue drawer is tapped; the back stack is already
     * reset when it runs.
     */
    public interface NavigationControllerListener {
        void onIssueClicked(Issue issue);
    }

    /**
     * Stores collaborators only; no view work happens until setView. topbarUpdater may be null:
     * onPageSelected and updateViewPager skip top-bar work in that case.
     */
    public NavigationController(Context context, FragmentManager fragmentManager, NavigationControllerListener listener, TopbarUpdater topbarUpdater, String moduleIdentifier) {
       mContext = context;
       mModuleIdentifier = moduleIdentifier;
       mFragmentManager = fragmentManager;
       mListener = listener;
       mTopbarUpdater = topbarUpdater;
    }

    /**
     * Must run before any other view-related call: it looks up the pager, buttons and drawer
     * layout inside view and loads the saved back stacks, which onPageSelected and
     * goToPreviouslySelectedPage expect to be non-null.
     */
    public void setView(View view) {
        mView = view;
        setupViews();
        setupNavigationBackStack();
    }

    /**
     * Returns true when the press was consumed by closing a drawer; false leaves back handling to
     * the caller.
     */
    public boolean onBackPressed() {
        // If the drawer is open, handle back press by closing it
        if (mSlidingDrawerLayout.isAnyDrawerOpen()) {
            mSlidingDrawerLayout.closeCurrentDrawer();
            return true;
        }
        return false;
    }

    /**
     * Closes every drawer if any is open, otherwise opens the page overview; mPageRecyclerView is
     * null when the page overview is configured hidden.
     */
    public void togglePageOverview() {
        if (mSlidingDrawerLayout.isAnyDrawerOpen()) {
            mSlidingDrawerLayout.closeAllDrawers();
        } else {
            // TODO: assuming mView is valid (the view has been created)
            mSlidingDrawerLayout.openDrawer(mPageRecyclerView);
        }
    }

    private void setupViews() {
        setupViewPager();
        setupPageButtons();
        setupSlidingDrawerLayout();
    }

    /**
     * The offscreen limit of 1 keeps one neighbouring item on each side built, so adjacent pages
     * or spreads are ready when swiped to.
     */
    private void setupViewPager() {
        // Style view pager
        mViewPager = mView.findViewById(R.id.viewpager);
        mViewPager.setPageMargin(mContext.getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Only drags by the user close the drawers; programmatic moves such as goToPosition close
        // them themselves.
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            if (userScrollChange) {
                mSlidingDrawerLayout.closeAllDrawers();
            }
        }

        // Runs for every item change, whether from swipes, the buttons or setCurrentItem calls. It
        // records the move on the back stacks, then updates the top bar, decode priority, current
        // numbers, drawer scroll and button visibility. In spread mode the position is a spread
        // index; otherwise it is a page index that includes the select-part item at 0 when that
        // item exists.
        @Override
        public void onPageSelected(final int position) {
            // Don't care about scroll state in this method
            mCurrentPagePosition = position;

            // In page mode, a page is pushed only when it differs from the top, and the spread
            // derived from position - 1 is pushed only when it differs from the spread top, so
            // revisiting the same item adds nothing.
            if (!mShouldDisplaySpreads) {
                // If page already exist in top of the stack don't replace it
                if ((mPageBackStack.empty() || mPageBackStack.peek() != position)) {
                    mPageBackStack.push(position);
                    if ((mSpreadBackStack.empty() || mSpreadBackStack.peek() != SpreadUtil.getSpreadIndexForPageIndex(position - 1))) {
                        mSpreadBackStack.push(SpreadUtil.getSpreadIndexForPageIndex(position - 1));
                    }
                }
            } else { // Should display spreads
                // Spread p is recorded as pages 2p-1 and 2p. Example: returning from page 10 (10 /
                // 2 = 5, which is greater than 3) to spread 3 pushes 7, then 6; moving forward to
                // spread 3 from page 2 pushes 5, then 6.
                if (mShouldDisplaySpreads && (mSpreadBackStack.empty() || mSpreadBackStack.peek() != position)) {
                    /*
                    Get more natural back behaviour by checking if we arrived on spread before and if we did
                    push right page before then left page so left page is on top.
                    If you would push left page first then right the right page would be sitting on top of that making the back behaviour not so great.
                     */
                    if (!mPageBackStack.empty() && (mPageBackStack.peek() / 2) > position) {
                        mPageBackStack.push(2*position+1);
                        mPageBackStack.push(2*position);
                    } else {
                        mPageBackStack.push(2*position-1);
                        mPageBackStack.push(2*position);
                    }
                    mSpreadBackStack.push(position);
                }
            }

            // The top bar only changes when a TopbarUpdater is present; clear sets it to null.
            if (mTopbarUpdater != null) {
                mTopbarUpdater.updateBarTextCenter();
                updateTabBarTitle(position);
            }

            // Tells the shared tile decoder which pager item to decode first.
            TileDecodeWorker.getInstance().setPrioritizedPosition(position);

            // Converts the pager position into mCurrentSpread and mCurrentPageInteger and moves
            // the drawer highlight.
            updateCurrentItemNumbers(position);
            // The page drawer has no select-part item, so in page mode with that item present the
            // pager index is shifted down by one; spread positions pass through unchanged.
            // Example: pager item 4 scrolls to thumbnail 3.
            if (mPageRecyclerView != null) {
                mPageRecyclerView.scrollToPosition(!mShouldDisplaySpreads && mShowSelectPartBeforeFirstPage ? position - 1 : position);
            }

            // Re-evaluates visibility so that next hides on the last item and previous hides on
            // item 0.
            updatePageButtons();
        }

        // A drag marks the move as the user's, and the flag stays set through settling until a
        // settle ends in idle. A programmatic smooth scroll goes from idle to settling to idle and
        // matches no branch that sets the flag, which lets onPageScrolled tell the two apart.
        @Override
        public void onPageScrollStateChanged(final int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Normal dragging
                userScrollChange = true;
            } else if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                // Normal stop dragging
                userScrollChange = true;
            } else if (previousScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                userScrollChange = false;
            }

            // Must be stored last so the next callback compares against this state.
            previousScrollState = state;
        }
    };


    /**
     * The parts title shows when there are several parts and either there is no select-part item
     * or the pager is on that item at position 0; otherwise the title is emptied. Example: with
     * the select-part item on, position 3 empties the title. Callers ensure mTopbarUpdater is
     * non-null.
     */
    private void updateTabBarTitle(int position) {
        // Only size > 1 because if it is 0 or 1 there is no point of clicking on it
        if (hasMoreThanOnePart() && (!mShowSelectPartBeforeFirstPage || (mShowSelectPartBeforeFirstPage && position == 0))) {
            mTopbarUpdater.updateTopBarTitleToParts();
        } else {
            mTopbarUpdater.updateTopBarTitleToEmpty();
        }
    }

    /**
     * Each button steps the pager one item with animation. When zoomed in, the current
     * TileZoomView is told to exit zoom first. ViewPager clamps indices outside its adapter, and
     * the buttons are hidden at the ends by setPageButtonsVisibility.
     */
    private void setupPageButtons() {
        mNextPageButton = mView.findViewById(R.id.next_page_button);
        mNextPageButton.setImageDrawable(DrawableUtil.getDrawable(mContext.getResources(), DrawableUtil.Icon.NEXT_PAGE, mModuleIdentifier));
        mNextPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIsZoomedIn) {
                    findZoomViewWithTagAndExitZoom(getZoomViewTag());
                }
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });

        mPrevPageButton = mView.findViewById(R.id.prev_page_button);
        mPrevPageButton.setImageDrawable(DrawableUtil.getDrawable(mContext.getResources(), DrawableUtil.Icon.PREVIOUS_PAGE, mModuleIdentifier));
        mPrevPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIsZoomedIn) {
                    findZoomViewWithTagAndExitZoom(getZoomViewTag());
                }
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });
    }

    /**
     * Returns the Page used as the view tag of the current pager item. In spread mode this is the
     * page at the spread's first page number within the current part's list, or null when there is
     * no issue or parts or that index is past the list. In page mode it is getCurrentPage.
     */
    private Page getZoomViewTag() {
        if (getShouldDisplaySpreads()) {
            if (getIssue() == null || getIssue().getParts() == null) {
                return null;
            }
            int firstPageNumber = SpreadUtil.getFirstPageNumberForSpreadNumber(getCurrentSpread());
            ArrayList<Page> pageList = getIssue().getParts().get(getCurrentPartInteger()).getPages();
            if (firstPageNumber > pageList.size() - 1) {
                return null;
            }
            return pageList.get(firstPageNumber);
        } else {
            return getCurrentPage();
        }
    }

    /**
     * Looks the view up by tag among the pager's children; nothing happens for a null tag, a
     * missing view or a view that is not a TileZoomView.
     */
    private void findZoomViewWithTagAndExitZoom(final Page tag) {
        if (tag != null) {
            View view = mViewPager.findViewWithTag(tag);
            if (view instanceof TileZoomView) {
                ((TileZoomView) view).exitZoom();
            }
        }
    }

    private void setupSlidingDrawerLayout() {
        mSlidingDrawerLayout = mView.findViewById(R.id.up_and_down_slider);
    }

    /**
     * Loads the persisted stacks; if either comes back empty, both are reset to a single 0 and the
     * saved copy is wiped, so the two stacks start non-empty and consistent with each other.
     */
    private void setupNavigationBackStack() {
        loadNavigationBackStack();
        //Ensure that stacks are initialised and contains at least something.
        if (mPageBackStack.empty() || mSpreadBackStack.empty()) {
            clearNavigationBackStack();
        }
    }

    // shared preference is saved in package name/shared_prefs
    public void saveNavigationBackStack() {
        // Both stacks go into the same preference file under separate element and size keys.
        saveBackStackToSharedPreferences(mPageBackStack, NAVIGATION_BACK_STACK_PAGE, NAVIGATION_BACK_STACK_PAGE_SIZE);
        saveBackStackToSharedPreferences(mSpreadBackStack, NAVIGATION_BACK_STACK_SPREAD, NAVIGATION_BACK_STACK_SPREAD_SIZE);
    }

    /**
     * Replaces both stack fields with new stacks read from preferences; a missing file yields two
     * empty stacks.
     */
    private void loadNavigationBackStack() {
        mPageBackStack = loadBackStackFromSharedPreferences(NAVIGATION_BACK_STACK_PAGE, NAVIGATION_BACK_STACK_PAGE_SIZE);
        mSpreadBackStack = loadBackStackFromSharedPreferences(NAVIGATION_BACK_STACK_SPREAD, NAVIGATION_BACK_STACK_SPREAD_SIZE);
    }

    /**
     * Wipes the persisted copy, then resets both in-memory stacks to hold only 0, creating them if
     * they are null (as they are after clear). Callers use this before jumping to other content,
     * so back presses cannot return into positions of the previous part or issue.
     */
    public void clearNavigationBackStack() {
        clearSavedNavigationBackStack();

        if (mPageBackStack == null) {
            mPageBackStack = new Stack<>();
        } else {
            mPageBackStack.clear();
        }
        mPageBackStack.push(0);

        if (mSpreadBackStack == null) {
            mSpreadBackStack = new Stack<>();
        } else {
            mSpreadBackStack.clear();
        }
        mSpreadBackStack.push(0);
    }

    /**
     * editor.clear removes every key in the back-stack file (both stacks), and commit writes
     * synchronously, so the file is empty when this returns.
     */
    public void clearSavedNavigationBackStack() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAVIGATION_BACK_STACK_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Writes the size first, then each element under nameOfStack followed by its index.
     */
    private void saveBackStackToSharedPreferences(Stack<Integer> stack, String nameOfStack, String nameOfStackSize) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(NAVIGATION_BACK_STACK_PREF, Context.MODE_PRIVATE).edit();

        int size = stack.size();
        editor.putInt(nameOfStackSize, size);

        /*
        Save the content of page back stack into shared preferences.
        Stack can only pop out its content so dummy stack is used to iterate over the page back stack.
        */
        Stack<Integer> dummyStack = new Stack<>();
        // Popping moves the top of stack to the bottom of dummyStack, so dummyStack's top is the
        // original bottom.
        while (!stack.empty()) {
            dummyStack.push(stack.pop());
        }
        // Example: stack [0, 3, 5] with 5 on top becomes dummy [5, 3, 0] with 0 on top, and the
        // pops write key0 = 0, key1 = 3, key2 = 5, bottom first.
        int i = 0;
        while (!dummyStack.empty()) {
            editor.putInt(nameOfStack + i, dummyStack.pop());
            i++;
        }

        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }

    /**
     * Pushes indices 0 up to size - 1 in order, rebuilding the stack with the same top as when it
     * was saved; a missing size gives an empty stack and a missing element reads as 0. Example:
     * size 3 with values 0, 3 and 5 yields a stack with 5 on top.
     */
    private Stack<Integer> loadBackStackFromSharedPreferences(String nameOfStack, String nameOfStackSize) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAVIGATION_BACK_STACK_PREF, Context.MODE_PRIVATE);
        Stack<Integer> backStack = new Stack<>();

        int size = sharedPreferences.getInt(nameOfStackSize, 0);

        for (int i = 0; i < size; i++) {
            backStack.push(sharedPreferences.getInt(nameOfStack + i, 0));
        }

        return backStack;
    }

    /**
     * Can be used to push in new content and begin the reading of that.
     */
    public void setContent(final Issue issue, final int part, final int page, final int spread) {
        // Back stacks are left as they are; callers that jump to new content clear them first.
        // mCurrentIssue becomes -1 when issue is not in mIssues.
        this.mIssue = issue;
        this.mCurrentIssue = mIssues != null ? mIssues.indexOf(issue) : 0;
        mCurrentPartInteger = part;
        // With browsing between parts, the page becomes a whole-issue index. Example: parts of 8
        // and 12 pages, part 1 page 2 gives 8 + 2 = 10. Page -1 selects the select-part item.
        if (mBrowseBetweenParts) {
            mCurrentPageInteger = pagesBefore(part) + page;
        } else {
            mCurrentPageInteger = page;
        }
        setCurrentSpread(spread);

        //Ensures that viewpager and sliding drawers are updated before animations start.
        updateViews();

        // The new adapter replaces the zoomed view, so touch interception, button visibility and
        // the zoom flag are reset to their unzoomed state.
        if (mIsZoomedIn) {
            onZoomEnded();
        }
    }

    /**
     * Recomputes mCurrentIssue for the current issue (-1 when absent) and rebuilds views so the
     * issue drawer shows the new list.
     */
    void setIssues(final ArrayList<Issue> issues) {
        this.mIssues = issues;
        this.mCurrentIssue = mIssues != null ? mIssues.indexOf(this.mIssue) : 0;
        updateViews();
        if (mIsZoomedIn) {
            onZoomEnded();
        }
    }

    /**
     * Configuration is re-read on every call, before the null check, so the flags follow the
     * latest settings; the pager, buttons and drawers are rebuilt only once an issue is set.
     */
    void updateViews() {
        updateConfigBooleans();
        if (mIssue != null) {
            updateViewPager();
            updatePageButtons();
            updateSlidingDrawerLayout();
        }
    }

    /**
     * The select-part flags need mIssue to be set already, because hasMoreThanOnePart is false
     * while it is null; an issue with a single part never gets the extra items.
     */
    private void updateConfigBooleans() {
        mBrowseBetweenParts = Config.getConfiguration(mContext).getPaper().getBrowseBetweenParts();
        mShouldDisplaySpreads = Settings.getInstance(mContext).getShowSpreads();
        boolean hasMoreThanOnePart = hasMoreThanOnePart();
        mShowSelectPartBeforeFirstPage = Config.getConfiguration(mContext).getPaper().getShowSelectPartBeforeFirstPage() && hasMoreThanOnePart;
        mShowSelectPartAfterLastPage = Config.getConfiguration(mContext).getPaper().getShowSelectPartAfterLastPage() && hasMoreThanOnePart;
    }

    private boolean hasMoreThanOnePart() {
        return mIssue != null &&  mIssue.getParts().size() > 1;
    }

    private void updateViewPager() {
        // If there is no select parts view before first page there is no point of showing prev page select part button
        mViewPager.setHasZeroPage(!mShouldDisplaySpreads && mShowSelectPartBeforeFirstPage);
        mViewPager.setItemIsSpread(mShouldDisplaySpreads);
        // Restores the pager's own swipe handling, which onZoomStarted turns off.
        mViewPager.disallowInterceptTouchEvent(false);
        // Builds a fresh adapter for the current part on every call. In spread mode the item is
        // mCurrentSpread; in page mode it is the page index plus one when the select-part item
        // exists, clamped at 0. Example: page -1 with the item gives 0, and page -1 without it
        // also clamps to 0.
        if (mShouldDisplaySpreads) {
            PdfSpreadAdapter pdfSpreadAdapter = new PdfSpreadAdapter(mFragmentManager, mIssue, mIssue.getParts().get(mCurrentPartInteger), mShowSelectPartBeforeFirstPage, mShowSelectPartAfterLastPage, mBrowseBetweenParts);
            mViewPager.setAdapter(pdfSpreadAdapter);
            mViewPager.setCurrentItem(mCurrentSpread);
        } else {
            PdfPageAdapter pdfPageAdapter = new PdfPageAdapter(mFragmentManager, mIssue, mIssue.getParts().get(mCurrentPartInteger), mShowSelectPartBeforeFirstPage, mShowSelectPartAfterLastPage, mBrowseBetweenParts);
            mViewPager.setSplits(pdfPageAdapter.getSplits());
            mViewPager.setAdapter(pdfPageAdapter);
            mViewPager.setCurrentItem(Math.max(0, mCurrentPageInteger + (mShowSelectPartBeforeFirstPage ? 1 : 0)));
        }
        // Decode priority is set here as well, because setCurrentItem to an unchanged item does
        // not fire onPageSelected.
        TileDecodeWorker.getInstance().setPrioritizedPosition(this.mViewPager.getCurrentItem());
        if (mTopbarUpdater != null) {
            // Repeats onPageSelected's position and top-bar updates for the item just set.
            mCurrentPagePosition = mViewPager.getCurrentItem();
            mTopbarUpdater.updateBarTextCenter();
            updateTabBarTitle(mViewPager.getCurrentItem());
        }
    }

    /**
     * Sums the page counts of the parts before index part. Example: parts of 8, 12 and 6 pages
     * with part 2 gives 20; an index past the end sums every part.
     */
    private int pagesBefore(int part) {
        ArrayList<Part> parts = mIssue.getParts();
        int prevPages = 0;
        for (Part currentPart : parts) {
            if (parts.indexOf(currentPart) == part) {
                break;
            }
            prevPages += currentPart.getPages().size();
        }
        return prevPages;
    }

    /**
     * Background drawables are rebuilt from the configured normal and pressed colours on every
     * call, then visibility follows the configured flag and the pager position.
     */
    private void updatePageButtons() {
        PageButtons pageButtonsConfiguration = Config.getConfiguration(mContext).getPageButtons();

        mNextPageButton.setBackgroundDrawable(DrawableUtil.createDrawable(pageButtonsConfiguration.getNormalColor(), pageButtonsConfiguration.getPressedColor()));
        mPrevPageButton.setBackgroundDrawable(DrawableUtil.createDrawable(pageButtonsConfiguration.getNormalColor(), pageButtonsConfiguration.getPressedColor()));

        if (pageButtonsConfiguration != null) {
            setPageButtonsVisibility(pageButtonsConfiguration.isVisible());
        }
    }

    /**
     * When the buttons are visible, next hides on the adapter's last item and previous on item 0,
     * using GONE; nothing changes while the pager is null. Example: a 10-item adapter at item 9
     * hides next and shows previous.
     */
    private void setPageButtonsVisibility(boolean areVisible) {
        if (areVisible) {
            if (mViewPager != null) {
                int currentPage = mViewPager.getCurrentItem();
                if (mViewPager.getAdapter() != null) {
                    if (currentPage == mViewPager.getAdapter().getCount() - 1) {
                        mNextPageButton.setVisibility(View.GONE);
                    } else {
                        mNextPageButton.setVisibility(View.VISIBLE);
                    }
                }
                if (currentPage == 0) {
                    mPrevPageButton.setVisibility(View.GONE);
                } else {
                    mPrevPageButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mNextPageButton.setVisibility(View.GONE);
            mPrevPageButton.setVisibility(View.GONE);
        }

    }

    /**
     * Drops every drawer and re-adds the page, part and issue overviews in that order, each only
     * if configured visible (the part overview also needs more than one part), so drawer contents
     * match the current issue and mode.
     */
    private void updateSlidingDrawerLayout() {
        mSlidingDrawerLayout.removeAllDrawers();
        initPageOverview();
        initPartOverview();
        initIssueOverview();
        mSlidingDrawerLayout.setEnabled(true);
    }

    /**
     * The page drawer lists spreads or pages, depending on mode, as clickable thumbnails, keeps
     * the current one centred and highlighted, and jumps the pager on click.
     */
    private void initPageOverview() {
        Overview pageOverview = Config.getConfiguration(mContext).getPageOverview();
        if (pageOverview.isVisible()) {
            Drawable handleDrawable = DrawableUtil.getDrawableIgnoreTablet(mContext.getResources(), DrawableUtil.Icon.PAGE_OVERVIEW_HANDLE, mModuleIdentifier);
            Drawable closeHandleDrawable = DrawableUtil.getDrawableIgnoreTablet(mContext.getResources(), DrawableUtil.Icon.CLOSE_OVERVIEW_HANDLE, mModuleIdentifier);
            mPageRecyclerView = (RecyclerView) mSlidingDrawerLayout.addDrawer(R.layout.overview_content_layout, handleDrawable, closeHandleDrawable);
            mPageRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
                // Overridden so every scrollToPosition call, including those from onPageSelected,
                // centres the target thumbnail.
                @Override
                public void scrollToPosition(final int position) {
                    // Center the RecyclerView around the selected page
                    int offset = mPageRecyclerView.getChildCount() > 1 ? (mPageRecyclerView.getWidth() / 2) - ((mPageRecyclerView.getChildAt(1)).getWidth() / 2) : 0;
                    // The offset is half the list width minus half a thumbnail width, taken from
                    // child 1, with 0 when fewer than two children exist. Example: a 1080 px list
                    // with 200 px thumbnails gives 540 - 100 = 440.
                    scrollToPositionWithOffset(position, offset);
                    RecyclerView.Adapter adapter = mPageRecyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            mPageRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    // Starting a drag inside the thumbnail list opens its drawer fully.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mSlidingDrawerLayout.openDrawer(mPageRecyclerView);
                    }
                }
            });

            // In spread mode the list holds the whole issue's spreads when browsing between parts,
            // otherwise the current part's only; its indices match pager positions and
            // mCurrentSpread.
            if (mShouldDisplaySpreads) {
                List<Spread> listOfSpreads;
                if (mBrowseBetweenParts) {
                    listOfSpreads = SpreadUtil.convertIssueToSpreads(mIssue);
                } else {
                    listOfSpreads = SpreadUtil.convertListOfPagesToListOfSpreads(mIssue.getParts().get(mCurrentPartInteger).getPages());
                }

                NetworkImageAdapter.SpreadAdapter adapter = new NetworkImageAdapter.SpreadAdapter(mContext, mIssue, listOfSpreads);

                adapter.setOnItemClickListener(new NetworkImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        // Numbers are updated before moving, so the counters and highlight are
                        // right even when setCurrentItem fires no onPageSelected.
                        updateCurrentItemNumbers(position);
                        goToPosition(position);
                    }
                });
                mPageRecyclerView.setAdapter(adapter);
                mPageRecyclerView.scrollToPosition(mCurrentSpread);
                // The old decoration is removed before a new one is added, so rebuilding does not
                // stack highlights on the list.
                mPageRecyclerView.removeItemDecoration(mPageItemDecorator);
                mPageItemDecorator = new PageDecoration.SingleItems(mContext.getResources().getDimensionPixelSize(R.dimen.page_padding));
                mPageItemDecorator.setSelectedPosition(mCurrentSpread);
                mPageRecyclerView.addItemDecoration(mPageItemDecorator);
            } else {
                // In page mode the list holds the issue's pages or only the current part's pages;
                // thumbnail positions are page indices without the select-part item.
                List<Page> listOfPages;

                if (mBrowseBetweenParts) {
                    listOfPages = mIssue.getAllPages();
                } else {
                    listOfPages = mIssue.getParts().get(mCurrentPartInteger).getPages();
                }
                NetworkImageAdapter.PageAdapter adapter = new NetworkImageAdapter.PageAdapter(mContext, mIssue, listOfPages);
                adapter.setOnItemClickListener(new NetworkImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        // Thumbnail positions are shifted up by one into pager indices when the
                        // select-part item exists. Example: tapping thumbnail 0 goes to pager item
                        // 1.
                        updateCurrentItemNumbers(position + (mShowSelectPartBeforeFirstPage ? 1 : 0));
                        goToPosition(position + (mShowSelectPartBeforeFirstPage ? 1 : 0));
                    }
                });
                mPageRecyclerView.setAdapter(adapter);
                // Page -1, the select-part item, is clamped to the first thumbnail.
                mPageRecyclerView.scrollToPosition(Math.max(0, mCurrentPageInteger));
                mPageRecyclerView.removeItemDecoration(mPageItemDecorator);
                mPageItemDecorator = new PageDecoration.SingleItems(mContext.getResources().getDimensionPixelSize(R.dimen.page_padding));
                mPageItemDecorator.setSelectedPosition(mCurrentPageInteger);
                mPageRecyclerView.addItemDecoration(mPageItemDecorator);
            }
            mPageRecyclerView.setBackgroundColor(pageOverview.getBackgroundColor());
            mPageItemDecorator.setSelectedColor(pageOverview.getSelectedItemColor());

        } else {
            // Cleared so later calls skip the drawer and decoration through their null checks.
            mPageRecyclerView = null;
            mPageItemDecorator = null;
        }
    }

    /**
     * Jumps without animation, closes drawers and ends any zoom, then rebuilds the pager with
     * updateViewPager, which sets the item again from mCurrentSpread or mCurrentPageInteger.
     * Callers must update those numbers through updateCurrentItemNumbers first so both steps land
     * on the same item.
     */
    private void goToPosition(int position) {
        mViewPager.setCurrentItem(position, false);
        mSlidingDrawerLayout.closeAllDrawers();
        if (mIsZoomedIn) {
            onZoomEnded();
        }
        updateViewPager();
    }

    /**
     * The part drawer appears only when configured and the issue has at least two parts; it
     * highlights mCurrentPartInteger.
     */
    private void initPartOverview() {
        Overview partOverview = Config.getConfiguration(mContext).getPartOverview();
        if (partOverview.isVisible() && mIssue.getParts().size() > 1) {
            Drawable handleDrawable = DrawableUtil.getDrawableIgnoreTablet(mContext.getResources(), DrawableUtil.Icon.PART_OVERVIEW_HANDLE, mModuleIdentifier);
            Drawable closeHandleDrawable = DrawableUtil.getDrawableIgnoreTablet(mContext.getResources(), DrawableUtil.Icon.CLOSE_OVERVIEW_HANDLE, mModuleIdentifier);
            RecyclerView recyclerView = (RecyclerView) mSlidingDrawerLayout.addDrawer(R.layout.overview_content_layout, handleDrawable, closeHandleDrawable);

            NetworkImageAdapter.PartAdapter adapter = new NetworkImageAdapter.PartAdapter(mContext, mIssue, mIssue.getParts());
            adapter.setOnItemClickListener(new NetworkImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int clickedPart) {
                    // When browsing between parts, every part sits in one adapter and the pager
                    // just moves. Otherwise the adapter holds a single part, so the back stack is
                    // reset and the content is reloaded at the clicked part's first page and
                    // spread 0.
                    if (mBrowseBetweenParts) {
                        goToPart(clickedPart);
                    } else {
                        clearNavigationBackStack();
                        setContent(mIssue, clickedPart, 0, 0);
                        mSlidingDrawerLayout.closeAllDrawers();
                    }
                }
            });
            PageDecoration.SingleItems itemDecoration = new PageDecoration.SingleItems(mContext.getResources().getDimensionPixelSize(R.dimen.page_padding));
            itemDecoration.setSelectedPosition(mCurrentPartInteger);
            itemDecoration.setSelectedColor(partOverview.getSelectedItemColor());
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.scrollToPosition(mCurrentPartInteger);
            recyclerView.setBackgroundColor(partOverview.getBackgroundColor());
        }
    }

    // Used when browsing between parts and a part is selected
    private void goToPart(int clickedPart) {
        // The part's first whole-issue page index becomes a spread index or a pager index.
        // Example: parts of 8 and 12 pages, with part 1 clicked in page mode and the select-part
        // item shown, go to pager item 9.
        int page = firstPageOfPart(clickedPart);
        if (mShouldDisplaySpreads) {
            int spread = SpreadUtil.getSpreadIndexForPageIndex(page);
            updateCurrentItemNumbers(spread);
            goToPosition(spread);
        } else {
            // If there is a select parts button dont forget to increase index to the right page
            updateCurrentItemNumbers(page + (mShowSelectPartBeforeFirstPage ? 1 : 0));
            goToPosition(page + (mShowSelectPartBeforeFirstPage ? 1 : 0));
        }
    }

    /**
     * Same sum as pagesBefore but indexed directly; a clickedPart past the last part throws
     * IndexOutOfBoundsException. Example: with parts of 8 and 12 pages, part 0 gives 0 and part 1
     * gives 8.
     */
    private int firstPageOfPart(int clickedPart) {
        ArrayList<Part> parts = mIssue.getParts();
        int page = 0;
        for (int i = 0; i < clickedPart; i++) {
            page += parts.get(i).getPages().size();
        }
        return page;
    }

    /**
     * The issue drawer lists the issues from createIssueAdapter, highlighting and scrolling to
     * mCurrentIssue.
     */
    private void initIssueOverview() {
        Overview issueOverview = Config.getConfiguration(mContext).getIssueOverview();
        if (issueOverview.isVisible()) {
            Drawable handleDrawable = DrawableUtil.getDrawableIgnoreTablet(mContext.getResources(), DrawableUtil.Icon.ISSUE_OVERVIEW_HANDLE, mModuleIdentifier);
            Drawable closeHandleDrawable = DrawableUtil.getDrawableIgnoreTablet(mContext.getResources(), DrawableUtil.Icon.CLOSE_OVERVIEW_HANDLE, mModuleIdentifier);
            issueRecyclerView = (RecyclerView) mSlidingDrawerLayout.addDrawer(R.layout.overview_content_layout, handleDrawable, closeHandleDrawable);
            NetworkImageAdapter adapter = createIssueAdapter();
            PageDecoration.SingleItems itemDecoration = new PageDecoration.SingleItems(mContext.getResources().getDimensionPixelSize(R.dimen.page_padding));
            itemDecoration.setSelectedPosition(mCurrentIssue);
            itemDecoration.setSelectedColor(issueOverview.getSelectedItemColor());
            issueRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            issueRecyclerView.setAdapter(adapter);
            issueRecyclerView.addItemDecoration(itemDecoration);
            issueRecyclerView.scrollToPosition(mCurrentIssue);
            issueRecyclerView.setBackgroundColor(issueOverview.getBackgroundColor());
        }
    }

    /**
     * When connected, every issue in mIssues is offered; when not, only those whose id is a key in
     * the download manager's map, in mIssues order. A null mIssues gives an empty list.
     */
    private NetworkImageAdapter createIssueAdapter() {
        ArrayList<Issue> list = new ArrayList<>();
        if (connected) {
            if (mIssues != null) {
                list.addAll(mIssues);
            }
        } else {
            if (mIssues != null) {
                Map<String, IssueMetadata> issueMap = DownloadManager.getInstance(mContext).getIssueDownloadInfoList();
                for (Issue issue : mIssues) {
                    if (issueMap.containsKey(issue.getIssueId())) {
                        list.add(issue);
                    }
                }
            }
        }

        NetworkImageAdapter.IssueAdapter adapter = new NetworkImageAdapter.IssueAdapter(mContext, list);
        // The lambda reads the same list the adapter shows, so a tapped position maps to the
        // displayed issue even after filtering.
        adapter.setOnItemClickListener(position -> {
            if (mListener != null) {
                clearNavigationBackStack();
                mListener.onIssueClicked(list.get(position));
            }
        });

        return adapter;
    }

    /**
     * Converts a pager position into mCurrentSpread and mCurrentPageInteger and keeps them
     * consistent, so switching between page and spread mode returns near the same place.
     */
    private void updateCurrentItemNumbers(final int position) {
        if (mShouldDisplaySpreads) {
            setCurrentSpread(position);
            // Make sure that the correct page number is kept when switching from page to spread and back!
            if (!SpreadUtil.isPageOnSpread(mCurrentPageInteger, mCurrentSpread)) {
                // The page is replaced by the spread's first page only when it does not lie on the
                // new spread, so a right-hand page survives a trip through spread mode.
                mCurrentPageInteger = SpreadUtil.getFirstPageNumberForSpreadNumber(mCurrentSpread);
            }
        } else {
            // If there is a select part before first page button then set pageinteger to position - 1 because view pager index includes the select part button
            mCurrentPageInteger = position - (mShowSelectPartBeforeFirstPage ? 1 : 0);
            // Example: with the select-part item, position 5 gives page 4, and the spread is
            // recomputed only if page 4 is not on the current spread.
            if (!SpreadUtil.isPageOnSpread(mCurrentPageInteger, mCurrentSpread)) {
                setCurrentSpread(SpreadUtil.getSpreadIndexForPageIndex(mCurrentPageInteger));
            }
        }

        // Spread mode highlights the spread thumbnail, page mode the page thumbnail.
        if (mPageItemDecorator != null) {
            mPageItemDecorator.setSelectedPosition(mShouldDisplaySpreads ? mCurrentSpread : mCurrentPageInteger);
        }
    }

    /**
     * Closes drawers, stops the pager from intercepting touches so gestures reach the zoom view,
     * and applies the buttons' during-zoom visibility.
     */
    public void onZoomStarted() {
        mIsZoomedIn = true;
        mSlidingDrawerLayout.closeAllDrawers();
        mViewPager.disallowInterceptTouchEvent(true);
        setPageButtonsVisibility(Config.getConfiguration(mContext).getPageButtons().isVisibleDuringZoom());
    }

    /**
     * Reverses onZoomStarted; it is also called when not zoomed in and then only resets pager
     * touch handling and the buttons.
     */
    public void onZoomEnded() {
        mViewPager.disallowInterceptTouchEvent(false);
        setPageButtonsVisibility(Config.getConfiguration(mContext).getPageButtons().isVisible());
        mIsZoomedIn = false;
    }

    /**
     * Returns null without an issue. When browsing, it walks the parts subtracting each size until
     * the remaining index fits. Example: parts of 8 and 12 pages with page 10 skip part 0 (8 is
     * not greater than 10) and return part 1 (12 > 2). An index past the end gives the last part,
     * and -1 gives the first.
     */
    public Part getCurrentPart() {
        if (mIssue == null) {
            return null;
        }

        if (mBrowseBetweenParts) {
            int pageCount = mCurrentPageInteger;
            for (Part part : mIssue.getParts()) {
                if (part.getPages().size() > pageCount) {
                    return part;
                }

                pageCount -= part.getPages().size();
            }
            return mIssue.getParts().get(mIssue.getParts().size() - 1);
        } else {
            return mIssue.getParts().get(mCurrentPartInteger);
        }
    }

    /**
     * When browsing, page -1 (the select-part item) gives null, and an index past the end gives
     * the last page of the last part. Otherwise it returns the page within the current part, null
     * at or beyond the part's size, and page 0 for a negative index.
     */
    public Page getCurrentPage() {
        if (mBrowseBetweenParts) {
            int pageCount = mCurrentPageInteger;
            if(pageCount<0){
                return null;
            }
            if (mIssue != null) {
                for (Part part : mIssue.getParts()) {
                    if (part.getPages().size() > pageCount) {
                        return part.getPages().get(pageCount);
                    }

                    pageCount -= part.getPages().size();
                }
                Part part = mIssue.getParts().get(mIssue.getParts().size() - 1);
                return part.getPages().get(part.getPages().size() - 1);
            } else {
                return null;
            }
        } else {
            Part part = getCurrentPart();
            if (part == null) {
                return null;
            } else {
                return mCurrentPageInteger < part.getPages().size() ? part.getPages().get(Math.max(0, mCurrentPageInteger)) : null;
            }
        }
    }

    /**
     * With a spread adapter, it returns the left and right pages of the spread at
     * mCurrentPagePosition, skipping a missing side; otherwise it returns a one-element list,
     * which can hold null from getCurrentPage.
     */
    public List<Page> getCurrentPages() {
        List<Page> currentPages = new ArrayList<>();
        if (mViewPager.getAdapter() instanceof PdfSpreadAdapter) {
            PdfSpreadAdapter spreadAdapter = (PdfSpreadAdapter) mViewPager.getAdapter();
            Spread currentSpread = spreadAdapter.getSpread(getCurrentPagePosition());
            if (currentSpread.getLeftPage() != null) {
                currentPages.add(currentSpread.getLeftPage());
            }

            if (currentSpread.getRightPage() != null) {
                currentPages.add(currentSpread.getRightPage());
            }
        } else {
            currentPages.add(getCurrentPage());
        }

        return currentPages;
    }

    /**
     * Prefers the page's own getPagina text; with no page it falls back to the one-based index.
     * Example: index -1 gives "0".
     */
    public String getCurrentPageNumber() {
        if (getCurrentPage() != null) {
            Page page = getCurrentPage();
            return page.getPagina();
        } else {
            return String.valueOf(mCurrentPageInteger + 1);
        }
    }

    /**
     * When browsing, page is a whole-issue index walked across the parts, with "" past the end.
     * Example: parts of 8 and 12 pages with page 9 yield the section of page 1 in part 1.
     * Otherwise page indexes the current part.
     */
    public String getSectionTitle(int page) {
        if (mBrowseBetweenParts) {
            for (Part part : mIssue.getParts()) {
                ArrayList<Page> pages = part.getPages();
                if (page - pages.size() < 0) {
                    return pages.get(page).getSection();
                } else {
                    page = page - pages.size();
                }
            }
            return "";
        } else {
            return getCurrentPart().getPages().get(page).getSection();
        }
    }

    /**
     * Clears Glide's in-memory image cache; Glide requires this to run on the main thread.
     */
    private void clearVisibleMaterial() {
        Glide.get(mContext).clearMemory();
    }

    /**
     * Ignored after clear. When browsing between parts it only moves the pager. Otherwise it
     * resets the back stack and image cache and reloads the chosen part, with an animation that
     * depends on mode. In spread mode while zoomed in, it exits zoom and retries the whole call
     * after 400 ms.
     */
    public void onPartSelected(final int clickedPart) {
        if (mViewPager == null) {
            Timber.w("Ignoring onPartSelected with cleared NavigationController");
            return;
        }
        if (mBrowseBetweenParts) {
            goToPart(clickedPart);
        } else {
            clearNavigationBackStack();
            clearVisibleMaterial();
            if (!mShouldDisplaySpreads) {
                // Select part in single page mode when select part before first page is activated
                if (mShowSelectPartBeforeFirstPage) {
                    // The content is reloaded only for a different part; for the same part the
                    // pager keeps its adapter and only scrolls to item 1, the part's first page.
                    if (clickedPart != mCurrentPartInteger) {
                        setContent(mIssue, clickedPart, -1, 0);
                    }
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because clear may have run during the delay.
                            if (mViewPager != null) {
                                mViewPager.setCurrentItem(1, true);
                            }
                        }
                    }, 300);
                } else {
                    // The pager slides out to the left, the content is swapped at the end of the
                    // animation, and the pager slides back in from the right.
                    mViewPager.animate().translationX(-mViewPager.getWidth());
                    mViewPager.animate().setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // The listener is removed first so later animations on the same
                            // animator do not reload content.
                            mViewPager.animate().setListener(null);
                            if (clickedPart != mCurrentPartInteger) {
                                setContent(mIssue, clickedPart, 0, 0);
                            }

                            // Placing the pager one width off the right edge makes the next
                            // animation slide the new content in from the right.
                            mViewPager.setTranslationX(mViewPager.getWidth());
                            mViewPager.animate().translationX(0);
                        }
                    });
                }
            } else {
                // Exits zoom first, and the delayed retry reruns the whole method.
                if (mIsZoomedIn) {
                    findZoomViewWithTagAndExitZoom(getZoomViewTag());
                    if (mViewPager != null) {
                        mViewPager.postDelayed(() -> onPartSelected(clickedPart), 400);
                    }
                    return;
                } else {
                    if (clickedPart != mCurrentPartInteger) {
                        setContent(mIssue, clickedPart, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Captures the numbers, the issue and issue list as Serializable, the scroll state and the
     * zoom and user-scroll flags; back stacks are not included and go through
     * saveNavigationBackStack instead.
     */
    public Bundle saveAndGetNavigationControllerState() {
        Bundle navigationState = new Bundle();

        navigationState.putInt(CURRENT_PAGE_POSITION, getCurrentPagePosition());
        navigationState.putInt(CURRENT_PAGE_INTEGER, getCurrentPageInteger());
        navigationState.putInt(CURRENT_SPREAD_NUMBER, getCurrentSpread());
        navigationState.putInt(CURRENT_PART_INTEGER, getCurrentPartInteger());
        navigationState.putInt(CURRENT_ISSUE_NUMBER, getCurrentIssue());
        navigationState.putSerializable(CURRENT_ISSUE, getIssue());
        navigationState.putSerializable(CURRENT_ISSUES, getIssues());
        navigationState.putInt(PREVIOUS_SCROLL_STATE, getPreviousScrollState());
        navigationState.putBoolean(IS_ZOOMED_IN, isZoomedIn());
        navigationState.putBoolean(IS_USER_SCROLL_CHANGE, isUserScrollChange());

        return navigationState;
    }

    /**
     * Values go back through the setters without a view rebuild, except setIssues, which runs
     * updateViews and so needs setView to have run. setIssues also recomputes mCurrentIssue from
     * the list, replacing the restored number. Missing keys read as 0, false or null.
     */
    public void restoreNavigationControllerState(Bundle navigationState) {
        setCurrentPagePosition(navigationState.getInt(CURRENT_PAGE_POSITION));
        setCurrentPageInteger(navigationState.getInt(CURRENT_PAGE_INTEGER));
        setCurrentSpread(navigationState.getInt(CURRENT_SPREAD_NUMBER));
        setCurrentPartInteger(navigationState.getInt(CURRENT_PART_INTEGER));
        setCurrentIssue(navigationState.getInt(CURRENT_ISSUE_NUMBER));
        setIssue((Issue) navigationState.getSerializable(CURRENT_ISSUE));
        setIssues((ArrayList<Issue>) navigationState.getSerializable(CURRENT_ISSUES));
        setPreviousScrollState(navigationState.getInt(PREVIOUS_SCROLL_STATE));
        setIsZoomedIn(navigationState.getBoolean(IS_ZOOMED_IN));
        setUserScrollChange(navigationState.getBoolean(IS_USER_SCROLL_CHANGE));
    }

    public boolean getBrowseBetweenParts() {
        return mBrowseBetweenParts;
    }

    public int getCurrentIssue() {
        return mCurrentIssue;
    }

    public int getCurrentPageInteger() {
        return mCurrentPageInteger;
    }

    public int getCurrentPagePosition() {
        return mCurrentPagePosition;
    }

    public int getCurrentPartInteger() {
        return mCurrentPartInteger;
    }

    public int getCurrentSpread() {
        return mCurrentSpread;
    }

    public Issue getIssue() {
        return mIssue;
    }

    public ArrayList<Issue> getIssues() {
        return mIssues;
    }

    public int getPreviousScrollState() {
        return previousScrollState;
    }

    public boolean getShouldDisplaySpreads() {
        return mShouldDisplaySpreads;
    }

    public boolean getShowSelectPartAfterLastPage() {
        return mShowSelectPartAfterLastPage;
    }

    public boolean getShowSelectPartBeforeFirstPage() {
        return mShowSelectPartBeforeFirstPage;
    }

    public boolean isShouldDisplaySpreads() {
        return mShouldDisplaySpreads;
    }

    public boolean isShowSelectPartAfterLastPage() {
        return mShowSelectPartAfterLastPage;
    }

    public boolean isShowSelectPartBeforeFirstPage() {
        return mShowSelectPartBeforeFirstPage;
    }

    public boolean isSpread() {
        return mCurrentSpread == 2;
    }

    public boolean isUserScrollChange() {
        return userScrollChange;
    }

    public boolean isZoomedIn() {
        return mIsZoomedIn;
    }

    public boolean issueDownloaded() {
        return mIssueDownloaded;
    }

    public void setCurrentIssue(final int currentIssue) {
        this.mCurrentIssue = currentIssue;
    }

    public void setCurrentPageInteger(final int currentPage) {
        this.mCurrentPageInteger = currentPage;
    }

    public void setCurrentPagePosition(final int currentPagePosition) {
        this.mCurrentPagePosition = currentPagePosition;
    }

    /**
     * Writes the same field as setCurrentPartInteger.
     */
    public void setCurrentPart(final int currentPart) {
        this.mCurrentPartInteger = currentPart;
    }

    public void setCurrentPartInteger(final int currentPartInteger) {
        this.mCurrentPartInteger = currentPartInteger;
    }

    /**
     * A plain store; unlike updateCurrentItemNumbers, it leaves the page index as it is.
     */
    public void setCurrentSpread(final int currentSpread) {
        this.mCurrentSpread = currentSpread;
    }

    public void setIsZoomedIn(final boolean zoomedIn) {
        mIsZoomedIn = zoomedIn;
    }

    /**
     * A plain store with no view refresh; updateViews or setIssues must follow for the pager to
     * show the issue.
     */
    public void setIssue(final Issue issue) {
        this.mIssue = issue;
    }

    public void setIssueDownloaded(final boolean issueDownloaded) {
        this.mIssueDownloaded = issueDownloaded;
    }

    public void setPreviousScrollState(final int previousScrollState) {
        this.previousScrollState = previousScrollState;
    }

    public void setShouldDisplaySpreads(final boolean shouldDisplaySpreads) {
        mShouldDisplaySpreads = shouldDisplaySpreads;
    }

    public void setShowSelectPartAfterLastPage(final boolean showSelectPartAfterLastPage) {
        mShowSelectPartAfterLastPage = showSelectPartAfterLastPage;
    }

    public void setShowSelectPartBeforeFirstPage(final boolean showSelectPartBeforeFirstPage) {
        mShowSelectPartBeforeFirstPage = showSelectPartBeforeFirstPage;
    }

    public void setUserScrollChange(final boolean userScrollChange) {
        this.userScrollChange = userScrollChange;
    }

    /**
     * Returns true after moving to the select-part position and resetting the back stack, and
     * false with no change. Spread mode needs a spread other than 0 and reloads the current part
     * at page -1, spread 0. Page mode needs a page other than -1; when browsing it reloads from
     * part 0 so the whole-issue index becomes -1. mTopbarUpdater must be non-null here.
     */
    public boolean goToSelectPartBeforeFirstPage() {
        if (mShouldDisplaySpreads && mCurrentSpread != 0 && mShowSelectPartBeforeFirstPage) {
            setContent(mIssue, mCurrentPartInteger, -1, 0);
            mTopbarUpdater.updateTopBarTitleToParts();
            clearNavigationBackStack();
            return true;
        } else if (!mShouldDisplaySpreads && mCurrentPageInteger != -1 && mShowSelectPartBeforeFirstPage) {
            setContent(mIssue, mBrowseBetweenParts ? 0 : mCurrentPartInteger, -1, 0);
            mTopbarUpdater.updateTopBarTitleToParts();
            clearNavigationBackStack();
            return true;
        }
        return false;
    }

    /**
     * Returns true when it moved the pager back, and false when nothing is left to return to.
     */
    public boolean goToPreviouslySelectedPage() {
        // In page mode, every top entry equal to the current item is dropped (these are duplicates
        // from onPageSelected), with the spread stack popped alongside whenever the top page is
        // not on the top spread. The next page is then popped and shown. Example: [0, 1, 2, 3] on
        // item 3 shows item 2 and leaves [0, 1], and onPageSelected then pushes 2 again.
        if (!mPageBackStack.empty() && !mShouldDisplaySpreads) {
            while (!mPageBackStack.empty() && mPageBackStack.peek() == mViewPager.getCurrentItem()) {
                if (!mSpreadBackStack.empty() && !SpreadUtil.isPageOnSpread(mPageBackStack.peek(), mSpreadBackStack.peek())) {
                        mSpreadBackStack.pop();
                }
                mPageBackStack.pop();
            }
            if (mPageBackStack.empty()) {
                return false;
            }
            if (!mSpreadBackStack.empty() && !SpreadUtil.isPageOnSpread(mPageBackStack.peek(), mSpreadBackStack.peek())) {
                mSpreadBackStack.pop();
            }
            mViewPager.setCurrentItem(mPageBackStack.pop(), true);
        } else {
            // In spread mode, each spread entry is popped together with the two page entries that
            // onPageSelected pushed for it.
            if (!mSpreadBackStack.empty() && mShouldDisplaySpreads) {
                while (!mSpreadBackStack.empty() && mSpreadBackStack.peek() == mViewPager.getCurrentItem()) {
                    mSpreadBackStack.pop();
                    if (!mPageBackStack.empty()) {
                        mPageBackStack.pop();
                        if (!mPageBackStack.empty()) {
                            mPageBackStack.pop();
                        }
                    }
                }
                if (mSpreadBackStack.empty()) {
                    return false;
                }
                // Example: spreads [0, 2, 4] on spread 4 pop 4 with its pages, show spread 2 and
                // leave [0]; onPageSelected then pushes 2 and its two pages again.
                mViewPager.setCurrentItem(mSpreadBackStack.pop(), true);
                if (!mPageBackStack.empty()) {
                    mPageBackStack.pop();
                    if (!mPageBackStack.empty()) {
                        mPageBackStack.pop();
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops references and detaches the pager, buttons, drawers and adapters; afterwards setView
     * is needed again, and the back stacks stay null until setupNavigationBackStack or
     * clearNavigationBackStack recreates them. Saved preferences are left as they are, so
     * saveNavigationBackStack must run first if the stacks should persist.
     */
    public void clear() {
        mIssues = null;
        mIssue = null;
        clearVisibleMaterial();
        mTopbarUpdater = null;
        mPageBackStack.clear();
        mPageBackStack = null;
        mSpreadBackStack.clear();
        mSpreadBackStack = null;
        mView = null;
        mPageItemDecorator = null;
        mViewPager.destroyDrawingCache();
        mViewPager.removeAllViews();
        mViewPager.clearOnPageChangeListeners();
        mViewPager.setAdapter(null);
        mViewPager = null;
        mNextPageButton.destroyDrawingCache();
        mNextPageButton = null;
        mPrevPageButton.destroyDrawingCache();
        mPrevPageButton = null;
        mSlidingDrawerLayout.removeAllViews();
        mSlidingDrawerLayout = null;
        if (mPageRecyclerView != null) {
            mPageRecyclerView.removeAllViews();
            mPageRecyclerView.setAdapter(null);
            mPageRecyclerView.removeItemDecoration(mPageItemDecorator);
            mPageRecyclerView = null;
        }
        mPageItemDecorator = null;
        mFragmentManager = null;
    }

    /**
     * Acts only on an actual change and rebuilds only the issue drawer's adapter, switching it
     * between all issues and downloaded ones.
     */
    public void setConnected(boolean connected) {
        if (this.connected!=connected) {
            this.connected = connected;
            if (issueRecyclerView!=null) {
                issueRecyclerView.setAdapter(createIssueAdapter());
            }
        }
    }
}
