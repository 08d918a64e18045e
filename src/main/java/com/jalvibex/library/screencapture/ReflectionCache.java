/*
 * Lazily looks up reflective handles to hidden members of View, ViewOverlay, RippleDrawable, view
 * roots and clipping drawables, makes each accessible once, and caches it in a static field for
 * later calls. Getters that declare NoSuchFieldException or NoSuchMethodException assign their
 * cache only after a successful lookup, so a failed call leaves it null and the next call tries
 * again. getExitingRipples and getHasFinishedExit swallow failures and return null instead, and
 * the clip drawable field is attempted only once. Lookups that depend on an argument's class cache
 * the member found for the first argument, and later calls with another class get that same
 * handle.
 */
package com.jalvibex.library.screencapture;

import android.graphics.Canvas;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewOverlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvibex.library.Logger;
import com.jalvibex.library.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class ReflectionCache {

    /**
     * Log tag passed to Logger when the clip drawable lookup fails.
     */
    private static final String TAG = "n";

    // View reflection cache
    private static Method viewRootImplMethod;
    private static Field privateFlagsField;
    private static Field rippleActiveField;
    private static Field backgroundActiveField;
    private static Field backgroundField;
    private static Field rippleField;
    private static Field exitingRipplesCountField;
    private static Field exitingRipplesField;
    private static Method overlayViewMethod;
    private static Method overlayIsEmptyMethod;
    private static Method dispatchDrawMethod;
    private static Method drawBackgroundMethod;
    private static Field dependencySortedChildrenField;

    /**
     * Found through the class of the first view root passed rather than a fixed class.
     */
    private static Field surfaceField;

    // ClippingDrawables reflection cache
    private static Field hasFinishedExitField;
    /**
     * Set after the first attempt whether it succeeded or not, so a failed lookup is not retried.
     */
    private static boolean clipInitAttempted = false;
    private static Field clipDrawableWrappedField;

    public static Field getDependencySortedChildren(View view) throws NoSuchFieldException {
        if (dependencySortedChildrenField == null) {
            // getDeclaredField searches only the runtime class itself, not its superclasses, so
            // the first view passed must declare the field directly.
            dependencySortedChildrenField = view.getClass().getDeclaredField("mDependencySortedChildren");
            dependencySortedChildrenField.setAccessible(true);
        }
        return dependencySortedChildrenField;
    }

    public static Field getSurface(Object viewRootImpl) throws NoSuchFieldException {
        if (surfaceField == null) {
            surfaceField = ReflectionUtils.findField(viewRootImpl.getClass(), "mSurface");
            // A null result from findField is turned into NoSuchFieldException, so callers handle
            // this like the other throwing getters.
            if (surfaceField == null) {
                throw new NoSuchFieldException("mSurface field not found in ViewRootImpl class hierarchy starting with " + viewRootImpl.getClass());
            }

            surfaceField.setAccessible(true);
        }
        return surfaceField;
    }

    public static Field getExitingRipplesCount() throws NoSuchFieldException {
        if (exitingRipplesCountField == null) {
            exitingRipplesCountField = ReflectionUtils.getField(RippleDrawable.class, "mExitingRipplesCount");
            exitingRipplesCountField.setAccessible(true);
        }
        return exitingRipplesCountField;
    }

    public static Field getExitingRipples() {
        if (exitingRipplesField == null) {
            try {
                // Any exception is swallowed, leaving the cache null; callers get null and a later
                // call retries.
                exitingRipplesField = ReflectionUtils.getField(RippleDrawable.class, "mExitingRipples");
                exitingRipplesField.setAccessible(true);
            } catch (Exception e) {}
        }
        return exitingRipplesField;
    }

    public static Method getViewRootImplMethod() throws NoSuchMethodException {
        if (viewRootImplMethod == null) {
            viewRootImplMethod = ReflectionUtils.getMethod(View.class, "getViewRootImpl");
            viewRootImplMethod.setAccessible(true);
        }
        return viewRootImplMethod;
    }

    public static Method getOverlayViewMethod() throws NoSuchMethodException {
        if (overlayViewMethod == null) {
            overlayViewMethod = ReflectionUtils.getMethod(ViewOverlay.class, "getOverlayView");
            overlayViewMethod.setAccessible(true);
        }
        return overlayViewMethod;
    }

    public static Method isOverlayEmptyMethod() throws NoSuchMethodException {
        if (overlayIsEmptyMethod == null) {
            overlayIsEmptyMethod = ReflectionUtils.getMethod(ViewOverlay.class, "isEmpty");
            overlayIsEmptyMethod.setAccessible(true);
        }
        return overlayIsEmptyMethod;
    }

    public static Field getPrivateFlags() throws NoSuchFieldException {
        if (privateFlagsField == null) {
            privateFlagsField = ReflectionUtils.getField(View.class, "mPrivateFlags");
            privateFlagsField.setAccessible(true);
        }
        return privateFlagsField;
    }

    public static Field getRippleActive() throws NoSuchFieldException {
        if (rippleActiveField == null) {
            rippleActiveField = ReflectionUtils.getField(RippleDrawable.class, "mRippleActive");
            rippleActiveField.setAccessible(true);
        }
        return rippleActiveField;
    }

    public static Field getBackgroundActive() throws NoSuchFieldException {
        if (backgroundActiveField == null) {
            backgroundActiveField = ReflectionUtils.getField(RippleDrawable.class, "mBackgroundActive");
            backgroundActiveField.setAccessible(true);
        }
        return backgroundActiveField;
    }

    public static Field getBackground() throws NoSuchFieldException {
        if (backgroundField == null) {
            backgroundField = ReflectionUtils.getField(RippleDrawable.class, "mBackground");
            backgroundField.setAccessible(true);
        }
        return backgroundField;
    }

    public static Field getRipple() throws NoSuchFieldException {
        if (rippleField == null) {
            rippleField = ReflectionUtils.getField(RippleDrawable.class, "mRipple");
            rippleField.setAccessible(true);
        }
        return rippleField;
    }

    public static Method getDispatchDrawMethod() throws NoSuchMethodException {
        if (dispatchDrawMethod == null) {
            // The Canvas parameter type selects the one-argument dispatchDraw on View;
            // drawBackground below is resolved the same way.
            dispatchDrawMethod = ReflectionUtils.getMethod(View.class, "dispatchDraw", Canvas.class);
            dispatchDrawMethod.setAccessible(true);
        }
        return dispatchDrawMethod;
    }

    public static Method getDrawBackgroundMethod() throws NoSuchMethodException {
        if (drawBackgroundMethod == null) {
            drawBackgroundMethod = ReflectionUtils.getMethod(View.class, "drawBackground", Canvas.class);
            drawBackgroundMethod.setAccessible(true);
        }
        return drawBackgroundMethod;
    }

    public static Field getHasFinishedExit(@NonNull Object clippingDrawable) {
        if (hasFinishedExitField == null) {
            try {
                // Resolved on the first drawable's runtime class; failures are swallowed and the
                // method returns null until a later call succeeds.
                hasFinishedExitField = ReflectionUtils.getField(clippingDrawable.getClass(), "mHasFinishedExit");
                hasFinishedExitField.setAccessible(true);
            } catch (Exception e) {}
        }
        return hasFinishedExitField;
    }


    @Nullable
    public static Field getClipDrawableWrappedDrawable(Class<?> drawableClass) {
        // After one failed attempt this keeps returning null for every later call, whatever class
        // is passed.
        if (!clipInitAttempted) {
            try {
                initClipDrawableField(drawableClass);
            } catch (NoSuchFieldException e) {
                // Only NoSuchFieldException is caught and logged; the flag below is still set.
                Logger.logException(TAG, "Failed to initialize sClipDrawableWrappedDrawableField", e);
            }
            clipInitAttempted = true;
        }
        return clipDrawableWrappedField;
    }

    private static void initClipDrawableField(Class<?> clippingDrawableClass) throws NoSuchFieldException {
        // Once set, the field is kept even if a later first call would pass a different class.
        if (clipDrawableWrappedField == null) {
            // Looked up as a package-level field, using the class's own package together with the
            // class.
            clipDrawableWrappedField = ReflectionUtils.getPackageField(clippingDrawableClass.getPackage(), clippingDrawableClass, "mDrawable");
            clipDrawableWrappedField.setAccessible(true);
        }
    }
}
