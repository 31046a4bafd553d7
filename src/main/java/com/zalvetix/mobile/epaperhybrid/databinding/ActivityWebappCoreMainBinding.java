/*
 * Wraps the main web app layout, whose root is itself a WebView. No child lookups are needed:
 * inflate produces the root, and bind wraps it. mainWebview and getRoot refer to one WebView
 * object.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvetix.mobile.epaperhybrid.R;

public final class ActivityWebappCoreMainBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView mainWebview;

  private ActivityWebappCoreMainBinding(@NonNull WebView rootView,
      @NonNull WebView mainWebview) {
    this.rootView = rootView;
    this.mainWebview = mainWebview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebappCoreMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebappCoreMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webapp_core_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebappCoreMainBinding bind(@NonNull View rootView) {
    // Makes a null argument fail with the message rootView rather than at the cast. A non-null
    // root that is not a WebView makes the cast throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    WebView mainWebview = (WebView) rootView;

    return new ActivityWebappCoreMainBinding((WebView) rootView, mainWebview);
  }
}
