/*
 * Binds an included transaction summary layout, whose root must be a ConstraintLayout, and holds
 * its amount and total text views, three image views and a bottom cancel row. Other bindings
 * obtain it by calling bind on their transactionInclude view. Several looked-up views are stored
 * only in private fields, so the lookups still require them even though callers cannot read them.
 */
package com.zaldanix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class TransactionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView amexImage;

  @NonNull
  public final TextView amountText;

  @NonNull
  private LinearLayout bottomCancel;

  @NonNull
  private ImageView mastercardImage;

  @NonNull
  public final TextView totalText;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout transactionInfo;

  @NonNull
  private ImageView visaImage;

  private TransactionInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView amexImage,
      @NonNull TextView amountText, @NonNull LinearLayout bottomCancel,
      @NonNull ImageView mastercardImage, @NonNull TextView totalText,
      @NonNull ConstraintLayout transactionInfo, @NonNull ImageView visaImage) {
    this.rootView = rootView;
    this.amexImage = amexImage;
    this.amountText = amountText;
    this.bottomCancel = bottomCancel;
    this.mastercardImage = mastercardImage;
    this.totalText = totalText;
    this.transactionInfo = transactionInfo;
    this.visaImage = visaImage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure path knows which one returned null.
    int id;
    missingId: {
      id = R.id.amexImageView;
      ImageView amexImage = ViewBindings.findChildViewById(rootView, id);
      if (amexImage == null) {
        break missingId;
      }

      id = R.id.amountTextView;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.bottomCancel;
      LinearLayout bottomCancel = ViewBindings.findChildViewById(rootView, id);
      if (bottomCancel == null) {
        break missingId;
      }

      id = R.id.mastercardImageView;
      ImageView mastercardImage = ViewBindings.findChildViewById(rootView, id);
      if (mastercardImage == null) {
        break missingId;
      }

      id = R.id.totalTextView;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot break the block. It runs after totalText is
      // found and before the last image lookup, so a wrong root type throws ClassCastException
      // only when the first five lookups succeed.
      ConstraintLayout transactionInfo = (ConstraintLayout) rootView;

      id = R.id.visaImageView;
      ImageView visaImage = ViewBindings.findChildViewById(rootView, id);
      if (visaImage == null) {
        break missingId;
      }

      return new TransactionInfoBinding((ConstraintLayout) rootView, amexImage, amountText,
          bottomCancel, mastercardImage, totalText, transactionInfo, visaImage);
    }
    // Example: with amountTextView missing, the first lookup has passed and id is
    // R.id.amountTextView, so the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
