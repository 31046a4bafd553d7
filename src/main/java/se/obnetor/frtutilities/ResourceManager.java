package se.obnetor.frtutilities;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the app's resource files.
 */
public class ResourceManager {
    private final Context context;

    public ResourceManager(Context context) {
        this.context = context;
    }

    /** The URL of an asset file, for a WebView to load; throws when the app holds no such asset. */
    public String getAssetPath(String path) throws IOException {
        try (InputStream ignored = context.getAssets().open(path)) {
            return "file:///android_asset/" + path;
        }
    }
}
