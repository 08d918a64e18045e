/*
 * Implements a dialog button listener that forwards the dialog and the pressed button index to one
 * of two static handlers, selected by the id set in the constructor.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.DialogInterface;

import com.stripe.android.view.AlertDisplayer;

public final class DialogClickRouter implements DialogInterface.OnClickListener {
    public final int id;

    public DialogClickRouter(int i) {
        this.id = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Id 0 goes to CreditsListFragment; any other id goes to
        // AlertDisplayer.DefaultAlertDisplayer.a with the same two arguments.
        switch (id) {
            case 0:
                CreditsListFragment.onDialogButtonClicked(dialogInterface, i);
                return;
            default:
                AlertDisplayer.DefaultAlertDisplayer.a(dialogInterface, i);
                return;
        }
    }
}
