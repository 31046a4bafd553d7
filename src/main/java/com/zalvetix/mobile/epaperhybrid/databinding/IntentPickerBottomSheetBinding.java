/*
 * Wraps the intent picker bottom sheet layout: a LinearLayout root with two RecyclerViews, a
 * TextView and a FrameLayout. inflate hands the inflated root to bind, which casts the root first
 * and then looks up the four children in a fixed order. The first child that is not found ends the
 * search, and bind throws naming that child's ID. Only a fully populated binding is ever returned.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

public final class IntentPickerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RecyclerView extraListView;

  @NonNull
  public final RecyclerView intentListView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final FrameLayout view;

  private IntentPickerBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet,
      @NonNull RecyclerView extraListView, @NonNull RecyclerView intentListView,
      @NonNull TextView textView2, @NonNull FrameLayout view) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.extraListView = extraListView;
    this.intentListView = intentListView;
    this.textView2 = textView2;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntentPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntentPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be resolved. attachToRoot stays false so the
    // inflater returns the sheet's own root.
    View root = inflater.inflate(R.layout.intent_picker_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntentPickerBottomSheetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when every child is present.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // Lookups run in this order: extraListView, intent_list_view, textView2, view. For example,
      // if only textView2 and view are missing, the error names textView2.
      id = R.id.extraListView;
      RecyclerView extraListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (extraListView == null) {
        break missingId;
      }

      id = R.id.intent_list_view;
      RecyclerView intentListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (intentListView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.view;
      FrameLayout view = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is cast again here. The result is the same object as bottomSheet.
      return new IntentPickerBottomSheetBinding((LinearLayout) rootView, bottomSheet, extraListView,
          intentListView, textView2, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
