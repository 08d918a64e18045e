/*
 * Adapts a LoadingFragment to one-argument Kotlin callbacks. Each call goes to one of four static
 * methods chosen by an id fixed at construction, and the method's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.LoadingViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoadingCallback implements Function1 {
    public final int id;
    public final LoadingFragment fragment;

    public LoadingCallback(LoadingFragment loadingFragment, int i) {
        this.id = i;
        this.fragment = loadingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return LoadingFragment.setProgressText(this.fragment, (LoadingViewModel.ProgressText) obj);
            case 1:
                return LoadingFragment.animateToColour(this.fragment, (Integer) obj);
            case 2:
                // Id 2 expects kotlin.Unit, so that callback carries only the fact that it fired.
                // Any id above 2 or below 0 reaches onShowingChanged.
                return LoadingFragment.fadeOut(this.fragment, (Unit) obj);
            default:
                return LoadingFragment.onShowingChanged(this.fragment, (Boolean) obj);
        }
    }
}
