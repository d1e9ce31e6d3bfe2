/*
 * Inflates the simulated contactless payment screen and binds its cancel box, tap-simulation
 * button and transaction include. It fails with an exception that names the first view not found.
 * Unlike the fragment bindings, inflate takes no parent and never attaches the root.
 */
package com.zaldanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class SimulatedContactlessPaymentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CancelLayoutBinding cancelLayout;

  @NonNull
  public final Button simulateTapButton;

  /**
   * Private and non-final, so the transaction include is bound and required but not readable from
   * outside.
   */
  @NonNull
  private TransactionInfoBinding transactionInfo;

  private SimulatedContactlessPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CancelLayoutBinding cancelLayout, @NonNull Button simulateTapButton,
      @NonNull TransactionInfoBinding transactionInfo) {
    this.rootView = rootView;
    this.cancelLayout = cancelLayout;
    this.simulateTapButton = simulateTapButton;
    this.transactionInfo = transactionInfo;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimulatedContactlessPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's layout_ attributes
    // against, so those attributes are not applied to the returned root.
    View rootView = inflater.inflate(R.layout.activity_simulated_contactless_payment, null, false);
    int id;
    missingId: {
      id = R.id.cancelBox;
      View cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }
      CancelLayoutBinding binding_cancelLayout = CancelLayoutBinding.bind(cancelBox);

      id = R.id.simulate_tap_button;
      Button simulateTapButton = ViewBindings.findChildViewById(rootView, id);
      if (simulateTapButton == null) {
        break missingId;
      }

      id = R.id.transactionInclude;
      View transactionInclude = ViewBindings.findChildViewById(rootView, id);
      if (transactionInclude == null) {
        break missingId;
      }
      TransactionInfoBinding binding_transactionInfo = TransactionInfoBinding.bind(transactionInclude);

      return new SimulatedContactlessPaymentBinding((ConstraintLayout) rootView, binding_cancelLayout,
          simulateTapButton, binding_transactionInfo);
    }
    // id here is whichever of cancelBox, simulate_tap_button or transactionInclude was looked up
    // last. For example, a missing button gives the resource name of R.id.simulate_tap_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
