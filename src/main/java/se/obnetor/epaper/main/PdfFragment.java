/*
 * Base for fragments that show an e-paper page in a tile zoom view, leaving loading, drawing and
 * retrying to subclasses through its abstract methods. Click and zoom events are forwarded to the
 * host activity only when it implements PdfFragmentListener. The DataObserver built in onCreate
 * routes provider readiness and visibility changes to prepareAndDraw. From onResume to onPause,
 * the subclass's load-state stream drives two subscriptions: one is combined with network state
 * and calls retry, and the other switches the spinner, retry view and zoom view. Subclasses must
 * call init with their inflated view before any load state arrives, because the visibility setters
 * use the views that init looks up.
 */
package se.obnetor.epaper.main;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.zalvetix.mobile.epaperhybrid.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import se.obnetor.epaper.broadcast.NetworkState;
import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.area.Area;
import se.obnetor.epaper.tile.ClickableRegion;
import se.obnetor.epaper.tile.TileProvider;
import se.obnetor.epaper.tile.highlight.BlinkInterpolator;
import se.obnetor.epaper.tile.highlight.ColorRegionHighlighter;
import se.obnetor.epaper.tile.highlight.RegionHighlighter;
import se.obnetor.epaper.view.state.LoadState;

public abstract class PdfFragment extends Hilt_PdfFragment {
  public static final String REGION_TYPE_ARTICLE = "article";

  protected TileProvider mTileProvider;

  /**
   * Null unless the attached activity implements PdfFragmentListener, and reset in onDetach, so
   * every forwarder checks it before calling.
   */
  private PdfFragmentListener mListener;
  protected DataObserver mDataObserver;

  private View mProgressIndicator;
  protected View mRetryView;
  /**
   * Holds subscriptions that live from onResume to onPause; subclasses reach it through
   * getResumedSubscriptions.
   */
  private CompositeDisposable resumedSubscriptions = new CompositeDisposable();

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);

    if (activity instanceof PdfFragmentListener) {
      mListener = (PdfFragmentListener)activity;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both callbacks lead to prepareAndDraw: once when the provider is ready, using the current
    // user visible hint, and again on each visibility change.
    mDataObserver = new DataObserver() {
      public void providerReady(TileProvider tileProvider) {
        prepareAndDraw(mTileProvider, getUserVisibleHint());
      }
      public void zoomViewIsVisibleToUser(boolean visible) {
        prepareAndDraw(mTileProvider, visible);
      }
    };
  }

  @Override
  public void onResume() {
    super.onResume();

    // This Observable produces events for triggering refreshed calls to the API used for retrying failed calls
    // It combines the current load state and the network state and produces an event when a change in
    // either of these streams occurs and as the result has failed loading and is connected to the network.
    getResumedSubscriptions().add(
      Flowable.combineLatest(
      NetworkState.create(getActivity()).distinctUntilChanged(),
      createLoadStateObservable(),
      (networkState, loadState) -> loadState.hasFailed() && networkState.isConnected())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(shouldRetry -> {
          // Each true emission calls retry, for example when the network comes back while the
          // latest load state is failed.
          if (shouldRetry) {
            retry();
          }
        })
    );

    // Failure wins over loading: a state that is both loading and failed hides the spinner and the
    // zoom view and shows the retry view.
    getResumedSubscriptions().add(createLoadStateObservable().subscribe(state -> {
      setProgressSpinnerVisible(state.isLoading() && !state.hasFailed());
      setRetryVisible(state.hasFailed());
      setTileZoomViewVisible(!state.hasFailed());
    }));

  }

  protected abstract void prepareAndDraw(TileProvider tileProvider, boolean visible);

  @Override
  public void onPause() {
    super.onPause();
    // clear disposes every subscription but, unlike dispose, leaves the container usable, so the
    // next onResume can add new ones.
    resumedSubscriptions.clear();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  protected void onClicked(final Area area) {
    if (mListener != null) {
      mListener.onPdfClicked(area);
    }
  }

  protected void onZoomStarted() {
    if (mListener != null) {
      mListener.onZoomStarted();
    }
  }

  protected void onZoomEnded() {
    if (mListener != null) {
      mListener.onZoomEnded();
    }
  }

  /**
   * Looks up the retry and progress views used by the visibility setters, wires the retry button
   * to retry, and tints the indeterminate spinner with the configured top bar color; SRC_IN keeps
   * the drawable's shape and replaces its colors.
   */
  protected void init(final View view) {
    mRetryView = view.findViewById(R.id.retry);
    view.findViewById(R.id.retry_button).setOnClickListener((clickedView) -> retry());
    mProgressIndicator = view.findViewById(R.id.progress_wrapper);

    int progressIndicatorColor = Config.getConfiguration(getContext()).getTopBar().getColor();
    final ProgressBar progressIndicator = view.findViewById(R.id.progress_indicator);
    progressIndicator.getIndeterminateDrawable().setColorFilter(progressIndicatorColor, PorterDuff.Mode.SRC_IN);
  }

  protected void setProgressSpinnerVisible(boolean visible) {
    mProgressIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  protected void setRetryVisible(boolean showRetry) {
    // INVISIBLE keeps the retry view's layout space, while the spinner above is removed from
    // layout with GONE.
    mRetryView.setVisibility(showRetry ? View.VISIBLE : View.INVISIBLE);
  }

  protected List<ClickableRegion> convertAreasToClickableRegions(final List<Area> areas, Page page, final int pageWidthOffset) {
    List<ClickableRegion> clickableRegions = new ArrayList<>();

    for (final Area area : areas) {
      clickableRegions.add(convertAreaToClickableRegion(area, page, pageWidthOffset));
    }

    return clickableRegions;
  }

  protected ClickableRegion convertAreaToClickableRegion(final Area area, Page page, final int pageWidthOffset) {
    // Area positions are scaled as fractions of the page size: for a 1000 by 1400 page, left 0.1,
    // top 0.2, width 0.3, height 0.1 and offset 500, the rect is left 600, top 280, right 900,
    // bottom 420.
    final RectF rect = new RectF(page.getPageWidth() * area.getPosition().getLeft() + pageWidthOffset,
      page.getPageHeight() * area.getPosition().getTop(),
      page.getPageWidth() * (area.getPosition().getLeft() + area.getPosition().getWidth()) + pageWidthOffset,
      page.getPageHeight() * (area.getPosition().getTop() + area.getPosition().getHeight()));

    return new ClickableRegion(
      area,
      0,
      Config.getConfiguration(getActivity()).getPaper().getPressedArticleColor(),
      rect,
      getHighlight(area.getType())
    );
  }

  /**
   * The type must not be null, because a switch on a null String throws NullPointerException; any
   * type other than article gets a ColorRegionHighlighter with the pressed-article color and a
   * BlinkInterpolator.
   */
  private RegionHighlighter getHighlight(String type) {
    switch (type) {
      case REGION_TYPE_ARTICLE:
        // article regions get no highlight
        return null;
      default:
        return new ColorRegionHighlighter(0, Config.getConfiguration(getActivity()).getPaper().getPressedArticleColor(), new BlinkInterpolator(2));
    }
  }

  protected abstract void retry();

  protected abstract void setTileZoomViewVisible(boolean visible);

  protected abstract Flowable<LoadState> createLoadStateObservable();

  public interface PdfFragmentListener {
    public void onPdfClicked(final Area clickedArea);
    public void onZoomStarted();
    public void onZoomEnded();
  }

  public interface DataObserver {
    public void providerReady(TileProvider tileProvider);
    public void zoomViewIsVisibleToUser(boolean visible);
  }


  /**
   * Lets subclasses tie their own subscriptions to the resumed period; onPause clears everything
   * added here.
   */
  public CompositeDisposable getResumedSubscriptions() {
    return resumedSubscriptions;
  }
}
