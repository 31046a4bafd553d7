/*
 * Wraps the intent picker item layout: a LinearLayout root holding an ImageView and a TextView.
 * Each inflate call creates a fresh view tree and binding. bind resolves the image first and then
 * the text, and returns only when both exist.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

public final class IntentPickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private IntentPickerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntentPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row's root has no parent-derived layout params until it is attached
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntentPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated LinearLayout. The parent, if any, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.intent_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntentPickerItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The image is looked up first. A layout missing both children reports imageView.
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      // A view found by this ID that is not a TextView throws ClassCastException instead of the
      // missing-view error.
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new IntentPickerItemBinding((LinearLayout) rootView, imageView, textView);
    }
    // Resolves the failed id to its package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
