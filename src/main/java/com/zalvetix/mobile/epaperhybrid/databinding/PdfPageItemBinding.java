/*
 * Gives typed access to the views of the pdf_page_item layout, whose root is a
 * PercentRelativeLayout. The inflate overloads build the layout and pass its root to bind. bind
 * looks up six views by ID and either returns a fully populated instance or throws a
 * NullPointerException naming the first ID it could not find.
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

import se.obnetor.epaper.tile.PageTileZoomView;

public final class PdfPageItemBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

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
  public final PageTileZoomView zoomView;

  /**
   * All six child views are found before this runs, so no field is left null.
   */
  private PdfPageItemBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull MaterialProgressBar progressIndicator, @NonNull FrameLayout progressWrapper,
      @NonNull LinearLayout retry, @NonNull TextView retryButton, @NonNull TextView retryMessage,
      @NonNull PageTileZoomView zoomView) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.progressWrapper = progressWrapper;
    this.retry = retry;
    this.retryButton = retryButton;
    this.retryMessage = retryMessage;
    this.zoomView = zoomView;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; a non-null parent only
    // supplies layout parameters. Attaching happens separately when requested, and that requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.pdf_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfPageItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      // PdfSpreadItemBinding.bind looks up these same ID constants, since both layouts name their
      // progress, retry and zoom views alike.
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

      id = R.id.zoom_view;
      // Lookup order matters only for the error. When several views are absent, the one checked
      // first is reported, so progress_indicator is named before zoom_view.
      PageTileZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a PercentRelativeLayout; this can happen only
      // after all six lookups succeed.
      return new PdfPageItemBinding((PercentRelativeLayout) rootView, progressIndicator,
          progressWrapper, retry, retryButton, retryMessage, zoomView);
    }
    // id still holds the ID of the failed lookup, which getResourceName turns into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
