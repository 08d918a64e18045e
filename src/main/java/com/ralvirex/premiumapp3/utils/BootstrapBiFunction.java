/*
 * Packs several two-argument functions behind one Function2 class that captures no state. Ids 0
 * and 1 build Koin-provided objects from a Scope and a ParametersHolder, while the remaining ids
 * forward to coroutine-context and weak-map helpers. The id set in the constructor decides both
 * the target and the casts applied to the two arguments.
 */
package com.ralvirex.premiumapp3.utils;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class BootstrapBiFunction implements Function2 {
    // Selects which function this instance forwards to.
    public final int id;

    public BootstrapBiFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Casts happen before each call, so an argument of the wrong class throws
        // ClassCastException; ids 6 and 7 pass both arguments through uncast.
        switch (this.id) {
            case 0:
                return Bootstrap.createEmailController((Scope) first, (ParametersHolder) second);
            case 1:
                return Bootstrap.createOAuthProviders((Scope) first, (ParametersHolder) second);
            case 2:
                return CombinedContext.a((String) first, (CoroutineContext.Element) second);
            case 3:
                return CoroutineContext.DefaultImpls.a((CoroutineContext) first, (CoroutineContext.Element) second);
            case 4:
                return CoroutineContextKt.c((Boolean) first, (CoroutineContext.Element) second);
            case 5:
                return CoroutineContextKt.b((CoroutineContext) first, (CoroutineContext.Element) second);
            case 6:
                return ConcurrentWeakMap.a(first, second);
            case 7:
                return ConcurrentWeakMap.b(first, second);
            // Id 8 and any id not listed above end up here.
            default:
                return SafeCollector.a((Integer) first, (CoroutineContext.Element) second);
        }
    }
}
