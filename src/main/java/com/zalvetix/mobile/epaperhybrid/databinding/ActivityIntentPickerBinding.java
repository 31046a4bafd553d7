/*
 * Wraps the intent picker activity layout, whose root is a CoordinatorLayout, in an object with
 * typed view fields. Both inflate overloads inflate the layout and hand its root to bind. bind
 * finds the one required child and builds the instance; code that already holds the inflated view
 * can call bind directly.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

public final class ActivityIntentPickerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final CoordinatorLayout wrapper;

  private ActivityIntentPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View background, @NonNull CoordinatorLayout wrapper) {
    this.rootView = rootView;
    this.background = background;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root, which bind needs. Passing
    // true would return the parent instead. The parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_intent_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntentPickerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      CoordinatorLayout wrapper = (CoordinatorLayout) rootView;

      return new ActivityIntentPickerBinding((CoordinatorLayout) rootView, background, wrapper);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // it into the package:id/name form, for example ending in id/background.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
