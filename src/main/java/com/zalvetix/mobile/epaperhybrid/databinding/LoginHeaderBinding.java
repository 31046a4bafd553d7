/*
 * Wraps the login header layout: a ConstraintLayout root with one logo child of type
 * ThemeableImageView. inflate and bind follow the same path as the other bindings: inflate
 * produces the root, and bind locates the logo or throws.
 */
package com.zalvetix.mobile.epaperhybrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

import se.obnetor.iap.theme.view.ThemeableImageView;

public final class LoginHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child the binding exposes, found by the logo ID.
   */
  @NonNull
  public final ThemeableImageView logo;

  private LoginHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ThemeableImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns this header's own root because attachToRoot is false. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.login_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.logo;
      // The cast requires the logo view to be a ThemeableImageView. Any other type with that ID
      // throws ClassCastException.
      ThemeableImageView logo = (ThemeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast.
      return new LoginHeaderBinding((ConstraintLayout) rootView, logo);
    }
    // Only the logo lookup can reach this, so the message always names the logo ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
