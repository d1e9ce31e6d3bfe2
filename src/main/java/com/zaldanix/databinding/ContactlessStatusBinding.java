/*
 * Binds an already-inflated tap-zone status layout by looking up each required child under the
 * given root and storing it; the root itself serves as both rootView and container. The top and
 * bottom bindings call bind on their tapZoneContainer view, so these requirements become theirs,
 * and any missing child here makes their inflate fail too. Lookups run in one fixed order inside a
 * labeled block, and the first null ends the block and is reported by id. Several fields hold
 * plain View rather than a widget subtype, so callers get only View methods on them without
 * casting.
 */
package com.zaldanix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class ContactlessStatusBinding implements ViewBinding {
  /**
   * Public here, unlike the private root of most other bindings in this package, so callers can
   * read it directly as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout errorBox;

  @NonNull
  public final ConstraintLayout mainRipple;

  @NonNull
  public final View readingCircle;

  @NonNull
  public final View readingOutline;

  @NonNull
  public final ConstraintLayout spinnerBox;

  @NonNull
  public final ConstraintLayout successBox;

  @NonNull
  public final TextView successCost;

  /**
   * Looked up and required like the others, but private, so outside code cannot read it through
   * the binding.
   */
  @NonNull
  private TextView successInfo;

  @NonNull
  public final LinearLayout successTextContainer;

  @NonNull
  public final View tapPulse;

  @NonNull
  public final ConstraintLayout tapZoneBox;

  @NonNull
  public final View tapZoneCircle;

  @NonNull
  public final View tapZoneOutline;

  @NonNull
  public final TextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final View subtitle;

  @NonNull
  public final View footer;

  @NonNull
  public final View icon;

  @NonNull
  public final View action;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ConstraintLayout topSection;

  @NonNull
  public final ConstraintLayout startSection;

  @NonNull
  public final ConstraintLayout endSection;

  @NonNull
  public final ConstraintLayout bottomSection;

  /**
   * Fields are filled one-to-one from these parameters. Nothing is looked up or checked here, so
   * bind must already have rejected missing views.
   */
  private ContactlessStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout errorBox,
      @NonNull ConstraintLayout mainRipple, @NonNull View readingCircle,
      @NonNull View readingOutline, @NonNull ConstraintLayout spinnerBox,
      @NonNull ConstraintLayout successBox, @NonNull TextView successCost,
      @NonNull TextView successInfo, @NonNull LinearLayout successTextContainer,
      @NonNull View tapPulse, @NonNull ConstraintLayout tapZoneBox, @NonNull View tapZoneCircle,
      @NonNull ConstraintLayout container, @NonNull View tapZoneOutline,
      @NonNull TextView title, @NonNull View divider, @NonNull View subtitle,
      @NonNull View footer, @NonNull View icon, @NonNull View action, @NonNull LinearLayout body,
      @NonNull ConstraintLayout header, @NonNull ConstraintLayout topSection,
      @NonNull ConstraintLayout startSection, @NonNull ConstraintLayout endSection,
      @NonNull ConstraintLayout bottomSection) {
    this.rootView = rootView;
    this.container = container;
    this.errorBox = errorBox;
    this.mainRipple = mainRipple;
    this.readingCircle = readingCircle;
    this.readingOutline = readingOutline;
    this.spinnerBox = spinnerBox;
    this.successBox = successBox;
    this.successCost = successCost;
    this.successInfo = successInfo;
    this.successTextContainer = successTextContainer;
    this.tapPulse = tapPulse;
    this.tapZoneBox = tapZoneBox;
    this.tapZoneCircle = tapZoneCircle;
    this.tapZoneOutline = tapZoneOutline;
    this.title = title;
    this.divider = divider;
    this.subtitle = subtitle;
    this.footer = footer;
    this.icon = icon;
    this.action = action;
    this.body = body;
    this.header = header;
    this.topSection = topSection;
    this.startSection = startSection;
    this.endSection = endSection;
    this.bottomSection = bottomSection;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessStatusBinding bind(@NonNull View rootView) {
    // id tracks the resource id of the lookup in progress and is only read on the failure path.
    int id;
    missingId: {
      id = R.id.errorBox;
      // findChildViewById searches the descendants of rootView for the id, and the variable's
      // declared type is an unchecked cast. A view with a matching id but another class therefore
      // throws ClassCastException instead of breaking the block.
      ConstraintLayout errorBox = ViewBindings.findChildViewById(rootView, id);
      if (errorBox == null) {
        break missingId;
      }

      id = R.id.mainRipple;
      ConstraintLayout mainRipple = ViewBindings.findChildViewById(rootView, id);
      if (mainRipple == null) {
        break missingId;
      }

      id = R.id.readingCircle;
      View readingCircle = ViewBindings.findChildViewById(rootView, id);
      if (readingCircle == null) {
        break missingId;
      }

      id = R.id.readingOutline;
      View readingOutline = ViewBindings.findChildViewById(rootView, id);
      if (readingOutline == null) {
        break missingId;
      }

      id = R.id.spinnerBox;
      ConstraintLayout spinnerBox = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBox == null) {
        break missingId;
      }

      id = R.id.successBox;
      ConstraintLayout successBox = ViewBindings.findChildViewById(rootView, id);
      if (successBox == null) {
        break missingId;
      }

      id = R.id.successCost;
      TextView successCost = ViewBindings.findChildViewById(rootView, id);
      if (successCost == null) {
        break missingId;
      }

      id = R.id.successInfo;
      TextView successInfo = ViewBindings.findChildViewById(rootView, id);
      if (successInfo == null) {
        break missingId;
      }

      id = R.id.successTextContainer;
      LinearLayout successTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (successTextContainer == null) {
        break missingId;
      }

      id = R.id.tapPulse;
      View tapPulse = ViewBindings.findChildViewById(rootView, id);
      if (tapPulse == null) {
        break missingId;
      }

      id = R.id.tapZoneBox;
      ConstraintLayout tapZoneBox = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneBox == null) {
        break missingId;
      }

      id = R.id.tapZoneCircle;
      View tapZoneCircle = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneCircle == null) {
        break missingId;
      }

      // container needs no lookup because it is the root itself. This step cannot break the block,
      // but it throws ClassCastException if the root is not a ConstraintLayout, after the earlier
      // lookups have already passed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tapZoneOutline;
      View tapZoneOutline = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneOutline == null) {
        break missingId;
      }

      // From divider through action the variables are typed View, so those lookups can fail only
      // by returning null. title, body and the section layouts still need the matching widget
      // class.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subtitle;
      View subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.icon;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.action;
      View action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.topSection;
      ConstraintLayout topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }

      id = R.id.startSection;
      ConstraintLayout startSection = ViewBindings.findChildViewById(rootView, id);
      if (startSection == null) {
        break missingId;
      }

      id = R.id.endSection;
      ConstraintLayout endSection = ViewBindings.findChildViewById(rootView, id);
      if (endSection == null) {
        break missingId;
      }

      // bottomSection is the last required view, and the binding is constructed only after it is
      // found, so a partially bound object is never returned.
      id = R.id.bottomSection;
      ConstraintLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with container passed after
      // tapZoneCircle. Swapping two ConstraintLayout arguments would compile but bind the wrong
      // views.
      return new ContactlessStatusBinding((ConstraintLayout) rootView, errorBox,
          mainRipple, readingCircle, readingOutline, spinnerBox, successBox, successCost,
          successInfo, successTextContainer, tapPulse, tapZoneBox, tapZoneCircle, container,
          tapZoneOutline,
          title, divider, subtitle, footer, icon, action, body, header, topSection,
          startSection, endSection, bottomSection);
    }
    // Example: a layout lacking footer passes the checks from errorBox through subtitle and leaves
    // the block with id equal to R.id.footer. The thrown message then ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
