/*
 * Binds the meeting_point_list_item row, whose LinearLayout root must contain one TextView.
 * inflate builds the row and hands it to bind, which either wraps it or throws, naming txt_text.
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

/** Typed handles to the views of the meeting_point_list_item layout (written in the shape the view-binding generator gives). */
public final class MeetingPointListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtText;

  private MeetingPointListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtText) {
    this.rootView = rootView;
    this.txtText = txtText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingPointListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and attachToParent false, the row gets layout parameters for that parent without
   * being added to it. Passing true with a null parent throws at addView.
   */
  @NonNull
  public static MeetingPointListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meeting_point_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingPointListItemBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup still goes through the labeled block, so a missing txt_text reaches the
    // throw with id set to R.id.txt_text.
    missingId: {
      id = R.id.txt_text;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      return new MeetingPointListItemBinding((LinearLayout) rootView, txtText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
