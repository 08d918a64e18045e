/*
 * Wraps one inflated country_picker_item tree, whose root is a LinearLayout, with typed references
 * to its ImageView and TextView. inflate builds a fresh tree on every call and hands it to bind.
 * bind looks up the icon and then the text and creates the binding only if both exist, so each row
 * instance owns its own pair of views.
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
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the country_picker_item layout; one row of the country picker.
 */
public final class CountryPickerItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView countryPickerItemIcon;

    @NonNull
    public final TextView countryPickerItemTxt;

    private CountryPickerItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView countryPickerItemIcon,
            @NonNull TextView countryPickerItemTxt) {
        this.rootView = rootView;
        this.countryPickerItemIcon = countryPickerItemIcon;
        this.countryPickerItemTxt = countryPickerItemTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountryPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not turned into LayoutParams.
        // Passing a parent with attachToParent false keeps those attributes while leaving
        // attachment to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CountryPickerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView runs only when attachToParent is true, and it then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.country_picker_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountryPickerItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The icon is looked up first, so if both views were absent the error would name
            // country_picker_item_icon.
            id = R.id.country_picker_item_icon;
            ImageView countryPickerItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (countryPickerItemIcon == null) {
                break missingId;
            }

            id = R.id.country_picker_item_txt;
            TextView countryPickerItemTxt = ViewBindings.findChildViewById(rootView, id);
            if (countryPickerItemTxt == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root; another root type throws ClassCastException
            // after both lookups passed.
            return new CountryPickerItemBinding((LinearLayout) rootView, countryPickerItemIcon, countryPickerItemTxt);
        }
        // getResourceName yields a package:type/entry string that is appended to the message. The
        // exception is thrown explicitly rather than caused by a null dereference.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
