/*
 * Hosts the paged PDF reader. On a fresh start it parses JSON from the launching intent, loads a
 * display configuration from assets, and downloads the issue JSON and the issue list through
 * DownloadManager. The parsed Issue is then handed to a NavigationController, which owns the page
 * views. The top and bottom toolbars are rebuilt from the configuration and from Settings each
 * time updateViews runs, and their menu clicks pass through a throttled subject that is subscribed
 * only between onResume and onPause. Leaving the reader (archive, parts, article, another issue,
 * logout) is done by setting a RESULT_OK intent with an ACTION extra and finishing, so the calling
 * activity decides what happens next.
 */
package se.obnetor.epaper.main;

import android.content.ClipData;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zalvetix.mobile.epaperhybrid.R;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.broadcast.NetworkChangeReceiver;
import se.obnetor.epaper.broadcast.NetworkState;
import se.obnetor.epaper.configuration.Bar;
import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.configuration.Orientation;
import se.obnetor.epaper.download.DownloadManager;
import se.obnetor.epaper.download.IssueFileReader;
import se.obnetor.epaper.download.RetryIssueDownloaderListener;
import se.obnetor.epaper.intentpicker.IntentPickerActivity;
import se.obnetor.epaper.intentpicker.ShareContentProvider;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Part;
import se.obnetor.epaper.model.SpreadUtil;
import se.obnetor.epaper.model.area.Area;
import se.obnetor.epaper.model.area.AreaIntentHandler;
import se.obnetor.epaper.model.area.StateProvider;
import se.obnetor.epaper.pdf.PdfDecoderFactory;
import se.obnetor.epaper.pdf.PdfThumbnailBitmapPool;
import se.obnetor.epaper.settings.Settings;
import se.obnetor.epaper.tile.TileBitmapFileCache;
import se.obnetor.epaper.tile.TileBitmapPool;
import se.obnetor.epaper.tile.TileDecodeWorker;
import se.obnetor.epaper.tile.TileZoomView;
import se.obnetor.epaper.util.ColorUtil;
import se.obnetor.epaper.util.DrawableUtil;
import se.obnetor.epaper.util.IOUtils;
import se.obnetor.epaper.util.UIUtil;
import se.obnetor.iap.theme.Theme;
import se.obnetor.iap.theme.ThemeManager;
import se.obnetor.iap.theme.ktx.ThemeUtils;

import timber.log.Timber;

/**
 * Fragment listener callbacks are forwarded to the NavigationController. StateProvider is served
 * by exposing the current issue, part and page number, so AreaIntentHandler can read reader state
 * through this activity.
 */
@AndroidEntryPoint
public class PdfActivity extends Hilt_PdfActivity implements PdfFragment.PdfFragmentListener,
        SelectPartFragment.SelectPartFragmentListener, Toolbar.OnMenuItemClickListener, StateProvider {

    /**
     * Intent extra holding the PDF decoder license key. onCreate passes it to
     * decoderFactory.initialize only when the factory is not already initialized.
     */
    public static final String ARGUMENT_PDF_LICENSE_KEY = "pdfLicenseKey";

    /**
     * ACTION_* values go into the ACTION extra of the result intent, which tells the caller what
     * to do after this activity finishes.
     */
    public static final String ACTION_LOGOUT = "action_logout";
    public static final String ACTION_GO_TO_ARCHIVE = "action_go_to_archive";
    public static final String ACTION_GO_TO_PARTS = "action_go_to_parts";
    public static final String ACTION_GO_TO_ARTICLE = "action_go_to_article";
    public static final String ACTION_LOAD_ISSUE = "action_load_issue";

    /**
     * Toolbar action ids. Each one is matched in handleMenuItemClick and in supported, and in
     * centered-label mode it is also stored as the action view's tag. The values only need to be
     * distinct, because dispatch compares ids for equality.
     */
    private static final int SHOW_OVERVIEW_ITEM_ID = 4;
    private static final int TOGGLE_SPREAD_ITEM_ID = 6;
    private static final int TOGGLE_FIT_WIDTH_ITEM_ID = 7;
    private static final int LOGOUT_ITEM_ID = 9;
    private static final int TOGGLE_SPREAD_AND_FIT_WIDTH_ITEM_ID = 8;
    private static final int OPEN_FULLSCREEN_ITEM_ID = 5;
    private static final int GO_TO_ARCHIVE_ITEM_ID = 1;
    private static final int GO_TO_PARTS_ITEM_ID = 2;
    private static final int GO_TO_READER_ITEM_ID = 3;
    private static final int DOWNLOAD_ITEM_ID = 10;
    private static final int SHARE_ITEM_ID = 11;
    private static final int PRINT_ITEM_ID = 12;

    @Inject
    PdfDecoderFactory decoderFactory;

    /**
     * Receives every toolbar menu click. A PublishSubject does not buffer, so clicks emitted while
     * no subscription exists (paused) are dropped rather than replayed on resume.
     */
    private PublishSubject<MenuItem> menuItemObservable;
    /**
     * Created in onResume and disposed in onPause, so menu handling only runs while the activity
     * is resumed.
     */
    private Disposable menuItemSubscription;

    /**
     * Bundle keys written in onSaveInstanceState and read back in the restore branch of onCreate.
     */
    private static final String CURRENT_ISSUE = "current_issue";
    private static final String NAVIGATION_CONTROLLER_STATE = "navigation_controller_state";

    /**
     * Holds the latest top bar title and replays it to each new subscriber. Because of this, the
     * subscription rebuilt in updateBars immediately receives the current title instead of waiting
     * for the next change. The relay starts as an empty string.
     */
    private BehaviorRelay<String> mTopbarTitleRelay = BehaviorRelay.createDefault("");

    /**
     * 1000 * 60 * 60 * 12 = 43,200,000 milliseconds, which is twelve hours, passed to
     * downloadIssuesJson together with the issues URL.
     */
    private static final long HALF_A_DAY = 1000 * 60 * 60 * 12;

    /**
     * Keys of the intent JSON. loadIssue reads issuesUrl, url, issueId, revision and partId with
     * getString/getInt, which throw JSONException when a key is missing. The other keys are read
     * with optString/optBoolean and have fallbacks.
     */
    private static final String JSON_ISSUES_URL = "issuesUrl";
    private static final String JSON_ISSUE_URL = "url";
    private static final String JSON_ISSUE_ID = "issueId";
    private static final String JSON_REVISION = "revision";
    private static final String JSON_PART_ID = "partId";
    private static final String JSON_PAGE_NUMBER = "pageNumber";
    private static final String JSON_ISSUE_OPENING = "opening";
    private static final String JSON_ISSUE_TITLE = "issueTitle";
    private static final String JSON_HIGHLIGHT_ARTICLE = "highlightArticle";
    private static final String JSON_CONFIGURATION = "configuration";

    /**
     * Extra keys shared by the incoming intent and the result intents this activity returns to its
     * caller.
     */
    public static final String EXTRA_ISSUE_ID = "issue_id";
    public static final String INTENT_EXTRA_JSON_DATA = "intent_extra_json_data";
    public static final String ACTION = "action";
    public static final String ARGUMENT_MODULE_IDENTIFIER = "resourceRootLocation";
    public static final String ISSUE_TITLE = "issueTitle";
    public static final String EXTRA_PART_ID = "part_id";
    public static final String EXTRA_PAGE_NUMBER = "page_number";

    public static final String EXTRA_ARTICLE_ID = "article_id";
    public static final String EXTRA_ARTICLE_BUTTON_CLICKED = "article_button_clicked";

    /**
     * Owns page fragments, positions and the navigation back stack. It is created in
     * setupNavigationController before any issue data exists and set to null in onDestroy, so the
     * download callbacks check it for null before using it.
     */
    private NavigationController mNavigationController;
    private TextView mTopBarPageInfoText;
    private TextView mBottomBarPageInfoText;
    private View mRootView;
    private ImageView mTopBarLogoCenter;
    private ImageView mBottomBarLogoCenter;
    private Toolbar mTopBar;
    private Toolbar mBottomBar;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private Disposable barsSubscription;
    private View mContentView;
    private String mIssueTitle;
    private String mModuleIdentifier;

    private Theme moduleTheme;
    private final CompositeDisposable resumedSubscriptions = new CompositeDisposable();
    /**
     * Set at the start of updateViews, just before updateImmersiveMode changes the system UI
     * flags. The visibility listener then discards one event, the one caused by this activity's
     * own change, and reacts only to later changes such as the user swiping the bars in.
     */
    private boolean muteVisibilityChangeEvent;
    /**
     * Taken from the "opening" flag of the intent JSON. reportIssueView clears it after sending,
     * so the issueView event goes out at most once per load.
     */
    private boolean mShouldReportIssueView;
    /**
     * Null until the issue JSON is downloaded and parsed, or until it is restored from saved
     * state. addMenuItem disables every toolbar item while it is null.
     */
    private Issue mIssue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the context PDFPushDownloader uses. onResume sets it again,
        // and onPause clears it only if it still points at this instance, so a newer activity's
        // registration survives.
        PDFPushDownloader.CurrentContextSingleton.currentContext = this;
        // Records the current orientation in Settings and Config and creates the tile file cache
        // before any view is built.
        setOrientationToSettingsAndConfig();
        menuItemObservable = PublishSubject.create();
        setContentView(R.layout.pdf_activity_main);
        mRootView = findViewById(R.id.root);
        mModuleIdentifier = getIntent().getStringExtra(ARGUMENT_MODULE_IDENTIFIER);
        moduleTheme = ThemeManager.getInstance(this).getModuleTheme(mModuleIdentifier);

        String licenseKey = getIntent().getStringExtra(ARGUMENT_PDF_LICENSE_KEY);

        // decoderFactory has been injected by the time super.onCreate returns. The initialized
        // check means a license key from a later launch is not applied to a factory that is
        // already set up.
        if (!decoderFactory.isInitialized()) {
            decoderFactory.initialize(getApplicationContext(), licenseKey);
        }

        // Must come before both branches, because loadIssue and reloadNavigationController both
        // use mNavigationController and the bar views.
        setupViews();

        // Fresh start: draw the bars, then parse the intent JSON and start downloading. Restore:
        // reload the configuration and navigation state, and reuse the saved Issue without
        // downloading it again.
        if (savedInstanceState == null) {
            updateViews();
            loadIssue();
        } else {
            // This runs before setIssue, so the updateViews inside it builds the menus with mIssue
            // still null. The updateViews call after the title is restored rebuilds them with the
            // issue present, which enables the items.
            reloadNavigationController(savedInstanceState.getBundle(NAVIGATION_CONTROLLER_STATE));
            setIssue((Issue) savedInstanceState.getSerializable(CURRENT_ISSUE));
            mIssueTitle = savedInstanceState.getString(ISSUE_TITLE);
            updateViews();
        }

        // Keeps the stored fullscreen setting in step with system bar visibility, for example when
        // the user swipes the status bar back in while in immersive mode.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if (muteVisibilityChangeEvent) {
                muteVisibilityChangeEvent = false;
                return;
            }

            // A cleared SYSTEM_UI_FLAG_FULLSCREEN bit in the reported visibility means the status
            // bar is visible.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // The status bar is shown
                Settings.getInstance(PdfActivity.this).setFullscreen(false, Settings.ChangeType.ALL);
            } else {
                // The status bar is hidden
                Settings.getInstance(PdfActivity.this).setFullscreen(true, Settings.ChangeType.ALL);
            }
            // updateViews sets muteVisibilityChangeEvent before it changes the flags, so the flag
            // change it makes here is swallowed instead of re-entering this listener.
            updateViews();

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PDFPushDownloader.CurrentContextSingleton.currentContext = this;
        // The receiver is created once and reused across resumes. It is registered below and
        // unregistered in onPause, so broadcasts arrive only while resumed.
        if (mNetworkChangeReceiver == null) {
            mNetworkChangeReceiver = new NetworkChangeReceiver();
        }
        // distinctUntilChanged passes the first connectivity value and then only actual flips, so
        // setConnected is not called repeatedly with the same state. resumedSubscriptions.clear in
        // onPause ends the stream.
        resumedSubscriptions.add(NetworkState.create(this)
                .map(NetworkState::isConnected)
                .distinctUntilChanged()
                .subscribe(isConnected -> mNavigationController.setConnected(isConnected)));

        registerReceiver(mNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // throttleFirst lets the first click through and ignores the others for 500 ms, so a
        // double tap runs an action once. The timed throttle emits on RxJava's computation
        // scheduler, so observeOn moves handling back to the main thread, where views are touched.
        menuItemSubscription = menuItemObservable.throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleMenuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear disposes the current subscriptions but leaves the composite usable, so onResume
        // can add a new one. dispose would reject later additions.
        resumedSubscriptions.clear();
        if (PDFPushDownloader.CurrentContextSingleton.currentContext == this) {
            PDFPushDownloader.CurrentContextSingleton.currentContext = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Here that is logged rather than allowed to crash the pause.
        try {
            unregisterReceiver(mNetworkChangeReceiver);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to unregister receiver");
        }

        menuItemSubscription.dispose();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Android calls this instead of recreating the activity only for configuration changes the
        // manifest declares as handled. Any zoom is ended first, so the redraw starts from an
        // unzoomed state.
        super.onConfigurationChanged(newConfig);
        setOrientationToSettingsAndConfig();

        mNavigationController.onZoomEnded();
        updateViews();

        // Show parts when in landscape on first pdf page only
        Page currentPage = mNavigationController.getCurrentPage();
        // On the page whose pagina is "1", the title follows the orientation: landscape shows the
        // configured parts label, and portrait shows the issue title.
        if (currentPage != null && currentPage.getPagina().equals("1")) {
            Orientation orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    Orientation.LANDSCAPE : Orientation.PORTRAIT;
            if (orientation == Orientation.LANDSCAPE) {
                updateTopBarTitleToParts();
            } else {
                updateTopBarTitleToIssueTitle();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        menuItemObservable.onNext(item);
        return supported(item.getItemId());
    }

    private void handleMenuItem(MenuItem item) {
        handleMenuItemClick(item.getItemId());
    }

    /**
     * Maps an id to its action. Action views in centered-label mode call this directly from their
     * click listeners, which bypasses the 500 ms throttle.
     */
    private void handleMenuItemClick(final int id) {
        if (id == GO_TO_ARCHIVE_ITEM_ID) {
            goToArchive();
        } else if (id == GO_TO_PARTS_ITEM_ID) {
            goToParts();
        } else if (id == GO_TO_READER_ITEM_ID) {
            // Reader navigation only happens once an issue is loaded. finish does not stop this
            // method, so the analytics event is still reported after goToReader has set the
            // result.
            if (mIssue != null) {
                goToReader();

                // Double-brace initialization builds an anonymous HashMap subclass. getCurrentPart
                // must be non-null here, otherwise getId throws before the event is sent.
                AnalyticsManager.getInstance(this).reportEvent("articleView", new HashMap<String, Object>() {{
                    put("issueId", mIssue.getIssueId());
                    put("revision", mIssue.getRevision());
                    put("part", mNavigationController.getCurrentPart().getId());
                    put("publicationDate", mIssue.getPubDate());
                    put("pageNumber", mNavigationController.getCurrentPageNumber());
                    put("productName", mIssue.getProductName());
                }});
            }
        } else if (id == SHOW_OVERVIEW_ITEM_ID) {
            mNavigationController.togglePageOverview();
        } else if (id == OPEN_FULLSCREEN_ITEM_ID) {
            toggleFullscreen();
        } else if (id == TOGGLE_SPREAD_ITEM_ID) {
            toggleSpread();
        } else if (id == TOGGLE_FIT_WIDTH_ITEM_ID) {
            toggleFitWidth();
        } else if (id == TOGGLE_SPREAD_AND_FIT_WIDTH_ITEM_ID) {
            toggleSpreadAndFitWidth();
        } else if (id == LOGOUT_ITEM_ID) {
            logout();
        } else if (id == SHARE_ITEM_ID) {
            share();
        } else if (id == PRINT_ITEM_ID) {
            print();
        }
    }

    /**
     * Collects local PDF files for the pages on screen (one page, or both pages of a spread) and
     * hands the files that downloaded to a decoder for printing.
     */
    private void print() {
        final List<Page> pages = mNavigationController.getCurrentPages();

        // Observable.fromFuture calls the blocking get() when subscribed. get starts every page
        // download and waits until each has succeeded or failed, and subscribeOn keeps that wait
        // off the main thread.
        Observable.fromFuture(new Future<File[]>() {
                                  // One slot per page, in display order. A page whose download
                                  // fails keeps a null slot.
                                  private volatile File[] result = new File[pages.size()];
                                  private volatile boolean cancelled = false;
                                  // The count starts at the number of pages, and each success or
                                  // failure counts down once, so await returns only after every
                                  // page has reported. For an empty page list the count starts at
                                  // zero and get returns an empty array at once.
                                  private final CountDownLatch countDownLatch = new CountDownLatch(pages.size());

                                  @Override
                                  public boolean cancel(boolean mayInterruptIfRunning) {
                                      // Once every page has reported, the future counts as done
                                      // and cancel refuses. Otherwise it counts down once and
                                      // records the cancellation.
                                      if (isDone()) {
                                          return false;
                                      }
                                      countDownLatch.countDown();
                                      cancelled = true;
                                      return !isDone();
                                  }

                                  @Override
                                  public boolean isDone() {
                                      return countDownLatch.getCount() == 0;
                                  }

                                  @Override
                                  public File[] get() throws InterruptedException, ExecutionException {
                                      // Each call starts a new round of downloads. fromFuture
                                      // calls get once per subscription.
                                      startDownload();
                                      countDownLatch.await();

                                      return result;
                                  }

                                  @Override
                                  public File[] get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                                      startDownload();
                                      // The timed wait returns the array whether or not the count
                                      // reached zero, so slots still pending are null.
                                      countDownLatch.await(timeout, unit);
                                      return result;
                                  }

                                  private void startDownload() {
                                      for (int i = 0; i < pages.size(); i++) {
                                          Page page = pages.get(i);
                                          final int pageIndex = i;
                                          DownloadManager.getInstance(getApplicationContext())
                                                  .downloadPdf(mNavigationController.getIssue(), page)
                                                  .then(file -> {
                                                      result[pageIndex] = file;
                                                      countDownLatch.countDown();
                                                  })
                                                  .fail(error -> {
                                                      result[pageIndex] = null;
                                                      countDownLatch.countDown();
                                                  });
                                      }
                                  }

                                  @Override
                                  public boolean isCancelled() {
                                      return cancelled;
                                  }
                              }
        )
                .subscribeOn(Schedulers.computation())
                .flatMap(files -> Observable.fromIterable(Arrays.asList(files)))
                .filter(Objects::nonNull)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(printFiles -> decoderFactory.create(printFiles, this).print(),
                        Timber::e
                );
    }

    private void share() {
        // ShareContentProvider builds a content URL for the pages on screen and the current issue.
        // It is sent as a JPEG stream with a read grant for the receiving app.
        Uri uri = Uri.parse(ShareContentProvider.createShareUrl(mNavigationController.getCurrentPages(), mNavigationController.getIssue()));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        // URI grant flags apply to URIs held in the intent's data or ClipData, so the stream URI
        // is also placed in ClipData with a matching MIME type.
        shareIntent.setClipData(new ClipData("myShareLabel", new String[]{"image/jpeg"}, new ClipData.Item(uri)));

        // The send intent goes through IntentPickerActivity's chooser instead of being started
        // directly, with null as the third argument.
        startActivity(IntentPickerActivity.createPickerIntent(this, shareIntent, null));
    }

    private void goToArchive() {
        // Returns the internal issue id. This is null when no issue has loaded, for example when
        // back is used before the download finishes.
        Intent data = new Intent();
        data.putExtra(EXTRA_ISSUE_ID, getIssueId());
        data.putExtra(ACTION, ACTION_GO_TO_ARCHIVE);
        setResult(RESULT_OK, data);
        finish();
    }

    private void goToParts() {
        Intent data = new Intent();
        data.putExtra(ACTION, ACTION_GO_TO_PARTS);
        // Unlike the archive result, this sends the issue's external id, and leaves the extra out
        // entirely when no issue is loaded.
        if (mIssue != null) {
            data.putExtra(EXTRA_ISSUE_ID, mIssue.getExternalId());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void goToReader() {
        // What article is the largest?
        final Area largestArticle = getLargestArticle(mNavigationController.getCurrentPage());
        goToArticle(largestArticle);
    }

    /**
     * Public because the exit-fullscreen icon also calls it. Settings stores the new value before
     * updateViews reads it back.
     */
    public void toggleFullscreen() {
        Settings settings = Settings.getInstance(this);
        settings.setFullscreen(!settings.getFullscreen(), Settings.ChangeType.ALL);
        updateViews();
    }

    private void toggleSpread() {
        boolean showSpread = !Settings.getInstance(this).getShowSpreads();
        // Spread and fit-width toggles are stored with ChangeType.CURRENT_ONLY, while fullscreen
        // changes use ChangeType.ALL.
        Settings.getInstance(this).setShowSpreads(showSpread, Settings.ChangeType.CURRENT_ONLY);
        updateViews();
    }

    private void toggleFitWidth() {
        boolean fitWidth = !Settings.getInstance(this).getFitPageToScreenWidth();
        Settings.getInstance(this).setFitWidth(fitWidth, Settings.ChangeType.CURRENT_ONLY);
        updateViews();
    }

    /**
     * Flips spreads and sets fit-width to the old spread value, so the two always end up opposite.
     * With spreads on, the result is spreads off and fit-width on. With spreads off, the result is
     * spreads on and fit-width off.
     */
    private void toggleSpreadAndFitWidth() {
        boolean showSpread = Settings.getInstance(this).getShowSpreads();
        Settings.getInstance(this).setShowSpreads(!showSpread, Settings.ChangeType.CURRENT_ONLY);
        Settings.getInstance(this).setFitWidth(showSpread, Settings.ChangeType.CURRENT_ONLY);
        updateViews();
    }

    private void logout() {
        // Logout is left to the caller: the result carries only the logout action, with no issue
        // id.
        Intent data = new Intent();
        data.putExtra(ACTION, ACTION_LOGOUT);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * With SYSTEM_UI_FLAG_IMMERSIVE (not the sticky variant), a swipe brings the bars back and
     * clears the flags. The visibility listener then records fullscreen as off.
     */
    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide navigation bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showSystemUI() {
        // SYSTEM_UI_FLAG_VISIBLE clears every flag, including the layout flags set by
        // hideSystemUI. The module theme is applied to the window afterwards.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ThemeUtils.apply(moduleTheme, getWindow());
    }

    @Override
    public void onBackPressed() {
        // Back is handled in three steps. First the NavigationController may consume it. If not,
        // it may return to a previously selected page. Only when both decline does the activity
        // set an archive result and let super finish it.
        if (!mNavigationController.onBackPressed()) {
            if (!mNavigationController.goToPreviouslySelectedPage()) {
                Intent data = new Intent();
                data.putExtra(EXTRA_ISSUE_ID, getIssueId());
                data.putExtra(ACTION, ACTION_GO_TO_ARCHIVE);
                setResult(RESULT_OK, data);
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The navigation back stack is saved before clear empties the controller. The controller
        // is then set to null, which the download callbacks test for.
        mNavigationController.saveNavigationBackStack();
        mNavigationController.clear();
        mNavigationController = null;

        if (barsSubscription != null && !barsSubscription.isDisposed()) {
            barsSubscription.dispose();
            barsSubscription = null;
        }
        // Pending tile decodes are cancelled and the worker cleared before the tile caches and
        // pools are released.
        TileDecodeWorker.getInstance().cancelAllDecodes();
        TileDecodeWorker.getInstance().clear();

        PdfThumbnailBitmapPool.clear();

        // The no-argument getInstance is checked for null before release. The cache itself is
        // created through the context overload in setOrientationToSettingsAndConfig.
        if (TileBitmapFileCache.getInstance() != null) {
            TileBitmapFileCache.getInstance().release();
        }

        if (TileBitmapPool.getInstance() != null) {
            TileBitmapPool.getInstance().release();
        }

        // Decoder caches are cleared only when the factory was initialized, with false as the
        // second argument.
        if (decoderFactory.isInitialized()) {
            decoderFactory.clearCaches(this, false);
        }

        Glide.get(this).clearMemory();

        destroyAllViews();


        super.onDestroy();
    }

    private String getIssueId() {
        // Internal issue id, or null before an issue is loaded. Used for the archive results.
        return mIssue != null ? mIssue.getIssueId() : null;
    }

    @Override
    public Part getCurrentPart() {
        return mNavigationController.getCurrentPart();
    }

    @Override
    public String getCurrentPageNumber() {
        return mNavigationController.getCurrentPageNumber();
    }

    private void setOrientationToSettingsAndConfig() {
        // Any orientation other than landscape, including undefined, is treated as PORTRAIT.
        Orientation orientation;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Orientation.LANDSCAPE;
        } else {
            orientation = Orientation.PORTRAIT;
        }

        Settings.getInstance(this).setOrientation(orientation);
        Config.getInstance(PdfActivity.this).setOrientation(orientation);
        // Initialize the TileBitmapFileCache before we have content
        TileBitmapFileCache.getInstance(this);
    }

    private void setupViews() {
        setupBars();
        setupNavigationController();
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
    }

    /**
     * Either bar may be absent from the layout. updateBars checks mTopBar and mBottomBar for null,
     * and only the top bar gets the configured title font.
     */
    private void setupBars() {
        mTopBar = findViewById(R.id.top_bar);
        mTopBarLogoCenter = findViewById(R.id.top_bar_logo_center);
        mTopBarPageInfoText = findViewById(R.id.top_bar_page_info_text);

        mBottomBar = findViewById(R.id.bottom_bar);
        mBottomBarLogoCenter = findViewById(R.id.bottom_bar_logo_center);
        mBottomBarPageInfoText = findViewById(R.id.bottom_bar_page_info_text);

        if (mTopBar != null) {
            mTopBar.setTitleTextAppearance(this, R.style.ToolbarTitle);
            setupTitleFont(mTopBar);
        }
    }


    private void setupTitleFont(Toolbar toolbar) {
        // getConfig initializes Config from the intent when needed. A missing font name or a
        // typeface that fails to load leaves the toolbar's current font unchanged.
        String fontName = getConfig().getTopBar().getFont();
        if (fontName != null) {
            Typeface titleFont = UIUtil.getAssetTypeFace(this, "shared/fonts/" + fontName);
            if (titleFont != null) {
                UIUtil.setToolbarTypeface(toolbar, titleFont);
            }
        }
    }

    private void setupNavigationController() {
        mContentView = findViewById(R.id.up_and_down_slider);
        // The controller receives changeIssue as its issue-switch callback and a TopbarUpdater
        // that routes its title requests here. The "empty" request is mapped to the issue title
        // rather than a blank title.
        mNavigationController = new NavigationController(this, getSupportFragmentManager(), this::changeIssue, new TopbarUpdater() {
            @Override
            public void updateBarTextCenter() {
                PdfActivity.this.updateBarTextCenter();
            }

            @Override
            public void updateTopBarTitleToArchive() {
                PdfActivity.this.updateTopBarTitleToArchive();
            }

            @Override
            public void updateTopBarTitleToParts() {
                PdfActivity.this.updateTopBarTitleToParts();
            }

            @Override
            public void updateTopBarTitleToEmpty() {
                PdfActivity.this.updateTopBarTitleToIssueTitle();
            }
        }, mModuleIdentifier);
        Timber.d("Setting up view in navigationController.");
        // setView must follow construction, because the controller needs its container view before
        // updateViews or setContent use it.
        mNavigationController.setView(mContentView);
    }

    private void changeIssue(final Issue issue) {
        // Returns the external id of the selected issue and the id of its first part, then
        // finishes. The issue needs at least one part, or get(0) throws.
        Intent data = new Intent();
        data.putExtra(ACTION, ACTION_LOAD_ISSUE);
        data.putExtra(EXTRA_ISSUE_ID, issue.getExternalId());
        data.putExtra(EXTRA_PART_ID, issue.getParts().get(0).getId());
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateViews() {
        // The mute flag is set first, and updateImmersiveMode runs last because it is the step
        // that triggers the visibility listener. Bars and menus are rebuilt from the current
        // Settings before the navigation controller refreshes its own views.
        muteVisibilityChangeEvent = true;
        updateBackgroundColor();
        updateBars();
        updateExitFullscreenIcon();
        updateNavigationController();
        updateImmersiveMode();
    }

    private void updateImmersiveMode() {
        if (Settings.getInstance(this).getFullscreen()) {
            hideSystemUI();
        } else {
            showSystemUI();
        }
    }

    private void updateBackgroundColor() {
        // Paper background color from the loaded configuration, painted on the root view behind
        // the pages.
        mRootView.setBackgroundColor(Config.getConfiguration(this).getPaper().getBackgroundColor());
    }

    public void updateTopBarTitleToArchive() {
        // Titles are not set on the toolbar directly. They go through the relay and are applied by
        // the debounced subscription made in updateBars. An invisible label gives an empty title.
        final Bar topBar = Config.getConfiguration(PdfActivity.this).getTopBar();
        if (topBar.getLabel().isVisible()) {
            mTopbarTitleRelay.accept(topBar.getLabel().getPageZeroText());
        } else {
            mTopbarTitleRelay.accept("");
        }
    }

    public void updateTopBarTitleToIssueTitle() {
        // A null title leaves the current title in place. loadIssue defaults the title to "", so
        // null is seen only before loading or after a restore without a saved title.
        if (mIssueTitle != null) {
            mTopbarTitleRelay.accept(mIssueTitle);
        }
    }

    public void updateTopBarTitleToParts() {
        final Bar topBar = Config.getConfiguration(PdfActivity.this).getTopBar();
        if (topBar.getLabel().isVisible()) {
            mTopbarTitleRelay.accept(topBar.getLabel().getText());
        } else {
            mTopbarTitleRelay.accept("");
        }
    }


    public void updateBarTextCenter() {
        // Builds text such as "Page 6 of 12 | section" for both bars from their configured words.
        // The total counts the whole issue when browsing between parts, and only the current part
        // otherwise.
        final int pageIndex = mNavigationController.getCurrentPagePosition();
        final int numberOfPages;
        if (mNavigationController.getBrowseBetweenParts()) {
            numberOfPages = mNavigationController.getIssue().getAllPages().size();
        } else {
            numberOfPages = mNavigationController.getCurrentPart().getPages().size();
        }

        String topBarPageText = Config.getConfiguration(this).getTopBar().pageInfoPageText();
        String topBarOfText = Config.getConfiguration(this).getTopBar().pageInfoOfText();
        String bottomBarPageText = Config.getConfiguration(this).getBottomBar().pageInfoPageText();
        String bottomBarOfText = Config.getConfiguration(this).getBottomBar().pageInfoOfText();

        // Ex "Page 6 of 12"
        String topPageInfoText;
        String bottomPageInfoText;

        boolean showSelectPartBeforeFirstPage = mNavigationController.getShowSelectPartBeforeFirstPage();
        boolean showSelectPartAfterLastPage = mNavigationController.getShowSelectPartAfterLastPage();

        if (!mNavigationController.getShouldDisplaySpreads()) {
            // In single-page mode with a select-part screen before the first page, position 0 is
            // that screen and later positions are already 1-based. Without that screen one is
            // added: position 2 becomes "Page 3".
            int index = pageIndex;
            if (!showSelectPartBeforeFirstPage) {
                index++; // 1-based index
            }
            // Select-part positions show no text. With 12 pages, index 0 is blank when a screen
            // precedes the first page, and index 13 is blank when a screen follows the last.
            if ((index == 0 && showSelectPartBeforeFirstPage) || (index > numberOfPages && showSelectPartAfterLastPage)) {
                topPageInfoText = "";
                bottomPageInfoText = "";
            } else {
                // getSectionTitle takes a zero-based index, hence index - 1.
                String section = mNavigationController.getSectionTitle(index - 1);

                topPageInfoText = topBarPageText + " " + index + " "
                        + topBarOfText + " " + numberOfPages + " | " + section;
                bottomPageInfoText = bottomBarPageText + " " + index + " "
                        + bottomBarOfText + " " + numberOfPages + " | " + section;
            }

        } else {
            // In spread mode, position 0 with no preceding select-part screen is the first page
            // shown alone. Its section is read from the current part's pages even when browsing
            // between parts.
            if (pageIndex == 0 && !showSelectPartBeforeFirstPage) {
                // If we don't have a -1 position, a page has to be visible
                String section = mNavigationController.getCurrentPart().getPages().get(pageIndex).getSection();
                topPageInfoText = topBarPageText + " " + (pageIndex + 1) + " "
                        + topBarOfText + " " + numberOfPages + " | " + section;
                bottomPageInfoText = bottomBarPageText + " " + (pageIndex + 1) + " "
                        + bottomBarOfText + " " + numberOfPages + " | " + section;
            } else {
                // The numbers are those of the pages of the spread on screen, counted as Y is.
                // Spreads start each part on a right-hand page, so with parts of 3 and 2 pages
                // spread 2 shows "4 of 5" alone and spread 3 "5 of 5".
                List<Page> spread = mNavigationController.getCurrentPages();
                List<Page> pages = mNavigationController.getBrowseBetweenParts() ? mNavigationController.getIssue().getAllPages() : mNavigationController.getCurrentPart().getPages();
                // 1-based position of the spread's first page in the same list used for the total.
                // When the page is not found, indexOf gives -1 and the index becomes 0.
                int index = pages.indexOf(spread.get(0)) + 1;

                if (spread.size() == 1) {
                    String section = mNavigationController.getSectionTitle(index - 1);
                    topPageInfoText = topBarPageText + " " + (index) + " "
                            + topBarOfText + " " + numberOfPages + " | " + section;
                    bottomPageInfoText = bottomBarPageText + " " + (index) + " "
                            + bottomBarOfText + " " + numberOfPages + " | " + section;
                } else {
                    String section = mNavigationController.getSectionTitle(index - 1);
                    // A two-page spread shows a range: a spread starting at page 4 reads "Page 4-5
                    // of 12", with the section of the left page.
                    topPageInfoText = topBarPageText + " " + (index) + "-" + (index + 1) + " "
                            + topBarOfText + " " + numberOfPages + " | " + section;
                    bottomPageInfoText = bottomBarPageText + " " + (index) + "-" + (index + 1) + " "
                            + bottomBarOfText + " " + numberOfPages + " | " + section;
                }
            }
        }


        // Both bar texts are always written, since each branch above assigns both strings. Text
        // still set on a hidden bar is ignored.
        mTopBarPageInfoText.setText(topPageInfoText);
        mBottomBarPageInfoText.setText(bottomPageInfoText);
    }

    private void updateBars() {

        // The previous title subscription is disposed first, so only one subscriber writes the
        // title however often updateViews runs.
        if (barsSubscription != null && !barsSubscription.isDisposed()) {
            barsSubscription.dispose();
            barsSubscription = null;
        }
        if (mTopBar != null) {
            // debounce waits 10 ms of quiet before emitting, merging bursts of title changes into
            // one. It emits on the computation scheduler, hence observeOn. Because the relay
            // replays, this subscription delivers the current title shortly after updateBar's own
            // setTitle, so the relay's title is the one that stays.
            barsSubscription = mTopbarTitleRelay.debounce(10, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(title -> {
                if (mTopBar != null) {
                    mTopBar.setTitle(title);
                    setupTitleFont(mTopBar);
                }
            });

            final Bar topBar = Config.getConfiguration(this).getTopBar();
            updateBar(mTopBar, mTopBarLogoCenter, mTopBarPageInfoText, findViewById(R.id.top_bar_top_border), findViewById(R.id.top_bar_bottom_border), topBar);
            setupTitleFont(mTopBar);
        }

        if (mBottomBar != null) {
            final Bar bottomBar = Config.getConfiguration(this).getBottomBar();
            updateBar(mBottomBar, mBottomBarLogoCenter, mBottomBarPageInfoText, findViewById(R.id.bottom_bar_top_border), findViewById(R.id.bottom_bar_bottom_border), bottomBar);
        }
    }

    private void updateBar(Toolbar bar, ImageView logoCenter, TextView pageInfoText, View topBorder, View bottomBorder, Bar configBar) {
        // Rebuilds one toolbar from its configuration. The height, visibility, menu, navigation
        // icon, logo, page text, borders and title are all set again on every call.
        boolean fullscreen = Settings.getInstance(this).getFullscreen();

        ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
        // When labels sit under icons, the bar uses the extended action bar height. Both layout
        // height and minimum height are set so the toolbar does not shrink below it.
        if (configBar.getLabel().getCenterLabelUnderIcon()) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.action_bar_size_extended);
            bar.setMinimumHeight((int) getResources().getDimension(R.dimen.action_bar_size_extended));
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.action_bar_size);
            bar.setMinimumHeight((int) getResources().getDimension(R.dimen.action_bar_size));
        }
        bar.setLayoutParams(layoutParams);

        bar.setVisibility(configBar.isVisible() && !fullscreen ? View.VISIBLE : View.GONE);
        bar.setBackgroundColor(configBar.getColor());

        Menu menu = bar.getMenu();
        // The menu is cleared before adding items, so repeated updateViews calls do not duplicate
        // entries. Item order comes from each action's getOrder.
        menu.clear();

        addMenuItem(menu, configBar.getGoToArchiveAction(), GO_TO_ARCHIVE_ITEM_ID, DrawableUtil.Icon.GO_TO_ARCHIVE, configBar.getGoToArchiveAction().getTitle(), configBar.getLabel().getCenterLabelUnderIcon());
        addMenuItem(menu, configBar.getGoToPartsAction(), GO_TO_PARTS_ITEM_ID, DrawableUtil.Icon.GO_TO_PARTS, configBar.getGoToPartsAction().getTitle(), configBar.getLabel().getCenterLabelUnderIcon());
        addMenuItem(menu, configBar.getGoToReaderAction(), GO_TO_READER_ITEM_ID, DrawableUtil.Icon.GO_TO_READER, configBar.getGoToReaderAction().getTitle(), configBar.getLabel().getCenterLabelUnderIcon());
        addMenuItem(menu, configBar.getShowOverviewAction(), SHOW_OVERVIEW_ITEM_ID, DrawableUtil.Icon.SHOW_OVERVIEW, configBar.getShowOverviewAction().getTitle(), configBar.getLabel().getCenterLabelUnderIcon());
        addMenuItem(menu, configBar.getOpenFullscreenAction(), OPEN_FULLSCREEN_ITEM_ID, DrawableUtil.Icon.OPEN_FULLSCREEN, configBar.getOpenFullscreenAction().getTitle(), configBar.getLabel().getCenterLabelUnderIcon());

        // Icon and title depend on the current state: with spreads on, the spread toggle shows the
        // SHOW_PAGE icon and the first half of a "first/second" title.
        boolean showSpreads = Settings.getInstance(this).getShowSpreads();
        addMenuItem(menu, configBar.getToggleSpreadAction(),
                TOGGLE_SPREAD_ITEM_ID,
                showSpreads ? DrawableUtil.Icon.SHOW_PAGE : DrawableUtil.Icon.SHOW_SPREAD,
                getToggleActionTitle(showSpreads, configBar.getToggleSpreadAction().getTitle()),
                configBar.getLabel().getCenterLabelUnderIcon());

        boolean fitWidth = Settings.getInstance(this).getFitPageToScreenWidth();
        addMenuItem(menu, configBar.getToggleFitWidthAction(),
                TOGGLE_FIT_WIDTH_ITEM_ID,
                fitWidth ? DrawableUtil.Icon.FIT_PAGE_TO_SCREEN : DrawableUtil.Icon.FIT_PAGE_TO_WIDTH,
                getToggleActionTitle(fitWidth, configBar.getToggleFitWidthAction().getTitle()),
                configBar.getLabel().getCenterLabelUnderIcon());

        // The combined toggle is keyed on the spread state alone, so its icon always matches the
        // plain spread toggle.
        addMenuItem(menu, configBar.getToggleSpreadAndFitWidthAction(),
                TOGGLE_SPREAD_AND_FIT_WIDTH_ITEM_ID,
                showSpreads ? DrawableUtil.Icon.SHOW_PAGE : DrawableUtil.Icon.SHOW_SPREAD,
                getToggleActionTitle(showSpreads, configBar.getToggleSpreadAndFitWidthAction().getTitle()),
                configBar.getLabel().getCenterLabelUnderIcon());

        addMenuItem(menu, configBar.getLogoutAction(), LOGOUT_ITEM_ID, DrawableUtil.Icon.LOGOUT, configBar.getLogoutAction().getTitle(), configBar.getLabel().getCenterLabelUnderIcon());
        addMenuItem(menu, configBar.getPrintAction(), PRINT_ITEM_ID, DrawableUtil.Icon.PRINT, configBar.getPrintAction().getTitle(), configBar.getLabel().getCenterLabelUnderIcon());
        addMenuItem(menu, configBar.getShareAction(), SHARE_ITEM_ID, DrawableUtil.Icon.SHARE, configBar.getShareAction().getTitle(), configBar.getLabel().getCenterLabelUnderIcon());

        // In centered-label mode, clicks on items shown as action views come from the listeners
        // set in updateActionView. The toolbar listener and its throttle are used only in the
        // other mode.
        if (!configBar.getLabel().getCenterLabelUnderIcon()) {
            bar.setOnMenuItemClickListener(this);
        }

        if (configBar.showNavigationBackIcon()) {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp);
            if (upArrow != null) {
                // The back arrow is tinted white on a dark bar and black otherwise. If the
                // drawable lookup returns null, the untinted resource is set instead.
                upArrow.setColorFilter(ColorUtil.isDark(configBar.getColor()) ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                bar.setNavigationIcon(upArrow);
            } else {
                bar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
            }

            bar.setNavigationOnClickListener(view -> {
                // The controller is asked to move to the select-part screen first. Only when it
                // cannot does the activity return an archive result and finish.
                if (!mNavigationController.goToSelectPartBeforeFirstPage()) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_ISSUE_ID, getIssueId());
                    data.putExtra(ACTION, ACTION_GO_TO_ARCHIVE);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });

            if (configBar.getLabel().getCenterLabelUnderIcon()) {
                try {
                    // Reads androidx Toolbar's private mTitleTextView field by reflection, so that
                    // tapping the title acts like the back icon. If the field is missing or
                    // inaccessible, the failure is logged and the title stays non-clickable.
                    Field titleTextViewField = Toolbar.class.getDeclaredField("mTitleTextView");
                    titleTextViewField.setAccessible(true);
                    TextView title = (TextView) titleTextViewField.get(bar);
                    if (title != null) {
                        title.setOnClickListener(view -> {
                            // This title tap finishes without setting a result intent, unlike the
                            // navigation icon, which sets an archive result first.
                            if (!mNavigationController.goToSelectPartBeforeFirstPage()) {
                                finish();
                            }
                        });
                    }
                } catch (NoSuchFieldException e) {
                    Timber.e(e);
                } catch (IllegalAccessException e) {
                    Timber.e(e);
                }
            }
        } else {
            // With no back icon the insets are zeroed, so the toolbar content starts at its left
            // edge.
            bar.setContentInsetsAbsolute(0, 0);
            bar.setNavigationIcon(null);
        }

        if (configBar.showNavigationLogoCenter() && !fullscreen) {
            logoCenter.setVisibility(View.VISIBLE);
            try {
                // The logo asset is reopened on every rebuild, and try-with-resources closes the
                // stream. If the asset cannot be read, the error is logged and the view stays
                // visible with whatever image it had.
                try (InputStream logo = getAssets().open("resources/icons/navigation_logo_center.png")) {
                    logoCenter.setImageDrawable(Drawable.createFromStream(logo, null));
                }
            } catch (IOException e) {
                Timber.e(e);
            }
        } else {
            logoCenter.setVisibility(View.GONE);
        }

        pageInfoText.setVisibility(configBar.showPageInfoText() && !fullscreen ? View.VISIBLE : View.GONE);

        // Draw top border with the configured color
        topBorder.setBackgroundColor(configBar.getTopBorderColor());
        // Hide top border if not enabled or in fullscreen
        topBorder.setVisibility(configBar.isTopBorderVisible() && !fullscreen ? View.VISIBLE : View.GONE);

        // Draw bottom border with the configured color
        bottomBorder.setBackgroundColor(configBar.getBottomBorderColor());
        // Hide bottom border if not enabled or in fullscreen
        bottomBorder.setVisibility(configBar.isBottomBorderVisible() && !fullscreen ? View.VISIBLE : View.GONE);

        // Toolbar text colors are derived from the bar color. When the label is visible, its own
        // configured color then overrides the title color.
        UIUtil.setToolbarTextColor(bar, configBar.getColor());

        if (configBar.getLabel().isVisible()) {
            bar.setTitle(configBar.getLabel().getText());
            bar.setTitleTextColor(configBar.getLabel().getColor());
        } else {
            bar.setTitle("");
        }
    }

    private void addMenuItem(final Menu menu, final Bar.Action action, final int menuItemId,
                             final DrawableUtil.Icon icon, final String title, final boolean centerLabelUnderIcon) {
        // Hidden actions add nothing. Overflow items get only a title. The others load their icon
        // asynchronously and are set up once right away, then set up again when the icon arrives.
        if (action.isVisible()) {
            MenuItem menuItem = menu.add(Menu.NONE, menuItemId, action.getOrder(), title);
            if (action.showInOverflow()) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                // Different drawable instance for each item as they are being modified
                DrawableUtil.getDrawableAsync(getResources(), icon, mModuleIdentifier, drawable -> {
                    if (drawable != null) {
                        Drawable enabled = DrawableUtil.createEnabledDisabledDrawable(drawable, getResources());
                        runOnUiThread(() -> {
                            if (centerLabelUnderIcon) {
                                // In centered-label mode the item uses an inflated layout with an
                                // image and a text view. updateActionView then fills the text and
                                // wires the click.
                                menuItem.setActionView(R.layout.center_label_action_layout);

                                ImageView imageView = menuItem.getActionView().findViewById(R.id.image_view);
                                imageView.setImageDrawable(enabled);
                            } else {
                                menuItem.setIcon(enabled);
                            }
                            if (enabled != null) {
                                enabled.mutate();
                                enabled.setAlpha(255);
                            }
                            updateActionView(action, menuItemId, title, centerLabelUnderIcon, menuItem);
                        });
                    }
                });


                updateActionView(action, menuItemId, title, centerLabelUnderIcon, menuItem);
            }
            // The enabled state is fixed when the menu is built. onIssueJsonFileDownloaded calls
            // updateBars after setting mIssue, which rebuilds the menus enabled.
            menuItem.setEnabled(mIssue != null);
        }
    }

    private void updateActionView(final Bar.Action action, final int menuItemId, final String title, final boolean centerLabelUnderIcon, final MenuItem menuItem) {
        // On the first call, before the icon has loaded, a centered item has no action view yet,
        // so only its show-as-action mode is set. The item id is stored as the view tag, and the
        // listener reads it back for handleMenuItemClick.
        if (centerLabelUnderIcon) {
            if (menuItem.getActionView() != null) {
                if (action.isTitleVisible()) {
                    TextView textView = menuItem.getActionView().findViewById(R.id.text_view);
                    textView.setText(title);
                }
                menuItem.getActionView().setTag(menuItemId);
                menuItem.getActionView().setOnClickListener(view -> handleMenuItemClick((int) view.getTag()));
            }
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            // Outside centered mode items appear only if there is room, and show their title
            // beside the icon when the action's title is visible.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | (action.isTitleVisible() ? MenuItem.SHOW_AS_ACTION_WITH_TEXT : 0));
        }
    }

    private void updateExitFullscreenIcon() {
        // Shows the close-fullscreen icon only in fullscreen, where the bars are gone. If the
        // drawable is missing, the view is left as it is.
        boolean isInFullscreen = Settings.getInstance(this).getFullscreen();
        ImageView view = findViewById(R.id.exit_fullscreen_view);
        Drawable drawable = DrawableUtil.getDrawable(getResources(), DrawableUtil.Icon.CLOSE_FULLSCREEN, mModuleIdentifier);
        if (drawable != null) {
            view.setImageDrawable(drawable);
            view.setVisibility(isInFullscreen ? View.VISIBLE : View.GONE);
            view.setOnClickListener(v -> toggleFullscreen());
        }
    }

    private String getConfigurationLocation() {
        // Probes for a module-specific configuration by opening the asset and closing it at once.
        // For module identifier "m1" this returns "m1/configuration.json", and any IOException
        // falls back to the root "configuration.json".
        try {
            String configLocation = mModuleIdentifier + "/configuration.json";
            getAssets().open(configLocation).close();
            return configLocation;
        } catch (IOException e) {
            return "configuration.json";
        }
    }

    private void reloadNavigationController(Bundle state) {
        // Used on restore. It re-reads the intent JSON only to reload the configuration and the
        // highlighted article, with no downloads, and then restores the controller's saved state.
        // finish only schedules the close, so the restore call still runs after a parse failure.
        String jsonData = getIntent().getStringExtra(INTENT_EXTRA_JSON_DATA);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            mNavigationController.onZoomEnded();
            configureJsonAndHighlight(jsonObject);
            updateViews();
        } catch (JSONException e) {
            // Without valid intent data the activity can't continue
            finish();
            Timber.d(e, "Failed to parse json");
        }

        mNavigationController.restoreNavigationControllerState(state);
    }

    private void updateNavigationController() {
        mNavigationController.updateViews();
    }

    private void configureJsonAndHighlight(JSONObject jsonObject) {
        // The article id is passed to TileZoomView's static highlight state before pages draw.
        // Configuration parse errors are logged, and read errors leave the configuration already
        // held by Config.
        String highlightArticle = jsonObject.optString(JSON_HIGHLIGHT_ARTICLE, null);
        String configuration = jsonObject.optString(JSON_CONFIGURATION, getConfigurationLocation());

        if (highlightArticle != null) {
            TileZoomView.highlightClickableRegion(highlightArticle);
        }

        if (configuration != null) {
            try {
                String configJson = IOUtils.readFromAsset(configuration, getAssets());
                try {
                    Config.getInstance(this).initialize(new JSONObject(configJson));
                } catch (JSONException e) {
                    Timber.e(e);
                }
            } catch (IOException e) {
                Timber.d(e, "failed to read config json, using default configuration");
            }
        }
    }

    private se.obnetor.epaper.configuration.Configuration getConfig() {
        // Initializes Config lazily from the intent JSON when nothing has loaded it yet. Failures
        // are logged, and Config.getConfiguration is returned either way.
        Config config = Config.getInstance(this);
        if (!config.isInitialized()) {
            String jsonData = getIntent().getStringExtra(INTENT_EXTRA_JSON_DATA);
            try {
                JSONObject jsonObject = jsonData != null ? new JSONObject(jsonData) : null;
                String configFileName = jsonObject != null ? jsonObject.optString(JSON_CONFIGURATION, getConfigurationLocation()) : null;
                String configJson = IOUtils.readFromAsset(configFileName, getAssets());
                config.initialize(new JSONObject(configJson));
            } catch (JSONException e) {
                Timber.e(e, "Failed to load config");
            } catch (IOException e) {
                Timber.e(e, "Failed to load config");
            }
        }
        return Config.getConfiguration(this);
    }

    private void loadIssue() {
        // Retrieve the data from Intent
        final String jsonData = getIntent().getStringExtra(INTENT_EXTRA_JSON_DATA);
        Timber.d("json data: %s", jsonData);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            Timber.d(jsonObject.toString(2));

            mShouldReportIssueView = jsonObject.optBoolean(JSON_ISSUE_OPENING, false);

            final String issueId = jsonObject.getString(JSON_ISSUE_ID);
            final int revision = jsonObject.getInt(JSON_REVISION);
            final String partId = jsonObject.getString(JSON_PART_ID);
            // When no page number is given, "0" is used. getPageIndex returns 0 when nothing
            // matches, so the first page of the part opens.
            final String pageNumber = jsonObject.optString(JSON_PAGE_NUMBER, "0");
            final String issueUrl = jsonObject.getString(JSON_ISSUE_URL);
            mIssueTitle = jsonObject.optString(JSON_ISSUE_TITLE, "");
            final String issuesUrl = jsonObject.getString(JSON_ISSUES_URL);
            final String highlightArticle = jsonObject.optString(JSON_HIGHLIGHT_ARTICLE, null);
            final String configuration = jsonObject.optString(JSON_CONFIGURATION, getConfigurationLocation());

            if (highlightArticle != null) {
                TileZoomView.highlightClickableRegion(highlightArticle);
            }

            if (configuration != null) {
                try {
                    // A malformed configuration file throws JSONException, which reaches the outer
                    // catch and finishes the activity. A missing file is logged and the views are
                    // not redrawn.
                    String configJson = IOUtils.readFromAsset(configuration, getAssets());
                    Config.getInstance(PdfActivity.this).initialize(new JSONObject(configJson));
                    updateViews();
                } catch (IOException e) {
                    Timber.d(e, "failed to read config json, using default configuration");
                }
            }

            DownloadManager.getInstance(getApplicationContext())
                    .downloadIssueJson(issueUrl, issueId, revision)
                    .then(file -> onIssueJsonFileDownloaded(file, issueId, partId, pageNumber))
                    .fail(error -> Timber.d("failed to download issue json: %s", error));
            DownloadManager.getInstance(getApplicationContext())
                    .downloadIssuesJson(issuesUrl, HALF_A_DAY)
                    .then(this::onIssuesJsonFileDownloaded)
                    .fail(error -> Timber.d("failed to download issues json: %s", error));
        } catch (JSONException e) {
            Timber.d(e, "Failed to parse json");
            finish();
        }
    }


    private void onIssueJsonFileDownloaded(final File issueJsonFile, final String issueId, final String wantedPartId, final String wantedPageNumber) {
        // A null result from safeReadIssueFile is only logged, which leaves the reader empty with
        // its menu items disabled. On success the issue view is reported, the bars are rebuilt to
        // enable actions, and the full issue download starts before the start position is set.
        mIssue = IssueFileReader.getInstance().safeReadIssueFile(issueJsonFile, issueId, DownloadManager.getInstance(getApplicationContext()));
        if (mIssue != null) {
            reportIssueView();

            updateBars();
            startToDownloadIssue(mIssue);

            // An unknown part id falls back to part 0, and an unknown pagina to page 0. SpreadUtil
            // then derives the spread index from the page index.
            final int partIndex = getPartIndex(mIssue.getParts(), wantedPartId);
            final int pageIndex = getPageIndex(mIssue.getParts().get(partIndex).getPages(), wantedPageNumber);
            final int spreadIndex = SpreadUtil.getSpreadIndexForPageIndex(pageIndex);

            // Opening at the first page, whether requested or fallen back to, clears the
            // navigation back stack, so back does not return to earlier pages.
            if (pageIndex == 0 || pageIndex == -1) {
                // Clear navigationBackStack if not set to a specific page
                if (mNavigationController != null) {
                    mNavigationController.clearNavigationBackStack();
                }
            }

            if (mNavigationController != null) {
                int startPageIndex = pageIndex;
                // When the configuration asks to start with the parts view and the first page was
                // chosen, the start index becomes -1. updateBarTextCenter treats the position
                // before the first page as the select-part screen.
                if (pageIndex == 0) {
                    if (Config.getConfiguration(this).getPaper().getStartWithPartsView()) {
                        startPageIndex = -1;
                    }
                }
                mNavigationController.setContent(mIssue, partIndex, startPageIndex, spreadIndex);
                mNavigationController.setIssueDownloaded(true);
            }
        } else {
            Timber.d("Failed to read issue json file");
        }
    }

    private void reportIssueView() {
        // The flag is cleared before the event is built, so later loads or rebuilds do not report
        // the same issue view again.
        if (mShouldReportIssueView && mIssue != null) {
            mShouldReportIssueView = false;
            AnalyticsManager.getInstance(this).reportEvent("issueView", new HashMap<String, Object>() {
                {
                    put("publisherId", mIssue.getPublisherId());
                    put("publisherName", mIssue.getPublisherName());
                    put("productId", mIssue.getProductId());
                    put("productName", mIssue.getProductName());
                    put("issueId", mIssue.getIssueId());
                    put("revision", mIssue.getRevision());
                    put("publicationDate", mIssue.getPubDate());
                }
            });
        }
    }

    private void onIssuesJsonFileDownloaded(final File issuesJsonFile) {
        // Expects a top-level object with a "results" array, each element parsed by
        // Issue.fromJson. Any parse or read error drops the whole list and leaves the controller's
        // issues unchanged.
        try {
            final JSONArray jsonArray = new JSONObject(IOUtils.readFromFile(issuesJsonFile)).getJSONArray("results");
            final ArrayList<Issue> issues = new ArrayList<>(jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++) {
                final Issue issue = Issue.fromJson(jsonArray.getJSONObject(i));
                issues.add(issue);
            }

            if (mNavigationController != null) {
                mNavigationController.setIssues(issues);
            }
        } catch (JSONException e) {
            Timber.d(e, "failed to parse issues json");
        } catch (IOException e) {
            Timber.d(e, "failed to read from issues json");
        }
    }

    private int getPartIndex(final List<Part> parts, final String id) {
        // Returns the first part whose id equals the requested one, comparing with equals, or 0
        // when none matches.
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getId().equals(id)) {
                return i;
            }
        }
        Timber.d("There was no part with id: " + id + ". Returning first part instead.");
        return 0;
    }

    private int getPageIndex(final List<Page> pages, final String pageNumber) {
        // Pagina strings are compared exactly, so "01" does not match "1". The first match wins.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getPagina().equals(pageNumber)) {
                return i;
            }
        }
        Timber.d("There was no page with pagina: " + pageNumber + ". Returning 0 instead.");
        return 0;
    }

    private void startToDownloadIssue(final Issue issue) {
        // When cellular downloads are forced, this issue id is registered before the download
        // starts. The retry listener is given mIssue, which is the same object as the issue
        // argument at this call site, together with RETRY_COUNT.
        if (DownloadManager.getInstance(getApplicationContext()).getForceDownloadOnCellular()) {
            DownloadManager.getInstance(getApplicationContext()).addForceDownloadCellularIssueId(issue.getIssueId());
        }
        DownloadManager.getInstance(getApplicationContext()).download(issue, new RetryIssueDownloaderListener(DownloadManager.getInstance(this), mIssue, RETRY_COUNT), DownloadManager.DownloadOrigin.READ);
    }

    @Override
    public void onZoomStarted() {
        mNavigationController.onZoomStarted();
    }

    @Override
    public void onZoomEnded() {
        mNavigationController.onZoomEnded();
    }

    @Override
    public void onPdfClicked(final Area area) {
        if (area != null) {
            AreaIntentHandler.handleClick(this, this, area);
        } else {
            Page page = mNavigationController.getCurrentPage();
            if (page == null) {
                Timber.w("Whoops, NavigationController.getCurrentPage() returned null, do we really not have a current page?");
            } else {
                if (Config.getConfiguration(this).getPaper().getDefaultArticlePages().contains(page.getPagina())) {
                    // There was no link on this page, start article mode for the largest article
                    goToReader();
                }
            }
        }
    }

    /**
     * Number passed to RetryIssueDownloaderListener when the whole issue is downloaded.
     */
    public static final int RETRY_COUNT = 3;

    private void goToArticle(final Area area) {
        // Without an external issue id the caller could not open the article, so nothing happens
        // and the activity stays open.
        if (mIssue == null || mIssue.getExternalId() == null) {
            return;
        }


        Intent returnIntent = new Intent();
        returnIntent.putExtra(ACTION, ACTION_GO_TO_ARTICLE);
        if (area != null) {
            // Missing article or part values are sent as empty strings rather than left out, and
            // the page number comes from the controller.
            returnIntent.putExtra(EXTRA_ARTICLE_ID, area.getProperties().getArticleId());
        } else {
            returnIntent.putExtra(EXTRA_ARTICLE_ID, "");
        }
        returnIntent.putExtra(EXTRA_ISSUE_ID, mIssue.getExternalId());
        if (mNavigationController.getCurrentPart() != null) {
            returnIntent.putExtra(EXTRA_PART_ID, mNavigationController.getCurrentPart().getId());
        } else {
            returnIntent.putExtra(EXTRA_PART_ID, "");
        }
        returnIntent.putExtra(EXTRA_PAGE_NUMBER, mNavigationController.getCurrentPageNumber());
        returnIntent.putExtra(EXTRA_ARTICLE_BUTTON_CLICKED, true); // We know article button is clicked.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private Area getLargestArticle(final Page page) {
        // Chooses which pages of the part are on screen, then returns the largest article of the
        // first page that has any. In spread mode page 0 stands alone and odd indexes start a
        // pair: index 4 gives [3, 4], index 3 gives [3, 4], and index 5 of six pages gives [5]
        // only.
        final Part part = mNavigationController.getCurrentPart();
        if (part != null) {
            final List<Page> partPages = part.getPages();
            int pageIndex = partPages.indexOf(page);
            if (pageIndex == -1) {
                // Couldn't find page
                return null;
            }
            final List<Integer> pageIndexes = new ArrayList<>();

            if (mNavigationController.getShouldDisplaySpreads()) {
                final int currentSpreadLeft;
                if (pageIndex % 2 == 0) {
                    if (pageIndex > 0) {
                        currentSpreadLeft = pageIndex - 1;
                        pageIndexes.add(currentSpreadLeft);
                    }
                    pageIndexes.add(pageIndex);
                } else {
                    pageIndexes.add(pageIndex);
                    if (pageIndex < partPages.size() - 1) {
                        pageIndexes.add(pageIndex + 1);
                    }
                }
            } else {
                pageIndexes.add(pageIndex);
            }

            // Look for articles in the left page first, then the right page
            for (int i = 0; i < pageIndexes.size(); i++) {
                final Page curPage = partPages.get(pageIndexes.get(i));
                Area largest = getLargestArticleOnPage(curPage);
                if (largest != null) {
                    return largest;
                }
            }
        }

        return null;
    }

    private Area getLargestArticleOnPage(final Page page) {
        // Compares each area's position area. Ties keep the earlier area, and a page without areas
        // gives null.
        Area largest = null;
        for (Area area : page.getAreas()) {
            if (largest == null || area.getPosition().getArea() > largest.getPosition().getArea()) {
                largest = area;
            }
        }

        return largest;
    }

    @Override
    public void onPartSelected(final int partIndex) {
        mNavigationController.onPartSelected(partIndex);
    }

    private String getToggleActionTitle(boolean state, String title) {
        // A title of the form "first/second" gives the first part when state is true, else the second.

        if (title != null) {
            // Only a title with exactly one slash is split. "Spreads" or "a/b/c" are returned
            // unchanged for either state.
            String[] parts = title.split("/");
            if (parts.length == 2) {
                title = state ? parts[0] : parts[1];
            }
        }

        return title;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide trims its memory caches by the same level the system reports.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Bundle superState = new Bundle();
        // Saves the controller's navigation state, the loaded Issue as a Serializable, and the
        // issue title. onCreate reads these three keys back in its restore branch.
        outState.putBundle(NAVIGATION_CONTROLLER_STATE, mNavigationController.saveAndGetNavigationControllerState());
        outState.putSerializable(CURRENT_ISSUE, getIssue());
        outState.putString(ISSUE_TITLE, mIssueTitle);
        super.onSaveInstanceState(superState);
    }

    private void destroyAllViews() {
        // References to views and the receiver are dropped after everything else in onDestroy is
        // released.
        mTopBar = null;
        mBottomBar = null;
        mBottomBarLogoCenter = null;
        mBottomBarPageInfoText = null;
        mRootView = null;
        mTopBarLogoCenter = null;
        mTopBarPageInfoText = null;
        mNetworkChangeReceiver = null;

        mContentView = null;
    }

    /**
     * Covers every menu item id except DOWNLOAD_ITEM_ID, which returns false.
     */
    private boolean supported(int id) {
        // The result is what onMenuItemClick reports to the Toolbar. It is decided before the
        // throttled handler runs, so a true result does not mean the action has already taken
        // place.
        switch (id) {
            case GO_TO_ARCHIVE_ITEM_ID:
            case GO_TO_PARTS_ITEM_ID:
            case GO_TO_READER_ITEM_ID:
            case SHOW_OVERVIEW_ITEM_ID:
            case OPEN_FULLSCREEN_ITEM_ID:
            case TOGGLE_SPREAD_ITEM_ID:
            case TOGGLE_FIT_WIDTH_ITEM_ID:
            case TOGGLE_SPREAD_AND_FIT_WIDTH_ITEM_ID:
            case LOGOUT_ITEM_ID:
            case PRINT_ITEM_ID:
            case SHARE_ITEM_ID:
                return true;
        }
        return false;
    }

    @Override
    public Issue getIssue() {
        return mIssue;
    }

    public void setIssue(Issue issue) {
        mIssue = issue;
    }
}
