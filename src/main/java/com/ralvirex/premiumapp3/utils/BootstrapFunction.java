/*
 * Collects many one-argument functions under one stateless Function1 class. Ids 0 to 23 forward
 * Koin DSL receivers, either a ScopeDSL or a whole Module, to Bootstrap methods that register
 * bindings or declare scopes; ids 24 and 25 take a SQLiteConnection; the remaining ids take a
 * boxed Character. Because the argument type depends on the id, the caller must pair each instance
 * with the matching receiver, otherwise the cast inside invoke fails.
 */
package com.ralvirex.premiumapp3.utils;

import androidx.sqlite.SQLiteConnection;

import com.talrono.judokit.android.db.dao.TokenizedCardDao_Impl;

import kotlin.jvm.functions.Function1;
import kotlin.time.InstantKt;

import org.koin.dsl.ScopeDSL;

public final class BootstrapFunction implements Function1 {
    // Selects which function this instance forwards to.
    public final int id;

    public BootstrapFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object value) {
        // Two receiver kinds alternate across these cases: the register methods take a ScopeDSL
        // and the declare methods take a Module, so an id 3 instance handed a ScopeDSL throws
        // ClassCastException.
        switch (this.id) {
            case 0:
                return Bootstrap.registerPhoneBindings((ScopeDSL) value);
            case 1:
                return Bootstrap.registerCardActionBindings((ScopeDSL) value);
            case 2:
                return Bootstrap.registerStripeController((ScopeDSL) value);
            case 3:
                return Bootstrap.declareGooglePayReadyScope((org.koin.core.module.Module) value);
            case 4:
                return Bootstrap.registerExpiredCardController((ScopeDSL) value);
            case 5:
                return Bootstrap.registerPayAtEndController((ScopeDSL) value);
            case 6:
                return Bootstrap.registerLoginActionBindings((ScopeDSL) value);
            case 7:
                return Bootstrap.declareAddCardScopes((org.koin.core.module.Module) value);
            case 8:
                return Bootstrap.declareAddFavouriteScope((org.koin.core.module.Module) value);
            case 9:
                return Bootstrap.declareAddressScope((org.koin.core.module.Module) value);
            case 10:
                return Bootstrap.declareTippingScope((org.koin.core.module.Module) value);
            case 11:
                return Bootstrap.declareRebookScope((org.koin.core.module.Module) value);
            case 12:
                return Bootstrap.declarePayAtEndScope((org.koin.core.module.Module) value);
            case 13:
                return Bootstrap.declareHailToAppScope((org.koin.core.module.Module) value);
            case 14:
                return Bootstrap.registerTravelProgramBookingController((ScopeDSL) value);
            case 15:
                return Bootstrap.registerTravelProgramHailToAppController((ScopeDSL) value);
            case 16:
                return Bootstrap.declareLoginScope((org.koin.core.module.Module) value);
            case 17:
                return Bootstrap.registerEmailBindings((ScopeDSL) value);
            case 18:
                return Bootstrap.declarePhoneScope((org.koin.core.module.Module) value);
            case 19:
                return Bootstrap.registerAddressController((ScopeDSL) value);
            case 20:
                return Bootstrap.declareAwaitingDriverScope((org.koin.core.module.Module) value);
            case 21:
                return Bootstrap.registerOAuthController((ScopeDSL) value);
            case 22:
                return Bootstrap.registerUserProfileBindings((ScopeDSL) value);
            case 23:
                return Bootstrap.registerUpdateProfileBindings((ScopeDSL) value);
            // Both connection-based cases pass the SQLiteConnection through untouched and return
            // whatever the DAO helper returns.
            case 24:
                return TokenizedCardDao_Impl.d((SQLiteConnection) value);
            case 25:
                return TokenizedCardDao_Impl.e((SQLiteConnection) value);
            // The Character is unboxed with charValue before the call, so a null argument throws
            // NullPointerException instead of reaching the helper; id 29 and every id outside 0 to
            // 28 use the default branch below.
            case 26:
                return InstantKt.f(((Character) value).charValue());
            case 27:
                return InstantKt.e(((Character) value).charValue());
            case 28:
                return InstantKt.a(((Character) value).charValue());
            default:
                return InstantKt.d(((Character) value).charValue());
        }
    }
}
