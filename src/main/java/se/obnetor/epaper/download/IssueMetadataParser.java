/*
 * Converts between JSON text and a string-keyed map of IssueMetadata through a single Gson
 * instance. Dates are written by format with the ISO 8601 pattern. When reading, dates go through
 * DateDeserializer, which tries several patterns and falls back to the epoch instead of failing
 * the parse.
 */
package se.obnetor.epaper.download;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class IssueMetadataParser {

    public static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final IssueMetadataParser INSTANCE = new IssueMetadataParser();

    /**
     * Type token for HashMap<String, IssueMetadata>. Gson needs it because generic type arguments
     * are erased at runtime, and parse would otherwise not know the value type.
     */
    private static Type TYPE = new TypeToken<HashMap<String, IssueMetadata>>() {
    }.getType();
    private final Gson gson = new GsonBuilder()
            .setDateFormat(ISO_8601_DATE_FORMAT)
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .create();

    IssueMetadataParser() {
    }

    public Map<String, IssueMetadata> parse(String input) {
        return gson.fromJson(input, TYPE);
    }

    public String format(@NonNull Map<String, IssueMetadata> input) {
        return gson.toJson(new HashMap<>(input));
    }

    public static IssueMetadataParser getInstance() {
        return INSTANCE;
    }


    /**
     * Tries each stored format on the element's string and returns the first successful parse. It
     * never throws on bad date text.
     */
    private static class DateDeserializer implements JsonDeserializer<Date> {

        private static final String[] DATE_FORMATS = {
                // E.g. "Aug 23, 2015 03:18:46 PM" or "Aug 23, 2015 15:18:46"
                "MMM dd, yyyy h:mm:ss a",
                "MMM dd, yyyy HH:mm:ss"
        };
        private static final Locale[] LOCALES = {
                Locale.getDefault(),
                Locale.ENGLISH
        };
        /**
         * A single shared instance, so every date that failed to parse refers to the same Date
         * object.
         */
        private static final Date FALLBACK_DATE = new Date(0);
        /**
         * A HashSet, so formats are tried in no fixed order, and equal formats are stored once.
         */
        private final Set<DateFormat> formats;

        public DateDeserializer() {
            formats = new HashSet<>();
            formats.add(new SimpleDateFormat(ISO_8601_DATE_FORMAT, Locale.ENGLISH));
            // Uses the device's default locale, so the text it accepts follows the system
            // settings.
            formats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
            formats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US));

            // Each pattern is added for the default locale and for English, so month names such as
            // Aug parse even when the device language differs. When the default is English, the
            // equal formats can collapse into one entry.
            for(Locale locale : LOCALES) {
                for (String format : DATE_FORMATS) {
                    formats.add(new SimpleDateFormat(format, locale));
                }
            }

        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ParseException parseException = null;
            for (DateFormat format : formats) {
                try {
                    return format.parse(json.getAsString());
                } catch (ParseException ex) {
                    parseException = ex;
                }
            }
            // Only the last failure is logged, together with the raw string, before the epoch
            // fallback is returned.
            if(parseException != null) {
                Timber.e(parseException, "Failed to parse: " + json.getAsString());
            }
            return FALLBACK_DATE;
        }
    }
}
