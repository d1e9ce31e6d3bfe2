/*
 * Inflates the bottom contactless payment layout and collects its views into one object. Plain
 * TextViews are stored directly, while the cancel box, tap zone, transaction include, message
 * panel and confirm container are each handed to their own binding's bind method. Lookups run in a
 * fixed order inside a labeled block, and the first one that returns null ends the block; its id
 * is then turned into an exception. A successful inflate returns an object whose fields all point
 * into the same view tree.
 */
package com.zaldanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class ContactlessBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CancelLayoutBinding cancelLayout;

  @NonNull
  public final ContactlessStatusBinding tapZone;

  @NonNull
  public final TextView tapZoneText;

  @NonNull
  public final TransactionInfoBinding transactionInfo;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final MessagePanelBinding messagePanel;

  @NonNull
  public final ConfirmContainerBinding confirmContainer;

  private ContactlessBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CancelLayoutBinding cancelLayout, @NonNull ContactlessStatusBinding tapZone,
      @NonNull TextView tapZoneText, @NonNull TransactionInfoBinding transactionInfo,
      @NonNull TextView captionText, @NonNull MessagePanelBinding messagePanel,
      @NonNull ConfirmContainerBinding confirmContainer) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.messagePanel = messagePanel;
    this.confirmContainer = confirmContainer;
    this.cancelLayout = cancelLayout;
    this.tapZone = tapZone;
    this.tapZoneText = tapZoneText;
    this.transactionInfo = transactionInfo;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params for the root.
    // Attaching is done separately below, so parent must be non-null whenever attachToParent is
    // true.
    View rootView = inflater.inflate(R.layout.contactless_payment_fragment_bottom, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // id is reassigned just before every lookup, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.cancelBox;
      View cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If the cancel layout lacks its button,
      // that bind throws its own exception and the checks after this point never run.
      CancelLayoutBinding binding_cancelLayout = CancelLayoutBinding.bind(cancelBox);

      id = R.id.tapZoneContainer;
      View tapZoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneContainer == null) {
        break missingId;
      }
      // The tap zone container must hold every view ContactlessStatusBinding.bind requires, or
      // inflate throws from inside that bind.
      ContactlessStatusBinding binding_tapZone = ContactlessStatusBinding.bind(tapZoneContainer);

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
      TransactionInfoBinding binding_transactionInfo = TransactionInfoBinding.bind(transactionInclude);

      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.messagePanel;
      View messagePanel = ViewBindings.findChildViewById(rootView, id);
      if (messagePanel == null) {
        break missingId;
      }
      MessagePanelBinding binding_messagePanel = MessagePanelBinding.bind(messagePanel);

      id = R.id.confirmContainer;
      View confirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmContainer == null) {
        break missingId;
      }
      ConfirmContainerBinding binding_confirmContainer = ConfirmContainerBinding.bind(confirmContainer);

      return new ContactlessBottomBinding((ConstraintLayout) rootView, binding_cancelLayout,
          binding_tapZone, tapZoneText, binding_transactionInfo, captionText, binding_messagePanel,
          binding_confirmContainer);
    }
    // Example: if captionText is absent, id equals R.id.captionText here. getResourceName then
    // gives a package:id/captionText style name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
