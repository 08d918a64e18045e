/*
 * Wraps the captcha layout's root LinearLayout with typed references to its progress bar and
 * button, so callers need no findViewById calls. Both inflate overloads build the view tree and
 * pass it to bind. bind resolves each child and only then runs the private constructor, so a
 * binding either exists with every field set or is never created.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the captcha layout.
 */
public final class CaptchaBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar captchaProgress;

    @NonNull
    public final Button captchaTryAgain;

    private CaptchaBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar captchaProgress,
            @NonNull Button captchaTryAgain) {
        this.rootView = rootView;
        this.captchaProgress = captchaProgress;
        this.captchaTryAgain = captchaTryAgain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CaptchaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CaptchaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always given false. When a parent is supplied, it still builds the
        // root's LayoutParams from that parent. attachToParent alone decides whether the view is
        // added, and true requires a non-null parent.
        View root = inflater.inflate(R.layout.captcha, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CaptchaBinding bind(@NonNull View rootView) {
        int id;
        // The first failed lookup jumps straight to the throw below. id is reassigned before each
        // lookup, so it names the view that was absent. For example, a missing captcha_try_again
        // yields "Missing required view with ID: <package>:id/captcha_try_again".
        missingId: {
            id = R.id.captcha_progress;
            ProgressBar captchaProgress = ViewBindings.findChildViewById(rootView, id);
            if (captchaProgress == null) {
                break missingId;
            }

            id = R.id.captcha_try_again;
            Button captchaTryAgain = ViewBindings.findChildViewById(rootView, id);
            if (captchaTryAgain == null) {
                break missingId;
            }

            return new CaptchaBinding((LinearLayout) rootView, captchaProgress, captchaTryAgain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
