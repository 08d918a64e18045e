/*
 * Click listener shared by two FrameLayout-based controls: case 0 sends the click to
 * CardViewEditText's password icon handler, and any other number sends it to FallDownToast's
 * dismiss handler.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.view.View;
import android.widget.FrameLayout;

public final class FrameLayoutClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final FrameLayout layout;

    /**
     * The layout's real class must match the number given here, since onClick casts it.
     */
    public FrameLayoutClickListener(FrameLayout frameLayout, int i) {
        this.caseIndex = i;
        this.layout = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                CardViewEditText.onPasswordIconClick((CardViewEditText) this.layout, view);
                return;
            default:
                FallDownToast.onDismissClicked((FallDownToast) this.layout, view);
                return;
        }
    }
}
