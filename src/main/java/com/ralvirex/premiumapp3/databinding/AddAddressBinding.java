/*
 * Gives typed, non-null access to the add_address layout: a title, a plain View stage dot, the
 * search EditText, a clear TextView, a progress bar, a no-results text and the results
 * RecyclerView. inflate builds the tree and passes its root to bind. bind resolves the seven
 * children by id in order and builds the binding only if all of them exist. The first id not found
 * ends bind with a NullPointerException naming it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the add_address layout.
 */
public final class AddAddressBinding implements ViewBinding {
  /**
   * Same object as addAddressContent, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never looked up by id; bind passes the root LinearLayout here, so this field is the whole
   * layout.
   */
  @NonNull
  public final LinearLayout addAddressContent;

  @NonNull
  public final TextView addAddressTitle;

  /**
   * Typed as a plain View, so any widget class declared for this id binds.
   */
  @NonNull
  public final View addAddressStageDot;

  @NonNull
  public final EditText addAddressSearch;

  @NonNull
  public final TextView addAddressClear;

  @NonNull
  public final ProgressBar addAddressProgress;

  @NonNull
  public final TextView addAddressNoResults;

  @NonNull
  public final RecyclerView addAddressResults;

  /**
   * Private, and reached only from bind once each view is confirmed present.
   */
  private AddAddressBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addAddressContent, @NonNull TextView addAddressTitle, @NonNull View addAddressStageDot, @NonNull EditText addAddressSearch, @NonNull TextView addAddressClear, @NonNull ProgressBar addAddressProgress, @NonNull TextView addAddressNoResults, @NonNull RecyclerView addAddressResults) {
    this.rootView = rootView;
    this.addAddressContent = addAddressContent;
    this.addAddressTitle = addAddressTitle;
    this.addAddressStageDot = addAddressStageDot;
    this.addAddressSearch = addAddressSearch;
    this.addAddressClear = addAddressClear;
    this.addAddressProgress = addAddressProgress;
    this.addAddressNoResults = addAddressNoResults;
    this.addAddressResults = addAddressResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching takes the parent's layout params and still yields
    // the layout root for bind.
    View root = inflater.inflate(R.layout.add_address, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves it on the missing view. For example,
    // without addAddressSearch the lookup stops there and the four later views are never searched.
    missingId: {
      id = R.id.addAddressTitle;
      TextView addAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addAddressTitle == null) {
        break missingId;
      }

      id = R.id.addAddressStageDot;
      View addAddressStageDot = ViewBindings.findChildViewById(rootView, id);
      if (addAddressStageDot == null) {
        break missingId;
      }

      id = R.id.addAddressSearch;
      EditText addAddressSearch = ViewBindings.findChildViewById(rootView, id);
      if (addAddressSearch == null) {
        break missingId;
      }

      id = R.id.addAddressClear;
      TextView addAddressClear = ViewBindings.findChildViewById(rootView, id);
      if (addAddressClear == null) {
        break missingId;
      }

      id = R.id.addAddressProgress;
      ProgressBar addAddressProgress = ViewBindings.findChildViewById(rootView, id);
      if (addAddressProgress == null) {
        break missingId;
      }

      id = R.id.addAddressNoResults;
      TextView addAddressNoResults = ViewBindings.findChildViewById(rootView, id);
      if (addAddressNoResults == null) {
        break missingId;
      }

      id = R.id.addAddressResults;
      RecyclerView addAddressResults = ViewBindings.findChildViewById(rootView, id);
      if (addAddressResults == null) {
        break missingId;
      }

      // The root is cast and passed twice, as rootView and as addAddressContent; a root that is
      // not a LinearLayout throws ClassCastException.
      return new AddAddressBinding((LinearLayout) rootView, (LinearLayout) rootView, addAddressTitle, addAddressStageDot, addAddressSearch, addAddressClear, addAddressProgress, addAddressNoResults, addAddressResults);
    }
    // Runs only after a break and turns id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
