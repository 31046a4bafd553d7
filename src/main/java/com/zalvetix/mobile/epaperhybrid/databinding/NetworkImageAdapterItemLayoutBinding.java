/*
 * Wraps the network image adapter item layout: a ConstraintLayout root holding two FrameLayouts,
 * two TextViews, two NetworkImageViews, a Space and a marker View. The children form a left and a
 * right text-and-thumbnail pair plus spacing and a marker. inflate produces the root and passes it
 * to bind. bind looks up all eight children by ID in declaration order and builds the binding only
 * when every one is found. Otherwise it throws, naming the first ID it could not find.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

import se.obnetor.epaper.view.NetworkImageView;

public final class NetworkImageAdapterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * frameLayout and frameLayout2 are two distinct FrameLayouts, found by the IDs frameLayout and
   * frameLayout2.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final TextView leftText;

  /**
   * Must be a NetworkImageView. A different view type under left_thumbnail makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final NetworkImageView leftThumbnail;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final NetworkImageView rightThumbnail;

  /**
   * A Space under the spacing ID. Space draws nothing but still takes part in layout.
   */
  @NonNull
  public final Space spacing;

  /**
   * Typed as plain View, so any view with the thumbnail_marker ID passes without a cast.
   */
  @NonNull
  public final View thumbnailMarker;

  private NetworkImageAdapterItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2,
      @NonNull TextView leftText, @NonNull NetworkImageView leftThumbnail,
      @NonNull TextView rightText, @NonNull NetworkImageView rightThumbnail,
      @NonNull Space spacing, @NonNull View thumbnailMarker) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.frameLayout2 = frameLayout2;
    this.leftText = leftText;
    this.leftThumbnail = leftThumbnail;
    this.rightText = rightText;
    this.rightThumbnail = rightThumbnail;
    this.spacing = spacing;
    this.thumbnailMarker = thumbnailMarker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkImageAdapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkImageAdapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's ConstraintLayout root, which bind
    // requires. The parent still provides layout params.
    View root = inflater.inflate(R.layout.network_image_adapter_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkImageAdapterItemLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Lookup order is frameLayout, frameLayout2, left_text, left_thumbnail, right_text,
      // right_thumbnail, spacing, thumbnail_marker. Lookups stop at the first miss. For example,
      // if left_thumbnail is absent, the first three succeed and id is left at
      // R.id.left_thumbnail; the right-hand views are never checked.
      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.left_thumbnail;
      NetworkImageView leftThumbnail = (NetworkImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftThumbnail == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.right_thumbnail;
      NetworkImageView rightThumbnail = (NetworkImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightThumbnail == null) {
        break missingId;
      }

      id = R.id.spacing;
      Space spacing = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacing == null) {
        break missingId;
      }

      id = R.id.thumbnail_marker;
      View thumbnailMarker = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailMarker == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new NetworkImageAdapterItemLayoutBinding((ConstraintLayout) rootView, frameLayout,
          frameLayout2, leftText, leftThumbnail, rightText, rightThumbnail, spacing,
          thumbnailMarker);
    }
    // id names the lookup that broke out. In the left_thumbnail example, the message ends in
    // id/left_thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
