/*
 * Binds one row of the booking list, which shows the pickup date, an active or cancelled badge,
 * and four route stops: pickup, two vias and a destination. Each stop is an included stage box
 * that is located by its own ID and then wrapped by StageBoxBinding against that box. Repeated
 * inner IDs across the four stops therefore stay separate. The bind method requires every view and
 * throws on the first one that is absent.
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
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the booking_list_item layout.
 */
public final class BookingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pickupDate;

  @NonNull
  public final LinearLayout bookingContentLayout;

  /**
   * Both activeBadge and cancelledBadge are always bound, so choosing which one to show is left to
   * the caller.
   */
  @NonNull
  public final TextView activeBadge;

  @NonNull
  public final TextView cancelledBadge;

  /**
   * Wraps the included pickup stop. Its inner views are found only within this box, not across the
   * whole row.
   */
  @NonNull
  public final StageBoxBinding pickupBox;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  @NonNull
  public final StageBoxBinding destinationBox;

  /**
   * Positional and private, so it is reached only from bind, and the argument order there must
   * match this list.
   */
  private BookingListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView pickupDate, @NonNull LinearLayout bookingContentLayout, @NonNull TextView activeBadge, @NonNull TextView cancelledBadge, @NonNull StageBoxBinding pickupBox, @NonNull StageBoxBinding via1Box, @NonNull StageBoxBinding via2Box, @NonNull StageBoxBinding destinationBox) {
    this.rootView = rootView;
    this.pickupDate = pickupDate;
    this.bookingContentLayout = bookingContentLayout;
    this.activeBadge = activeBadge;
    this.cancelledBadge = cancelledBadge;
    this.pickupBox = pickupBox;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
    this.destinationBox = destinationBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent provides layout params while the inflater call itself never attaches. If
   * attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booking_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pickupDate;
      TextView pickupDate = ViewBindings.findChildViewById(rootView, id);
      if (pickupDate == null) {
        break missingId;
      }

      id = R.id.bookingContentLayout;
      LinearLayout bookingContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingContentLayout == null) {
        break missingId;
      }

      id = R.id.activeBadge;
      TextView activeBadge = ViewBindings.findChildViewById(rootView, id);
      if (activeBadge == null) {
        break missingId;
      }

      id = R.id.cancelledBadge;
      TextView cancelledBadge = ViewBindings.findChildViewById(rootView, id);
      if (cancelledBadge == null) {
        break missingId;
      }

      id = R.id.pickupBox;
      // The local View is named pickupBox while its wrapper is binding_pickupBox, so the two names
      // do not clash inside this block.
      View pickupBox = ViewBindings.findChildViewById(rootView, id);
      if (pickupBox == null) {
        break missingId;
      }
      // Binding against the found box view confines StageBoxBinding's lookups to this stop.
      StageBoxBinding binding_pickupBox = StageBoxBinding.bind(pickupBox);

      id = R.id.via1Box;
      View via1Box = ViewBindings.findChildViewById(rootView, id);
      if (via1Box == null) {
        break missingId;
      }
      StageBoxBinding binding_via1Box = StageBoxBinding.bind(via1Box);

      id = R.id.via2Box;
      View via2Box = ViewBindings.findChildViewById(rootView, id);
      if (via2Box == null) {
        break missingId;
      }
      StageBoxBinding binding_via2Box = StageBoxBinding.bind(via2Box);

      id = R.id.destinationBox;
      View destinationBox = ViewBindings.findChildViewById(rootView, id);
      if (destinationBox == null) {
        break missingId;
      }
      StageBoxBinding binding_destinationBox = StageBoxBinding.bind(destinationBox);

      // Requires the row's root to be a LinearLayout, otherwise this cast throws a
      // ClassCastException.
      return new BookingListItemBinding((LinearLayout) rootView, pickupDate, bookingContentLayout, activeBadge, cancelledBadge, binding_pickupBox, binding_via1Box, binding_via2Box, binding_destinationBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
