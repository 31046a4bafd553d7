/*
 * Binds the select_part_2x2_layout_scrollable layout, a FrameLayout root containing four
 * NetworkImageView parts with IDs part_1 to part_4. inflate builds the layout and calls bind,
 * which checks the four IDs in order and throws a NullPointerException naming the first absent
 * one. A returned binding therefore has every part set. The IDs match those of
 * SelectPart2x2LayoutBinding; only the root type differs.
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

import com.zalvetix.mobile.epaperhybrid.R;

import se.obnetor.epaper.view.NetworkImageView;

public final class SelectPart2x2LayoutScrollableBinding implements ViewBinding {
  /**
   * Unlike the non-scrollable binding, the root here is a plain FrameLayout, and getRoot exposes
   * it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NetworkImageView part1;

  @NonNull
  public final NetworkImageView part2;

  @NonNull
  public final NetworkImageView part3;

  @NonNull
  public final NetworkImageView part4;

  private SelectPart2x2LayoutScrollableBinding(@NonNull FrameLayout rootView,
      @NonNull NetworkImageView part1, @NonNull NetworkImageView part2,
      @NonNull NetworkImageView part3, @NonNull NetworkImageView part4) {
    this.rootView = rootView;
    this.part1 = part1;
    this.part2 = part2;
    this.part3 = part3;
    this.part4 = part4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container layout parameters and is not
   * attached.
   */
  @NonNull
  public static SelectPart2x2LayoutScrollableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPart2x2LayoutScrollableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout root rather than the parent, and a
    // non-null parent still provides layout parameters.
    View root = inflater.inflate(R.layout.select_part_2x2_layout_scrollable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPart2x2LayoutScrollableBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.part_1;
      // The search covers the children of rootView. The parts may sit at any depth below the
      // FrameLayout, but an ID on the root itself is not matched.
      NetworkImageView part1 = ViewBindings.findChildViewById(rootView, id);
      if (part1 == null) {
        break missingId;
      }

      id = R.id.part_2;
      NetworkImageView part2 = ViewBindings.findChildViewById(rootView, id);
      if (part2 == null) {
        break missingId;
      }

      id = R.id.part_3;
      NetworkImageView part3 = ViewBindings.findChildViewById(rootView, id);
      if (part3 == null) {
        break missingId;
      }

      id = R.id.part_4;
      NetworkImageView part4 = ViewBindings.findChildViewById(rootView, id);
      if (part4 == null) {
        break missingId;
      }

      // A root that is not a FrameLayout but still holds all four parts fails here with
      // ClassCastException.
      return new SelectPart2x2LayoutScrollableBinding((FrameLayout) rootView, part1, part2, part3,
          part4);
    }
    // Reached only through a break; id is the ID whose lookup failed, and the message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
