package se.obnetor.iap.theme;

import android.view.View;
import android.view.ViewGroup;

import se.obnetor.iap.theme.color.ThemeColor;
import se.obnetor.iap.theme.view.ThemeableToolbar;

/**
 * A module's colours by name. This app configures none, so every colour is the fallback asked for.
 */
public class Theme {
    public ThemeColor getColor(String key, ThemeColor fallback) {
        return fallback;
    }

    /** Colours the themeable views in this view's tree: toolbars get the "toolbar" colours. */
    public void apply(View view) {
        if (view instanceof ThemeableToolbar) {
            view.setBackgroundColor(getColor("toolbar", ThemeColor.GRAY).get());
            ((ThemeableToolbar) view).setTitleTextColor(getColor("toolbarAction", ThemeColor.WHITE).get());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                apply(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
