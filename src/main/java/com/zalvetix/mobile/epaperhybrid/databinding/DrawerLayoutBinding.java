/*
 * Wraps the drawer layout, a LinearLayout root holding a handle image and a separate view that
 * serves as the handle's click area. inflate passes the freshly inflated root to bind. bind fills
 * both fields in a fixed order or throws naming the first ID it cannot find.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

public final class DrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView handle;

  /**
   * Typed as plain View, so whatever view carries the handle_click_area ID is accepted without a
   * cast.
   */
  @NonNull
  public final View handleClickArea;

  private DrawerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView handle,
      @NonNull View handleClickArea) {
    this.rootView = rootView;
    this.handle = handle;
    this.handleClickArea = handleClickArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // handle is checked before handle_click_area. When both are missing, the message names
      // handle.
      id = R.id.handle;
      ImageView handle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.handle_click_area;
      View handleClickArea = ViewBindings.findChildViewById(rootView, id);
      if (handleClickArea == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if bind is given a view of another
      // type.
      return new DrawerLayoutBinding((LinearLayout) rootView, handle, handleClickArea);
    }
    // For example, a missing click area leaves id at R.id.handle_click_area, so the message ends
    // in id/handle_click_area.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
