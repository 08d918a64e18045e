// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the service locator the report records use: storage, options, e-mail and an executor.
package com.jalvibex.library;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class s_2 {
    private static final s_2 instance = new s_2();
    private final Storage storage = new Storage();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String sessionId = UUID.randomUUID().toString();

    public static s_2 s() {
        return instance;
    }

    public Storage A() {
        return storage;
    }

    /** The id of this session, which every report bundle carries. */
    public String x() {
        return sessionId;
    }

    public SdkCore.ReportingOptions r() {
        return SdkCore.getInstance().getReportingOptions();
    }

    /** The reporter's e-mail; none is set up. */
    public String o() {
        return null;
    }

    public ExecutorService C() {
        return executor;
    }

    /** Report folders under the app's cache, and the generation of recorded video. */
    public static final class Storage {
        private int generation;

        public String z(String uuid) {
            Context context = AppContextProvider.getContext();
            File root = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
            return new File(new File(root, "issue-reports"), uuid).getPath();
        }

        /** Copies the given video files into the folder. */
        public void a(Collection<String> files, String folder, boolean move) {
            for (String path : files) {
                File source = new File(path);
                if (!source.isFile()) {
                    continue;
                }
                try {
                    File target = new File(folder, source.getName());
                    if (move) {
                        Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    d2.a("s_2", "Failed to copy " + path, e);
                }
            }
            generation++;
        }

        public int g() {
            return generation;
        }
    }
}
