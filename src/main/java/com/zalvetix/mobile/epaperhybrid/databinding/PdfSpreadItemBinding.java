/*
 * Binds the views of the pdf_spread_item layout. Its PercentRelativeLayout root holds left and
 * right containers, a part-selection container, progress and retry views and a zoom view. inflate
 * builds the layout and defers to bind, which checks nine IDs in a fixed order and constructs the
 * binding only when all nine are found. The first absent ID ends binding with a
 * NullPointerException carrying its resource name. Six of the IDs are the same constants that
 * PdfPageItemBinding looks up.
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
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import se.obnetor.epaper.tile.SpreadTileZoomView;

public final class PdfSpreadItemBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to PercentRelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final MaterialProgressBar progressIndicator;

  @NonNull
  public final FrameLayout progressWrapper;

  @NonNull
  public final LinearLayout retry;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final TextView retryMessage;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final LinearLayout selectPartContainer;

  @NonNull
  public final SpreadTileZoomView zoomView;

  /**
   * leftContainer, progressWrapper and rightContainer are all FrameLayouts, and retry and
   * selectPartContainer are both LinearLayouts. An argument swap among them still compiles, so
   * keep the order matching the call at the end of bind.
   */
  private PdfSpreadItemBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull FrameLayout leftContainer, @NonNull MaterialProgressBar progressIndicator,
      @NonNull FrameLayout progressWrapper, @NonNull LinearLayout retry,
      @NonNull TextView retryButton, @NonNull TextView retryMessage,
      @NonNull FrameLayout rightContainer, @NonNull LinearLayout selectPartContainer,
      @NonNull SpreadTileZoomView zoomView) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.progressIndicator = progressIndicator;
    this.progressWrapper = progressWrapper;
    this.retry = retry;
    this.retryButton = retryButton;
    this.retryMessage = retryMessage;
    this.rightContainer = rightContainer;
    this.selectPartContainer = selectPartContainer;
    this.zoomView = zoomView;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfSpreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise the addView call below throws
   * NullPointerException.
   */
  @NonNull
  public static PdfSpreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdf_spread_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ViewGroup has no children to search. Every lookup then returns null, and
   * the first ID, left_container, is reported missing.
   */
  @NonNull
  public static PdfSpreadItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.left_container;
      // If two descendants share an ID, the first child subtree of rootView that contains one
      // wins.
      FrameLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      MaterialProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.progress_wrapper;
      FrameLayout progressWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressWrapper == null) {
        break missingId;
      }

      id = R.id.retry;
      LinearLayout retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retry_message;
      TextView retryMessage = ViewBindings.findChildViewById(rootView, id);
      if (retryMessage == null) {
        break missingId;
      }

      id = R.id.right_container;
      FrameLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.select_part_container;
      LinearLayout selectPartContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectPartContainer == null) {
        break missingId;
      }

      id = R.id.zoom_view;
      SpreadTileZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type raises ClassCastException only when all
      // nine views were found.
      return new PdfSpreadItemBinding((PercentRelativeLayout) rootView, leftContainer,
          progressIndicator, progressWrapper, retry, retryButton, retryMessage, rightContainer,
          selectPartContainer, zoomView);
    }
    // For example, with everything present except select_part_container, id holds
    // R.id.select_part_container here and the message ends in id/select_part_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
