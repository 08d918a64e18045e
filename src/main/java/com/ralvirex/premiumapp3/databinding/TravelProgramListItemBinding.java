/*
 * Gives typed access to the views of one travel_program_list_item card. Both inflate overloads
 * build the view tree and pass it to bind, which finds each required child and calls the private
 * constructor. As a result, no instance exists unless every view was found.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the travel_program_list_item layout.
 */
public final class TravelProgramListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, because bind passes the cast root twice. card and getRoot() therefore
   * return one MaterialCardView.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView txtPaymentTitle;

  @NonNull
  public final TextView txtPaymentDescription;

  private TravelProgramListItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull TextView txtPaymentTitle, @NonNull TextView txtPaymentDescription) {
    this.rootView = rootView;
    this.card = card;
    this.txtPaymentTitle = txtPaymentTitle;
    this.txtPaymentDescription = txtPaymentDescription;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelProgramListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout params. The manual addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.travel_program_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramListItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing ID, so the
    // exception names the first absent view in lookup order.
    missingId: {
      id = R.id.txtPaymentTitle;
      TextView txtPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentTitle == null) {
        break missingId;
      }

      id = R.id.txtPaymentDescription;
      TextView txtPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentDescription == null) {
        break missingId;
      }

      return new TravelProgramListItemBinding((MaterialCardView) rootView, (MaterialCardView) rootView, txtPaymentTitle, txtPaymentDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
