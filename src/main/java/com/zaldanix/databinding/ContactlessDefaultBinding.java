/*
 * Inflates the default contactless payment layout and gathers its views into one object. The
 * cancel box and transaction include are bound through their own bind methods, and every other
 * view is kept as a direct reference. Unlike the top and bottom layouts, the tap zone views here
 * (box, ripple, pulse, success and error boxes) are looked up directly in this tree rather than
 * through a nested status binding. Every lookup must succeed, or inflate throws before any binding
 * is returned.
 */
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

public final class ContactlessDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CancelLayoutBinding cancelLayout;

  @NonNull
  public final ConstraintLayout errorBox;

  @NonNull
  public final View ignoredForDefault;

  @NonNull
  public final ConstraintLayout mainRipple;

  @NonNull
  public final ConstraintLayout successBox;

  @NonNull
  public final TextView successCost;

  /**
   * Looked up and required like the others, but private, so callers reach that text only through
   * the view tree.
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
  public final ConstraintLayout tapZoneContainer;

  @NonNull
  public final TextView tapZoneText;

  @NonNull
  public final TransactionInfoBinding transactionInfo;

  private ContactlessDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull CancelLayoutBinding cancelLayout, @NonNull ConstraintLayout errorBox,
      @NonNull View ignoredForDefault, @NonNull ConstraintLayout mainRipple,
      @NonNull ConstraintLayout successBox, @NonNull TextView successCost,
      @NonNull TextView successInfo, @NonNull LinearLayout successTextContainer,
      @NonNull View tapPulse, @NonNull ConstraintLayout tapZoneBox,
      @NonNull ConstraintLayout tapZoneContainer, @NonNull TextView tapZoneText,
      @NonNull TransactionInfoBinding transactionInfo) {
    this.rootView = rootView;
    this.cancelLayout = cancelLayout;
    this.errorBox = errorBox;
    this.ignoredForDefault = ignoredForDefault;
    this.mainRipple = mainRipple;
    this.successBox = successBox;
    this.successCost = successCost;
    this.successInfo = successInfo;
    this.successTextContainer = successTextContainer;
    this.tapPulse = tapPulse;
    this.tapZoneBox = tapZoneBox;
    this.tapZoneContainer = tapZoneContainer;
    this.tapZoneText = tapZoneText;
    this.transactionInfo = transactionInfo;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets LayoutInflater apply the root's layout_
    // attributes against parent without adding the root to it. The explicit addView below does the
    // attaching.
    View rootView = inflater.inflate(R.layout.contactless_payment_fragment_default, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null, before any
      // view is looked up.
      parent.addView(rootView);
    }
    // Lookups go in a fixed order, and id always holds the id of the most recent lookup, which is
    // what the failure path reports.
    int id;
    missingId: {
      id = R.id.cancelBox;
      View cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }
      // The cancel box's own bind also requires its button, so a missing button throws from inside
      // CancelLayoutBinding before errorBox is checked.
      CancelLayoutBinding binding_cancelLayout = CancelLayoutBinding.bind(cancelBox);

      id = R.id.errorBox;
      // findChildViewById returns a generic type, so the assignment to ConstraintLayout is an
      // unchecked cast. If the view with this id has another class, it fails with
      // ClassCastException rather than breaking the block.
      ConstraintLayout errorBox = ViewBindings.findChildViewById(rootView, id);
      if (errorBox == null) {
        break missingId;
      }

      id = R.id.ignoredForDefault;
      View ignoredForDefault = ViewBindings.findChildViewById(rootView, id);
      if (ignoredForDefault == null) {
        break missingId;
      }

      id = R.id.mainRipple;
      ConstraintLayout mainRipple = ViewBindings.findChildViewById(rootView, id);
      if (mainRipple == null) {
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

      id = R.id.transactionInclude;
      View transactionInclude = ViewBindings.findChildViewById(rootView, id);
      if (transactionInclude == null) {
        break missingId;
      }
      // TransactionInfoBinding.bind casts the include's root to ConstraintLayout, so the included
      // layout's root must be of that type.
      TransactionInfoBinding binding_transactionInfo = TransactionInfoBinding.bind(transactionInclude);

      // rootView is cast here rather than at inflation, so a layout whose root is not a
      // ConstraintLayout fails only after all lookups succeed.
      return new ContactlessDefaultBinding((ConstraintLayout) rootView, binding_cancelLayout,
          errorBox, ignoredForDefault, mainRipple, successBox, successCost, successInfo,
          successTextContainer, tapPulse, tapZoneBox, tapZoneContainer, tapZoneText,
          binding_transactionInfo);
    }
    // Example: if tapPulse is missing, the checks for cancelBox through successTextContainer have
    // already passed. id is then R.id.tapPulse, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
