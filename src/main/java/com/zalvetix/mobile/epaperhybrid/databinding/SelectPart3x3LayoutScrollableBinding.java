/*
 * Binds the nine NetworkImageView cells of the select_part_3x3_layout_scrollable resource to typed
 * fields, with a FrameLayout as the root. Inflating the layout or binding an existing view both go
 * through bind. bind looks up part_1 to part_9 in turn and returns a binding only when all nine
 * exist. Otherwise it throws a NullPointerException with the first missing id.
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

public final class SelectPart3x3LayoutScrollableBinding implements ViewBinding {
  /**
   * Typed as FrameLayout to match the cast in bind. It is reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * part1 to part9 map to ids part_1 to part_9. They can sit at any depth under the root, because
   * the lookup searches descendants.
   */
  @NonNull
  public final NetworkImageView part1;

  @NonNull
  public final NetworkImageView part2;

  @NonNull
  public final NetworkImageView part3;

  @NonNull
  public final NetworkImageView part4;

  @NonNull
  public final NetworkImageView part5;

  @NonNull
  public final NetworkImageView part6;

  @NonNull
  public final NetworkImageView part7;

  @NonNull
  public final NetworkImageView part8;

  @NonNull
  public final NetworkImageView part9;

  /**
   * Only bind calls this, after confirming all nine views exist, so every field is non-null.
   */
  private SelectPart3x3LayoutScrollableBinding(@NonNull FrameLayout rootView,
      @NonNull NetworkImageView part1, @NonNull NetworkImageView part2,
      @NonNull NetworkImageView part3, @NonNull NetworkImageView part4,
      @NonNull NetworkImageView part5, @NonNull NetworkImageView part6,
      @NonNull NetworkImageView part7, @NonNull NetworkImageView part8,
      @NonNull NetworkImageView part9) {
    this.rootView = rootView;
    this.part1 = part1;
    this.part2 = part2;
    this.part3 = part3;
    this.part4 = part4;
    this.part5 = part5;
    this.part6 = part6;
    this.part7 = part7;
    this.part8 = part8;
    this.part9 = part9;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPart3x3LayoutScrollableBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPart3x3LayoutScrollableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the root itself, so bind receives the layout's FrameLayout and
    // not the parent. Attaching is then a separate addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.select_part_3x3_layout_scrollable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPart3x3LayoutScrollableBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Each lookup reassigns id before searching, so a break leaves id equal to the view that was
    // not found.
    missingId: {
      id = R.id.part_1;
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

      id = R.id.part_5;
      NetworkImageView part5 = ViewBindings.findChildViewById(rootView, id);
      if (part5 == null) {
        break missingId;
      }

      id = R.id.part_6;
      NetworkImageView part6 = ViewBindings.findChildViewById(rootView, id);
      if (part6 == null) {
        break missingId;
      }

      id = R.id.part_7;
      NetworkImageView part7 = ViewBindings.findChildViewById(rootView, id);
      if (part7 == null) {
        break missingId;
      }

      id = R.id.part_8;
      NetworkImageView part8 = ViewBindings.findChildViewById(rootView, id);
      if (part8 == null) {
        break missingId;
      }

      id = R.id.part_9;
      NetworkImageView part9 = ViewBindings.findChildViewById(rootView, id);
      if (part9 == null) {
        break missingId;
      }

      // A root that is not a FrameLayout, such as one from the grid layout variant, makes this
      // cast throw a ClassCastException, even though all nine ids resolve.
      return new SelectPart3x3LayoutScrollableBinding((FrameLayout) rootView, part1, part2, part3,
          part4, part5, part6, part7, part8, part9);
    }
    // Turns the numeric id into its resource name. For example, if part_9 alone is missing, all
    // eight earlier lookups pass, and the message names part_9.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
