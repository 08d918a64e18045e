/*
 * Adapts a PermissionsController to a one-argument callback that takes a permission string.
 * Selector 0 forwards the string to onPermissionGranted and any other selector forwards it to
 * onPermissionDenied, with the controller as the first argument in both cases.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function1;

public final class PermissionFunction implements Function1 {
    public final int selector;
    public final PermissionsController controller;

    public PermissionFunction(PermissionsController controller, int selector) {
        this.selector = selector;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            case 0: return PermissionsController.onPermissionGranted(controller, (String) value);
            default: return PermissionsController.onPermissionDenied(controller, (String) value);
        }
    }
}
