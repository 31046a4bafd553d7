/*
 * Binds the nine NetworkImageView cells of the select_part_3x3_layout resource to typed fields,
 * with a WorkingGridLayout as the root. Callers either inflate the layout, optionally attaching it
 * to a parent, or pass an already inflated view to bind. Both paths end in bind, which looks up
 * part_1 through part_9 in turn and builds an instance only when all nine are found. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

import se.obnetor.epaper.view.NetworkImageView;
import se.obnetor.epaper.view.WorkingGridLayout;

public final class SelectPart3x3LayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as WorkingGridLayout because bind casts the
   * root view to that class.
   */
  @NonNull
  private final WorkingGridLayout rootView;

  /**
   * part1 to part9 hold the views with ids part_1 to part_9, in that order, and are non-null once
   * construction succeeds.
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
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private SelectPart3x3LayoutBinding(@NonNull WorkingGridLayout rootView,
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
  public WorkingGridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPart3x3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent, and the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPart3x3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent. The parent is
    // still given so that the root's layout params are made for it. If attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.select_part_3x3_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPart3x3LayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error message.
    int id;
    // The lookups run from part_1 to part_9, so when several views are absent only the first one
    // is reported.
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

      // The root is cast without a check, so a view from a layout whose root is not a
      // WorkingGridLayout fails here with a ClassCastException.
      return new SelectPart3x3LayoutBinding((WorkingGridLayout) rootView, part1, part2, part3, part4,
          part5, part6, part7, part8, part9);
    }
    // At this point id still holds the failed lookup. For example, if part_3 is absent, id is
    // R.id.part_3, and its resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
