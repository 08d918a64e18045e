/*
 * Adapts a DriverNoteFragment to one-argument Kotlin callbacks. Each call goes to one of eight
 * static methods chosen by an id fixed at construction, and that method's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DriverNoteCallback implements Function1 {
    public final int id;
    public final DriverNoteFragment fragment;

    public DriverNoteCallback(DriverNoteFragment driverNoteFragment, int i) {
        this.id = i;
        this.fragment = driverNoteFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return DriverNoteFragment.setConfirmTextColour(this.fragment, (Integer) obj);
            case 1:
                // Ids 1 and 6 expect kotlin.Unit, so those callbacks carry no data, though the
                // cast still rejects any other non-null object.
                return DriverNoteFragment.clearNoteFocus(this.fragment, (Unit) obj);
            case 2:
                return DriverNoteFragment.setConfirmEnabled(this.fragment, (Boolean) obj);
            case 3:
                return DriverNoteFragment.setNote(this.fragment, (String) obj);
            case 4:
                return DriverNoteFragment.setConfirmColours(this.fragment, (ColorStateList) obj);
            case 5:
                return DriverNoteFragment.setTopPadding(this.fragment, (Integer) obj);
            case 6:
                return DriverNoteFragment.onHideKeyboard(this.fragment, (Unit) obj);
            default:
                // Reached by id 7 and by any other unlisted id. Both this case and id 3 take a
                // String, so an id given to the wrong callback would not show up as a cast
                // failure.
                return DriverNoteFragment.setNoteCount(this.fragment, (String) obj);
        }
    }
}
