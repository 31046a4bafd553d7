/*
 * Reads and writes the selected product id in a private shared-preferences file, keeping the last
 * value read in a static cache. The cache is shared by every Store instance, and a write empties
 * it so the next read goes back to the preferences.
 */
package se.obnetor.epaper.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Store {

    public static final String ID = "id";
    public static final String SELECTED_PRODUCT_PREFERENCE = "selectedProduct";
    private final Context context;
    /**
     * Static, so one cached id serves all instances; null means not read yet or emptied by a
     * write.
     */
    private static String cachedValue;

    public Store(Context context) {
        this.context = context;
    }

    public String getSelectedProductId() {
        // A missing id reads as null and is not cached, so each later call reads the preferences
        // again.
        if (cachedValue != null) {
            return cachedValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(SELECTED_PRODUCT_PREFERENCE, Context.MODE_PRIVATE);
        cachedValue = preferences.getString(ID, null);
        return cachedValue;
    }

    public void setSelectedProductId(String id) {
        SharedPreferences preferences = context.getSharedPreferences(SELECTED_PRODUCT_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Null or empty removes the key, so a later read returns null rather than an empty string.
        if (TextUtils.isEmpty(id)) {
            // commit writes synchronously, so the value is stored before the cache is cleared
            // below.
            editor.remove(ID).commit();
        } else {
            editor.putString(ID, id).commit();
        }

        cachedValue = null;
    }
}
