// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// closes the capture dialog it was given when clicked.
package com.jalvibex.library.screencapture;

import android.content.DialogInterface;

public class CloseDialogClickListener implements DialogInterface.OnClickListener {
    private final DialogInterface dialog;

    public CloseDialogClickListener(DialogInterface dialog) {
        this.dialog = dialog;
    }

    public static void closeDialog(CloseDialogClickListener listener) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        closeDialog(this);
    }
}
