/*
 * Supplies a colour as a boxed Integer on demand. The id given at construction picks which
 * SettingsController.ThemeColours resolver runs against the captured controller each time invoke
 * is called. Nothing is cached here, so every call runs the resolver again.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

// Supplies one of the theme colours of a settings controller, chosen by id.
public final class ThemeColourSupplier implements Function0 {
    /**
     * Chooses the resolver. Ids 0 to 11 each have a case, and any other value falls to the divider
     * colour.
     */
    public final int classId;
    /**
     * Captured once at construction and handed to whichever resolver the id selects.
     */
    public final SettingsController controller;

    /**
     * Boxes the int result with Integer.valueOf because Function0 must return an Object.
     */
    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return Integer.valueOf(SettingsController.ThemeColours.resolvePrimaryColour(this.controller));
            case 1:
                return Integer.valueOf(SettingsController.ThemeColours.resolvePrimaryDarkColour(this.controller));
            case 2:
                return Integer.valueOf(SettingsController.ThemeColours.resolveAccentColour(this.controller));
            case 3:
                return Integer.valueOf(SettingsController.ThemeColours.resolveBackgroundColour(this.controller));
            case 4:
                return Integer.valueOf(SettingsController.ThemeColours.resolveSurfaceColour(this.controller));
            case 5:
                return Integer.valueOf(SettingsController.ThemeColours.resolveTextColour(this.controller));
            case 6:
                return Integer.valueOf(SettingsController.ThemeColours.resolveSecondaryTextColour(this.controller));
            case 7:
                return Integer.valueOf(SettingsController.ThemeColours.resolveButtonColour(this.controller));
            case 8:
                return Integer.valueOf(SettingsController.ThemeColours.resolveButtonTextColour(this.controller));
            case 9:
                return Integer.valueOf(SettingsController.ThemeColours.resolveIconColour(this.controller));
            case 10:
                return Integer.valueOf(SettingsController.ThemeColours.resolveErrorColour(this.controller));
            case 11:
                return Integer.valueOf(SettingsController.ThemeColours.resolveHighlightColour(this.controller));
            // Id 12 and any unlisted id, such as 20 or -1, return the divider colour.
            default:
                return Integer.valueOf(SettingsController.ThemeColours.resolveDividerColour(this.controller));
        }
    }

    /**
     * Neither the id nor the controller is checked; a null controller is passed on to the resolver
     * as it is.
     */
    public ThemeColourSupplier(SettingsController settingsController, int i) {
        this.classId = i;
        this.controller = settingsController;
    }
}
