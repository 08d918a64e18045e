/*
 * Adapts a Kotlin Function1 to java.util.function.Function, sending apply through
 * CrashlyticsController.invokeFunction for selector 0 or through applyFunction otherwise. The
 * stored mapper is cast to StackFrameFunction, so any other Function1 implementation fails when
 * apply runs.
 */
package com.ralvirex.premiumapp3.services;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class StackFrameMapper implements Function {
    public final int selector;
    public final Function1 mapper;

    public StackFrameMapper(Function1 mapper, int selector) {
        this.selector = selector;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object value) {
        switch (selector) {
            case 0: return CrashlyticsController.invokeFunction((StackFrameFunction) mapper, value);
            default: return CrashlyticsController.applyFunction((StackFrameFunction) mapper, value);
        }
    }
}
