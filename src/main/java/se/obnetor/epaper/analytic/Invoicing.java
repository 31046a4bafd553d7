/*
 * Static helpers around invoicing. getTracker fetches the singleton InvoicingTracker once through
 * a Hilt entry point and caches it. createEvent turns an event's JSON data into an InvoicingEvent,
 * and findWwwFolder searches the assets for a www folder. AnalyticsManager calls getTracker and
 * createEvent for its invoiced event types.
 */
package se.obnetor.epaper.analytic;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

import se.obnetor.iap.invoicing.InvoicingTracker;
import se.obnetor.iap.invoicing.event.InvoicingEvent;

public class Invoicing {

    private static final String DEV = "dev";
    private static final String STAGE = "stage";
    /**
     * volatile, together with the LOCK check below, lets only the first caller fetch the tracker;
     * later calls read the cached one without locking.
     */
    private static volatile InvoicingTracker TRACKER;
    private static final Object LOCK = new Object();

    public static InvoicingTracker getTracker(Context context) {
        if (TRACKER == null) {
            synchronized (LOCK) {
                if (TRACKER == null) {
                    TRACKER = EntryPointAccessors.fromApplication(context, InvoicingEntryPoint.class).invoicingTracker();
                }
            }
        }
        return TRACKER;
    }

    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface InvoicingEntryPoint {
        InvoicingTracker invoicingTracker();
    }

    @NonNull
    public static String findWwwFolder(AssetManager assets) throws IOException {
        String[] files = assets.list("");
        if (files == null) {
            throw new IOException("No assets!");
        }
        for (String file : files) {
            try {
                assets.open(file).close();
            } catch (IOException e) {
                // directory
                String[] subFiles = assets.list(file);
                if (subFiles != null && Arrays.asList(subFiles).contains("www")) {
                    return file + File.separator + "www";
                }
            }
        }

        throw new IOException("No module contains www-folder.");
    }

    /**
     * Missing keys become null through optString(key, null). The category is always "Consumed
     * Issue", and the publicationDate value fills both publisherDate and the label.
     */
    public static InvoicingEvent createEvent(String eventType, JSONObject data) {
        return new InvoicingEvent.Builder()
                .eventType(eventType)
                .category("Consumed Issue")
                .action(actionForEvent(eventType))
                .issueId(data.optString("issueId", null))
                .productId(data.optString("productId", null))
                .productName(data.optString("productName", null))
                .publisherName(data.optString("publisherName", null))
                .publisherId(data.optString("publisherId", null))
                .publisherDate(data.optString("publicationDate", null))
                .label(createLabel(data))
                .revision(data.optString("revision", null))
                .build();
    }

    /**
     * The three download-start types share one action; any type not listed gets null.
     */
    private static String actionForEvent(String eventType) {
        if (eventType == null) {
            // No action without an event type
            return null;
        }

        switch (eventType) {
            case AnalyticsManager.ISSUE_VIEW:
                return "Viewing issue";
            case AnalyticsManager.PUSH_DOWNLOAD:
            case AnalyticsManager.READ_DOWNLOAD:
            case AnalyticsManager.USER_DOWNLOAD:
                return "Download Started";
            case AnalyticsManager.DOWNLOAD_COMPLETED:
                return "Download Finished";
        }
        return null;
    }

    private static String createLabel(JSONObject data) {
        String productName = data.optString("productName", null);
        String publisherName = data.optString("publisherName", null);
        String publisherDate = data.optString("publicationDate", null);

        // Absent values appear as the text "null": data with only productName "X" gives "null X
        // null".
        return publisherName + " " + productName + " " + publisherDate;
    }
}
