/*
 * Static helpers that read class-checked values from Bundle and Intent extras, plus wrappers for
 * hour-cycle ordinals, a package-query flag object and a reverse-geocode call. Each method is one
 * call with no shared state, so they can run in any order; most fix the key, while f, h, k, l, m
 * and t take it from the caller.
 */
package androidx.core.text.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.text.DateFormat;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular;
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController;
import com.ralvirex.premiumapp3.services.ServiceController;
import com.ralvirex.premiumapp3.services.LocationGeocodeListener;
import com.mypos.mobilepaymentssdk.StoredCardModel;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class b {

    /**
     * The class-checked lookup returns null both when the key is missing and when the stored value
     * is not of the requested class, so callers must handle null.
     */
    public static Serializable A(Bundle key) {
        return key.getSerializable("event", Serializable.class);
    }

    public static Serializable B(Bundle bundle) {
        // The declared return type is Serializable, but only an AppAddress comes back; any other
        // value under "ADDRESS" yields null.
        return bundle.getSerializable("ADDRESS", AppAddress.class);
    }

    public static Serializable C(Bundle key) {
        return key.getSerializable("selectedMeetingPoint", EnhancedPopular.MeetingPoint.class);
    }

    public static Serializable D(Bundle key) {
        return key.getSerializable("PARAM_STAGE", BookingContent.StageType.class);
    }

    /**
     * An ordinal is the constant's position in the HourCycle declaration, so it only matches
     * values taken from the same enum; p and v follow this pattern.
     */
    public static int a() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static PackageManager.ResolveInfoFlags b() {
        // Wraps the raw long flag in the object form taken by the PackageManager query overloads
        // that accept ResolveInfoFlags.
        return PackageManager.ResolveInfoFlags.of(0x20000L);
    }

    public static Serializable e(Intent intent) {
        // Yields a boxed Integer or null; unboxing it unchecked throws when the extra is absent.
        return intent.getSerializableExtra("booking_id", Integer.class);
    }

    public static Serializable f(Intent intent, String key) {
        return intent.getSerializableExtra(key, Serializable.class);
    }

    public static Serializable g(Bundle key) {
        return key.getSerializable("ACTION_BAR_TITLE", EVENT_SET_ACTION_BAR_TITLE.class);
    }

    public static Serializable h(Bundle key, String bundle) {
        return key.getSerializable(bundle, Serializable.class);
    }

    public static Object i(Intent intent, String s) {
        return intent.getParcelableExtra(s, StoredCardModel.class);
    }

    public static Object j(Bundle key) {
        // Asking for Parcelable accepts any parcelable value, so callers still cast to the
        // concrete type.
        return key.getParcelable("TEXT", Parcelable.class);
    }

    public static Object k(Bundle key, String s) {
        return key.getParcelable(s, Parcelable.class);
    }

    public static ArrayList l(Intent intent, String key) {
        return intent.getParcelableArrayListExtra(key, Parcelable.class);
    }

    public static ArrayList m(Bundle key, String bundle) {
        return key.getParcelableArrayList(bundle, Parcelable.class);
    }

    public static void o(Geocoder geocoder, double latitude, double longitude, LocationGeocodeListener listener) {
        // Requests at most one address, which is delivered to the listener, so this method can
        // return before any address is known.
        geocoder.getFromLocation(latitude, longitude, 1, listener);
    }

    public static int p() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static Serializable r(Intent intent) {
        return intent.getSerializableExtra("EVENT_ADD_FAVOURITE_DATA", FirebaseMsgController.FavouriteReminderData.class);
    }

    public static Serializable s(Bundle key) {
        return key.getSerializable("NOTIFICATION_BOOKING_ID", Integer.class);
    }

    public static Object t(Intent intent, String msg) {
        return intent.getParcelableExtra(msg, Parcelable.class);
    }

    public static Object u(Bundle key) {
        return key.getParcelable("SUPER", Parcelable.class);
    }

    public static int v() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }

    public static Serializable w(Bundle key) {
        // A missing "NOTIFICATION_TIP_RATING" entry gives null, not false.
        return key.getSerializable("NOTIFICATION_TIP_RATING", Boolean.class);
    }

    public static Object x(Bundle key) {
        return key.getParcelable("URI_KEY", Uri.class);
    }

    public static Serializable y(Bundle key) {
        return key.getSerializable("NOTIFICATION_ADD_FAVOURITE_DATA", FirebaseMsgController.FavouriteReminderData.class);
    }

    public static Serializable z(Bundle key) {
        return key.getSerializable("STATE", ServiceController.UIState.class);
    }
}
