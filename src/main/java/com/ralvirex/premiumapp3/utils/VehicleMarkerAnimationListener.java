/*
 * Lets one ValueAnimator listener class animate a VehicleMarker's position, rotation, fade-out or
 * fade-in; the constructor id chooses which static VehicleMarker method receives each frame's
 * animator.
 */
package com.ralvirex.premiumapp3.utils;

import android.animation.ValueAnimator;

public final class VehicleMarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which animation callback this instance forwards to.
    public final int id;
    public final VehicleMarker marker;

    public VehicleMarkerAnimationListener(VehicleMarker vehicleMarker, int i) {
        this.id = i;
        this.marker = vehicleMarker;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Ids 0, 1 and 2 are explicit; 3 or any other value applies the fade-in alpha, so an
        // unexpected id fades in rather than failing.
        switch (this.id) {
            case 0:
                VehicleMarker.applyPositionUpdate(this.marker, valueAnimator);
                return;
            case 1:
                VehicleMarker.applyRotationUpdate(this.marker, valueAnimator);
                return;
            case 2:
                VehicleMarker.applyFadeOutAlpha(this.marker, valueAnimator);
                return;
            default:
                VehicleMarker.applyFadeInAlpha(this.marker, valueAnimator);
                return;
        }
    }
}
