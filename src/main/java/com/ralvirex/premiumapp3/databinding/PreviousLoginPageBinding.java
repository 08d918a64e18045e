/*
 * Binds the previous_login_page layout to typed fields: two text views at the top, five buttons
 * and a data-usage text view, all under a LinearLayout root. inflate creates the view tree
 * detached, optionally adds it to a parent, then always delegates to bind. bind resolves the eight
 * child IDs in a fixed order and stops at the first one that is absent, throwing with that ID's
 * resource name. Because the constructor is private and called only from bind, any binding
 * obtained from this class has every field set to a view from the same tree.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the previous_login_page layout.
 */
public final class PreviousLoginPageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView previousLoginTitle;

    @NonNull
    public final TextView previousLoginAccount;

    @NonNull
    public final Button previousLoginContinue;

    /**
     * The five button fields differ only in their IDs. bind checks them in declaration order, so
     * when several are missing the error names the first of them.
     */
    @NonNull
    public final Button previousLoginApple;

    @NonNull
    public final Button previousLoginFacebook;

    @NonNull
    public final Button previousLoginGoogle;

    @NonNull
    public final Button previousLoginOther;

    @NonNull
    public final TextView previousLoginDataUsage;

    /**
     * Private and reached only from bind, which passes the root and eight views it has already
     * checked for null, in field order.
     */
    private PreviousLoginPageBinding(@NonNull LinearLayout rootView,
            @NonNull TextView previousLoginTitle,
            @NonNull TextView previousLoginAccount,
            @NonNull Button previousLoginContinue,
            @NonNull Button previousLoginApple,
            @NonNull Button previousLoginFacebook,
            @NonNull Button previousLoginGoogle,
            @NonNull Button previousLoginOther,
            @NonNull TextView previousLoginDataUsage) {
        this.rootView = rootView;
        this.previousLoginTitle = previousLoginTitle;
        this.previousLoginAccount = previousLoginAccount;
        this.previousLoginContinue = previousLoginContinue;
        this.previousLoginApple = previousLoginApple;
        this.previousLoginFacebook = previousLoginFacebook;
        this.previousLoginGoogle = previousLoginGoogle;
        this.previousLoginOther = previousLoginOther;
        this.previousLoginDataUsage = previousLoginDataUsage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received, not a copy or a new lookup.
        return rootView;
    }

    @NonNull
    public static PreviousLoginPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent; the inflated root is left detached and has no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviousLoginPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed on purpose: a non-null parent lends its layout params, but attaching is
        // done by the explicit addView below. With attachToParent true and a null parent, that
        // addView call fails.
        View root = inflater.inflate(R.layout.previous_login_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviousLoginPageBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: every lookup that finds nothing breaks straight to the code after it.
        // Because id is assigned before each lookup, id then names the first view not found.
        missingId: {
            id = R.id.previous_login_title;
            TextView previousLoginTitle = ViewBindings.findChildViewById(rootView, id);
            if (previousLoginTitle == null) {
                break missingId;
            }

            id = R.id.previous_login_account;
            TextView previousLoginAccount = ViewBindings.findChildViewById(rootView, id);
            if (previousLoginAccount == null) {
                break missingId;
            }

            id = R.id.previous_login_continue;
            Button previousLoginContinue = ViewBindings.findChildViewById(rootView, id);
            if (previousLoginContinue == null) {
                break missingId;
            }

            id = R.id.previous_login_apple;
            Button previousLoginApple = ViewBindings.findChildViewById(rootView, id);
            if (previousLoginApple == null) {
                break missingId;
            }

            id = R.id.previous_login_facebook;
            Button previousLoginFacebook = ViewBindings.findChildViewById(rootView, id);
            if (previousLoginFacebook == null) {
                break missingId;
            }

            id = R.id.previous_login_google;
            Button previousLoginGoogle = ViewBindings.findChildViewById(rootView, id);
            if (previousLoginGoogle == null) {
                break missingId;
            }

            id = R.id.previous_login_other;
            Button previousLoginOther = ViewBindings.findChildViewById(rootView, id);
            if (previousLoginOther == null) {
                break missingId;
            }

            id = R.id.previous_login_data_usage;
            TextView previousLoginDataUsage = ViewBindings.findChildViewById(rootView, id);
            if (previousLoginDataUsage == null) {
                break missingId;
            }

            // Reached only when all eight lookups are non-null. The root itself must be a
            // LinearLayout, or the cast throws ClassCastException.
            return new PreviousLoginPageBinding((LinearLayout) rootView, previousLoginTitle, previousLoginAccount, previousLoginContinue, previousLoginApple, previousLoginFacebook, previousLoginGoogle, previousLoginOther, previousLoginDataUsage);
        }
        // Runs only after a break. For example, with previous_login_google absent but the views
        // before it present, id is R.id.previous_login_google, and getResourceName gives its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
