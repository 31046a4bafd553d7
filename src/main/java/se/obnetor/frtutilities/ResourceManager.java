package se.obnetor.frtutilities;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds a module's resource files: they lie in the assets under a folder named by the module's
 * identifier (its resource root), e.g. "epaper/www/index.html".
 */
public class ResourceManager {
    private final Context context;
    private final String resourceRoot;

    public ResourceManager(Context context, String resourceRoot) {
        this.context = context;
        this.resourceRoot = resourceRoot;
    }

    /** The URL of the module's asset at this path, for a WebView; throws when there is no such asset. */
    public String getAssetPath(String path) throws IOException {
        String assetPath = resourceRoot + "/" + path;
        try (InputStream ignored = context.getAssets().open(assetPath)) {
            return "file:///android_asset/" + assetPath;
        }
    }
}
