package se.obnetor.frtutilities.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

/**
 * A WebView that can be made on Android 5.0-5.1 (Lollipop), whose WebView fails to inflate with the
 * app's resources: there it is made with a context of the default configuration.
 */
public class LollipopSafeWebView extends WebView {
    public LollipopSafeWebView(Context context) {
        super(lollipopSafe(context));
    }

    private static Context lollipopSafe(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
