/*
 * Relays keyboard editor actions from a TextView to one of nine static handlers on
 * AddCardFragment, selected by the index stored at construction. Unlike the other listeners in
 * this package, it holds a target of type b rather than the fragment. It passes that target, the
 * view, the action id and the possibly null KeyEvent straight through. The boolean the handler
 * returns goes back to TextView as its answer to whether the action was consumed.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.KeyEvent;
import android.widget.TextView;

public final class AddCardEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Values 0 to 7 map to their own handlers. Any other value, including negatives, reaches
     * onNinthEditorAction.
     */
    public final int index;
    /**
     * Passed unchanged as the first argument to whichever handler runs, and never read in this
     * class.
     */
    public final androidx.navigation.serialization.b target;

    public AddCardEditorActionListener(androidx.navigation.serialization.b target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.index) {
            case 0: {
                return AddCardFragment.onEditorAction(this.target, view, actionId, event);
            }
            case 1: {
                return AddCardFragment.onSecondEditorAction(this.target, view, actionId, event);
            }
            case 2: {
                return AddCardFragment.onThirdEditorAction(this.target, view, actionId, event);
            }
            case 3: {
                return AddCardFragment.onFourthEditorAction(this.target, view, actionId, event);
            }
            case 4: {
                return AddCardFragment.onFifthEditorAction(this.target, view, actionId, event);
            }
            case 5: {
                return AddCardFragment.onSixthEditorAction(this.target, view, actionId, event);
            }
            case 6: {
                return AddCardFragment.onSeventhEditorAction(this.target, view, actionId, event);
            }
            case 7: {
                return AddCardFragment.onEighthEditorAction(this.target, view, actionId, event);
            }
            default: {
                return AddCardFragment.onNinthEditorAction(this.target, view, actionId, event);
            }
        }
    }
}
