/*
 * Shows an issue's parts as a grid of clickable preview images and tells the hosting activity
 * which part the user picked. newInstance packs the issue, its parts, the selected part and two
 * flags into the arguments, onCreate unpacks them, and onCreateView fills one NetworkImageView per
 * part in a 2x2 or 3x3 layout. Taps reach SelectPartFragmentListener as the part's index. A
 * page-view report is sent after a short delay, and only once the fragment is both started and
 * visible and is used as a single page; clear() undoes the image and click wiring.
 */
package se.obnetor.epaper.main;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvetix.mobile.epaperhybrid.R;

import java.util.ArrayList;
import java.util.List;

import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.analytic.PageViewReporter;
import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Part;
import se.obnetor.epaper.util.DrawableUtil;
import se.obnetor.epaper.view.NetworkImageView;

public class SelectPartFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate; each pair must use the same key.
     */
    private static final String ARGUMENT_PARTS = "argument_parts";
    private static final String ARGUMENT_ISSUE = "argument_issue";
    private static final String ARGUMENT_SCROLLABLE = "arguments_scrollable";
    private static final String ARGUMENT_SELECTED_PART = "argument_selected_part";
    private static final String ARGUMENT_USE_AS_SINGLE_PAGE = "arguments_singlePage";

    /**
     * Set in onCreateView; clear() finds the image views through it.
     */
    private View mRootView;
    private List<Part> mParts;
    private Issue mIssue;
    private Part mSelectedPart;
    /**
     * Null unless the attached activity implements the interface, in which case taps do nothing.
     */
    private SelectPartFragmentListener mListener;
    private boolean mScrollable;
    private boolean mSinglePage;
    /**
     * Both isVisible and isStarted must be true before runWhenVisible is called; each is set by
     * its own callback, so whichever arrives last starts the report.
     */
    private boolean isVisible;
    private boolean isStarted;
    /**
     * Created with the fragment, so the delayed report runs on the looper of the thread that
     * constructs it.
     */
    private Handler handler = new Handler();

    /**
     * The parts are copied into a new ArrayList taken from the issue at creation time;
     * selectedPart is used only for the analytics report.
     */
    public static SelectPartFragment newInstance(Issue issue, Part selectedPart, boolean scrollable, boolean useAsSinglePage) {
        SelectPartFragment fragment = new SelectPartFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_ISSUE, issue);
        args.putParcelableArrayList(ARGUMENT_PARTS, new ArrayList<>(issue.getParts()));
        args.putParcelable(ARGUMENT_SELECTED_PART, selectedPart);
        args.putBoolean(ARGUMENT_SCROLLABLE, scrollable);
        args.putBoolean(ARGUMENT_USE_AS_SINGLE_PAGE, useAsSinglePage);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // With no retained instance, the fields are rebuilt from the arguments every time the
        // fragment is recreated.
        super.setRetainInstance(false);
        super.onCreate(savedInstanceState);

        // Needs the arguments set by newInstance; without them getArguments() is null and this
        // throws.
        mIssue = getArguments().getParcelable(ARGUMENT_ISSUE);
        mParts = getArguments().getParcelableArrayList(ARGUMENT_PARTS);
        mSelectedPart = getArguments().getParcelable(ARGUMENT_SELECTED_PART);
        mScrollable = getArguments().getBoolean(ARGUMENT_SCROLLABLE);
        mSinglePage = getArguments().getBoolean(ARGUMENT_USE_AS_SINGLE_PAGE);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectPartFragmentListener) {
            mListener = (SelectPartFragmentListener) activity;
        }
    }

    /**
     * Detaches the listener and, for each part slot found in mRootView, clears the image and
     * removes its click listener. It relies on mRootView, so it belongs after onCreateView.
     */
    public void clear() {
        mListener = null;
        if (mParts != null) {
            for (int i = 0; i < mParts.size(); i++) {
                Part part = mParts.get(i);
                NetworkImageView imageView = getImageView(mRootView, i);

                if (imageView != null) {
                    imageView.clear();
                    imageView.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Example: 4 parts pick a 2x2 layout and 6 parts a 3x3 layout. Slots with no matching view
        // are skipped, so parts after the ninth get no image.
        int layoutRes = getLayout(mParts.size());
        mRootView = inflater.inflate(layoutRes, container, false);
        for (int i = 0; i < mParts.size(); i++) {
            Part part = mParts.get(i);
            NetworkImageView imageView = getImageView(mRootView, i);

            if (imageView != null) {
                imageView.setUsePreview(true);
                imageView.setNetworkImage(mIssue, part);
                imageView.setForegroundDrawable(createDrawable());
                imageView.setOnClickListener(createOnClickListener(i, part));
            }

        }
        return mRootView;
    }

    /**
     * Covers the case where the fragment became visible before it started.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible) {
            runWhenVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    /**
     * Covers the case where the visibility hint arrives after onStart.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser && isStarted) {
            runWhenVisible();
        }
    }

    /**
     * Waits 100 ms and then checks every condition again, so a fragment that is stopped or hidden
     * within that time sends no report. Nothing is reported unless mSinglePage is true.
     */
    private void runWhenVisible() {
        handler.postDelayed(() -> {
            if (getContext() != null && mIssue != null && isVisible && isStarted && mSinglePage) {
                PageViewReporter.getInstance().report(AnalyticsManager.getInstance(getContext()), mIssue, Page.SELECT_PART_PAGE, mSelectedPart);
            }
        }, 100L);
    }

    /**
     * Up to four parts use the 2x2 grid and more use 3x3; mScrollable picks the scrollable variant
     * of each.
     */
    private int getLayout(int parts) {
        if (parts <= 4) {
            if (mScrollable) {
                return R.layout.select_part_2x2_layout_scrollable;
            } else {
                return R.layout.select_part_2x2_layout;
            }
        } else {
            if (mScrollable) {
                return R.layout.select_part_3x3_layout_scrollable;
            } else {
                return R.layout.select_part_3x3_layout;
            }
        }
    }

    /**
     * Maps positions 0 to 8 onto view ids part_1 to part_9; any other position, or an id absent
     * from the inflated layout, gives null.
     */
    private NetworkImageView getImageView(View v, final int position) {
        NetworkImageView imageView = null;
        switch (position) {
            case 0:
                imageView = v.findViewById(R.id.part_1);
                break;
            case 1:
                imageView = v.findViewById(R.id.part_2);
                break;
            case 2:
                imageView = v.findViewById(R.id.part_3);
                break;
            case 3:
                imageView = v.findViewById(R.id.part_4);
                break;
            case 4:
                imageView = v.findViewById(R.id.part_5);
                break;
            case 5:
                imageView = v.findViewById(R.id.part_6);
                break;
            case 6:
                imageView = v.findViewById(R.id.part_7);
                break;
            case 7:
                imageView = v.findViewById(R.id.part_8);
                break;
            case 8:
                imageView = v.findViewById(R.id.part_9);
                break;
        }
        return imageView;

    }

    /**
     * Passes transparent first, then the pressed and selected colors from the paper configuration;
     * which state each color serves is up to DrawableUtil.
     */
    private Drawable createDrawable() {
        return DrawableUtil.createDrawable(
                Color.TRANSPARENT,
                Config.getConfiguration(getActivity()).getPaper().getPressedPartColor(),
                Config.getConfiguration(getActivity()).getPaper().getSelectedPartColor()
        );
    }

    /**
     * The index sent is the part's position in mParts.
     */
    private View.OnClickListener createOnClickListener(final int partIndex, final Part part) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mListener != null) {
                    mListener.onPartSelected(partIndex);
                }
            }
        };
    }

    /**
     * Implemented by the hosting activity to receive the index of the tapped part.
     */
    public interface SelectPartFragmentListener {
        void onPartSelected(int partIndex);
    }
}
