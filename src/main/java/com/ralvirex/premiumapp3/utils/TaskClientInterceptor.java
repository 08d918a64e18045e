/*
 * Stateless OkHttp interceptor that hands each chain to TaskClientBuilder.Companion and returns
 * its response, letting any IOException propagate.
 */
package com.ralvirex.premiumapp3.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class TaskClientInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return TaskClientBuilder.Companion.intercept(chain);
    }
}
