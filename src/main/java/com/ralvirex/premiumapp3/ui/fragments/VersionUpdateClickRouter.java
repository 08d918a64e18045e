/*
 * Acts as the click listener for two VersionUpdateFragment buttons. It forwards the fragment and
 * the clicked view to a static handler chosen by the id passed to the constructor.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class VersionUpdateClickRouter implements View.OnClickListener {
    public final int id;
    public final VersionUpdateFragment fragment;

    public VersionUpdateClickRouter(VersionUpdateFragment versionUpdateFragment, int i) {
        this.id = i;
        this.fragment = versionUpdateFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VersionUpdateFragment versionUpdateFragment = this.fragment;
        // Id 0 runs onUpdateClicked; every other id, including stray values, runs onLaterClicked.
        switch (id) {
            case 0:
                VersionUpdateFragment.onUpdateClicked(versionUpdateFragment, view);
                return;
            default:
                VersionUpdateFragment.onLaterClicked(versionUpdateFragment, view);
                return;
        }
    }
}
