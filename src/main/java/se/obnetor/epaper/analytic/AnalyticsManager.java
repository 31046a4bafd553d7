/*
 * Collects analytics events as JSON objects in an ordered in-memory array, keeps a copy of that
 * array on disk, and hands events on to listeners and the invoicing tracker. Events can arrive as
 * fixed id fields, which are only stored. They can also arrive as a name with a map: five names
 * are stored and invoiced, and every name goes to the listeners. Web JSON is converted into the
 * map form. The constructor loads the saved array once, and after each change saveEventsList
 * queues a full rewrite on a single background thread. One shared instance is created lazily by
 * getInstance and dropped by clear.
 */
package se.obnetor.epaper.analytic;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import se.obnetor.epaper.download.FileManager;
import se.obnetor.epaper.util.IOUtils;

import timber.log.Timber;

public class AnalyticsManager {


    public static final String ISSUE_ID = "issueId";
    public static final String ARTICLE_VIEW_FROM_PAGE = "articleViewFromPage";
    private static final String EVENT_TYPE = "eventType";
    private static final String EVENT_DATA = "eventData";
    public static final String ARTICLE_VIEW = "articleView";
    public static final String COVERS_VIEW = "coversView";
    public static final String PRODUCTS_VIEW = "productsView";
    public static final String ARTICLES_ICON = "articlesIcon";
    public static final String PAGE_VIEW = "pageView";
    public static final String PART_VIEW = "partView";
    public static final String SPREAD_VIEW = "spreadView";
    public static final String CANCELED_DOWNLOAD = "canceledDownload";
    public static final String READ_DOWNLOAD = "readDownload";
    public static final String PUSH_DOWNLOAD = "pushDownload";
    public static final String USER_DOWNLOAD = "userDownload";
    public static final String ISSUE_VIEW = "issueView";
    public static final String VIEW_SHOW = "viewShow";
    public static final String EVENT_VIEW = "eventView";
    public static final String READER_CLOSED = "readerClosed";
    public static final String DOWNLOAD_COMPLETED = "downloadCompleted";
    private static final String FILE_NAME = "eventsArrayList";
    private static final String SECTION = "section";
    private static final String PAGINA = "pagina";
    private static final String ARTICLE_ID = "articleId";


    /**
     * Shared instance; it is null until the first getInstance call and again after clear.
     */
    private static AnalyticsManager mAnalyticsManager;

    private FileManager mFileManager;
    private Context mContext;

    /**
     * Ordered list of all the events registered.
     */
    private final SynchronizedJSONArray mEvents;

    private final ThreadPoolExecutor executor;
    private final LinkedBlockingQueue<Runnable> writeEventQueue = new LinkedBlockingQueue<>();
    private boolean mRunInFrtCore;

    /**
     * Receives every event passed to the map-based reportEvent, whatever its name, together with
     * the caller's map as given.
     */
    public interface EventListener {
        void onReportEvent(String eventName, Map<String, Object> data);
    }

    private final Gson gson;
    private final Type mapType;

    private final List<EventListener> mEventListeners = new ArrayList<>();

    private AnalyticsManager(final Context context) {
        mContext = context;
        mFileManager = new FileManager(context);
        mEvents = new SynchronizedJSONArray();

        // Runs on the calling thread before the executor exists; a saved file replaces the empty
        // array.
        loadEventsList();

        // With one core and one maximum thread, queued writes run one at a time in the order they
        // were saved. The unbounded queue never rejects a write.
        executor = new ThreadPoolExecutor(1,
                1,
                5,
                TimeUnit.MINUTES,
                writeEventQueue);

        // Serialize doubles as rounded integers
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Rounds with Math.round and then casts: 2.5 becomes 3 and -2.5 becomes -2.
        gsonBuilder.registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, typeOfSrc, serializationContext) -> new JsonPrimitive((int) Math.round(src)));
        gson = gsonBuilder.create();
        // Gson reads JSON numbers in such a map as Double, which is why reportEventFromWww
        // converts the ids back to int.
        mapType = new TypeToken<Map<String, Object>>() {
        }.getType();
    }

    /**
     * Stores the application context, so the shared instance does not hold on to a shorter-lived
     * context passed in.
     */
    static public AnalyticsManager getInstance(final Context context) {
        if (mAnalyticsManager == null) {
            mAnalyticsManager = new AnalyticsManager(context.getApplicationContext());
        }

        return mAnalyticsManager;
    }

    /**
     * shutdownNow interrupts the running write and drops the queued ones. The in-memory list is
     * emptied, but the file keeps its last completed write, so the next getInstance builds a new
     * manager that reloads it. This instance must not be used after clear, because its file
     * manager and context are null.
     */
    public void clear() {
        executor.shutdownNow();
        mEvents.clear();
        mAnalyticsManager = null;
        mFileManager = null;
        mContext = null;
    }

    /**
     * Only the "article-show" event produces anything. Its hyphenated web keys are renamed to
     * camel-case keys and reported as ARTICLE_VIEW through the map-based reportEvent, which passes
     * it only to listeners. Every other event name is dropped.
     */
    public void reportEventFromWww(@NonNull final String jsonString) {
        Map<String, Object> data = gson.fromJson(jsonString, mapType);

        Object eventName = data.remove("event");
        Object shortIssueId = data.get("issue-id");
        // Gson gives numbers as Double, so 1234.0 becomes 1234 and the value is kept as an
        // integer.
        if (shortIssueId instanceof Double) {
            shortIssueId = ((Double) shortIssueId).intValue();
        }
        Object revision = data.get("issue-revision");
        if (revision instanceof Double) {
            revision = ((Double) revision).intValue();
        }
        if (eventName instanceof String && "article-show".equals(eventName)) {
            HashMap<String, Object> articleView = new HashMap<>();
            articleView.put("shortIssueId", shortIssueId);
            articleView.put("issueId", data.get("issue-issueId"));
            articleView.put("revision", revision);
            articleView.put("publicationDate", data.get("issue-pubdate"));
            articleView.put("productName", data.get("product"));
            articleView.put("part", data.get("issue-partId"));
            articleView.put("partName", data.get("part"));
            articleView.put("pageNumber", data.get("pagina"));
            articleView.put("section", data.get("section"));
            articleView.put("title", data.get("title"));
            articleView.put("articleType", data.get("articleType"));
            articleView.put("articleId", data.get("article-id"));
            reportEvent(AnalyticsManager.ARTICLE_VIEW, articleView);
        }
    }


    /**
     * Stores an event built only from the non-null arguments; an empty sectionId is also left out.
     * Unlike the map variant, it notifies no listener and sends nothing to invoicing.
     */
    public void reportEvent(@NonNull final String eventName,
                            @Nullable final Long issueId,
                            @Nullable final Long articleId,
                            @Nullable final Long pagina,
                            @Nullable final String sectionId
    ) {
        JSONObject jsonEvent = null;
        try {
            JSONObject jsonEventData = new JSONObject();

            if (issueId != null) {
                jsonEventData.put(ISSUE_ID, issueId);
            }
            if (articleId != null) {
                jsonEventData.put(ARTICLE_ID, articleId);
            }
            if (pagina != null) {
                jsonEventData.put(PAGINA, pagina);
            }
            if (sectionId != null && sectionId.length() > 0) {
                jsonEventData.put(SECTION, sectionId);
            }

            jsonEvent = new JSONObject();
            jsonEvent.put(EVENT_TYPE, eventName);
            jsonEvent.put(EVENT_DATA, jsonEventData);
            // toString(2) indents nested JSON by two spaces for the debug log.
            Timber.d("Event reported:\n" + jsonEvent.toString(2));
        } catch (JSONException e) {
            Timber.e(e, null);
        }

        mEvents.put(jsonEvent);
        saveEventsList();
    }

    /**
     * Only the five names below are stored, saved and sent to the invoicing tracker. Other names,
     * such as SPREAD_VIEW or PAGE_VIEW, reach the listeners only.
     */
    public void reportEvent(@NonNull final String eventName, @NonNull Map<String, Object> data) {
        switch (eventName) {
            case ISSUE_VIEW:
            case READ_DOWNLOAD:
            case PUSH_DOWNLOAD:
            case USER_DOWNLOAD:
            case DOWNLOAD_COMPLETED:
                JSONObject jsonEvent = null;
                try {
                    JSONObject jsonEventData = new JSONObject();
                    // Values are copied as they are; JSONObject.put with a null value removes the
                    // key, so null entries are absent from the event.
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        jsonEventData.put(entry.getKey(), entry.getValue());
                    }

                    jsonEvent = new JSONObject();
                    jsonEvent.put(EVENT_TYPE, eventName);
                    jsonEvent.put(EVENT_DATA, jsonEventData);
                    Timber.d("Invoicing %s", eventName);
                    Invoicing.getTracker(mContext).register(Invoicing.createEvent(eventName, jsonEventData));
                    Timber.d(jsonEvent.toString(2));
                } catch (JSONException e) {
                    Timber.e(e, null);
                }

                mEvents.put(jsonEvent);
                saveEventsList();
                break;
        }

        // Listeners run on the calling thread; adding or removing one from inside a callback would
        // break this loop with a ConcurrentModificationException.
        for (EventListener listener : mEventListeners) {
            if (listener != null) {
                listener.onReportEvent(eventName, data);
            }
        }
    }


    /**
     * Empties the list and queues a write of the empty array to the file.
     */
    public void clearEventsList() {
        mEvents.clear();
        saveEventsList();
    }

    public boolean isEventsListEmpty() {
        return mEvents.length() <= 0;
    }

    public String getEventInfo() {
        return mEvents.toString();
    }

    /**
     * Save the events list to disk in the background. Call this method every time the events list is changed.
     */
    public void saveEventsList() {
        // Each call queues a full rewrite; the array is read when the write runs, not when it is
        // queued.
        executor.execute(this::writeEventsToDisc);
    }

    @WorkerThread
    public void writeEventsToDisc() {
        // This is the same file that loadEventsList reads.
        File file = mFileManager.getFile(0, FILE_NAME);

        ObjectOutputStream oos = null;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            // The whole array is written as one serialized String, which loadEventsList casts back
            // and parses.
            oos.writeObject(mEvents.toString());
            // Closing here flushes the buffered stream; the finally calls cover an exception
            // thrown before this point.
            oos.close();
        } catch (Exception e) {
            Timber.e(e, null);
        } finally {
            IOUtils.safeClose(oos);
            IOUtils.safeClose(fos);
        }
    }

    private void loadEventsList() {
        File file = mFileManager.getFile(0, FILE_NAME);

        if (file == null || !file.exists()) {
            return;
        }

        ObjectInputStream ois = null;
        FileInputStream fis = null;


        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(new BufferedInputStream(fis));
            String eventsJson = (String) ois.readObject();
            if (eventsJson != null) {
                // restore falls back to an empty array if the saved text is not valid JSON.
                mEvents.restore(eventsJson);
            }
            ois.close();
        } catch (IOException | ClassNotFoundException e) {
            Timber.e(e, null);
        } finally {
            IOUtils.safeClose(ois);
            IOUtils.safeClose(fis);
        }
    }


    public void removeEventListener(EventListener listener) {
        mEventListeners.remove(listener);
    }

    /**
     * Null is ignored. Duplicates are kept, so a listener added twice is called twice, and each
     * removeEventListener call takes out one occurrence.
     */
    public void addEventListener(@NonNull EventListener listener) {
        if (listener != null) {
            this.mEventListeners.add(listener);
        }
    }

    public void setRunInFrtCore(boolean runInFrtCore) {
        mRunInFrtCore = runInFrtCore;
    }


}
