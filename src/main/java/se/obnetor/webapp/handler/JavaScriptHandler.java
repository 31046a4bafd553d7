/*
 * Exposes native e-paper functions to a page running in a WebView. Each @JavascriptInterface
 * method receives a JSON request string, does its work, and answers by sending a JavaScript call
 * string back through the EpaperAPI singleton, built from callback names carried in that request.
 * createResponseModel parses requests into ResponseModel, and execute turns a result value into
 * "successCallback(arg)" on the UI thread. Issue downloads, progress, cancellation and deletion go
 * to the DownloadManager singleton, after isIssueFileName has checked each issue id. Dialogs,
 * activities and analytics are driven from the current parent activity, which setParentActivity
 * can replace together with its FileManager.
 */
package se.obnetor.webapp.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.text.HtmlCompat;

import com.zalvetix.mobile.epaperhybrid.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import se.obnetor.config.EpaperHybridConfig;
import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.analytic.PageViewReporter;
import se.obnetor.epaper.download.DownloadManager;
import se.obnetor.epaper.download.FileManager;
import se.obnetor.epaper.download.IssueDownloaderListener;
import se.obnetor.epaper.download.IssueFileReader;
import se.obnetor.epaper.download.IssueMetadata;
import se.obnetor.epaper.download.SimpleIssueDownloaderListener;
import se.obnetor.epaper.download.Store;
import se.obnetor.epaper.main.PdfActivity;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.tile.TileBitmapFileCache;
import se.obnetor.frt.moduleinterface.HostInterface;
import se.obnetor.frt.ui.fragment.EpaperHybridFragment;
import se.obnetor.iap.action.Operation;
import se.obnetor.webapp.activity.SecondaryWebViewActivity;
import se.obnetor.webapp.bridge.EpaperAPI;
import se.obnetor.webapp.model.ResponseModel;

import timber.log.Timber;

/**
 * Bridge object whose annotated methods are called from JavaScript on the WebView's bridge thread
 * rather than the UI thread, which is why dialogs and callbacks are posted with runOnUiThread.
 */
@SuppressWarnings("unused")
public class JavaScriptHandler {
    /**
     * Not final because setParentActivity replaces it; while it is null, execute sends no
     * callback.
     */
    private Activity parentActivity;
    /**
     * Bound to parentActivity and rebuilt whenever the activity changes; used to locate
     * "<issueId>.json" files.
     */
    private FileManager fileManager;
    private final WebView mainWebView;
    private final ProvisioningDelegate delegate;
    private final EpaperHybridConfig config;
    /**
     * Passed unchanged to PdfActivity as the "resourceRootLocation" extra.
     */
    private final String resourcesRootLocation;

    public JavaScriptHandler(Activity activity, ProvisioningDelegate delegate, WebView webView, EpaperHybridConfig config, String resourcesRootLocation) {
        this.parentActivity = activity;
        this.fileManager = new FileManager(activity);
        this.mainWebView = webView;
        this.delegate = delegate;
        this.config = config;
        this.resourcesRootLocation = resourcesRootLocation;
    }

    /**
     * Builds the success callback call from the request and a result value, then sends it on the
     * UI thread. A String is quoted with JSONObject.quote, so "a\"b" for callback cb becomes
     * cb("a\"b"). A Boolean becomes 1 or 0, so true gives cb(1). A JSONArray is inserted as
     * literal JSON, and null gives cb(). Any other type builds no call, so nothing is sent. An
     * unparsable request or a missing activity also returns without a reply.
     */
    public void execute(String dataToParse, final Object data) {
        ResponseModel response = createResponseModel(dataToParse);
        if (response == null || parentActivity == null) {
            return;
        }

        parentActivity.runOnUiThread(() -> {
            String callback = null;
            if (data != null) {
                if (data instanceof String) {
                    callback = response.getSuccessCallback() + "(" + JSONObject.quote((String) data) + ")";
                } else if (data instanceof Boolean) {
                    int value = ((Boolean) data) ? 1 : 0;
                    callback = response.getSuccessCallback() + "(" + value + ")";
                } else if (data instanceof JSONArray) {
                    callback = response.getSuccessCallback() + "(" + data + ")";
                }
            } else {
                callback = response.getSuccessCallback() + "()";
            }

            if (callback != null) {
                EpaperAPI.getInstance().sendCallbackWithString(callback);
            }
        });
    }

    @JavascriptInterface
    public void getProductId(String dataToParse) {
        // The selected product id is returned as a quoted string, so the page receives cb("id").
        execute(dataToParse, new Store(parentActivity).getSelectedProductId());
    }

    /**
     * Stores the product id from the "productId" field. A missing field or bad JSON is only
     * logged, and the success callback is still sent with no argument.
     */
    @JavascriptInterface
    public void setProductId(String dataToParse) {
        try {
            JSONObject jsonObject = new JSONObject(dataToParse);
            String id = jsonObject.getString("productId");
            new Store(parentActivity).setSelectedProductId(id);
            Timber.d("Selected product with id: %s ", id);
        } catch (JSONException e) {
            Timber.w(e, "Could not set product id");
        }

        execute(dataToParse, null);
    }

    @JavascriptInterface
    public void getRootPath(String dataToParse) {
        execute(dataToParse, getRootPath());
    }

    @JavascriptInterface
    public void backButton(String dataToParse) {
    }

    @JavascriptInterface
    public void getOSVersion(String dataToParse) {
        // Replies with a constant version string rather than one read from the device.
        execute(dataToParse, "5.0");
    }

    /**
     * The delegate's answer comes back through a Kotlin function type, hence the Unit.INSTANCE
     * return. A null name sends the error callback instead of the success callback.
     */
    @JavascriptInterface
    public void getUserDisplayName(String dataToParse) {
        delegate.getUserDisplayName(parentActivity, name -> {
            if (name != null) {
                execute(dataToParse, name);
            } else {
                ResponseModel responseModel = createResponseModel(dataToParse);
                EpaperAPI.getInstance().sendCallbackWithString(responseModel.getErrorCallback() + "(\"Failed to get user id\")");
            }

            return Unit.INSTANCE;
        });
    }
    /**
     * Same pattern as getUserDisplayName: a null id is reported through the request's error
     * callback.
     */
    @JavascriptInterface
    public void getUserId(String dataToParse) {
        delegate.getUserId(parentActivity, userId -> {
            if (userId != null) {
                execute(dataToParse, userId);
            } else {
                ResponseModel responseModel = createResponseModel(dataToParse);
                EpaperAPI.getInstance().sendCallbackWithString(responseModel.getErrorCallback() + "(\"Failed to get user id\")");
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * A null product list is replaced by an empty JSONArray, so the page always receives an array.
     */
    @JavascriptInterface
    public void getUserProducts(String dataToParse) {
        delegate.getUserProducts(parentActivity, products -> {
            if (products != null) {
                execute(dataToParse, products);
            } else {
                execute(dataToParse, new JSONArray());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The array is turned into text first, so execute quotes it and the page receives a JSON
     * string that it must parse, unlike getIssueProgresses, which sends a literal array.
     */
    @JavascriptInterface
    public void getDownloadedIssues(String dataToParse) {
        execute(dataToParse, getDownloadedIssues().toString());
    }

    /**
     * Starts the download and then replies with the success callback at once, with no argument.
     * That reply does not wait for the download and is sent even when the id or storage check
     * stops it. Progress is reported separately through the request's "callback" name.
     */
    @JavascriptInterface
    public void downloadIssueFromURL(String dataToParse) {
        ResponseModel model = createResponseModel(dataToParse);
        downloadIssueFromUrl(model.getUrl(), model.getId(), model.getRevision(), model.getCallback());
        execute(dataToParse, null);
    }

    /**
     * Starts a download of the issue described by the stored "<id>.json" file. Its listener
     * reports progress through the same success callback name, so that callback first receives an
     * immediate empty call and then the progress calls.
     */
    @JavascriptInterface
    public void getDownloadProgressForIssueWithId(String dataToParse) {
        ResponseModel responseModel = createResponseModel(dataToParse);
        downloadIssueFromId(responseModel.getId(), responseModel.getSuccessCallback());
        execute(dataToParse, null);
    }

    @JavascriptInterface
    public void downloadIssuesFromURLs(String dataToParse) {
        execute(dataToParse, "Issues should be downloaded");
    }

    /**
     * Deletes the issue's files and echoes the id back as a quoted string. The echo is sent even
     * if isIssueFileName rejected the id.
     */
    @JavascriptInterface
    public void deleteIssueWithId(String dataToParse) {
        ResponseModel responseModel = createResponseModel(dataToParse);
        String id = responseModel.getId();
        deleteIssueWithIdString(id);
        execute(dataToParse, id);
    }

    @JavascriptInterface
    public void deleteIssuesWithIds(String dataToParse) {
        execute(dataToParse, "Issues should be deleted...");
    }

    @JavascriptInterface
    public void deleteAllIssues(String dataToParse) {
        execute(dataToParse, "All issues should be deleted");
    }

    @JavascriptInterface
    public void updateJSONFile(String dataToParse) {
        execute(dataToParse, "JSON should be updated");
    }

    /**
     * Sent as a literal JSON array of {id, progress} objects covering every issue the
     * DownloadManager tracks.
     */
    @JavascriptInterface
    public void getIssueProgresses(String dataToParse) {
        execute(dataToParse, getIssueProgresses());
    }

    /**
     * Asks the user to confirm before cancelling. The dialog's text comes from localized
     * resources, parsed through createResponseModel like any other request. OK cancels the
     * download, deletes the issue's files and replies with success(1); if the issue file could not
     * be read, it sends the error callback instead. Cancel replies with success(0).
     */
    @JavascriptInterface
    public void cancelDownloadIssue(final String dataToParse) {
        final ResponseModel responseModel = createResponseModel(dataToParse);
        final ResponseModel localizedModel = createResponseModel(
                "{title: \"\",message: \"" +
                parentActivity.getString(R.string.dialog_download_cancel_message) + "\",type: 1,cancelButton: \"" +
                parentActivity.getString(R.string.dialog_cancel) + "\",okButton: \"" +
                parentActivity.getString(R.string.dialog_ok) + "\"}");

        parentActivity.runOnUiThread(() -> new AlertDialog.Builder(parentActivity)
                .setTitle(localizedModel.getTitle())
                .setMessage(localizedModel.getMessage())
                .setPositiveButton(localizedModel.getOkButton(), (dialog, id) -> {
                    if (responseModel != null) {
                        boolean success = cancelDownloadForIssue(responseModel.getIssueId());
                        if (success) {
                            final String issueId = responseModel.getIssueId();
                            deleteIssueWithIdString(issueId);
                            execute(dataToParse, true);
                        } else {
                            EpaperAPI.getInstance().sendCallbackWithString(responseModel.getErrorCallback() + "(\"Failed fo load issue from id\")");
                        }
                    }
                    dialog.cancel();
                })
                .setNegativeButton(localizedModel.getCancelButton(), (dialog, id) -> {
                    EpaperAPI.getInstance().sendCallbackWithString(responseModel.getSuccessCallback() + "(0)");
                    dialog.cancel();
                })
                .show());
    }

    /**
     * Generic yes/no dialog built from the request's title, message and button labels. The success
     * callback receives 1 for OK and 0 for Cancel.
     */
    @JavascriptInterface
    public void showConfirmationDialog(String dataToParse) {
        final ResponseModel responseModel = createResponseModel(dataToParse);
        if (responseModel != null) {
            parentActivity.runOnUiThread(() -> new AlertDialog.Builder(parentActivity)
                    .setTitle(responseModel.getTitle())
                    .setMessage(responseModel.getMessage())
                    .setPositiveButton(responseModel.getOkButton(), (dialog, id) -> {
                        EpaperAPI.getInstance().sendCallbackWithString(responseModel.getSuccessCallback() + "(1)");
                        dialog.cancel();
                    })
                    .setNegativeButton(responseModel.getCancelButton(), (dialog, id) -> {
                        EpaperAPI.getInstance().sendCallbackWithString(responseModel.getSuccessCallback() + "(0)");
                        dialog.cancel();
                    })
                    .show());
        }
    }

    /**
     * Like showConfirmationDialog, but the message is rendered as HTML and the buttons use the
     * platform's OK and Cancel labels.
     */
    @JavascriptInterface
    public void showEntitlementAlert(String dataToParse) {
        final ResponseModel responseModel = createResponseModel(dataToParse);
        if (responseModel != null) {
            parentActivity.runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                String message = responseModel.getMessage();
                if (message != null) {
                    builder.setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
                }

                AlertDialog alertDialog = builder
                        .setTitle(responseModel.getTitle())
                        .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                            EpaperAPI.getInstance().sendCallbackWithString(responseModel.getSuccessCallback() + "(1)");
                            dialog.cancel();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, id) -> {
                            EpaperAPI.getInstance().sendCallbackWithString(responseModel.getSuccessCallback() + "(0)");
                            dialog.cancel();
                        }).create();
                alertDialog.show();

                // The message view is looked up only after show(), because the dialog's views
                // exist only once it has been shown. The movement method makes HTML links in the
                // message clickable.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
        }
    }

    @JavascriptInterface
    public void statisticsNotice(String dataToParse) {
        // The raw request is handed to analytics as is, and the page always receives success(1).
        AnalyticsManager.getInstance(parentActivity).reportEventFromWww(dataToParse);
        execute(dataToParse, true);
    }

    @JavascriptInterface
    public void isDeviceOnline(String dataToParse) {
        // Always answers 1; connectivity is not checked here.
        execute(dataToParse, true);
    }

    @JavascriptInterface
    public void openNativePagesView(String dataToParse) {
        // Page view tracking is reset before the native PDF viewer opens, so its reporting starts
        // empty.
        PageViewReporter.getInstance().clear();

        Intent intent = new Intent(parentActivity, PdfActivity.class);
        intent.putExtra("intent_extra_json_data", dataToParse);
        intent.putExtra("resourceRootLocation", resourcesRootLocation);
        // The licence key extra is added only when the config holds a non-empty key.
        if (!TextUtils.isEmpty(config.getPdfLicenseKey())) {
            intent.putExtra("pdfLicenseKey", config.getPdfLicenseKey());
        }
        parentActivity.startActivityForResult(intent, EpaperHybridFragment.SHOW_NATIVE_VIEW);
        // Replies with an empty quoted string, cb(""), right after the activity is started,
        // without waiting for its result.
        execute(dataToParse, "");
    }

    /**
     * The state is forwarded to EpaperAPI on the UI thread, while the analytics below run on the
     * bridge thread.
     */
    @JavascriptInterface
    public void setState(final String dataToParse) {
        final ResponseModel responseModel = createResponseModel(dataToParse);
        parentActivity.runOnUiThread(() -> EpaperAPI.getInstance().setState(dataToParse));

        // Report analytics - Product(s) view events
        Map<String, Object> payload = new HashMap<>();
        payload.put("viewName", responseModel.getComponentName());
        if (!responseModel.getIssueId().isEmpty()) {
            payload.put("issueId", responseModel.getIssueId());
        }
        if (!responseModel.getProductName().isEmpty()) {
            payload.put("productName", responseModel.getProductName());
        }
        AnalyticsManager.getInstance(parentActivity).reportEvent("viewShow", payload);
        if ("products".equals(responseModel.getComponentName())) {
            AnalyticsManager.getInstance(parentActivity).reportEvent("productsView", payload);
        } else if ("covers".equals(responseModel.getComponentName())) {
            AnalyticsManager.getInstance(parentActivity).reportEvent("coversView", payload);
        }
    }

    @JavascriptInterface
    public void isEnoughStorageSpaceAvailable(String dataToParse) {
        execute(dataToParse, Boolean.toString(isEnoughStorageSpaceAvailable()));
    }

    @JavascriptInterface
    public void getAuthenticationToken(final String dataToParse) {
        delegate.getAuthenticationToken(parentActivity, token -> {
            if (!TextUtils.isEmpty(token)) {
                execute(dataToParse, token);
            } else {
                ResponseModel responseModel = createResponseModel(dataToParse);
                EpaperAPI.getInstance().sendCallbackWithString(responseModel.getErrorCallback() + "(\"Failed to get authentication\")");
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The callback names travel to SecondaryWebViewActivity as extras so that activity can answer
     * the page. No callback is sent from here.
     */
    @JavascriptInterface
    public void openWebView(String dataToParse) {
        final ResponseModel responseModel = createResponseModel(dataToParse);

        Intent intent = new Intent(parentActivity, SecondaryWebViewActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", responseModel.getUrl());
        extras.putString("successCallback", responseModel.getSuccessCallback());
        extras.putString("errorCallback", responseModel.getErrorCallback());
        intent.putExtras(extras);
        parentActivity.startActivityForResult(intent, SecondaryWebViewActivity.SECONDARY_WEBVIEW_ACTIVITY_REQUEST_CODE);
    }

    /**
     * The "content" field must hold exactly one newline, separating subject from text.
     * "Title\nBody" shares subject "Title" and text "Body". "A\nB\nC" gives three parts and shares
     * nothing, and "Title\n" gives one part because split drops trailing empty strings. The
     * success callback is sent in every case.
     */
    @JavascriptInterface
    public void shareContent(String data) {
        Timber.d(data);

        try {
            JSONObject jsonObject = new JSONObject(data);
            String content = jsonObject.getString("content");
            String[] parts = content.split("\n");
            if (parts.length == 2) {
                String subject = parts[0];
                String text = parts[1];

                parentActivity.runOnUiThread(() -> ShareCompat.IntentBuilder.from(parentActivity)
                        .setType("text/plain")
                        .setSubject(subject)
                        .setText(text)
                        .startChooser());
            }

        } catch (JSONException e) {
            Timber.e(e, "Failed to share ");
        }

        execute(data, null);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void closeWebView(String dataToParse) {
        // Finishes the activity that was started with the secondary web view request code from
        // openWebView.
        parentActivity.finishActivity(SecondaryWebViewActivity.SECONDARY_WEBVIEW_ACTIVITY_REQUEST_CODE);
        execute(dataToParse, "");
    }

    /**
     * "settings" opens the navigation drawer when the host activity implements HostInterface. Any
     * other name looks up an Operation in the config's toggle map and runs it, and unknown names
     * are ignored. The page gets no callback either way.
     */
    @JavascriptInterface
    public void toggleMenu(String dataToParse) {
        ResponseModel model = createResponseModel(dataToParse);
        String name = model.getName();
        if("settings".equals(name)) {
            if(parentActivity instanceof HostInterface) {
                parentActivity.runOnUiThread(() -> ((HostInterface)parentActivity).openNavigationDrawer());
            }

        } else {
            if (config.getToggleOperationMap() != null && name != null) {
                Operation operation = config.getToggleOperationMap().get(name);
                if (operation != null) {
                    operation.perform(parentActivity, result -> {
                        Timber.d("Completed %s", name);
                        return Unit.INSTANCE;
                    });
                }
            }
        }
    }

    @JavascriptInterface
    public void login(final String dataToParse) {
        // The token result is delivered through a TokenCallbackReceiver created from this request.
        delegate.login(parentActivity, new TokenCallbackReceiver(dataToParse));
    }

    @JavascriptInterface
    public void logout(final String dataToParse) {
        // Once the delegate finishes the logout, the success callback is sent with no argument.
        delegate.logout(parentActivity, () -> {
            EpaperAPI.getInstance().sendCallbackWithString(createResponseModel(dataToParse).getSuccessCallback() + "()");
            return Unit.INSTANCE;
        });
    }

    /**
     * Collects the finished downloads (progress exactly 100) for the current product. An issue
     * whose metadata has no product id counts for every product. Each becomes {id, path}, and the
     * list is gathered into one JSONArray. toBlocking waits on the calling thread for the result.
     */
    private JSONArray getDownloadedIssues() {
        final String productId = currentProduct();
        return Observable.from(DownloadManager.getInstance(parentActivity).getIssueDownloadInfoList().entrySet())
                .filter(entry -> entry.getValue().getProgress() == 100)
                .filter(entry -> {
                    final IssueMetadata metadata = entry.getValue();
                    final String id = metadata.getProductId();
                    return id == null || productId.equals(id);
                })
                .map(entry -> {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id", entry.getKey());
                        object.put("path", entry.getValue().getPath());
                        return object;
                    } catch (JSONException e) {
                        Timber.e(e, "Failed to create object");
                        return new JSONObject();
                    }
                })
                .toList()
                .map(entries -> {
                    JSONArray array = new JSONArray();
                    for (JSONObject object : entries) {
                        array.put(object);
                    }
                    return array;
                }).toSingle().toBlocking().value();
    }

    /**
     * With onlyDownloadSelectedProduct the product chosen through setProductId is used; otherwise
     * the configured product id is converted to text.
     */
    private String currentProduct() {
        if (config.onlyDownloadSelectedProduct()) {
            return new Store(parentActivity).getSelectedProductId();
        }
        return config.getProductId() + "";
    }

    /**
     * A pair whose JSON object cannot be built is logged and left out of the array rather than
     * stopping the loop.
     */
    private JSONArray getIssueProgresses() {
        final Map<String, IssueMetadata> issueList = DownloadManager.getInstance(parentActivity).getIssueDownloadInfoList();
        final JSONArray array = new JSONArray();
        for (Map.Entry<String, IssueMetadata> entry : issueList.entrySet()) {
            final String id = entry.getKey();
            final IssueMetadata metadata = entry.getValue();
            JSONObject object = new JSONObject();

            try {
                object.put("id", id);
                object.put("progress", metadata.getProgress());
                array.put(object);
            } catch (JSONException e) {
                Timber.e(e, null);
            }
        }
        return array;
    }

    /**
     * The id is checked before it reaches the download code, and a full disk shows the storage
     * dialog instead of starting the download.
     */
    private void downloadIssueFromUrl(final String urlString, final String issueId, final int revision, final String callback) {
        if (!isIssueFileName(issueId)) {
            Timber.d("Invalid issue id");
            return;
        }
        if (!isEnoughStorageSpaceAvailable()) {
            alertStorageFull();
            return;
        }
        DownloadManager.getInstance(parentActivity).download(urlString, issueId, revision, getIssueDownloaderListener(issueId, callback), DownloadManager.DownloadOrigin.USER);
    }

    /**
     * The issue is rebuilt from its stored "<id>.json" file. A missing or unreadable file only
     * logs, so no download starts and no error reaches the page.
     */
    private void downloadIssueFromId(final String id, final String callback) {
        if (!isIssueFileName(id)) {
            Timber.d("failed fo load issue from id");
            return;
        }
        if (!isEnoughStorageSpaceAvailable()) {
            alertStorageFull();
            return;
        }
        DownloadManager downloadManager = DownloadManager.getInstance(parentActivity);

        File issueFile = fileManager.getFile(id + ".json");
        Issue issue = IssueFileReader.getInstance().readIssueFile(issueFile);
        if (issue != null) {
            downloadManager.download(issue, getIssueDownloaderListener(id, callback), DownloadManager.DownloadOrigin.USER);
        } else {
            Timber.d("failed fo load issue from id");
        }
    }

    /**
     * The OK button takes the page to the archive view through EpaperAPI.
     */
    private void alertStorageFull() {
        parentActivity.runOnUiThread(() -> new AlertDialog.Builder(parentActivity)
                .setTitle(parentActivity.getString(R.string.drive_full_dialog_title))
                .setMessage(parentActivity.getString(R.string.drive_full_dialog_message))
                .setPositiveButton(parentActivity.getString(R.string.dialog_ok), (dialog, id) -> {
                    EpaperAPI.getInstance().goToArchive();
                    dialog.cancel();
                })
                .show());
    }

    /**
     * Removes the DownloadManager's files for the issue and every cached tile file whose name
     * contains the id. Invalid ids are skipped, with a log message only.
     */
    private void deleteIssueWithIdString(final String issueId) {
        if (!isIssueFileName(issueId)) {
            Timber.d("Invalid issue id");
            return;
        }
        DownloadManager.getInstance(parentActivity).deleteDownloadedFilesForIssue(issueId);
        TileBitmapFileCache.getInstance(parentActivity).removeAllFilesContaining(issueId);
    }

    /**
     * Accepts only a single file name component: null, empty, "." and "..", any forward slash,
     * backslash or platform separator, and NUL are rejected. So "abc" passes, while "a/b" and
     * "..\\x" do not.
     */
    private static boolean isIssueFileName(final String issueId) {
        return issueId != null && !issueId.isEmpty()
                && !".".equals(issueId) && !"..".equals(issueId)
                && issueId.indexOf('/') < 0 && issueId.indexOf('\\') < 0
                && issueId.indexOf(File.separatorChar) < 0 && issueId.indexOf('\0') < 0;
    }

    /**
     * Returns true only when the issue file could be read and cancelDownload was called. The
     * caller deletes files and reports success only in that case.
     */
    private boolean cancelDownloadForIssue(final String issueId) {
        if (!isIssueFileName(issueId)) {
            Timber.d("failed fo load issue from id");
            return false;
        }
        DownloadManager downloadManager = DownloadManager.getInstance(parentActivity);
        File issueFile = fileManager.getFile(issueId + ".json");
        Issue issue = IssueFileReader.getInstance().readIssueFile(issueFile);
        if (issue != null) {
            downloadManager.cancelDownload(issue);
            return true;
        } else {
            Timber.d("failed fo load issue from id");
        }
        return false;
    }

    public boolean isEnoughStorageSpaceAvailable() {
        return DownloadManager.getInstance(parentActivity).isEnoughStorageSpaceAvailable();
    }

    /**
     * Returns null for null input or JSON that does not parse (after logging), so callers that use
     * the result directly must receive well-formed requests.
     */
    @Nullable
    static ResponseModel createResponseModel(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new ResponseModel(new JSONObject(data));

        } catch (JSONException e) {
            Timber.e(e, null);
        }
        return null;
    }

    /**
     * Forwards every progress step to the page as callback("issueId","percent"), with the
     * percentage quoted as a string, for example cb("abc","42").
     */
    private IssueDownloaderListener getIssueDownloaderListener(final String issueId, final String callback) {

        return new SimpleIssueDownloaderListener() {
            @Override
            public void onProgress(int percentageProgress) {
                // Calls the base listener first, so any handling in SimpleIssueDownloaderListener
                // still runs before the page is notified.
                super.onProgress(percentageProgress);
                EpaperAPI.getInstance().onProgress(callback + "(\"" + issueId + "\",\"" + percentageProgress + "\")");
            }
        };
    }

    /**
     * Keeps fileManager bound to the same activity as parentActivity; both must change together.
     */
    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
        this.fileManager = new FileManager(parentActivity);
    }

    /**
     * Always returns EpaperAPI's constant path value.
     */
    private String getRootPath() {
        return EpaperAPI.DUMMY_PATH_URL;
    }
}
