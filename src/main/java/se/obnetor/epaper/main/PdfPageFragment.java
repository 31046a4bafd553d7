/*
 * Shows one page of an issue, built from the position, issue and page placed in its arguments.
 * Creating the view adds clickable regions from the page's areas and starts two downloads, the
 * thumbnail and the PDF. Glide decoding starts only once both results are in; the thumbnail is the
 * placeholder, and the decoded bitmap becomes the content thumbnail before a tile provider is
 * built and reported through the data observer. Preview and page states go to viewStateProvider,
 * whose stream the base class uses for retry and spinner control. Shortly after the fragment is
 * both started and visible, the page is set as the decode worker's current page and a page view is
 * reported.
 */
package se.obnetor.epaper.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalvetix.mobile.epaperhybrid.R;

import io.reactivex.Flowable;

import java.io.File;

import javax.inject.Inject;

import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.analytic.PageViewReporter;
import se.obnetor.epaper.download.DownloadManager;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Part;
import se.obnetor.epaper.model.area.Area;
import se.obnetor.epaper.pdf.PageDecodeWorker;
import se.obnetor.epaper.pdf.PdfDecoderFactory;
import se.obnetor.epaper.pdf.PdfPageTileProvider;
import se.obnetor.epaper.pdf.glide.PageDecodeDescription;
import se.obnetor.epaper.tile.ClickableRegion;
import se.obnetor.epaper.tile.PageTileZoomView;
import se.obnetor.epaper.tile.TileProvider;
import se.obnetor.epaper.tile.TileZoomView;
import se.obnetor.epaper.util.DrawableUtil;
import se.obnetor.epaper.view.state.LoadState;
import se.obnetor.epaper.view.state.PageLoadState;
import se.obnetor.epaper.view.state.State;

import timber.log.Timber;

public class PdfPageFragment extends Hilt_PdfPageFragment {
  private static final String ARGUMENT_POSITION = "argument_position";
  private static final String ARGUMENT_ISSUE = "argument_issue";
  private static final String ARGUMENT_PAGE = "argument_page";
  private static final String ARGUMENT_PDF_LICENSE_KEY = "pdfLicenseKey";

  private Issue mIssue;
  private int mPosition;
  private Page mPage;
  private PageTileZoomView mZoomView;
  private BitmapDrawable thumbnail;
  /**
   * Tracks preview and page load states separately; createLoadStateObservable exposes its stream
   * to the base class.
   */
  private PageLoadState.Provider viewStateProvider = new PageLoadState.Provider();
  /**
   * Set only after the PDF download succeeds while a view exists, and read by loadIfReady.
   */
  private File document;

  /**
   * Values go into the arguments Bundle so they survive fragment recreation; onCreate reads them
   * back.
   */
  public static PdfPageFragment newInstance(final int position, final Issue issue, final Page page) {
    final PdfPageFragment pageFragment = new PdfPageFragment();
    final Bundle args = new Bundle();
    args.putInt(ARGUMENT_POSITION, position);
    args.putParcelable(ARGUMENT_ISSUE, issue);
    args.putParcelable(ARGUMENT_PAGE, page);
    pageFragment.setArguments(args);

    return pageFragment;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPosition = getArguments().getInt(ARGUMENT_POSITION);
    mIssue = getArguments().getParcelable(ARGUMENT_ISSUE);
    mPage = getArguments().getParcelable(ARGUMENT_PAGE);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.pdf_page_item, container, false);

    init(view);

    mZoomView = view.findViewById(R.id.zoom_view);
    mZoomView.setTag(mPage);
    mZoomView.setTileZoomViewListener(mTileZoomViewListener);
    // Offset 0 because this fragment shows a single page.
    mZoomView.addClickableRegions(convertAreasToClickableRegions(mPage.getAreas(), mPage, 0));
    mZoomView.setOnRegionClickedListener((clickableRegion) -> onClicked(getClickedArea(clickableRegion)));
    // Once a tile provider exists, each layout change re-sends the current visibility hint to the
    // zoom view.
    mZoomView.addOnLayoutChangeListener((changedView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
      if (mZoomView != null && mTileProvider != null) {
        mZoomView.setUserIsViewing(getUserVisibleHint(), mTileProvider, mPosition);
      }
    });

    // Both downloads start each time a view is created; retry repeats the same pair.
    downloadThumbnail();
    downloadPdfFile();

    return view;
  }

  @Override
  protected Flowable<LoadState> createLoadStateObservable() {
    return viewStateProvider.observe();
  }

  @Override
  protected void prepareAndDraw(TileProvider tileProvider, boolean visible) {
    // Does nothing until a tile provider exists; providerReady calls this again once it does.
    if (mTileProvider != null) {
      mZoomView.setUserIsViewing(visible, mTileProvider, mPosition);
    }
  }

  @Override
  protected void retry() {
    downloadThumbnail();
    downloadPdfFile();
  }

  @Override
  protected void setTileZoomViewVisible(boolean visible) {
    mZoomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  private Area getClickedArea(final ClickableRegion clickableRegion) {
    return clickableRegion.getClickArea();
  }

  private TileZoomView.TileZoomViewListener mTileZoomViewListener = new TileZoomView.TileZoomViewListener() {
    @Override
    public void onTileProviderInitialized() {
      setProgressSpinnerVisible(false);
    }

    @Override
    public void onSingleTapConfirmed() {
      // A tap outside any region reports a null area to the host.
      onClicked(null);
    }

    @Override
    public void onZoomStart() {
      onZoomStarted();
    }

    @Override
    public void onZoomEnded() {
      PdfPageFragment.this.onZoomEnded();
      // Tiles are released and redrawn after every zoom gesture ends.
      mZoomView.releaseTilesAndRedraw();
    }
  };

  @Inject PdfDecoderFactory decoderFactory;

  /**
   * isVisible and isStarted are set by setUserVisibleHint and onStart; runWhenVisible acts only
   * when both are true.
   */
  private boolean isVisible;
  private boolean isStarted;

  /**
   * Created with no Looper argument, so it posts to the looper of the thread that constructs the
   * fragment.
   */
  private Handler handler = new Handler();

  private ViewTarget<PageTileZoomView, Bitmap> viewTarget;
  private SimpleTarget<Bitmap> thumbnailTarget = new SimpleTarget<Bitmap>() {
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
      thumbnail = new BitmapDrawable(getResources(), resource);
      loadIfReady();
      viewStateProvider.updatePreview(State.SUCCEEDED);
    }
  };

  /**
   * Synchronized because the thumbnail and PDF callbacks can arrive in either order; whichever
   * finishes second finds both viewTarget and thumbnail set and starts the decode.
   * DiskCacheStrategy.NONE keeps the decoded bitmap out of Glide's disk cache.
   */
  private synchronized void loadIfReady() {
    if (viewTarget != null && thumbnail != null) {
      RequestOptions options = new RequestOptions()
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .placeholder(thumbnail);


      Glide.with(this)
          .asBitmap()
          .load(new PageDecodeDescription(mPage, document))
          .apply(options)
          .into(viewTarget);
    }
  }

  private void downloadThumbnail() {
    // Preview is marked LOADING first; a failed download marks it NETWORK_FAILED, which the base
    // class observes.
    viewStateProvider.updatePreview(State.LOADING);
    DownloadManager downloadManager = DownloadManager.getInstance(getContext().getApplicationContext());
    downloadManager.downloadThumbnail(mIssue, mPage)
        .fail((error) -> viewStateProvider.updatePreview(State.NETWORK_FAILED))
        .then((File file) -> {
          // load the downloaded thumbnail into thumbnailTarget
          Context context = getContext();
          // The fragment may be detached by the time the download finishes; the thumbnail is then
          // dropped (isAdded: Hilt's getContext stays non-null once detached).
          if (isAdded()) {
            Glide.with(context)
                .asBitmap()
                .load(file)
                .into(thumbnailTarget);
          }
        });
  }

  private void downloadPdfFile() {
    viewStateProvider.updatePage(State.LOADING);
    // The spinner is shown directly as well as through the LOADING state.
    setProgressSpinnerVisible(true);
    DownloadManager downloadManager = DownloadManager.getInstance(getContext().getApplicationContext());
    downloadManager.downloadPdf(mIssue, mPage)
        .fail((String error) -> {
          Timber.d(error);
          viewStateProvider.updatePage(State.NETWORK_FAILED);
        })
        .then((File pdfFile) -> {
          FragmentActivity activity = getActivity();
          // If the view is gone or the fragment has no activity, the result is dropped and
          // viewTarget stays unset, so loadIfReady does not decode.
          if (mZoomView != null && activity != null) {

            // onLoadStarted shows the placeholder thumbnail on the zoom view; onResourceReady
            // shows the decoded bitmap, builds the tile provider and marks the page SUCCEEDED.
            viewTarget = new ViewTarget<PageTileZoomView, Bitmap>(mZoomView) {
              @Override
              public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                getView().setContentThumbnail(DrawableUtil.getBitmap(placeholder));
              }

              @Override
              public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                getView().setContentThumbnail(resource);
                mTileProvider = new PdfPageTileProvider(pdfFile, mIssue.getIssueId(), decoderFactory);
                if (mDataObserver != null) {
                  mDataObserver.providerReady(mTileProvider);
                }
                viewStateProvider.updatePage(State.SUCCEEDED);
              }
            };
            // Assigned before loadIfReady because the PageDecodeDescription it builds reads this
            // file.
            document = pdfFile;
            loadIfReady();
          }
        });
  }

  @Override
  public void onStart() {
    super.onStart();
    isStarted = true;
    // Covers the case where the fragment became visible before it was started.
    if (isVisible) {
      runWhenVisible();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    isVisible = isVisibleToUser;
    if (isVisibleToUser && isStarted) {
      runWhenVisible();
    }

    // The null check covers calls made before onCreate has created the observer.
    if (mDataObserver != null) {
      mDataObserver.zoomViewIsVisibleToUser(isVisibleToUser);
    }
  }

  private void runWhenVisible() {
    // The 100 ms delay is followed by a recheck of visibility and started state, so a page swiped
    // past quickly is neither set as current nor reported.
    handler.postDelayed(() -> {
      if (getContext() != null) {
        if (mIssue != null && isVisible && isStarted) {
          Part partContainingPage = mIssue.getPartContainingPage(mPage);
          PageDecodeWorker.getInstance().setCurrentPages(mPage);
          PageViewReporter.getInstance().report(AnalyticsManager.getInstance(getContext()), mIssue, mPage, partContainingPage);
        }
      }
    }, 100);
  }

  /**
   * Destroying and nulling the tile provider makes prepareAndDraw and the layout listener skip
   * their work; clearing the Glide targets stops pending loads from reaching the released view.
   */
  @Override
  public void onDestroyView() {

    super.onDestroyView();
    if (mTileProvider != null) {
      mTileProvider.onDestroy();
      mTileProvider = null;
    }
    if (mZoomView != null) {
      mZoomView.addClickableRegions(null);
      mZoomView.setOnRegionClickedListener(null);
      mZoomView.setTileZoomViewListener(null);
      mZoomView.onDestroy();
      mZoomView.destroyDrawingCache();
      mZoomView = null;
    }
    if (viewTarget != null) {
      Glide.with(this).clear(viewTarget);
    }
    Glide.with(this).clear(thumbnailTarget);
    super.onDestroyView();
  }
}
