/*
 * Adapts a Function0 to Runnable. When run, it passes the stored task to
 * ServiceController.runOnMainThread if the selector is 0, and to runInBackground for any other
 * value.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class ServiceRunnable implements Runnable {
    public final int selector;
    public final Function0 task;

    public ServiceRunnable(Function0 task, int selector) {
        this.selector = selector;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ServiceController.runOnMainThread(task);
                return;
            default:
                ServiceController.runInBackground(task);
                return;
        }
    }
}
