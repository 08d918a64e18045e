/*
 * Binds the credits_list layout, whose root is a LinearLayout, to typed references for a
 * FrameLayout, a title TextView, a search EditText and a RecyclerView. inflate creates the tree
 * and passes it to bind. bind looks up the four ids in a fixed order and creates the binding only
 * when all are present, throwing with the first missing id otherwise.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the credits_list layout.
 */
public final class CreditsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final EditText search;

  @NonNull
  public final RecyclerView libraryList;
  /**
   * The constructor is private and reached only from bind once all four views were found. The
   * fields are final, so they cannot be repointed afterwards.
   */
  private CreditsListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout toolbar, @NonNull TextView toolbarTitle, @NonNull EditText search, @NonNull RecyclerView libraryList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.search = search;
    this.libraryList = libraryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false lets the root take LayoutParams from that parent
    // while attachment stays under attachToParent's control. A true flag with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.credits_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditsListBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block makes a failed lookup skip the remaining ones. id keeps the failing id
    // for the message, so a missing library_list reports "Missing required view with ID:
    // <package>:id/library_list".
    missingId: {
      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }
      id = R.id.library_list;
      RecyclerView libraryList = ViewBindings.findChildViewById(rootView, id);
      if (libraryList == null) {
        break missingId;
      }
      // Reached only with four non-null views. The root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new CreditsListBinding((LinearLayout) rootView, toolbar, toolbarTitle, search, libraryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
