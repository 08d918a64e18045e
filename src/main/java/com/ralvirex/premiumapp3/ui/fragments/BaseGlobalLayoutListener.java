/*
 * Routes global layout events to one of two static handlers, chosen by an id set at construction.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.ViewTreeObserver;

public final class BaseGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int id;
    public final BaseFragment fragment;

    public BaseGlobalLayoutListener(BaseFragment baseFragment, int i) {
        this.id = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.id) {
            case 0:
                BaseFragment.dispatchGlobalLayout(this.fragment);
                return;
            default:
                // Any id other than 0 casts the stored BaseFragment to CurrentLocationFragment, so
                // such ids need one, or each layout pass throws ClassCastException.
                CurrentLocationFragment.updateMapPadding((CurrentLocationFragment) this.fragment);
                return;
        }
    }
}
