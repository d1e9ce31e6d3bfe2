package com.zaldanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

/**
 * Binding for the pulsing tap zone layout, with its message panel and confirm container included.
 */
public final class TapZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ConfirmContainerBinding confirmContainer;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View infoView;

  @NonNull
  public final ConstraintLayout mainRipple;

  @NonNull
  public final MessagePanelBinding messagePanel;

  @NonNull
  public final ConstraintLayout startLayout;

  @NonNull
  public final TextView successCost;

  @NonNull
  public final View tapPulse;

  @NonNull
  public final ConstraintLayout tapZoneContainer;

  @NonNull
  public final TextView tapZoneText;

  @NonNull
  public final ConstraintLayout topLayout;

  private TapZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bodyLayout,
      @NonNull ConfirmContainerBinding confirmContainer,
      @NonNull ConstraintLayout headerLayout,
      @NonNull View infoView,
      @NonNull ConstraintLayout mainRipple,
      @NonNull MessagePanelBinding messagePanel,
      @NonNull ConstraintLayout startLayout,
      @NonNull TextView successCost,
      @NonNull View tapPulse,
      @NonNull ConstraintLayout tapZoneContainer,
      @NonNull TextView tapZoneText,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.confirmContainer = confirmContainer;
    this.headerLayout = headerLayout;
    this.infoView = infoView;
    this.mainRipple = mainRipple;
    this.messagePanel = messagePanel;
    this.startLayout = startLayout;
    this.successCost = successCost;
    this.tapPulse = tapPulse;
    this.tapZoneContainer = tapZoneContainer;
    this.tapZoneText = tapZoneText;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TapZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.tap_zone, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    missingId: {
      id = R.id.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.confirmContainer;
      View confirmContainerView = ViewBindings.findChildViewById(rootView, id);
      if (confirmContainerView == null) {
        break missingId;
      }
      ConfirmContainerBinding confirmContainer = ConfirmContainerBinding.bind(confirmContainerView);

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.infoView;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.mainRipple;
      ConstraintLayout mainRipple = ViewBindings.findChildViewById(rootView, id);
      if (mainRipple == null) {
        break missingId;
      }

      id = R.id.messagePanel;
      View messagePanelView = ViewBindings.findChildViewById(rootView, id);
      if (messagePanelView == null) {
        break missingId;
      }
      MessagePanelBinding messagePanel = MessagePanelBinding.bind(messagePanelView);

      id = R.id.startLayout;
      ConstraintLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.successCost;
      TextView successCost = ViewBindings.findChildViewById(rootView, id);
      if (successCost == null) {
        break missingId;
      }

      id = R.id.tapPulse;
      View tapPulse = ViewBindings.findChildViewById(rootView, id);
      if (tapPulse == null) {
        break missingId;
      }

      id = R.id.tapZoneContainer;
      ConstraintLayout tapZoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneContainer == null) {
        break missingId;
      }

      id = R.id.tapZoneText;
      TextView tapZoneText = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneText == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new TapZoneBinding((ConstraintLayout) rootView, bodyLayout, confirmContainer,
          headerLayout, infoView, mainRipple, messagePanel, startLayout, successCost, tapPulse,
          tapZoneContainer, tapZoneText, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
