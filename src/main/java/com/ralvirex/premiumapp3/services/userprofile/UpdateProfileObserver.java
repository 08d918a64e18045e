/*
 * Implements a LiveData Observer that hands each emitted value to one of two static controller
 * handlers, chosen by the id fixed at construction. Id 0 expects a String token, and any other id
 * expects Unit.
 */
package com.ralvirex.premiumapp3.services.userprofile;

import androidx.lifecycle.Observer;

import kotlin.Unit;

/* Forwards observed values to the controller handler selected by id. */
public final class UpdateProfileObserver implements Observer {
    public final int id;
    public final UpdateProfileController controller;
    public UpdateProfileObserver(UpdateProfileController updateProfileController, int i) {
        this.id = i;
        this.controller = updateProfileController;
    }
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.id) {
            case 0:
                UpdateProfileController.forwardModifyToken(this.controller, (String) obj);
                break;
            // Any id other than 0 lands here, so the observed value must be a Unit or the cast
            // throws.
            default:
                UpdateProfileController.forwardPopToBase(this.controller, (Unit) obj);
                break;
        }
    }
}
