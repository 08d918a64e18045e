/*
 * Binds the booking list screen, made up of a tab strip, an empty-state text, a pull-to-refresh
 * container and the list itself. Callers either inflate the layout or wrap an existing tree with
 * bind. The bind method requires all four views and throws on the first one missing.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the booking_list layout.
 */
public final class BookingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout bookingTabs;

  @NonNull
  public final TextView emptyText;

  /**
   * Taken from the layout like the other fields and held only as a reference, so refresh callbacks
   * and spinner state are left to callers.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Found by searching the whole subtree under the root, so it binds whether or not it sits inside
   * refreshLayout.
   */
  @NonNull
  public final RecyclerView bookingList;

  private BookingListBinding(@NonNull LinearLayout rootView, @NonNull TabLayout bookingTabs, @NonNull TextView emptyText, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView bookingList) {
    this.rootView = rootView;
    this.bookingTabs = bookingTabs;
    this.emptyText = emptyText;
    this.refreshLayout = refreshLayout;
    this.bookingList = bookingList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static BookingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookingTabs;
      TabLayout bookingTabs = ViewBindings.findChildViewById(rootView, id);
      if (bookingTabs == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.bookingList;
      RecyclerView bookingList = ViewBindings.findChildViewById(rootView, id);
      if (bookingList == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, and a different root class fails here with a
      // ClassCastException.
      return new BookingListBinding((LinearLayout) rootView, bookingTabs, emptyText, refreshLayout, bookingList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
