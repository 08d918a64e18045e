/*
 * Exposes the nine child views of the address_search_list_item layout through public final fields,
 * all under a LinearLayout root. The children are typed as LinearLayout, MaterialCardView,
 * IconicsImageView, TextView or plain View. A binding is created by inflate then bind, or by bind
 * alone on an existing tree. bind walks the ids one by one and constructs the holder only once all
 * nine lookups succeed. Any missing view stops the walk and throws, so a partly filled binding
 * cannot exist.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the address_search_list_item layout (written in the shape the view-binding generator gives). */
public final class AddressSearchListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind looks this view up among the root's children, so it is a view separate from rootView even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout addressItemView;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final IconicsImageView icon;

  /**
   * Typed as plain View, so bind accepts a view of any class with this id; the same holds for the
   * two loader fields below.
   */
  @NonNull
  public final View iconCardLoader;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final View addressTextViewLoader;

  @NonNull
  public final TextView subAddressTextView;

  @NonNull
  public final View subAddressTextViewLoader;

  @NonNull
  public final IconicsImageView favIcon;

  private AddressSearchListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressItemView,
      @NonNull MaterialCardView iconCard,
      @NonNull IconicsImageView icon,
      @NonNull View iconCardLoader,
      @NonNull TextView addressTextView,
      @NonNull View addressTextViewLoader,
      @NonNull TextView subAddressTextView,
      @NonNull View subAddressTextViewLoader,
      @NonNull IconicsImageView favIcon) {
    this.rootView = rootView;
    this.addressItemView = addressItemView;
    this.iconCard = iconCard;
    this.icon = icon;
    this.iconCardLoader = iconCardLoader;
    this.addressTextView = addressTextView;
    this.addressTextViewLoader = addressTextViewLoader;
    this.subAddressTextView = subAddressTextView;
    this.subAddressTextViewLoader = subAddressTextViewLoader;
    this.favIcon = favIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. When attachToParent is true it is added to parent afterwards,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.address_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressSearchListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Nine lookups follow in field order. Each sets id first, so the error after the block names
      // exactly the lookup that failed, for example fav_icon if only the last view is missing.
      id = R.id.address_item_view;
      LinearLayout addressItemView = ViewBindings.findChildViewById(rootView, id);
      if (addressItemView == null) {
        break missingId;
      }

      id = R.id.icon_card;
      MaterialCardView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.icon;
      IconicsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_card_loader;
      View iconCardLoader = ViewBindings.findChildViewById(rootView, id);
      if (iconCardLoader == null) {
        break missingId;
      }

      id = R.id.address_text_view;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.address_text_view_loader;
      View addressTextViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (addressTextViewLoader == null) {
        break missingId;
      }

      id = R.id.sub_address_text_view;
      TextView subAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (subAddressTextView == null) {
        break missingId;
      }

      id = R.id.sub_address_text_view_loader;
      View subAddressTextViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (subAddressTextViewLoader == null) {
        break missingId;
      }

      id = R.id.fav_icon;
      IconicsImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The holder receives the found views in constructor
      // order.
      return new AddressSearchListItemBinding((LinearLayout) rootView, addressItemView, iconCard, icon, iconCardLoader, addressTextView, addressTextViewLoader, subAddressTextView, subAddressTextViewLoader, favIcon);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
