// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the exception a crash or error report describes.
package com.jalvibex.library.data;

public class CrashInfo {
    public final ExceptionInfo exception;

    public CrashInfo(Throwable throwable) {
        exception = new ExceptionInfo(throwable.getClass().getSimpleName(), String.valueOf(throwable.getMessage()));
    }

    public static class ExceptionInfo {
        public final String name;
        public final String reason;

        public ExceptionInfo(String name, String reason) {
            this.name = name;
            this.reason = reason;
        }
    }
}
