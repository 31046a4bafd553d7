/*
 * Stateless static helpers, each performing a single Android framework call (a constructor, a
 * public field assignment or a getter) and returning its result, so no state is shared and the
 * methods can be called in any order.
 */
package androidx.tracing;

import android.app.Notification;
import android.media.session.MediaSessionManager;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    public static void m_3() {
    }

    public static MediaSessionManager.RemoteUserInfo m(String str, int i, int i2) {
        return new MediaSessionManager.RemoteUserInfo(str, i, i2);
    }

    public static void m(EditorInfo editorInfo, String[] strArr) {
        // Assigns the array reference itself rather than a copy, so later changes to strArr show
        // through editorInfo; a null editorInfo throws NullPointerException.
        editorInfo.contentMimeTypes = strArr;
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static WindowInsets m(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    public static WebMessage m(String str, WebMessagePort[] webMessagePortArr) {
        return new WebMessage(str, webMessagePortArr);
    }
}
