/*
 * Wraps a SettingsController.ThemeColours so that each of fourteen colour roles can be read
 * through a no-argument callback. The selector chosen at construction names the role. invoke
 * passes the stored colours to the matching resolve method and returns its result as an Object, so
 * nothing is resolved until the callback is invoked.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class ThemeColoursSupplier implements Function0 {
    public final int selector;
    public final SettingsController.ThemeColours colours;

    public ThemeColoursSupplier(SettingsController.ThemeColours colours, int selector) {
        this.selector = selector;
        this.colours = colours;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 12 each name one role, for example 0 primary, 5 text and 11 error. Values
        // past 12 or below 0 all resolve the warning colour, so a new role needs a new case placed
        // before the default.
        switch (selector) {
            case 0: return SettingsController.ThemeColours.resolvePrimaryColour(colours);
            case 1: return SettingsController.ThemeColours.resolveSecondaryColour(colours);
            case 2: return SettingsController.ThemeColours.resolveAccentColour(colours);
            case 3: return SettingsController.ThemeColours.resolveBackgroundColour(colours);
            case 4: return SettingsController.ThemeColours.resolveSurfaceColour(colours);
            case 5: return SettingsController.ThemeColours.resolveTextColour(colours);
            case 6: return SettingsController.ThemeColours.resolveSecondaryTextColour(colours);
            case 7: return SettingsController.ThemeColours.resolveIconColour(colours);
            case 8: return SettingsController.ThemeColours.resolveButtonColour(colours);
            case 9: return SettingsController.ThemeColours.resolveButtonTextColour(colours);
            case 10: return SettingsController.ThemeColours.resolveDividerColour(colours);
            case 11: return SettingsController.ThemeColours.resolveErrorColour(colours);
            case 12: return SettingsController.ThemeColours.resolveSuccessColour(colours);
            default: return SettingsController.ThemeColours.resolveWarningColour(colours);
        }
    }
}
