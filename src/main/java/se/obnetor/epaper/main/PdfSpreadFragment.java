/*
 * Shows one spread of an issue, a left and a right page where either may be absent, in a zoomable
 * tile view with clickable regions, and offers a part picker in the empty half of a first or last
 * spread. For each present page, a thumbnail download and a PDF download run side by side. The
 * full page decode through Glide starts only once both have arrived, and the thumbnail serves as
 * its placeholder. A tile provider is built once every present page has its PDF file. Per-side
 * preview and page states feed loadStateProvider. The visibility hint and onStart together trigger
 * page-view reporting after a short delay.
 */
package se.obnetor.epaper.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zalvetix.mobile.epaperhybrid.R;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.analytic.PageViewReporter;
import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.download.DownloadManager;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Spread;
import se.obnetor.epaper.model.area.Area;
import se.obnetor.epaper.pdf.PageDecodeWorker;
import se.obnetor.epaper.pdf.PdfDecoderFactory;
import se.obnetor.epaper.pdf.PdfSpreadTileProvider;
import se.obnetor.epaper.pdf.glide.PageDecodeDescription;
import se.obnetor.epaper.tile.ClickableRegion;
import se.obnetor.epaper.tile.SpreadTileZoomView;
import se.obnetor.epaper.tile.TileProvider;
import se.obnetor.epaper.tile.TileZoomView;
import se.obnetor.epaper.util.DrawableUtil;
import se.obnetor.epaper.view.WrappingViewTarget;
import se.obnetor.epaper.view.state.LoadState;
import se.obnetor.epaper.view.state.SpreadLoadState;
import se.obnetor.epaper.view.state.State;

public class PdfSpreadFragment extends Hilt_PdfSpreadFragment {
    private static final String ARGUMENT_POSITION = "argument_position";
    private static final String ARGUMENT_ISSUE = "argument_issue";
    private static final String ARGUMENT_LEFT_PAGE = "argument_left_page";
    private static final String ARGUMENT_RIGHT_PAGE = "argument_right_page";
    private static final String ARGUMENT_SPLIT = "argument_split";
    private static final String ARGUMENT_SELECT_PART_FIRST_SPREAD = "argument_select_part_first_spread";
    private static final String ARGUMENT_SELECT_PART_LAST_SPREAD = "argument_select_part_last_spread";

    /**
     * Passed to the zoom view along with the tile provider in every setUserIsViewing call.
     */
    private int mPosition;
    private Issue mIssue;
    private Page mLeftPage;
    private Page mRightPage;
    private boolean mSplit;
    /**
     * Null until that side's PDF download succeeds, and nulled again by clear(); loadIfReady and
     * createTileProvider both wait on it.
     */
    private File mLeftPdfFile;
    private File mRightPdfFile;
    private SpreadTileZoomView mZoomView;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    private View mRootView;
    private View mSelectPartContainer;
    private boolean mShowSelectPartAtFirstSpread;
    private boolean mShowSelectPartAtLastSpread;
    /**
     * Set once the full-resolution bitmap for that side reaches its view target;
     * hideProgressIfReady counts an absent page as ready.
     */
    private boolean mLeftPageReady;
    private boolean mRightPageReady;
    /**
     * Set by setUserVisibleHint; onStart sets isStarted, and runWhenVisible reports only when both
     * are true.
     */
    private boolean isVisible;
    private boolean isStarted;
    /**
     * Pickers whose visibility hint follows this fragment's hint; showSelectPart adds each one at
     * most once.
     */
    private List<Fragment> mSelectPartFragments = new ArrayList<>();


    /**
     * Either page of the spread may be null, and that null is stored in and read back from the
     * arguments. Keeping everything in arguments lets onCreate rebuild the state after the
     * fragment is recreated.
     */
    public static PdfSpreadFragment newInstance(int position, @NonNull Issue issue, @NonNull Spread spread, final boolean showSelectPartFirstSpread, final boolean showSelectPartLastSpread) {
        PdfSpreadFragment fragment = new PdfSpreadFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_POSITION, position);
        arguments.putParcelable(ARGUMENT_ISSUE, issue);
        arguments.putBoolean(ARGUMENT_SPLIT, spread.isSplit());
        arguments.putParcelable(ARGUMENT_LEFT_PAGE, spread.getLeftPage());
        arguments.putParcelable(ARGUMENT_RIGHT_PAGE, spread.getRightPage());
        arguments.putBoolean(ARGUMENT_SELECT_PART_FIRST_SPREAD, showSelectPartFirstSpread);
        arguments.putBoolean(ARGUMENT_SELECT_PART_LAST_SPREAD, showSelectPartLastSpread);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Holds the preview and page states of both sides; createLoadStateObservable exposes its
     * stream.
     */
    private SpreadLoadState.Provider loadStateProvider = SpreadLoadState.Provider.create();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments are set, as newInstance does.
        mPosition = getArguments().getInt(ARGUMENT_POSITION);
        mIssue = getArguments().getParcelable(ARGUMENT_ISSUE);
        mSplit = getArguments().getBoolean(ARGUMENT_SPLIT, false);
        mLeftPage = getArguments().getParcelable(ARGUMENT_LEFT_PAGE);

        // Also reads mRightPage, so it has to run before any use of the right page.
        finishEmptyPages();

        mShowSelectPartAtFirstSpread = getArguments().getBoolean(ARGUMENT_SELECT_PART_FIRST_SPREAD);
        mShowSelectPartAtLastSpread = getArguments().getBoolean(ARGUMENT_SELECT_PART_LAST_SPREAD);
    }

    /**
     * Marks each absent side's page state SUCCEEDED, so a one-page spread is not held in loading
     * by its empty half. Retry calls it again after the provider reset.
     */
    private void finishEmptyPages() {
        if (mLeftPage == null) {
            loadStateProvider.updateLeftPage(State.SUCCEEDED);
        }
        mRightPage = getArguments().getParcelable(ARGUMENT_RIGHT_PAGE);
        if (mRightPage == null) {
            loadStateProvider.updateRightPage(State.SUCCEEDED);
        }
    }

    @Override
    protected Flowable<LoadState> createLoadStateObservable() {
        return loadStateProvider.observe();
    }

    /**
     * Order matters here: clear drops files, tile provider and Glide targets before the view and
     * states are reset. Re-marking empty sides after the reset restores the SUCCEEDED state an
     * absent page needs. Only then do the downloads restart.
     */
    @Override
    protected void retry() {
        clear();
        mZoomView.reset();
        loadStateProvider.reset();
        finishEmptyPages();
        downloadThumbnailFiles();
        downloadPdfFiles();
    }

    @Override
    protected void setTileZoomViewVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the zoom view in the layout, so its size stays known.
        mZoomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.pdf_spread_item, container, false);

        init(mRootView);

        mZoomView = mRootView.findViewById(R.id.zoom_view);
        // The tag is the first present page: the left page, or the right page on a left-empty
        // spread.
        mZoomView.setTag(mLeftPage != null ? mLeftPage : mRightPage);
        mZoomView.setSplit(mSplit);
        mZoomView.setDefaultBackground(Config.getConfiguration(getContext()).getPaper().getBackgroundColor());

        mSelectPartContainer = mRootView.findViewById(R.id.select_part_container);

        mZoomView.setTileZoomViewListener(tileZoomViewListener);
        // With no left page, the view gets these pan and zoom limits and has no left regions. The
        // left container may host a picker for the right page's part.
        if (mLeftPage == null) {
            mZoomView.setDisablePanRightOfCenter(true);
            mZoomView.setDisableZoomLeftOfCenter(true);
            mZoomView.setDisableZoomRightOfCenter(false);
            if (mShowSelectPartAtFirstSpread) {
                showSelectPart(R.id.left_container, mRightPage);
            }
        } else {
            // Left-page regions start at x offset 0.
            mZoomView.addClickableRegions(convertAreasToClickableRegions(mLeftPage.getAreas(), mLeftPage, 0));
        }

        if (mRightPage == null) {
            mZoomView.setDisablePanLeftOfCenter(true);
            mZoomView.setDisableZoomLeftOfCenter(false);
            mZoomView.setDisableZoomRightOfCenter(true);
            if (mShowSelectPartAtLastSpread) {
                showSelectPart(R.id.right_container, mLeftPage);
            }
        } else {
            // Right-page regions are shifted by the left page width, truncated to int (e.g. 595.3
            // gives 595). With no left page, they are shifted by the right page's own width.
            mZoomView.addClickableRegions(convertAreasToClickableRegions(mRightPage.getAreas(), mRightPage, mLeftPage != null ? (int) mLeftPage.getPageWidth() : (int) mRightPage.getPageWidth()));
        }

        // A region click passes that region's area to onClicked; a tap outside any region passes
        // null through the listener below.
        mZoomView.setOnRegionClickedListener(clickedRegion -> onClicked(getClickedArea(clickedRegion)));

        // After each layout of the zoom view, the current hint and provider are re-sent. Nothing
        // happens before a tile provider exists or after onDestroyView nulls the view.
        onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (mZoomView == null) {
                return;
            }

            if (mTileProvider != null) {
                mZoomView.setUserIsViewing(getUserVisibleHint(), mTileProvider, mPosition);
            }
        };

        mZoomView.addOnLayoutChangeListener(onLayoutChangeListener);

        if (mLeftPage == null) {
            mZoomView.setLeftSideIsEmpty();
        }
        if (mRightPage == null) {
            mZoomView.setRightSideIsEmpty();
        }

        // The downloads restart on every view creation, because onDestroyView clears the files and
        // targets. Either of the two downloads for a side may finish first.
        downloadThumbnailFiles();
        downloadPdfFiles();
        return mRootView;
    }

    /**
     * The isAdded check skips results that arrive after the fragment has detached. The bitmap
     * goes to the thumbnail target, which may start the decode.
     */
    /**
     * Shows a part picker, for the part containing the given page, in the empty half of the spread.
     * A picker restored with this fragment's children (a recreated view) is kept, not added again.
     */
    private void showSelectPart(int containerId, Page page) {
        Fragment selectPartFragment = getChildFragmentManager().findFragmentById(containerId);
        if (selectPartFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            selectPartFragment = SelectPartFragment.newInstance(mIssue, mIssue.getPartContainingPage(page), false, false);
            transaction.add(containerId, selectPartFragment).commit();
        }
        if (!mSelectPartFragments.contains(selectPartFragment)) {
            mSelectPartFragments.add(selectPartFragment);
        }
        // The picker gets the current hint at once; later changes arrive through
        // setUserVisibleHint.
        selectPartFragment.setUserVisibleHint(getUserVisibleHint());
    }

    private void downloadThumbnailFiles() {
        if (mLeftPage != null) {
            // A preview goes from LOADING to NETWORK_FAILED if its download fails, or to SUCCEEDED
            // in the thumbnail target.
            loadStateProvider.updateLeftPreview(State.LOADING);
            DownloadManager.getInstance(getContext().getApplicationContext())
                    .downloadThumbnail(mIssue, mLeftPage)
                    .fail(error -> loadStateProvider.updateLeftPreview(State.NETWORK_FAILED))
                    .then(file -> {
                        if (isAdded()) {
                            Glide.with(this).asBitmap().load(file).into(leftThumbnailTarget);
                        }
                    });
        }
        if (mRightPage != null) {
            loadStateProvider.updateRightPreview(State.LOADING);
            DownloadManager.getInstance(getContext().getApplicationContext())
                    .downloadThumbnail(mIssue, mRightPage)
                    .fail(error -> loadStateProvider.updateRightPreview(State.NETWORK_FAILED))
                    .then(file -> {
                        if (isAdded()) {
                            Glide.with(this).asBitmap().load(file).into(rightThumbnailTarget);
                        }
                    });
        }
    }

    private Area getClickedArea(final ClickableRegion clickableRegion) {
        return clickableRegion.getClickArea();
    }

    private void downloadPdfFiles() {
        // The spinner stays up until every present side's full bitmap is ready (see
        // hideProgressIfReady).
        setProgressSpinnerVisible(true);
        if (mLeftPage != null) {
            loadStateProvider.updateLeftPage(State.LOADING);
            DownloadManager.getInstance(getContext().getApplicationContext())
                    .downloadPdf(mIssue, mLeftPage)
                    .fail(error -> loadStateProvider.updateLeftPage(State.NETWORK_FAILED))
                    .then(file -> {
                        FragmentActivity activity = getActivity();
                        // A download finishing after the fragment has left its activity is
                        // dropped.
                        if (activity == null) {
                            return;
                        }
                        // A fresh target on each success; loadStateProvider updates in loadIfReady
                        // match targets by identity against this field.
                        leftViewTarget = new WrappingViewTarget(mZoomView) {
                            @Override
                            public void onLoadStarted(final Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                // The placeholder is the thumbnail drawable from loadIfReady, so
                                // the zoom view shows the preview while the page decodes.
                                mZoomView.setLeftContentThumbnail(DrawableUtil.getBitmap(placeholder));
                            }

                            @Override
                            public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition) {
                                mZoomView.setLeftContentThumbnail(resource);
                                setLeftPageReady();
                            }
                        };
                        mLeftPdfFile = file;

                        // On a two-page spread, the first PDF to arrive returns early here and the
                        // second builds the provider.
                        createTileProvider();
                        // Built here and again in the thumbnail target, because whichever of
                        // thumbnail and PDF arrives second starts the load. Suppose the PDF comes
                        // first: loadIfReady skips it for lack of a thumbnail, and the thumbnail
                        // target later finds file, job and target set. If the thumbnail comes
                        // first, target and file are still null, so the load waits for this
                        // callback.
                        leftJob = new PageDecodeDescription(mLeftPage, mLeftPdfFile);
                        loadIfReady(leftViewTarget, mLeftPdfFile, leftThumbnail, leftJob);
                    });
        }
        if (mRightPage != null) {
            loadStateProvider.updateRightPage(State.LOADING);
            DownloadManager.getInstance(getContext().getApplicationContext())
                    .downloadPdf(mIssue, mRightPage)
                    .fail(error -> loadStateProvider.updateRightPage(State.NETWORK_FAILED))
                    .then(file -> {
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        rightViewTarget = new WrappingViewTarget(mZoomView) {
                            @Override
                            public void onLoadStarted(final Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                mZoomView.setRightContentThumbnail(DrawableUtil.getBitmap(placeholder));
                            }

                            @Override
                            public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition) {
                                mZoomView.setRightContentThumbnail(resource);
                                setRightPageReady();
                            }
                        };
                        // Mirrors the left side, with the right fields and state updates.
                        mRightPdfFile = file;

                        createTileProvider();
                        rightJob = new PageDecodeDescription(mRightPage, mRightPdfFile);
                        loadIfReady(rightViewTarget, mRightPdfFile, rightThumbnail, rightJob);
                    });
        }
    }

    private void setLeftPageReady() {
        mLeftPageReady = true;
        hideProgressIfReady();
    }

    private void setRightPageReady() {
        mRightPageReady = true;
        hideProgressIfReady();
    }

    /**
     * An absent page counts as ready. On a right-only spread, for example, the spinner hides as
     * soon as the right bitmap arrives.
     */
    private void hideProgressIfReady() {
        if ((mLeftPageReady || mLeftPage == null) && (mRightPageReady || mRightPage == null)) {
            setProgressSpinnerVisible(false);
        }
    }

    /**
     * Stores the preview, marks it SUCCEEDED and tries to start the full load. That load begins
     * only if the PDF for this side has already arrived.
     */
    private SimpleTarget<Bitmap> leftThumbnailTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition) {
            leftThumbnail = resource;
            if (mLeftPdfFile != null) {
                leftJob = new PageDecodeDescription(mLeftPage, mLeftPdfFile);
            }
            loadStateProvider.updateLeftPreview(State.SUCCEEDED);
            loadIfReady(leftViewTarget, mLeftPdfFile, leftThumbnail, leftJob);
        }
    };

    private SimpleTarget<Bitmap> rightThumbnailTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition) {
            rightThumbnail = resource;
            if (mRightPdfFile != null) {
                rightJob = new PageDecodeDescription(mRightPage, mRightPdfFile);
            }
            loadStateProvider.updateRightPreview(State.SUCCEEDED);
            loadIfReady(rightViewTarget, mRightPdfFile, rightThumbnail, rightJob);
        }
    };

    /**
     * Describes the decode of one page from its PDF file and is the model Glide loads in
     * loadIfReady.
     */
    private PageDecodeDescription leftJob;
    private PageDecodeDescription rightJob;
    private Bitmap leftThumbnail;
    private Bitmap rightThumbnail;
    /**
     * Null until that side's PDF download succeeds, and again after clear().
     */
    private WrappingViewTarget leftViewTarget;
    private WrappingViewTarget rightViewTarget;

    /**
     * Does nothing unless target, activity, PDF file and thumbnail are all present, so it can be
     * called from both arrival paths.
     */
    private void loadIfReady(Target<Bitmap> target, File pdfFile, Bitmap thumbnail, PageDecodeDescription jobDescription) {
        FragmentActivity activity = getActivity();
        if (target != null && activity != null && pdfFile != null && thumbnail != null) {
            // The decoded page skips Glide's disk cache. The thumbnail is shown as the placeholder
            // while decoding.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(new BitmapDrawable(activity.getResources(), thumbnail));

            Glide.with(this)
                    .asBitmap()
                    .load(jobDescription)
                    .apply(requestOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Bitmap> target, final boolean isFirstResource) {
                            // A decode failure is reported as DISK_FAILED, separate from the
                            // NETWORK_FAILED of a failed download. Returning true tells Glide the
                            // failure is handled, so the target's own failure callback is not
                            // called.
                            updateState(target, State.DISK_FAILED);
                            return true;
                        }

                        private void updateState(final Target<Bitmap> target, final State state) {
                            // Matching is by identity against the current fields. A stale target
                            // that clear() or a later download replaced updates neither side.
                            if (target == leftViewTarget) {
                                loadStateProvider.updateLeftPage(state);
                            } else if (target == rightViewTarget) {
                                loadStateProvider.updateRightPage(state);
                            }
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap resource, final Object model, final Target<Bitmap> target, final DataSource dataSource, final boolean isFirstResource) {
                            updateState(target, State.SUCCEEDED);
                            // Returning false lets Glide still deliver the bitmap to the target,
                            // which shows it and marks the side ready.
                            return false;
                        }
                    })
                    .into(target);
        }
    }

    /**
     * Supplied by injection and handed to each tile provider built here.
     */
    @Inject
    PdfDecoderFactory decoderFactory;

    /**
     * Waits until every present page has its PDF file and the view still exists. An absent page
     * leaves a null file in the provider. The new provider is then handed to the data observer, if
     * one is set.
     */
    private void createTileProvider() {
        if (mLeftPdfFile == null && mLeftPage != null) {
            return;
        }
        if (mRightPdfFile == null && mRightPage != null) {
            return;
        }
        if (mZoomView == null) {
            return;
        }

        mTileProvider = new PdfSpreadTileProvider(mLeftPdfFile, mRightPdfFile, mIssue.getIssueId(), mSplit, decoderFactory);
        if (mDataObserver != null) {
            mDataObserver.providerReady(mTileProvider);
        }
    }

    @Override
    protected void prepareAndDraw(final TileProvider tileProvider, final boolean isVisibleToUser) {
        if (mTileProvider == null) {
            return;
        }

        mZoomView.setUserIsViewing(isVisibleToUser, mTileProvider, mPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Covers a visible hint that arrived before start.
        if (isVisible) {
            runWhenVisible();
        }
    }

    TileZoomView.TileZoomViewListener tileZoomViewListener = new TileZoomView.TileZoomViewListener() {
        @Override
        public void onSingleTapConfirmed() {
            // A tap that hits no clickable region reports a click with no area.
            onClicked(null);
        }

        @Override
        public void onZoomStart() {
            onZoomStarted();
            if (mSelectPartContainer != null) {
                // Fades the picker out and hides it at the end. The null checks cover a view
                // destroyed mid-animation.
                mSelectPartContainer.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        if (mSelectPartContainer != null) {
                            // The animator keeps its listener across animations. Clearing it stops
                            // the later fade-in from ending in GONE.
                            mSelectPartContainer.animate().setListener(null);
                            mSelectPartContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onZoomEnded() {
            PdfSpreadFragment.this.onZoomEnded();
            // The picker comes back 300 ms after zooming stops and fades in to full opacity.
            mSelectPartContainer.postDelayed(() -> {
                if (mSelectPartContainer != null) {
                    mSelectPartContainer.setVisibility(View.VISIBLE);
                    mSelectPartContainer.animate().alpha(1);
                }
            }, 300);
            // Tiles are released and redrawn for the new zoom level.
            mZoomView.releaseTilesAndRedraw();
        }

        @Override
        public void onTileProviderInitialized() {
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;

        for (Fragment fragment : mSelectPartFragments) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }

        if (isVisible && isStarted) {
            runWhenVisible();
        }
        if (mDataObserver != null) {
            mDataObserver.zoomViewIsVisibleToUser(isVisibleToUser);
        }
    }

    private void runWhenVisible() {
        // The 100 ms delay plus the recheck drop spreads that are swiped past quickly. The context
        // and issue checks skip runs after the fragment has detached.
        handler.postDelayed(() -> {
            if (getContext() == null || mIssue == null) {
                return;
            }
            if (isVisible && isStarted) {
                // Pairs of (page, part containing it) in reading order; the picker counts as a
                // page where it is shown. For example, a right-only first spread with a picker
                // reports [(SELECT_PART_PAGE, part), (right page, part)]. A left-only last spread
                // with a picker reports the left page first, then the picker.
                List pagesToReport = new ArrayList<>();
                if (mLeftPage != null && mRightPage != null) {
                    // Tells the decode worker which pages are on screen, both pages or the single
                    // present one.
                    PageDecodeWorker.getInstance().setCurrentPages(mLeftPage, mRightPage);
                    pagesToReport.add(new Pair<>(mLeftPage, mIssue.getPartContainingPage(mLeftPage)));
                    pagesToReport.add(new Pair<>(mRightPage, mIssue.getPartContainingPage(mRightPage)));
                } else if (mLeftPage != null) {
                    PageDecodeWorker.getInstance().setCurrentPages(mLeftPage);
                    pagesToReport.add(new Pair<>(mLeftPage, mIssue.getPartContainingPage(mLeftPage)));
                    if (mShowSelectPartAtLastSpread) {
                        pagesToReport.add(new Pair<>(Page.SELECT_PART_PAGE, mIssue.getPartContainingPage(mLeftPage)));
                    }
                } else if (mRightPage != null) {
                    PageDecodeWorker.getInstance().setCurrentPages(mRightPage);
                    if (mShowSelectPartAtFirstSpread) {
                        pagesToReport.add(new Pair<>(Page.SELECT_PART_PAGE, mIssue.getPartContainingPage(mRightPage)));
                    }
                    pagesToReport.add(new Pair<>(mRightPage, mIssue.getPartContainingPage(mRightPage)));
                }
                PageViewReporter.getInstance().report(AnalyticsManager.getInstance(getContext()), mIssue, pagesToReport);
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
        mSelectPartContainer = null;
        if (mZoomView != null) {
            mZoomView.removeOnLayoutChangeListener(onLayoutChangeListener);
            mZoomView.addClickableRegions(null);
            mZoomView.setOnRegionClickedListener(null);
            mZoomView.setTileZoomViewListener(null);
            mZoomView.onDestroy();
            mZoomView.destroyDrawingCache();
            mZoomView = null;
        }
        clear();
    }

    /**
     * Resets readiness, PDF files, tile provider, view targets and thumbnails. After this,
     * loadIfReady cannot start a load until fresh downloads arrive. Retry and onDestroyView both
     * call it.
     */
    private void clear() {
        mLeftPageReady = false;
        mRightPageReady = false;
        mLeftPdfFile = null;
        mRightPdfFile = null;
        if (mTileProvider != null) {
            mTileProvider.onDestroy();
            mTileProvider = null;
        }

        if (leftViewTarget != null) {
            leftViewTarget.onDestroy();
            // Cancels any pending load into this target and releases what it holds.
            Glide.with(this).clear(leftViewTarget);
            leftViewTarget = null;
        }
        // Thumbnail targets are fields that exist from construction, so they are cleared without a
        // null check.
        Glide.with(this).clear(leftThumbnailTarget);
        leftThumbnail = null;

        if (rightViewTarget != null) {
            rightViewTarget.onDestroy();
            Glide.with(this).clear(rightViewTarget);
            rightViewTarget = null;
        }

        Glide.with(this).clear(rightThumbnailTarget);
        rightThumbnail = null;
    }
}
