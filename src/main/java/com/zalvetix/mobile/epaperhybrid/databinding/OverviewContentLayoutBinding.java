/*
 * Wraps the overview content layout, whose root is itself a RecyclerView. The binding exposes only
 * that root through getRoot and has no child fields. bind therefore just checks for null and
 * casts.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvetix.mobile.epaperhybrid.R;

public final class OverviewContentLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private OverviewContentLayoutBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the RecyclerView unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.overview_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewContentLayoutBinding bind(@NonNull View rootView) {
    // An explicit check makes a null argument fail with the message rootView. A non-null root of
    // another type fails at the RecyclerView cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new OverviewContentLayoutBinding((RecyclerView) rootView);
  }
}
