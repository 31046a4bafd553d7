/*
 * Wraps the paywall e-paper wrapper layout: a ThemeableConstraintLayout root containing an app
 * bar, a toolbar and a FrameLayout container. inflate produces the root and passes it to bind,
 * which finds the three children in a fixed order. Only a binding with every field present is
 * returned; otherwise bind throws naming the first missing ID.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvetix.mobile.epaperhybrid.R;

import se.obnetor.iap.theme.view.ThemeableConstraintLayout;
import se.obnetor.iap.theme.view.ThemeableToolbar;

public final class PaywallEpaperWrapperBinding implements ViewBinding {
  @NonNull
  private final ThemeableConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ThemeableToolbar toolbar;

  private PaywallEpaperWrapperBinding(@NonNull ThemeableConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout fragmentContainer,
      @NonNull ThemeableToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallEpaperWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallEpaperWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the wrapper's own root because attachToRoot is false. The parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.paywall_epaper_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallEpaperWrapperBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Order is app_bar, fragment_container, then toolbar. For example, with the container
      // missing, id stops at R.id.fragment_container and toolbar is never searched for.
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeableToolbar toolbar = (ThemeableToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ThemeableConstraintLayout, or this cast throws ClassCastException after
      // all lookups have succeeded.
      return new PaywallEpaperWrapperBinding((ThemeableConstraintLayout) rootView, appBar,
          fragmentContainer, toolbar);
    }
    // getResourceName converts the failed id into package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
