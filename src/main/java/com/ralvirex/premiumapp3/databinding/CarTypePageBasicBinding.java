/*
 * Gives typed access to the fifteen named views under the car_type_page_basic layout's root
 * LinearLayout. inflate creates the view tree and passes it to bind. bind resolves the ids in a
 * fixed order and constructs the binding only when all fifteen were found; otherwise it throws,
 * naming the first absent id. All fields are final and set only in the private constructor, so
 * each keeps pointing at the same view for the binding's life.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the car_type_page_basic layout (written in the shape the view-binding generator gives). */
public final class CarTypePageBasicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardSelector;

  @NonNull
  public final MaterialCardView carCard;

  /**
   * Declared as plain View, so a widget of any type carrying this id passes the lookup. Callers
   * wanting a narrower API must cast it themselves; the same holds for the other View-typed
   * fields.
   */
  @NonNull
  public final View cardGradientBorder;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final View carImageLoader;

  @NonNull
  public final TextView passengerText;

  @NonNull
  public final TextView luggageText;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final View quoteTextLoader;

  @NonNull
  public final TextView originalQuoteText;

  @NonNull
  public final View originalQuoteTextLoader;

  @NonNull
  public final TextView quoteFailedText;

  @NonNull
  public final TextView priceTypeText;

  @NonNull
  public final TextView destinationText;

  @NonNull
  public final View destinationTextLoader;

  /**
   * The constructor is private, so instances come only from bind after every lookup succeeded. It
   * stores the references without checking them again.
   */
  private CarTypePageBasicBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardSelector,
      @NonNull MaterialCardView carCard,
      @NonNull View cardGradientBorder,
      @NonNull ImageView carImage,
      @NonNull View carImageLoader,
      @NonNull TextView passengerText,
      @NonNull TextView luggageText,
      @NonNull TextView quoteText,
      @NonNull View quoteTextLoader,
      @NonNull TextView originalQuoteText,
      @NonNull View originalQuoteTextLoader,
      @NonNull TextView quoteFailedText,
      @NonNull TextView priceTypeText,
      @NonNull TextView destinationText,
      @NonNull View destinationTextLoader) {
    this.rootView = rootView;
    this.cardSelector = cardSelector;
    this.carCard = carCard;
    this.cardGradientBorder = cardGradientBorder;
    this.carImage = carImage;
    this.carImageLoader = carImageLoader;
    this.passengerText = passengerText;
    this.luggageText = luggageText;
    this.quoteText = quoteText;
    this.quoteTextLoader = quoteTextLoader;
    this.originalQuoteText = originalQuoteText;
    this.originalQuoteTextLoader = originalQuoteTextLoader;
    this.quoteFailedText = quoteFailedText;
    this.priceTypeText = priceTypeText;
    this.destinationText = destinationText;
    this.destinationTextLoader = destinationTextLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarTypePageBasicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's LayoutParams from, so the
    // root's layout_ attributes take effect only once it is added to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarTypePageBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true. The root is then added by hand, so bind
    // always receives the layout's own root rather than the parent. Attaching requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.car_type_page_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarTypePageBasicBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block makes any null result jump to the throw after it. Because id is updated
    // before each lookup, the exception names the first view missing in this order, even if later
    // ones are missing too.
    missingId: {
      id = R.id.card_selector;
      // findChildViewById searches only the descendants of rootView. An id placed on the root view
      // itself is not matched, so it could not be one of these required children.
      LinearLayout cardSelector = ViewBindings.findChildViewById(rootView, id);
      if (cardSelector == null) {
        break missingId;
      }

      id = R.id.car_card;
      MaterialCardView carCard = ViewBindings.findChildViewById(rootView, id);
      if (carCard == null) {
        break missingId;
      }

      id = R.id.card_gradient_border;
      View cardGradientBorder = ViewBindings.findChildViewById(rootView, id);
      if (cardGradientBorder == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.car_image_loader;
      View carImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (carImageLoader == null) {
        break missingId;
      }

      id = R.id.passenger_text;
      TextView passengerText = ViewBindings.findChildViewById(rootView, id);
      if (passengerText == null) {
        break missingId;
      }

      id = R.id.luggage_text;
      TextView luggageText = ViewBindings.findChildViewById(rootView, id);
      if (luggageText == null) {
        break missingId;
      }

      id = R.id.quote_text;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.quote_text_loader;
      View quoteTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (quoteTextLoader == null) {
        break missingId;
      }

      id = R.id.original_quote_text;
      TextView originalQuoteText = ViewBindings.findChildViewById(rootView, id);
      if (originalQuoteText == null) {
        break missingId;
      }

      id = R.id.original_quote_text_loader;
      View originalQuoteTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (originalQuoteTextLoader == null) {
        break missingId;
      }

      id = R.id.quote_failed_text;
      TextView quoteFailedText = ViewBindings.findChildViewById(rootView, id);
      if (quoteFailedText == null) {
        break missingId;
      }

      id = R.id.price_type_text;
      TextView priceTypeText = ViewBindings.findChildViewById(rootView, id);
      if (priceTypeText == null) {
        break missingId;
      }

      id = R.id.destination_text;
      TextView destinationText = ViewBindings.findChildViewById(rootView, id);
      if (destinationText == null) {
        break missingId;
      }

      id = R.id.destination_text_loader;
      View destinationTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (destinationTextLoader == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new CarTypePageBasicBinding((LinearLayout) rootView, cardSelector, carCard, cardGradientBorder, carImage, carImageLoader, passengerText, luggageText, quoteText, quoteTextLoader, originalQuoteText, originalQuoteTextLoader, quoteFailedText, priceTypeText, destinationText, destinationTextLoader);
    }
    // getResourceName turns the numeric id into a package:type/entry string. For example, if
    // quote_text is absent the message reads "Missing required view with ID:
    // <package>:id/quote_text". The NullPointerException is thrown deliberately to report this; no
    // null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
