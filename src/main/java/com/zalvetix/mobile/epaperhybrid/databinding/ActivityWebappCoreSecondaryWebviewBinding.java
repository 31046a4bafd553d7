/*
 * Wraps the secondary web view layout, whose root is the WebView itself. Because the layout has no
 * children to search, bind needs only a cast. The binding exposes that same view both as
 * secondaryWebview and through getRoot.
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

public final class ActivityWebappCoreSecondaryWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView secondaryWebview;

  private ActivityWebappCoreSecondaryWebviewBinding(@NonNull WebView rootView,
      @NonNull WebView secondaryWebview) {
    this.rootView = rootView;
    this.secondaryWebview = secondaryWebview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebappCoreSecondaryWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until someone
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebappCoreSecondaryWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webapp_core_secondary_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebappCoreSecondaryWebviewBinding bind(@NonNull View rootView) {
    // Explicit null check, so the exception names the argument before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields hold this one cast result, so they can never point to different views.
    WebView secondaryWebview = (WebView) rootView;

    return new ActivityWebappCoreSecondaryWebviewBinding((WebView) rootView, secondaryWebview);
  }
}
