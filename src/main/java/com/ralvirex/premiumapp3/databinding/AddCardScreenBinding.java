/*
 * Gives typed, non-null access to twenty-two views of the add_card_screen layout under a
 * FrameLayout root. By type they are five TextViews, one ScrollView, eight CardViewEditText
 * inputs, one IconicsImageView, one LinearLayout, two Buttons, one ProgressBar, one FrameLayout, a
 * CustomPayWebView and a PayPalWebView. inflate produces the view tree and passes its root to
 * bind. bind resolves the twenty-two ids in the fields' order and calls the constructor only when
 * all of them are found. The first missing id stops bind with a NullPointerException naming its
 * resource, so a constructed binding never holds a null view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.ralvirex.premiumapp3.ui.controls.CustomPayWebView;
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView;

/**
 * View binding for layout/add_card_screen.xml, written in the shape the Android build generates.
 */
public final class AddCardScreenBinding implements ViewBinding {

    /**
     * Private; getRoot exposes it narrowed to FrameLayout, and bind casts the inflated root to
     * that type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView addCardTitle;

    @NonNull
    public final ScrollView addCardForm;

    /**
     * The eight CardViewEditText fields from here on are typed to the app's control. If the layout
     * declares another class for one of these ids, bind throws ClassCastException at that lookup.
     */
    @NonNull
    public final CardViewEditText cardName;

    @NonNull
    public final CardViewEditText cardNumber;

    /**
     * Typed as IconicsImageView from the Iconics library, so that class must be what the layout
     * declares for cardIcon.
     */
    @NonNull
    public final IconicsImageView cardIcon;

    @NonNull
    public final CardViewEditText cardExpiry;

    @NonNull
    public final CardViewEditText cardCvv;

    @NonNull
    public final TextView acceptedCards;

    @NonNull
    public final LinearLayout billingAddress;

    @NonNull
    public final CardViewEditText cardAddress1;

    @NonNull
    public final CardViewEditText cardAddress2;

    @NonNull
    public final CardViewEditText cardTown;

    @NonNull
    public final CardViewEditText cardPostcode;

    /**
     * A plain TextView, not a CardViewEditText like the address fields before it.
     */
    @NonNull
    public final TextView cardCountry;

    @NonNull
    public final TextView travelProgramDescription;

    @NonNull
    public final TextView addCardError;

    @NonNull
    public final Button addCardSave;

    @NonNull
    public final Button addCardSkip;

    @NonNull
    public final ProgressBar addCardProgress;

    @NonNull
    public final FrameLayout webLayout;

    /**
     * Both web view fields are app-specific types, bound like any other view. Lookup depends on
     * presence in the tree, not on visibility, so a hidden view still binds, but an absent one
     * makes bind throw.
     */
    @NonNull
    public final CustomPayWebView customPayWebView;

    @NonNull
    public final PayPalWebView payPalWebView;

    /**
     * Private; bind is the only caller, and it passes the twenty-two views in the same order as
     * the fields.
     */
    private AddCardScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView addCardTitle, @NonNull ScrollView addCardForm, @NonNull CardViewEditText cardName, @NonNull CardViewEditText cardNumber, @NonNull IconicsImageView cardIcon, @NonNull CardViewEditText cardExpiry, @NonNull CardViewEditText cardCvv, @NonNull TextView acceptedCards, @NonNull LinearLayout billingAddress, @NonNull CardViewEditText cardAddress1, @NonNull CardViewEditText cardAddress2, @NonNull CardViewEditText cardTown, @NonNull CardViewEditText cardPostcode, @NonNull TextView cardCountry, @NonNull TextView travelProgramDescription, @NonNull TextView addCardError, @NonNull Button addCardSave, @NonNull Button addCardSkip, @NonNull ProgressBar addCardProgress, @NonNull FrameLayout webLayout, @NonNull CustomPayWebView customPayWebView, @NonNull PayPalWebView payPalWebView) {
        this.rootView = rootView;
        this.addCardTitle = addCardTitle;
        this.addCardForm = addCardForm;
        this.cardName = cardName;
        this.cardNumber = cardNumber;
        this.cardIcon = cardIcon;
        this.cardExpiry = cardExpiry;
        this.cardCvv = cardCvv;
        this.acceptedCards = acceptedCards;
        this.billingAddress = billingAddress;
        this.cardAddress1 = cardAddress1;
        this.cardAddress2 = cardAddress2;
        this.cardTown = cardTown;
        this.cardPostcode = cardPostcode;
        this.cardCountry = cardCountry;
        this.travelProgramDescription = travelProgramDescription;
        this.addCardError = addCardError;
        this.addCardSave = addCardSave;
        this.addCardSkip = addCardSkip;
        this.addCardProgress = addCardProgress;
        this.webLayout = webLayout;
        this.customPayWebView = customPayWebView;
        this.payPalWebView = payPalWebView;
    }

    /**
     * The covariant return type lets callers use the root as a FrameLayout without casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so layout attributes that need a parent are not applied and nothing
     * is attached.
     */
    @NonNull
    public static AddCardScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddCardScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent while not attaching lets the inflater build parent-specific
        // layout params yet return the layout root, which bind needs. Attaching here would return
        // the parent instead.
        View root = inflater.inflate(R.layout.add_card_screen, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes a view that is already the root of this layout and resolves its children without
     * inflating anything.
     */
    @NonNull
    public static AddCardScreenBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the code after it can still read the id of the
        // view that was not found.
        int id;
        // A break from anywhere in this block skips the constructor call and falls through to the
        // exception.
        missingId: {
            // Lookups run in the fields' order. For example, if cardCvv and payPalWebView were
            // both missing, the search stops at cardCvv and the fifteen later lookups never run.
            id = R.id.addCardTitle;
            TextView addCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (addCardTitle == null) {
                break missingId;
            }
            id = R.id.addCardForm;
            ScrollView addCardForm = ViewBindings.findChildViewById(rootView, id);
            if (addCardForm == null) {
                break missingId;
            }
            id = R.id.cardName;
            CardViewEditText cardName = ViewBindings.findChildViewById(rootView, id);
            if (cardName == null) {
                break missingId;
            }
            id = R.id.cardNumber;
            CardViewEditText cardNumber = ViewBindings.findChildViewById(rootView, id);
            if (cardNumber == null) {
                break missingId;
            }
            id = R.id.cardIcon;
            IconicsImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
            if (cardIcon == null) {
                break missingId;
            }
            id = R.id.cardExpiry;
            CardViewEditText cardExpiry = ViewBindings.findChildViewById(rootView, id);
            if (cardExpiry == null) {
                break missingId;
            }
            id = R.id.cardCvv;
            CardViewEditText cardCvv = ViewBindings.findChildViewById(rootView, id);
            if (cardCvv == null) {
                break missingId;
            }
            id = R.id.acceptedCards;
            TextView acceptedCards = ViewBindings.findChildViewById(rootView, id);
            if (acceptedCards == null) {
                break missingId;
            }
            id = R.id.billingAddress;
            LinearLayout billingAddress = ViewBindings.findChildViewById(rootView, id);
            if (billingAddress == null) {
                break missingId;
            }
            id = R.id.cardAddress1;
            CardViewEditText cardAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (cardAddress1 == null) {
                break missingId;
            }
            id = R.id.cardAddress2;
            CardViewEditText cardAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (cardAddress2 == null) {
                break missingId;
            }
            id = R.id.cardTown;
            CardViewEditText cardTown = ViewBindings.findChildViewById(rootView, id);
            if (cardTown == null) {
                break missingId;
            }
            id = R.id.cardPostcode;
            CardViewEditText cardPostcode = ViewBindings.findChildViewById(rootView, id);
            if (cardPostcode == null) {
                break missingId;
            }
            id = R.id.cardCountry;
            TextView cardCountry = ViewBindings.findChildViewById(rootView, id);
            if (cardCountry == null) {
                break missingId;
            }
            id = R.id.travelProgramDescription;
            TextView travelProgramDescription = ViewBindings.findChildViewById(rootView, id);
            if (travelProgramDescription == null) {
                break missingId;
            }
            id = R.id.addCardError;
            TextView addCardError = ViewBindings.findChildViewById(rootView, id);
            if (addCardError == null) {
                break missingId;
            }
            id = R.id.addCardSave;
            Button addCardSave = ViewBindings.findChildViewById(rootView, id);
            if (addCardSave == null) {
                break missingId;
            }
            id = R.id.addCardSkip;
            Button addCardSkip = ViewBindings.findChildViewById(rootView, id);
            if (addCardSkip == null) {
                break missingId;
            }
            id = R.id.addCardProgress;
            ProgressBar addCardProgress = ViewBindings.findChildViewById(rootView, id);
            if (addCardProgress == null) {
                break missingId;
            }
            // webLayout and the two web views are searched across rootView's whole tree like every
            // other view, so their nesting in the layout does not matter to bind.
            id = R.id.webLayout;
            FrameLayout webLayout = ViewBindings.findChildViewById(rootView, id);
            if (webLayout == null) {
                break missingId;
            }
            id = R.id.customPayWebView;
            CustomPayWebView customPayWebView = ViewBindings.findChildViewById(rootView, id);
            if (customPayWebView == null) {
                break missingId;
            }
            id = R.id.payPalWebView;
            PayPalWebView payPalWebView = ViewBindings.findChildViewById(rootView, id);
            if (payPalWebView == null) {
                break missingId;
            }
            // Reached only when all twenty-two lookups succeed. The cast makes bind reject a root
            // that is not a FrameLayout with ClassCastException.
            return new AddCardScreenBinding((FrameLayout) rootView, addCardTitle, addCardForm, cardName, cardNumber, cardIcon, cardExpiry, cardCvv, acceptedCards, billingAddress, cardAddress1, cardAddress2, cardTown, cardPostcode, cardCountry, travelProgramDescription, addCardError, addCardSave, addCardSkip, addCardProgress, webLayout, customPayWebView, payPalWebView);
        }
        // Reached only by break. getResourceName gives the id's full resource name for the
        // message, such as one ending in id/cardCvv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
