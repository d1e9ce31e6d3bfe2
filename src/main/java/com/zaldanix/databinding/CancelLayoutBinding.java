/*
 * Wraps an already-inflated layout whose root must be a ConstraintLayout and exposes its cancel
 * button. The constructor is private, so bind is the only way to build one, and the other bindings
 * call bind on their cancelBox view.
 */
package com.zaldanix.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class CancelLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  private ConstraintLayout container;

  private CancelLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.container = container;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as the container, so this cast throws ClassCastException before any
      // lookup when rootView is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new CancelLayoutBinding((ConstraintLayout) rootView, container, cancelButton);
    }
    // When the button lookup returns null, control leaves the labeled block with id still holding
    // R.id.cancelButton, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
