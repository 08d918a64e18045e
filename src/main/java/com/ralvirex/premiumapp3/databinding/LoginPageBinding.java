/*
 * Gives typed, non-null access to the views of the login_page tree: a logo, the phone entry row
 * with its dial code parts, five continue buttons and a data usage text. Callers get an instance
 * from inflate, which builds the tree from R.layout.login_page and passes its root to bind, or
 * they call bind on a tree they already hold. bind looks up each child in a fixed order and either
 * builds the binding or throws on the first one absent.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the login_page layout; the phone field's frame and the dial code picker are set from the login page's view model.
 */
public final class LoginPageBinding implements ViewBinding {

    /**
     * This is the same object given to bind, which casts it to LinearLayout, so a layout whose top
     * element is another type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView loginLogo;

    @NonNull
    public final LinearLayout phoneContainer;

    @NonNull
    public final LinearLayout dialCodeContainer;

    @NonNull
    public final ProgressBar dialCodeProgress;

    @NonNull
    public final TextView dialCodeText;

    @NonNull
    public final EditText telephoneInput;

    @NonNull
    public final Button continuePhone;

    @NonNull
    public final Button continueEmail;

    @NonNull
    public final Button continueApple;

    @NonNull
    public final Button continueFacebook;

    @NonNull
    public final Button continueGoogle;

    @NonNull
    public final TextView dataUsageText;

    /**
     * The constructor is private, so bind is the only caller and each argument has already been
     * found and checked for null.
     */
    private LoginPageBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView loginLogo,
            @NonNull LinearLayout phoneContainer,
            @NonNull LinearLayout dialCodeContainer,
            @NonNull ProgressBar dialCodeProgress,
            @NonNull TextView dialCodeText,
            @NonNull EditText telephoneInput,
            @NonNull Button continuePhone,
            @NonNull Button continueEmail,
            @NonNull Button continueApple,
            @NonNull Button continueFacebook,
            @NonNull Button continueGoogle,
            @NonNull TextView dataUsageText) {
        this.rootView = rootView;
        this.loginLogo = loginLogo;
        this.phoneContainer = phoneContainer;
        this.dialCodeContainer = dialCodeContainer;
        this.dialCodeProgress = dialCodeProgress;
        this.dialCodeText = dialCodeText;
        this.telephoneInput = telephoneInput;
        this.continuePhone = continuePhone;
        this.continueEmail = continueEmail;
        this.continueApple = continueApple;
        this.continueFacebook = continueFacebook;
        this.continueGoogle = continueGoogle;
        this.dataUsageText = dataUsageText;
    }

    /**
     * The return type is narrowed from View to LinearLayout, and the result is the tree's top
     * view, ready to be added to a parent or set as content.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's XML layout parameters are not resolved against one, and
     * nothing is attached.
     */
    @NonNull
    public static LoginPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static LoginPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to build the root's layout parameters. Attaching stays false
        // here because with true the inflater returns the parent, and bind would get the parent
        // instead of this layout's root.
        View root = inflater.inflate(R.layout.login_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a LinearLayout root containing all twelve required children, which are searched among
     * its descendants by ViewBindings.findChildViewById.
     */
    @NonNull
    public static LoginPageBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the error path can still read which lookup failed.
        int id;
        // A failed lookup breaks out of this block, skips the return and lands on the throw, and
        // later lookups never run.
        missingId: {
            id = R.id.login_logo;
            ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
            if (loginLogo == null) {
                break missingId;
            }

            id = R.id.phone_container;
            LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (phoneContainer == null) {
                break missingId;
            }

            id = R.id.dial_code_container;
            LinearLayout dialCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialCodeContainer == null) {
                break missingId;
            }

            id = R.id.dial_code_progress;
            ProgressBar dialCodeProgress = ViewBindings.findChildViewById(rootView, id);
            if (dialCodeProgress == null) {
                break missingId;
            }

            id = R.id.dial_code_text;
            TextView dialCodeText = ViewBindings.findChildViewById(rootView, id);
            if (dialCodeText == null) {
                break missingId;
            }

            id = R.id.telephone_input;
            EditText telephoneInput = ViewBindings.findChildViewById(rootView, id);
            if (telephoneInput == null) {
                break missingId;
            }

            id = R.id.continue_phone;
            Button continuePhone = ViewBindings.findChildViewById(rootView, id);
            if (continuePhone == null) {
                break missingId;
            }

            id = R.id.continue_email;
            Button continueEmail = ViewBindings.findChildViewById(rootView, id);
            if (continueEmail == null) {
                break missingId;
            }

            id = R.id.continue_apple;
            Button continueApple = ViewBindings.findChildViewById(rootView, id);
            if (continueApple == null) {
                break missingId;
            }

            id = R.id.continue_facebook;
            Button continueFacebook = ViewBindings.findChildViewById(rootView, id);
            if (continueFacebook == null) {
                break missingId;
            }

            id = R.id.continue_google;
            Button continueGoogle = ViewBindings.findChildViewById(rootView, id);
            if (continueGoogle == null) {
                break missingId;
            }

            id = R.id.data_usage_text;
            TextView dataUsageText = ViewBindings.findChildViewById(rootView, id);
            if (dataUsageText == null) {
                break missingId;
            }

            return new LoginPageBinding((LinearLayout) rootView, loginLogo, phoneContainer, dialCodeContainer, dialCodeProgress, dialCodeText, telephoneInput, continuePhone, continueEmail, continueApple, continueFacebook, continueGoogle, dataUsageText);
        }
        // For example, if login_logo is found but phone_container is not, id still holds
        // R.id.phone_container, and the message ends with the package name followed by
        // :id/phone_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
