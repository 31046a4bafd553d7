/*
 * Shows a second WebView that opens the url passed in the launching intent's extras and reports
 * back to the main page through the EpaperAPI singleton. Each page start sends the page url to the
 * JavaScript function named by the "successCallback" extra, and a back press sends an empty string
 * to the one named by "errorCallback". Links stay inside this WebView, and two flags track whether
 * a new url arrives before the previous load finished, so that onPageFinished can tell a redirect
 * from a finished load.
 */
package se.obnetor.webapp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvetix.mobile.epaperhybrid.R;

import org.json.JSONException;
import org.json.JSONObject;

import se.obnetor.frtutilities.ktx.ContextUtils;
import se.obnetor.webapp.bridge.EpaperAPI;

import timber.log.Timber;

public class SecondaryWebViewActivity extends AppCompatActivity {
    public static final int SECONDARY_WEBVIEW_ACTIVITY_REQUEST_CODE = 73;
    WebView mSecondaryWebView;
    Bundle mBundle;
    /**
     * Starts true so that the first url override is not taken for a redirect.
     */
    boolean mLoadingFinished = true;
    boolean mRedirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webapp_core_secondary_webview);
        mBundle = getIntent().getExtras();
        mSecondaryWebView = findViewById(R.id.secondary_webview);

        mSecondaryWebView.setWebChromeClient(new WebChromeClient());

        mSecondaryWebView.setWebViewClient(new WebViewClient() {
            /**
             * Loads every link inside this WebView instead of handing it to another app,
             * and marks a redirect when a new url arrives before the previous one finished.
             * @return always true, the url loading is handled here
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A url that arrives while the previous page is still loading counts as a
                // redirect.
                if (!mLoadingFinished) {
                    mRedirect = true;
                }

                mLoadingFinished = false;

                view.loadUrl(url);

                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadingFinished = false;
                // With successCallback "onDone" and url "a", the page receives
                // window.onDone({"url":"a"}).
                if (mBundle != null && mBundle.containsKey("successCallback")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("url", url);
                    } catch (JSONException e) {
                        // On failure the callback is still sent, with an empty object.
                        Timber.e(e, null);
                    }
                    EpaperAPI.getInstance().sendCallbackWithString(mBundle.getString("successCallback") + "(" + jsonObject.toString() + ")");
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // While a redirect is pending, the loading flag stays false, so the intermediate
                // page does not count as finished.
                if (!mRedirect) {
                    mLoadingFinished = true;
                }
                if (mLoadingFinished && !mRedirect) {
                } else {
                    // Clearing the marker here lets the next finish, from the redirected page, set
                    // the loading flag.
                    mRedirect = false;
                }

            }


        });


        WebSettings webViewSettings = mSecondaryWebView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.getAllowContentAccess();
        webViewSettings.setAllowFileAccess(true);
        // File urls may be loaded, but scripts in them cannot read other files or other origins.
        webViewSettings.setAllowFileAccessFromFileURLs(false);
        webViewSettings.setAllowUniversalAccessFromFileURLs(false);
        webViewSettings.setDomStorageEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(mSecondaryWebView, true);

        // Remote inspection of page contents is turned on only in debuggable builds.
        if (ContextUtils.isDebuggable(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Without a "url" extra the WebView stays blank.
        if (mBundle != null && mBundle.containsKey("url")) {
            mSecondaryWebView.loadUrl(mBundle.getString("url", ""));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The callback name gets an empty string literal as its argument, so "onFail" becomes
        // window.onFail("").
        if (mBundle != null && mBundle.containsKey("errorCallback")) {
            EpaperAPI.getInstance().sendCallbackWithString(mBundle.getString("errorCallback") + "(\"\")");
        }
    }

}
