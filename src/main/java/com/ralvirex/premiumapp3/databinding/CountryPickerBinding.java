/*
 * Binds the country_picker layout, whose root is a LinearLayout, to typed references for its title
 * TextView, search EditText and RecyclerView. inflate builds the view tree and passes it to bind.
 * bind resolves the three ids in that order and constructs the binding only when all are present.
 * A missing view stops binding with an exception that names its id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the country_picker layout.
 */
public final class CountryPickerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView countryPickerTitle;

    @NonNull
    public final EditText countrySearch;

    @NonNull
    public final RecyclerView countryList;

    private CountryPickerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView countryPickerTitle,
            @NonNull EditText countrySearch,
            @NonNull RecyclerView countryList) {
        this.rootView = rootView;
        this.countryPickerTitle = countryPickerTitle;
        this.countrySearch = countrySearch;
        this.countryList = countryList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment. The returned root therefore has no
        // LayoutParams from its XML until it is added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is kept out of the inflater and done by addView below when requested. This
        // guarantees bind always receives the layout's root, not the parent.
        View root = inflater.inflate(R.layout.country_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountryPickerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup and read after the block, so the error names the view whose
        // lookup returned null. An absent country_search reports "Missing required view with ID:
        // <package>:id/country_search".
        missingId: {
            id = R.id.country_picker_title;
            TextView countryPickerTitle = ViewBindings.findChildViewById(rootView, id);
            if (countryPickerTitle == null) {
                break missingId;
            }

            id = R.id.country_search;
            EditText countrySearch = ViewBindings.findChildViewById(rootView, id);
            if (countrySearch == null) {
                break missingId;
            }

            id = R.id.country_list;
            RecyclerView countryList = ViewBindings.findChildViewById(rootView, id);
            if (countryList == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root. The constructor stores the three children
            // without further checks.
            return new CountryPickerBinding((LinearLayout) rootView, countryPickerTitle, countrySearch, countryList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
