/*
 * Inflates the top contactless payment layout and builds a binding with the same shape as the
 * bottom one. Two text views are held directly, and the cancel box, tap zone, transaction include,
 * message panel and confirm container are wrapped by their own bind methods. Each lookup fills id
 * first and then breaks out of the labeled block on null, so the thrown message names the first
 * view that was absent.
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

public final class ContactlessTopBinding implements ViewBinding {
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

  private ContactlessTopBinding(@NonNull ConstraintLayout rootView,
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
  public static ContactlessTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout params, but attach is false. The addView below attaches only when
    // asked, which requires a non-null parent.
    View rootView = inflater.inflate(R.layout.contactless_payment_fragment_top, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    missingId: {
      id = R.id.cancelBox;
      View cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }
      CancelLayoutBinding binding_cancelLayout = CancelLayoutBinding.bind(cancelBox);

      // The tap zone container is passed to ContactlessStatusBinding.bind, so every view that
      // binding requires must exist inside it, or inflate throws from there.
      id = R.id.tapZoneContainer;
      View tapZoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneContainer == null) {
        break missingId;
      }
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
      // TransactionInfoBinding.bind casts the include's root to ConstraintLayout, so a different
      // root class throws ClassCastException instead of the missing-view exception.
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

      // rootView is cast to ConstraintLayout only at this point, after every lookup and nested
      // bind has succeeded.
      return new ContactlessTopBinding((ConstraintLayout) rootView, binding_cancelLayout,
          binding_tapZone, tapZoneText, binding_transactionInfo, captionText, binding_messagePanel,
          binding_confirmContainer);
    }
    // Example: if messagePanel is absent, the cancel, tap zone, text and transaction checks have
    // already passed. id is then R.id.messagePanel, and the exception reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
