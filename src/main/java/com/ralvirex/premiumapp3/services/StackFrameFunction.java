/*
 * Maps a StackWalker.StackFrame to the result of a CrashlyticsController helper. Selector 0 calls
 * methodNameOf and any other selector calls frameName. A value that is not a StackFrame throws
 * ClassCastException before either helper runs.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function1;

public final class StackFrameFunction implements Function1 {
    public final int selector;

    public StackFrameFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object value) {
        int selector = this.selector;
        StackWalker.StackFrame frame = (StackWalker.StackFrame) value;
        switch (selector) {
            case 0: return CrashlyticsController.methodNameOf(frame);
            default: return CrashlyticsController.frameName(frame);
        }
    }
}
