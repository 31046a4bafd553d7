/*
 * Holds typed references to the views of the pdf_activity_main layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind can also wrap a root inflated elsewhere. It finds each required descendant by ID in a fixed
 * order and passes them all to the private constructor. The first absent view aborts binding with
 * a NullPointerException naming that ID, so a returned instance has every field set.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvetix.mobile.epaperhybrid.R;

import se.obnetor.epaper.view.SlidingDrawerLayout;
import se.obnetor.epaper.view.SpreadViewPager;

public final class PdfActivityMainBinding implements ViewBinding {
  /**
   * The root view as passed to bind; it is the same object as the public root field, and getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar bottomBar;

  @NonNull
  public final View bottomBarBottomBorder;

  @NonNull
  public final ImageView bottomBarLogoCenter;

  @NonNull
  public final TextView bottomBarPageInfoText;

  @NonNull
  public final View bottomBarTopBorder;

  @NonNull
  public final ImageView exitFullscreenView;

  @NonNull
  public final ImageView nextPageButton;

  @NonNull
  public final ImageView prevPageButton;

  /**
   * Set from a cast of the root view itself, not from an ID lookup, so it refers to the same
   * LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar topBar;

  @NonNull
  public final View topBarBottomBorder;

  @NonNull
  public final ImageView topBarLogoCenter;

  @NonNull
  public final TextView topBarPageInfoText;

  @NonNull
  public final View topBarTopBorder;

  @NonNull
  public final SlidingDrawerLayout upAndDownSlider;

  @NonNull
  public final SpreadViewPager viewpager;

  /**
   * Arguments are positional and many share a type: five ImageViews, four plain Views and two
   * Toolbars. Swapping two of them still compiles and silently binds the wrong view, so keep this
   * order in step with the call at the end of bind.
   */
  private PdfActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Toolbar bottomBar,
      @NonNull View bottomBarBottomBorder, @NonNull ImageView bottomBarLogoCenter,
      @NonNull TextView bottomBarPageInfoText, @NonNull View bottomBarTopBorder,
      @NonNull ImageView exitFullscreenView, @NonNull ImageView nextPageButton,
      @NonNull ImageView prevPageButton, @NonNull LinearLayout root, @NonNull Toolbar topBar,
      @NonNull View topBarBottomBorder, @NonNull ImageView topBarLogoCenter,
      @NonNull TextView topBarPageInfoText, @NonNull View topBarTopBorder,
      @NonNull SlidingDrawerLayout upAndDownSlider, @NonNull SpreadViewPager viewpager) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBarBottomBorder = bottomBarBottomBorder;
    this.bottomBarLogoCenter = bottomBarLogoCenter;
    this.bottomBarPageInfoText = bottomBarPageInfoText;
    this.bottomBarTopBorder = bottomBarTopBorder;
    this.exitFullscreenView = exitFullscreenView;
    this.nextPageButton = nextPageButton;
    this.prevPageButton = prevPageButton;
    this.root = root;
    this.topBar = topBar;
    this.topBarBottomBorder = topBarBottomBorder;
    this.topBarLogoCenter = topBarLogoCenter;
    this.topBarPageInfoText = topBarPageInfoText;
    this.topBarTopBorder = topBarTopBorder;
    this.upAndDownSlider = upAndDownSlider;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container; use the three-argument overload when a parent is known.
   */
  @NonNull
  public static PdfActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static PdfActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind needs. A non-null parent still supplies layout parameters, and the view
    // is added by hand below.
    View root = inflater.inflate(R.layout.pdf_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when a required view is absent, and ClassCastException when
   * rootView is not a LinearLayout.
   */
  @NonNull
  public static PdfActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      // ViewBindings.findChildViewById searches the children of rootView rather than rootView
      // itself, so an ID set on the root would not match here. If two descendants share an ID, the
      // first child subtree containing one wins.
      Toolbar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_bottom_border;
      View bottomBarBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarBottomBorder == null) {
        break missingId;
      }

      id = R.id.bottom_bar_logo_center;
      ImageView bottomBarLogoCenter = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLogoCenter == null) {
        break missingId;
      }

      id = R.id.bottom_bar_page_info_text;
      TextView bottomBarPageInfoText = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarPageInfoText == null) {
        break missingId;
      }

      id = R.id.bottom_bar_top_border;
      View bottomBarTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarTopBorder == null) {
        break missingId;
      }

      id = R.id.exit_fullscreen_view;
      ImageView exitFullscreenView = ViewBindings.findChildViewById(rootView, id);
      if (exitFullscreenView == null) {
        break missingId;
      }

      id = R.id.next_page_button;
      ImageView nextPageButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPageButton == null) {
        break missingId;
      }

      id = R.id.prev_page_button;
      ImageView prevPageButton = ViewBindings.findChildViewById(rootView, id);
      if (prevPageButton == null) {
        break missingId;
      }

      // The cast comes after the first eight lookups. A root of the wrong type is therefore
      // reported as a missing ID if one of those eight views is absent. Otherwise it fails here
      // with ClassCastException before the remaining lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.top_bar;
      Toolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_bar_bottom_border;
      View topBarBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBarBottomBorder == null) {
        break missingId;
      }

      id = R.id.top_bar_logo_center;
      ImageView topBarLogoCenter = ViewBindings.findChildViewById(rootView, id);
      if (topBarLogoCenter == null) {
        break missingId;
      }

      id = R.id.top_bar_page_info_text;
      TextView topBarPageInfoText = ViewBindings.findChildViewById(rootView, id);
      if (topBarPageInfoText == null) {
        break missingId;
      }

      id = R.id.top_bar_top_border;
      View topBarTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBarTopBorder == null) {
        break missingId;
      }

      id = R.id.up_and_down_slider;
      SlidingDrawerLayout upAndDownSlider = ViewBindings.findChildViewById(rootView, id);
      if (upAndDownSlider == null) {
        break missingId;
      }

      id = R.id.viewpager;
      SpreadViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // This second cast of rootView already succeeded at the root assignment above, so it cannot
      // fail here.
      return new PdfActivityMainBinding((LinearLayout) rootView, bottomBar, bottomBarBottomBorder,
          bottomBarLogoCenter, bottomBarPageInfoText, bottomBarTopBorder, exitFullscreenView,
          nextPageButton, prevPageButton, root, topBar, topBarBottomBorder, topBarLogoCenter,
          topBarPageInfoText, topBarTopBorder, upAndDownSlider, viewpager);
    }
    // Reached only through a break, while id still holds the ID that failed. For example, if
    // bottom_bar is found but bottom_bar_bottom_border is not, the message ends with that
    // resource's full name in the package:id/bottom_bar_bottom_border form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
