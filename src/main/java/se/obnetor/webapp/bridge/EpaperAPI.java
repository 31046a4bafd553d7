/*
 * Bridges native code and the page in the main WebView through one shared instance. Callers hand
 * script text to run, which switches to the main thread and loads it as a javascript: url, or
 * queues it while the WebView is detached. onViewAttachedToWindow then replays queued scripts
 * younger than two seconds. setMainWebView must come first: until then run does nothing. It wraps
 * the host's WebViewClient so that mailto links open a mail app and DUMMYPATH urls are served from
 * downloaded files. It also exposes this object to the page as "Epaper-setState", so the page can
 * call setState and run.
 */
package se.obnetor.webapp.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import se.obnetor.epaper.download.FileManager;
import se.obnetor.webapp.handler.JavaScriptHandler;

import timber.log.Timber;

public class EpaperAPI implements View.OnAttachStateChangeListener {
    public static final String DUMMY_PATH_URL = "DUMMYPATH";


    /**
     * The page hears of a return to the foreground only after more than this long in the
     * background.
     */
    public static final int BACKGROUND_TIMEOUT_MILLISECONDS = 5000;
    /**
     * Queued scripts older than this when the view attaches are dropped instead of replayed.
     */
    private static final int DELAYED_SCRIPTS_TIMEOUT_MILLISECONDS = 2000;
    private Handler mainThreadHandler = null;

    private static EpaperAPI mInstance;
    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static EpaperAPI getInstance() {
        if (mInstance == null) {
            mInstance = new EpaperAPI();
        }
        return mInstance;
    }

    public Context getContext() {
        // Requires setMainWebView to have been called, since the context comes from the main
        // WebView.
        return this.mainWebView.getContext();
    }

    private JavaScriptHandler javascriptInterface;
    private WebView mainWebView;
    private JSONObject stateJSONObject;
    /**
     * Scripts requested while the WebView was detached, with the time of each request; emptied on
     * every attach.
     */
    private final List<DelayedScript> delayedScripts = new ArrayList<>();

    /**
     * Zero until didEnterBackground runs, so a foreground call before any background call always
     * notifies the page.
     */
    private long enteredBackgroundAt;


    public EpaperAPI() {

    }

    public void setMainWebView(WebView webView) {
        // Unhooks the previous WebView so that it no longer exposes this object or reports attach
        // events here.
        if (this.mainWebView != null) {
            this.mainWebView.removeJavascriptInterface("Epaper-setState");
            this.mainWebView.removeOnAttachStateChangeListener(this);
        }

        this.mainWebView = webView;
        // The host's client (its links, page events) still gets what this one does not handle.
        final WebViewClient hostClient = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? webView.getWebViewClient() : new WebViewClient();

        // Below Android O the host's client cannot be read, so a default client receives the
        // forwarded page events.
        this.mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hostClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hostClient.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On newer systems, urls other than mailto get the default WebViewClient answer,
                // not the host client's.
                Uri url = request.getUrl();
                String urlString = url.toString();



                if (urlString.startsWith("mailto:")){
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, url);
                    try {
                        view.getContext().startActivity(mailIntent);
                    } catch (ActivityNotFoundException e) {
                        Timber.w(e, "No app to send mail");
                    }
                    // Returns true even when no mail app exists, so the WebView never tries to
                    // load the mailto url itself.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {

                if (urlString.startsWith("mailto:")){
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
                    try {
                        view.getContext().startActivity(mailIntent);
                    } catch (ActivityNotFoundException e) {
                        Timber.w(e, "No app to send mail");
                    }
                    return true;
                } else {
                    // Other links on this older callback go to the host client, which decides
                    // whether to load them.
                    return hostClient.shouldOverrideUrlLoading(view, urlString);
                }

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only urls containing the marker are looked up. When no file is found, the
                // request falls back to normal loading.
                if (request.getUrl().toString().contains(DUMMY_PATH_URL)) {
                    WebResourceResponse webResourceResponse = getWebResourceResponse(request.getUrl().toString());
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }


            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }


            private WebResourceResponse getWebResourceResponse(String url) {
                // "x/DUMMYPATHimg/p1.jpg" splits into "x/" and "img/p1.jpg", and the second part
                // is the file looked up. A url ending in the marker yields one part and is not
                // intercepted.
                String[] split = url.split(DUMMY_PATH_URL);
                if (split.length < 2) {
                    return null;
                }

                FileManager fileManager = new FileManager(getContext(), 1);
                File file = fileManager.findFile(split[1]);
                if (file == null) {
                    return null;
                }
                try {
                    InputStream inputStream = Okio.buffer(Okio.source(file)).inputStream();
                    // Every matched file is served as image/jpg with UTF-8 encoding, whatever its
                    // content.
                    return new WebResourceResponse("image/jpg", "UTF-8", inputStream);
                } catch (FileNotFoundException e) {
                    Timber.e(e, "Could not find file when intercepting.");
                    return null;
                }
            }

        });

        // Exposes this object to the page and listens for attach events, which drive the replay of
        // queued scripts.
        if (this.mainWebView != null) {
            webView.addJavascriptInterface(this, "Epaper-setState");
            this.mainWebView.addOnAttachStateChangeListener(this);
        }

    }

    @JavascriptInterface
    public void setState(String stateString) {
        try {
            this.stateJSONObject = new JSONObject(stateString);
            Timber.d("<-- STATE %s", stateString);
            run("window." + this.stateJSONObject.optString("success") + "()");
        } catch (JSONException exception) {
            this.stateJSONObject = null;
        }
    }

    public void goToArchive() {
        this.run("window.epaperClient.goToHome()");
    }

    public void goToCovers(){
        this.run("window.epaperClient.goToCovers()");
    }

    public void didEnterForeground() {
        long now = System.currentTimeMillis();
        // Background at 10000 ms and foreground at 13000 ms gives 3000, which is not over 5000, so
        // nothing is sent.
        if (now - enteredBackgroundAt > BACKGROUND_TIMEOUT_MILLISECONDS){
            this.run("window.epaperClient.didEnterForeground()");
        }
    }

    public void didEnterBackground() {
        this.enteredBackgroundAt = System.currentTimeMillis();
    }

    public void goToArticle(final String articleJsonString) {
        // The argument is pasted in verbatim, so it must already be a valid JavaScript expression
        // such as a JSON object.
        this.run("window.epaperClient.goToArticle(" + articleJsonString + ")");
    }

    public void goToParts(final String issueJsonString) {
        this.run("window.epaperClient.goToIssueEntry(" + issueJsonString + ")");
    }

    public void loadIssue(final String definitionJSONString) {
        this.run("window.epaperClient.openNativePagesView(" + definitionJSONString + ")");
    }

    public void connectionChanged(boolean connected) {
        // Sends connectionStatus(true) or connectionStatus(false).
        this.run("window.epaperClient.connectionStatus("+ connected + ")");
    }

    public void onProgress(String jsonString) {
        // Takes a whole call expression that is evaluated on window.
        this.run("window." + jsonString);
    }

    public void reportNativePagesPageViews(final String eventInfoJsonString) {
        this.run("window.epaperClient.reportNativePagesPageViews(" + eventInfoJsonString + ")");
    }

    public void sendCallbackWithString(final String callbackString) {
        this.run("window." + callbackString);
    }

    public void backButton() {
        run("window.epaperClient.backButton()");
    }

    public void nativeBackButtonPressed() {
        run("window.epaperClient.nativeBackButtonPressed()");
    }

    public void obnetorNative() {
        // Sets a flag on the page's window that page scripts can read.
        this.run("window.obnetorNative = true;");
    }

    @JavascriptInterface
    public void run(final String scriptSrc) {
        if (this.mainWebView != null) {
            runOnUiThread(() -> {
                if (mainWebView.isAttachedToWindow()) {
                    Timber.d("--> %s", scriptSrc);
                    this.mainWebView.loadUrl("javascript:" + scriptSrc);
                } else {
                    // Queued with its request time so that the attach handler can drop it if it
                    // waits too long.
                    delayedScripts.add(new DelayedScript(scriptSrc, System.currentTimeMillis()));
                }
            });
        }
    }

    private void runOnUiThread(Runnable action) {
        // On the main thread the action runs at once. From any other thread, such as the page
        // bridge's, it is posted to the main looper.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getMainThreadHandler().post(action);
        } else {
            action.run();
        }
    }

    private Handler getMainThreadHandler() {
        // The lock makes callers on different threads share one handler instead of creating two.
        synchronized(this) {
            if (mainThreadHandler == null) {
                mainThreadHandler = new Handler(Looper.getMainLooper());
            }
            return mainThreadHandler;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        for (DelayedScript delayedScript : delayedScripts) {
            // Queued at 1000 ms and attached at 2500 ms gives 1500, which is under 2000, so the
            // script runs. An attach at 3200 ms drops it.
            if (System.currentTimeMillis() - delayedScript.getOriginalTimestamp() < DELAYED_SCRIPTS_TIMEOUT_MILLISECONDS) {
                run(delayedScript.getScriptSrc());
            } else {
                Timber.w("Ignoring delayed script, idle for too long: %s", delayedScript.getScriptSrc());
            }
        }
        // Expired and replayed scripts alike leave the queue, so none runs twice.
        delayedScripts.clear();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
    
    /* Get Functions */
    public JavaScriptHandler getJavascriptInterface() {
        return javascriptInterface;
    }

    public WebView getMainWebView() {
        return mainWebView;
    }

    /**
     * Null until the page sends valid state, and again after it sends invalid JSON.
     */
    public JSONObject getStateJSONObject() {
        return stateJSONObject;
    }

    /* Set Functions */
    public void setJavascriptInterface(JavaScriptHandler javascriptInterface) {
        // Only stored for getJavascriptInterface; nothing in this class calls into it.
        this.javascriptInterface = javascriptInterface;
    }
}
