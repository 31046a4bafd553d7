/*
 * Hosts one WebView that runs a bundled web app from local assets and bridges it to native code
 * through a JavaScript handler and the shared EpaperAPI singleton. The WebView is kept in that
 * singleton, so a later onCreateView detaches and returns the same instance instead of building a
 * new one. Lifecycle callbacks forward foreground and background changes, connectivity changes and
 * queued native page-view analytics to the web app. Results from a native screen started with
 * request code 72 become navigation calls on the web app. Back navigation replays a stack of URLs
 * recorded on touch and otherwise hands the press to the web app's own back handler.
 */
package se.obnetor.frt.ui.fragment;

import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.zalvetix.mobile.epaperhybrid.R;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

import java.io.IOException;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import se.obnetor.config.EpaperHybridConfig;
import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.broadcast.NetworkState;
import se.obnetor.epaper.download.DownloadManager;
import se.obnetor.epaper.download.Store;
import se.obnetor.epaper.main.PDFPushDownloader;
import se.obnetor.frt.analytic.EpaperAnalyticsBridge;
import se.obnetor.frt.moduleinterface.BaseModule;
import se.obnetor.frt.statistics.StatisticsEvent;
import se.obnetor.frt.statistics.StatisticsManager;
import se.obnetor.frtutilities.ConfigManager;
import se.obnetor.frtutilities.ktx.ContextUtils;
import se.obnetor.frtutilities.view.LollipopSafeWebView;
import se.obnetor.iap.provisioning.config.CoreProvisioningConfig;
import se.obnetor.webapp.bridge.EpaperAPI;
import se.obnetor.webapp.handler.JavaScriptHandler;
import se.obnetor.webapp.handler.ProvisioningDelegate;
import se.obnetor.webapp.handler.ProvisioningDelegateFactory;

import timber.log.Timber;

/**
 * As an analytics event listener, the fragment receives events in onReportEvent, adds a product id
 * to their attributes and passes them to the statistics manager.
 */
public class EpaperHybridFragment extends BaseModule implements AnalyticsManager.EventListener {

    /**
     * onActivityResult handles a result only when its request code equals this value; any other
     * code goes to the superclass.
     */
    public static final int SHOW_NATIVE_VIEW = 72;
    public static final String EXTRA_MESSAGE = "message";
    /**
     * This keyword and the one below are checked only in handleBackButton: if the current URL
     * contains either, the last fallback to onBackPressed is skipped.
     */
    private static final String ARTICLE_VIEW_URL_KEY_WORD = "reader";
    private static final String PDF_VIEW_URL_KEY_WORD = "pages";

    WebView mMainWebView;
    /**
     * These two flags let onPageFinished tell the end of a redirect chain apart from its middle
     * steps. For a chain A to B, loading B before A finishes sets mRedirect. A's finish then only
     * clears mRedirect, and B's finish records B as mLastUrl.
     */
    boolean mLoadingFinished = true;
    boolean mRedirect = false;
    /**
     * Holds URLs pushed by the touch listener, with no equal neighbours on top, and is popped by
     * back handling. onActivityResult empties it.
     */
    private Stack<String> mWebViewBackStack = new Stack<>();
    /**
     * When true and the stack is empty, back is not sent to the web app. It becomes false after a
     * stacked URL is loaded or after a native result opens an article.
     */
    private boolean mBackFromArticle = true;
    private String mLastUrl;
    /**
     * Set by onActivityResult so that the onResume following the return from the native screen
     * skips one didEnterForeground call.
     */
    private boolean mMuteDidEnterForeground;
    private EpaperHybridConfig mConfig;
    private Store mStore;
    /**
     * Holds the connectivity subscription made in onResume; onPause clears it, so each resume
     * leaves exactly one subscription active.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cleanupAmountOfSavedIssues();

        // The Gson from createGson lets config fields of type JSONObject be filled from raw JSON.
        mConfig = getModuleConfig(EpaperHybridConfig.class, createGson());
        mStore = new Store(getActivity().getApplicationContext());
    }

    private Gson createGson() {
        // Each JSON element is turned back into text and parsed by org.json. A JSONException is
        // wrapped in JsonParseException so Gson reports it as a parse failure.
        return new GsonBuilder().registerTypeAdapter(JSONObject.class,
                (JsonDeserializer<JSONObject>) (element, type, context) -> {
                    try {
                        return new JSONObject(element.toString());
                    } catch (JSONException e) {
                        throw new JsonParseException("Failed to parse", e);
                    }
                })
                .create();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A WebView already stored by an earlier call is reused with its page and script state. A
        // view can have only one parent, so it is removed from the old one first. Its clients,
        // listeners and settings stay as set before; only the handler's activity is updated.
        if (EpaperAPI.getInstance().getMainWebView() != null) {
            mMainWebView = EpaperAPI.getInstance().getMainWebView();
            ViewParent webViewParent = mMainWebView.getParent();
            if (webViewParent instanceof ViewGroup) {
                ((ViewGroup) webViewParent).removeView(mMainWebView);
            }
            EpaperAPI.getInstance().getJavascriptInterface().setParentActivity(getActivity());
            return mMainWebView;
        }

        try {
            view = inflater.inflate(R.layout.activity_webapp_core_main, container, false);
        } catch (InflateException e) {
            // The failure is rethrown on API 23 and above. Below that, a LollipopSafeWebView is
            // built from the application context and given the layout's WebView id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                throw e;
            }

            view = new LollipopSafeWebView(requireContext().getApplicationContext());
            view.setId(R.id.main_webview);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        // This works in both branches, because findViewById also matches the view itself when its
        // own id is the one searched for.
        mMainWebView = view.findViewById(R.id.main_webview);

        // The push downloader reads the current activity from here; onResume sets it again.
        PDFPushDownloader.CurrentContextSingleton.currentContext = getActivity();

        EpaperAnalyticsBridge.registerStatisticsManagerEvent(getContext(), mConfig.getProductId(), getModuleIdentifier(), getModuleName(), getModuleTitle());
        AnalyticsManager.getInstance(getActivity()).setRunInFrtCore(true);

        mMainWebView.setWebChromeClient(new WebChromeClient());
        mMainWebView.setWebViewClient(new WebViewClient() {
            // Returning true in every branch means the WebView never navigates on its own: each
            // URL is either handed to another app or loaded explicitly below.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("mailto")) {
                    // A mailto link becomes an ACTION_SEND intent with type message/rfc822,
                    // carrying recipient, body, subject and CC from the parsed link.
                    MailTo mailto = MailTo.parse(url);
                    Intent mailIntent = new Intent(Intent.ACTION_SEND);
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto.getTo()});
                    mailIntent.putExtra(Intent.EXTRA_TEXT, mailto.getBody());
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailto.getSubject());
                    mailIntent.putExtra(Intent.EXTRA_CC, mailto.getCc());
                    mailIntent.setType("message/rfc822");
                    getActivity().startActivity(mailIntent);
                } else if (uri.getScheme().equals("telprompt") || uri.getScheme().equals("tel")) {
                    // The replace turns telprompt into tel, so "telprompt:123" dials "tel:123".
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace("telprompt", "tel")));
                    getActivity().startActivity(dialIntent);
                } else if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    // A remote page opens outside, away from the Epaper bridge and file access of this view.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    // Other schemes, such as the local asset pages, load in this view. Starting a
                    // load before the previous one finished marks a redirect.
                    if (!mLoadingFinished) {
                        mRedirect = true;
                    }
                    mLoadingFinished = false;
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Marks a load as running, so a URL override arriving before onPageFinished counts
                // as a redirect.
                mLoadingFinished = false;
                Timber.d("onPageStarted %s", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mRedirect) {
                    mLoadingFinished = true;
                }

                // Only a finish that is not part of a redirect updates mLastUrl; otherwise the
                // redirect flag is reset for the next finish.
                if (mLoadingFinished && !mRedirect) {
                    mLastUrl = url;
                } else {
                    mRedirect = false;
                }
            }
        });
        mMainWebView.setOnTouchListener((touchedView, motionEvent) -> {
            // On each touch with a hit-test result, the page shown now is pushed before any
            // navigation the touch causes. Returning false lets the WebView still handle the
            // touch.
            WebView.HitTestResult hitTestResult = ((WebView) touchedView).getHitTestResult();
            if (hitTestResult != null && null != mLastUrl) {
                // A URL equal to the top entry is not pushed again, so repeated touches on one
                // page leave one entry.
                if (mWebViewBackStack.isEmpty() || !mWebViewBackStack.peek().equals(mLastUrl)) {
                    mWebViewBackStack.push(mLastUrl);
                }
            }
            return false;
        });

        WebSettings webSettings = mMainWebView.getSettings();
        // JavaScript is needed for the page to call the handler added below. The file access flags
        // let pages loaded from the asset path read other local files.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.getAllowContentAccess();
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // Third-party cookies are accepted in this WebView as well.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mMainWebView, true);

        // Remote debugging of web contents is turned on only when the app is debuggable.
        if (ContextUtils.isDebuggable(requireContext())) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        CoreProvisioningConfig coreProvisioningConfig = ConfigManager.getInstance(getActivity()).getConfig("core", CoreProvisioningConfig.class);
        // The provisioning delegate is chosen by the provider named in the core config; logout
        // builds one the same way.
        ProvisioningDelegate provider = ProvisioningDelegateFactory.INSTANCE.create(coreProvisioningConfig.getProvisioningProvider());
        JavaScriptHandler handler = new JavaScriptHandler(getActivity(), provider, mMainWebView, mConfig, getModuleIdentifier());
        // The handler is stored in EpaperAPI so that the reuse path can later update its activity.
        EpaperAPI.getInstance().setJavascriptInterface(handler);
        // Page scripts reach the handler under the name "Epaper".
        mMainWebView.addJavascriptInterface(handler, "Epaper");

        // Saved state restores the previous page history; otherwise the web app starts at
        // www/index.html.
        if (savedInstanceState != null) {
            mMainWebView.restoreState(savedInstanceState);
        } else {
            try {
                mMainWebView.loadUrl(getResourceManager().getAssetPath("www/index.html"));
            } catch (IOException e) {
                // If the asset path cannot be resolved, the WebView stays empty and a toast
                // reports it.
                Timber.e(e, "Failed to load www folder");
                Toast.makeText(getActivity(), "Failed to load www folder", Toast.LENGTH_LONG).show();
            }
        }
        EpaperAPI.getInstance().setMainWebView(mMainWebView);

        return view;
    }

    @Override
    public boolean shouldDisplayToolbar() {
        return false;
    }

    @Override
    public void onResume() {
        // Queued native page views are sent to the web app before it is told about the foreground.
        super.onResume();
        reportNativePagesPageViews();
        PDFPushDownloader.CurrentContextSingleton.currentContext = getActivity();
        mMainWebView.onResume();

        // The flag is consumed here, so only one resume is muted per activity result.
        if (mMuteDidEnterForeground) {
            mMuteDidEnterForeground = false;
        } else {
            EpaperAPI.getInstance().didEnterForeground();
        }

        // distinctUntilChanged forwards the first connectivity value and then only changes, so the
        // web app hears each change once.
        compositeDisposable.add(
                NetworkState.create(getActivity())
                        .map(NetworkState::isConnected)
                        .distinctUntilChanged()
                        .subscribe(connected -> EpaperAPI.getInstance().connectionChanged(connected))
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Download info is saved first, then the web app is told about the background before the
        // WebView is paused.
        DownloadManager.getInstance(getActivity()).saveIssueDownloadInfoList();
        EpaperAPI.getInstance().didEnterBackground();
        mMainWebView.onPause();
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued page views are sent one last time and saved issues are trimmed again.
        reportNativePagesPageViews();
        cleanupAmountOfSavedIssues();
    }

    private void cleanupAmountOfSavedIssues() {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The limit is stored as a string with default "7" and parsed as an int. A non-numeric
            // value throws NumberFormatException, which the catch below swallows.
            DownloadManager.getInstance(getActivity()).removeIssuesExceedingDownloadLimit(Integer.parseInt(preferences.getString("pref_epaper_amount_save", "7")));
        } catch (Exception e) {
            // Cleanup is best effort; failures are ignored
        }
    }

    @Override
    public boolean onBackPressed() {
        Timber.d("Back pressed");
        // Entries equal to the current URL are dropped first, since loading them would not move
        // back. With stack [A, B] and B shown, B is dropped, A is loaded and true is returned.
        while (!mWebViewBackStack.isEmpty() && mWebViewBackStack.peek().equals(mMainWebView.getUrl())) {
            mWebViewBackStack.pop();
        }
        if (!mWebViewBackStack.isEmpty()) {
            mMainWebView.loadUrl(mWebViewBackStack.pop());
            mBackFromArticle = false;
            return true;
        } else if (!mBackFromArticle) {
            EpaperAPI.getInstance().backButton();
            mBackFromArticle = true;
            return true;
        }
        return false;

    }

    public void handleBackButton() {
        // Same steps as onBackPressed, run on the UI thread because WebView calls must come from
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                while (!mWebViewBackStack.isEmpty() && mWebViewBackStack.peek().equals(mMainWebView.getUrl())) {
                    mWebViewBackStack.pop();
                }
                if (!mWebViewBackStack.isEmpty()) {
                    mMainWebView.loadUrl(mWebViewBackStack.pop());
                    mBackFromArticle = false;
                } else if (!mBackFromArticle) {
                    EpaperAPI.getInstance().backButton();
                    mBackFromArticle = true;
                } else if (!(mMainWebView.getUrl().contains(ARTICLE_VIEW_URL_KEY_WORD) || mMainWebView.getUrl().contains(PDF_VIEW_URL_KEY_WORD))){
                    EpaperHybridFragment.this.onBackPressed();
                }
            }
        });
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The stack is emptied because the web app is sent somewhere new, and the next onResume
        // skips didEnterForeground.
        mWebViewBackStack.clear();
        mMuteDidEnterForeground = true;
        if (requestCode == SHOW_NATIVE_VIEW) {
            if (resultCode == RESULT_OK && null != intent) {
                String action = intent.getStringExtra("action");
                // A switch on a null String throws NullPointerException, so a missing action
                // becomes "undefined", which reaches the default case and opens the archive.
                if (null == action) {
                    action = "undefined";
                }
                switch (action) {
                    case "action_go_to_article":
                        // Set before navigating, so a later back with an empty stack returns to
                        // the web app's handler.
                        mBackFromArticle = false;
                        goToArticle(intent);
                        break;
                    case "action_go_to_parts":
                        goToParts(intent);
                        break;
                    case "action_go_to_archive":
                        String issueId = intent.getStringExtra("issue_id");
                        // A readerClosed event carrying the issue id is logged before the archive
                        // opens.
                        StatisticsManager.getInstance().logEvent(
                                new StatisticsEvent.Builder().event("readerClosed")
                                        .moduleId(String.valueOf(getModuleIdentifier()))
                                        .moduleName(getModuleName())
                                        .moduleTitle(getModuleTitle())
                                        .attribute("issueId", issueId)
                                        .build()
                        );
                        goToArchive();
                        break;
                    case "action_load_issue":
                        loadIssue(intent);
                        break;
                    case "action_logout":
                        logout();
                        break;
                    default:
                        goToArchive();
                        break;

                }
            } else {
                // A cancelled result or a missing intent also opens the archive.
                goToArchive();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the WebView state is saved; onCreateView restores it when the bundle is present.
        mMainWebView.saveState(outState);
    }

    //region NATIVE VIEW INTERACTION
    private void goToArticle(final Intent intent) {
        String issueId = intent.getStringExtra("issue_id");
        String partId = intent.getStringExtra("part_id");
        String articleId = intent.getStringExtra("article_id");
        String pageNumber = intent.getStringExtra("page_number");
        boolean articleButtonClicked = intent.getBooleanExtra("article_button_clicked", false);

        // All four extras are required; if any is missing nothing happens.
        if (issueId != null && partId != null && articleId != null && pageNumber != null) {
            try {
                EpaperAPI.getInstance().goToArticle(getArticleJsonString(issueId, partId, articleId, pageNumber));

                // Empty strings become null instead of numbers, so issueId "123" with articleId ""
                // reports 123 and null.
                Long issueIdNumber = (issueId.length() > 0) ? Long.valueOf(issueId) : null;
                Long articleIdNumber = (articleId.length() > 0) ? Long.valueOf(articleId) : null;
                Long pageNumberValue = (pageNumber.length() > 0) ? Long.valueOf(pageNumber) : null;
                // The event name tells whether the article was opened from the articles button or
                // from a plain view.
                if (!articleButtonClicked) {
                    AnalyticsManager.getInstance(getActivity()).reportEvent("eventView", issueIdNumber, articleIdNumber, pageNumberValue, partId);
                } else {
                    AnalyticsManager.getInstance(getActivity()).reportEvent("articlesIcon", issueIdNumber, articleIdNumber, pageNumberValue, partId);
                }
            } catch (JSONException e) {
                Timber.e(e, null);
            }
        }
    }

    private void goToArchive() {
        EpaperAPI.getInstance().goToArchive();
    }

    private void goToParts(Intent intent) {
        String issueId = intent.getStringExtra("issue_id");
        try {
            // org.json leaves out a key whose value is null, so a missing issue id sends "{}".
            EpaperAPI.getInstance().goToParts(getIssueJsonString(issueId));
        } catch (JSONException e) {
            Timber.e(e, null);
        }
    }

    private void loadIssue(final Intent intent) {
        String issueId = intent.getStringExtra("issue_id");
        String partId = intent.getStringExtra("part_id");
        try {
            EpaperAPI.getInstance().loadIssue(getPartJsonString(issueId, partId));
        } catch (JSONException e) {
            Timber.e(e, null);
        }
    }

    private String getArticleJsonString(final String issueId, final String partId, final String articleId, final String pageNumber) throws JSONException {
        // All values are sent as JSON strings, for example
        // {"issueId":"1","partId":"2","articleId":"3","pageNumber":"4"}.
        return
                new JSONObject()
                        .put("issueId", issueId)
                        .put("partId", partId)
                        .put("articleId", articleId)
                        .put("pageNumber", pageNumber)
                        .toString();
    }

    private String getPartJsonString(final String issueId, final String partId) throws JSONException {
        return
                new JSONObject()
                        .put("issueId", issueId)
                        .put("partId", partId)
                        .toString();
    }

    private String getIssueJsonString(final String issueId) throws JSONException {
        return
                new JSONObject()
                        .put("issueId", issueId)
                        .toString();
    }
    //endregion

    private void reportNativePagesPageViews() {
        // Offline, events stay queued for the next resume or destroy. Online, they are cleared
        // only after being sent.
        if (isDeviceOnline()) {
            AnalyticsManager manager = AnalyticsManager.getInstance(getActivity());
            if (!manager.isEventsListEmpty()) {
                Timber.d("reportNativePages %s", manager.getEventInfo());
                EpaperAPI.getInstance().reportNativePagesPageViews(manager.getEventInfo());
                manager.clearEventsList();
            }
        }
    }

    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onReportEvent(String event, Map<String, Object> attributes) {
        // The user's selected product id is preferred and the configured one is used when none is
        // selected; the caller's map is changed in place.
        Object selectedProductId = mStore.getSelectedProductId();
        attributes.put("productId", null != selectedProductId ? selectedProductId : mConfig.getProductId());
        StatisticsManager.getInstance().logEvent(
                new StatisticsEvent.Builder().event(event)
                        .moduleId(String.valueOf(getModuleIdentifier()))
                        .moduleName(getModuleName())
                        .moduleTitle(getModuleTitle()).attributes(attributes)
                        .build()
        );
    }

    @Override
    public void onAppBarPressed() {

    }

    private void logout() {
        CoreProvisioningConfig coreProvisioningConfig = ConfigManager.getInstance(getActivity()).getConfig("core", CoreProvisioningConfig.class);
        // After the provider finishes logout, the web app is sent to the archive; Unit is returned
        // because the callback is a Kotlin function type.
        ProvisioningDelegateFactory.INSTANCE.create(coreProvisioningConfig.getProvisioningProvider()).logout(getActivity(), () -> {
            goToArchive();
            return Unit.INSTANCE;
        });
    }
}
