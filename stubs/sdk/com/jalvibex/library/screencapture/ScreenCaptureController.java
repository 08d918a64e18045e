// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// schedules capture work.
package com.jalvibex.library.screencapture;

public class ScreenCaptureController {
    public static class ScheduledTask {
        private final Runnable work;

        public ScheduledTask(Runnable work) {
            this.work = work;
        }

        public static void execute(ScheduledTask task) {
            task.work.run();
        }
    }
}
