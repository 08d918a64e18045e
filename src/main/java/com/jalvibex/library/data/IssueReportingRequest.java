/*
 * Builds one issue report (a bug, crash, handled error or extended report) and keeps a data folder
 * whose path is computed from the report's UUID. The static factories fill a SendBundleInfo and
 * set its type, severity, email and source. open() then creates the folder and records a
 * generation number, getSendBundleInfo() points the temporary video keys into that folder, and
 * complete() deletes the folder and drops the payload, at most once per instance. The request is
 * saved and restored as JSON, which keeps the flags, counters and server response but not
 * SendBundleInfo, and copies share one folder-user counter so that finalize deletes the folder
 * only after the last copy goes.
 */
package com.jalvibex.library.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.coroutines.c;

import com.jalvibex.library.ExceptionLoggingOptions;
import com.jalvibex.library.a1_2;
import com.jalvibex.library.d2;
import com.jalvibex.library.attachment.ExtendedReport;
import com.jalvibex.library.s_2;
import com.jalvibex.library.serverapi.data.CreateIssueRequest;
import com.jalvibex.library.serverapi.data.CreateIssueResponse;
import com.jalvibex.library.t1;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commonscopy.io.FileUtils;
import org.apache.commonscopy.io.FilenameUtils;
import org.json.JSONObject;

public class IssueReportingRequest implements Serializable, t1 {
    private static final String sLogTag = IssueReportingRequest.class.getSimpleName();
    /**
     * mIsOpened and mIsComplete move one way: neither is set, then opened once open() has the
     * folder, then complete with opened cleared; open() refuses to reopen a completed request.
     */
    private boolean mIsOpened = false;
    private boolean mIsComplete = false;
    private String mDataPath;
    private CompositeVideoInfo mTempVideoInfo;
    private int mAssociatedGeneration;
    /**
     * Lock shared by open() and complete(), so that folder creation and folder deletion never
     * interleave for one instance; each copy gets its own lock object from this initializer.
     */
    private final Object mReportingRequestActionsObject = new Object();
    /**
     * Counts the live instances that share this folder and starts at 1; the copy constructor
     * increments the shared counter and finalize decrements it. Because the field is transient it
     * is null after Java deserialization, and finalize then treats the instance as the only user.
     */
    private transient AtomicInteger mFolderUsers = new AtomicInteger(1);

    public final String UUID;
    public BundleGenerationStage BundleState;
    public CreateIssueResponse createIssueResponse;
    public int SendErrorCount;
    public int FormBundleErrorCount;
    public SendBundleInfo SendBundleInfo;

    /**
     * Used by fromJsonObject: SendBundleInfo stays null because the JSON form never carries it,
     * and the folder path is recomputed from the restored UUID.
     */
    private IssueReportingRequest(String uuid) {
        UUID = uuid;
        mDataPath = s_2.s().A().z(uuid);
    }

    /**
     * Each public constructor draws a fresh random UUID, stamps it onto its SendBundleInfo and
     * derives the folder path from that UUID.
     */
    public IssueReportingRequest() {
        UUID = java.util.UUID.randomUUID().toString();
        SendBundleInfo = new SendBundleInfo(s_2.s().x());
        SendBundleInfo.setUUID(UUID);
        mDataPath = s_2.s().A().z(UUID);
    }

    public IssueReportingRequest(@NonNull String summary, @NonNull String description, @NonNull IssueSeverity severity, @NonNull ArrayList<String> labels) {
        UUID = java.util.UUID.randomUUID().toString();
        SendBundleInfo = new SendBundleInfo(s_2.s().x(), summary, description, severity, labels);
        SendBundleInfo.setUUID(UUID);
        mDataPath = s_2.s().A().z(UUID);
    }

    public IssueReportingRequest(ExtendedReport extendedReport)
    {
        UUID = java.util.UUID.randomUUID().toString();
        SendBundleInfo = new SendBundleInfo(s_2.s().x(), extendedReport);
        SendBundleInfo.setUUID(UUID);
        mDataPath = s_2.s().A().z(UUID);
    }

    /**
     * The given info object is stored by reference, so its UUID is overwritten with this request's
     * UUID.
     */
    public IssueReportingRequest(SendBundleInfo info) {
        UUID = java.util.UUID.randomUUID().toString();
        SendBundleInfo = info;
        SendBundleInfo.setUUID(UUID);
        mDataPath = s_2.s().A().z(UUID);
    }

    /**
     * Shallow copy that keeps the same UUID, folder path and SendBundleInfo object. The field
     * initializer has already given this copy a counter of 1, which is replaced by the source's
     * shared counter when there is one and then incremented; for example, an original plus two
     * copies leaves the shared count at 3.
     */
    public IssueReportingRequest(IssueReportingRequest other) {
        mDataPath = other.mDataPath;
        if (other.mFolderUsers != null) {
            mFolderUsers = other.mFolderUsers;
            mFolderUsers.incrementAndGet();
        }
        mIsOpened = other.mIsOpened;
        mIsComplete = other.mIsComplete;
        mTempVideoInfo = other.mTempVideoInfo;
        mAssociatedGeneration = other.mAssociatedGeneration;

        UUID = other.UUID;
        BundleState = other.BundleState;
        createIssueResponse = other.createIssueResponse;
        SendBundleInfo = other.SendBundleInfo;
        SendErrorCount = other.SendErrorCount;
        FormBundleErrorCount = other.FormBundleErrorCount;
    }

    /**
     * Creates new instance from crash/error report.
     * @param crashInfo Crash info to create report from.
     * @param labels List of labels.
     * @param isHandled Indicates whether exception is handled
     * @return Instance of IssueReportingRequest.
     */
    private static IssueReportingRequest createCrashErrorReportInternal(CrashInfo crashInfo, ArrayList<String> labels, boolean isHandled) {

        // A handled exception gets a prefixed summary, so an exception named IllegalStateException
        // becomes "Handled IllegalStateException", and a fixed Medium severity. An unhandled one
        // keeps the bare name and takes its severity from s_2.s().r().d().
        String summary = isHandled ? "Handled " + crashInfo.exception.name : crashInfo.exception.name;
        String description = crashInfo.exception.reason;
        IssueSeverity severity = isHandled? IssueSeverity.Medium : s_2.s().r().d();

        IssueReportingRequest entry = new IssueReportingRequest(summary, description, severity, labels);
        // The same flag sets the type, Error when handled and Crash otherwise, and the crash data
        // is attached to the bundle.
        entry.SendBundleInfo.Type = isHandled ? IssueType.Error : IssueType.Crash;
        entry.SendBundleInfo.CrashInfo_2 = crashInfo;
        entry.SendBundleInfo.Email = s_2.s().o();

        return entry;
    }

    public static IssueReportingRequest createFromBugReport(String summary, String description, IssueSeverity severity, ArrayList<String> labels, String generationId, boolean includeSessionVideo) {
        IssueSeverity severityParameter = severity;
        // A null severity falls back to the same default that unhandled crashes use.
        if (severityParameter == null) {
            severityParameter = s_2.s().r().d();
        }

        IssueReportingRequest entry = new IssueReportingRequest(summary, description, severityParameter, labels);
        entry.SendBundleInfo.Type = IssueType.Bug;
        entry.SendBundleInfo.Email = s_2.s().o();
        // Bug reports and extended reports are tagged with an Upload source whose origin is the
        // caller's generation id.
        entry.SendBundleInfo.IssueSource = new CreateIssueRequest.Source(ReportingTriggerType.Upload.toString());
        entry.SendBundleInfo.IssueSource.origin = generationId;
        entry.SendBundleInfo.IncludeVideo = includeSessionVideo;

        return entry;
    }

    public static IssueReportingRequest createFromCrashReport(CrashInfo crashInfo) {
        return createCrashErrorReportInternal(crashInfo, null, false);
    }

    public static IssueReportingRequest createFromErrorReport(CrashInfo crashInfo, ExceptionLoggingOptions options) {
        IssueReportingRequest request = createCrashErrorReportInternal(crashInfo, options != null ? options.getLabels() : null, true);
        // With no options the report has no labels and includes video; with options, both values
        // come from the options.
        request.SendBundleInfo.IncludeVideo = options == null || options.getIncludeVideo();
        return request;
    }

    public static IssueReportingRequest createFromExtendedReport(ExtendedReport extendedReport, String generationId) {

        IssueReportingRequest entry = new IssueReportingRequest(extendedReport);

        entry.SendBundleInfo.IssueSource = new CreateIssueRequest.Source(ReportingTriggerType.Upload.toString());
        entry.SendBundleInfo.IssueSource.origin = generationId;
        entry.SendBundleInfo.Email = s_2.s().o();

        return entry;
    }

    @Nullable
    public static IssueReportingRequest fromJsonObject(JSONObject jsonObject) {
        // Returns null for a null object, for an object without "UUID" and for any parse failure,
        // such as a BundleState name that is not a constant of the enum. Every other key is
        // optional, and a missing key leaves its field at the default.
        if (jsonObject == null) {
            return null;
        }

        try {
            if (!jsonObject.has("UUID")) {
                return null;
            }

            // Keys match those that toJsonObject writes, including "CreateIssueResponse" for the
            // createIssueResponse field.
            IssueReportingRequest result = new IssueReportingRequest(jsonObject.getString("UUID"));

            if (jsonObject.has("mIsOpened")) {
                result.mIsOpened = jsonObject.getBoolean("mIsOpened");
            }

            if (jsonObject.has("mIsComplete")) {
                result.mIsComplete = jsonObject.getBoolean("mIsComplete");
            }

            if (jsonObject.has("mAssociatedGeneration")) {
                result.mAssociatedGeneration = jsonObject.getInt("mAssociatedGeneration");
            }

            if (jsonObject.has("mTempVideoInfo")) {
                result.mTempVideoInfo = CompositeVideoInfo.fromJsonObject(jsonObject.getJSONObject("mTempVideoInfo"));
            }

            if (jsonObject.has("BundleState")) {
                result.BundleState = BundleGenerationStage.valueOf(jsonObject.getString("BundleState"));
            }

            if (jsonObject.has("CreateIssueResponse")) {
                result.createIssueResponse = CreateIssueResponse.fromJsonObject(jsonObject.getJSONObject("CreateIssueResponse"));
            }

            if (jsonObject.has("SendErrorCount")) {
                result.SendErrorCount = jsonObject.getInt("SendErrorCount");
            }

            if (jsonObject.has("FormBundleErrorCount")) {
                result.FormBundleErrorCount = jsonObject.getInt("FormBundleErrorCount");
            }

            return result;
        } catch (Exception ex) {
            // Any exception ends parsing and the method falls through to return null, so callers
            // never receive a half-filled request.
            c.z(jsonObject, new StringBuilder("Failed to parse json for: "), sLogTag, ex);
        }

        return null;
    }

    public void complete() {
        synchronized (mReportingRequestActionsObject) {
            // The body runs only for an opened request that is not yet complete, so a repeated
            // call or a call on an unopened request does nothing.
            if (mIsOpened && !mIsComplete) {
                try {
                    final CompositeVideoInfo tempVideoInfo = mTempVideoInfo;

                    if (tempVideoInfo != null) {
                        tempVideoInfo.clear();
                        mTempVideoInfo = null;
                    }

                    File file = new File(mDataPath);

                    // A missing folder is not an error, and a failed deletion is only logged; the
                    // request is still marked complete below.
                    if (file.exists() && file.isDirectory()) {
                        FileUtils.deleteDirectory(file);
                    }
                } catch (IOException e) {
                    d2.a(sLogTag, "Failed to remove directory for reportingRequest " + UUID, e);
                }

                // State is cleared even when deletion failed, which keeps the body from running a
                // second time on this instance.
                mIsOpened = false;
                mIsComplete = true;
                mDataPath = null;
                createIssueResponse = null;
                SendBundleInfo = null;
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Lets an opened request that becomes unreachable still delete its folder, once no
            // copy sharing that folder remains. super.finalize runs even if cleanup throws.
            if (mFolderUsers == null || mFolderUsers.decrementAndGet() == 0) {
                complete();
            }
        } catch (Throwable ex) {
            d2.a(sLogTag, "exception during finalize()", ex);
        } finally {
            super.finalize();
        }
    }

    public int getAssociatedGeneration() {
        return mAssociatedGeneration;
    }

    public String getDataFolderPath() {
        return mDataPath;
    }

    @NonNull
    public SendBundleInfo getSendBundleInfo() {
        // Copies the video info and re-keys each entry from its original path to the same file
        // name inside this request's folder. For example, key "/gen/abc.mp4" with folder
        // "/data/r1" becomes "/data/r1/abc.mp4". The result replaces SendBundleInfo.VideoInfo on
        // every call.
        final CompositeVideoInfo videoInfo = new CompositeVideoInfo(mTempVideoInfo);

        for (String fileGuid : videoInfo.getKeys()) {
            videoInfo.put(FilenameUtils.concat(mDataPath, FilenameUtils.getName(fileGuid)), videoInfo.get(fileGuid));
            videoInfo.remove(fileGuid);
        }

        SendBundleInfo.VideoInfo = videoInfo;
        return SendBundleInfo;
    }

    public void open(final Runnable completion) {
        // Runs open() on the executor returned by s_2.s().C() and runs completion on that same
        // task only when open() succeeds; when it fails, completion is skipped.
        s_2.s().C().submit(new Runnable() {
            @Override
            public void run() {
                if (open()) {
                    if (completion != null) {
                        completion.run();
                    }
                }
            }
        });
    }

    public void setGenerationVideoInfo(CompositeVideoInfo generationVideoInfo) {
        // Stores the reference as given; open() later passes its keys on, and getSendBundleInfo
        // re-keys a copy of it.
        mTempVideoInfo = generationVideoInfo;
    }

    @Override
    public JSONObject toJsonObject() {
        // Optional members are written only when they are non-null, which matches the has() checks
        // in fromJsonObject. A failed put is logged, and the partly filled object is still
        // returned.
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mIsOpened", mIsOpened);
            jsonObject.put("mIsComplete", mIsComplete);

            if (mTempVideoInfo != null) {
                jsonObject.put("mTempVideoInfo", mTempVideoInfo.toJsonObject());
            }

            jsonObject.put("mAssociatedGeneration", mAssociatedGeneration);
            jsonObject.put("UUID", UUID);

            if (BundleState != null) {
                jsonObject.put("BundleState", BundleState.name());
            }

            if (createIssueResponse != null) {
                jsonObject.put("CreateIssueResponse", createIssueResponse.toJsonObject());
            }

            jsonObject.put("SendErrorCount", SendErrorCount);
            jsonObject.put("FormBundleErrorCount", FormBundleErrorCount);
        } catch (Exception e) {
            d2.a(sLogTag, "Failed to convert to json.", e);
        }

        return jsonObject;
    }

    /**
     * Delegates to fromJsonObject, so it also returns null for unusable input.
     */
    public static final a1_2<IssueReportingRequest> FROM_JSON_CREATOR = new a1_2<IssueReportingRequest>() {
        @Override
        public IssueReportingRequest create(JSONObject jsonObject) {
            return fromJsonObject(jsonObject);
        }
    };

    public boolean open() {
        // Fast path taken without the lock: it returns true for a request that is already open and
        // false for a completed one, so a completed request is never reopened.
        if (mIsOpened || mIsComplete) {
            return mIsOpened && !mIsComplete;
        }

        synchronized (mReportingRequestActionsObject) {
            final com.jalvibex.library.util.FileUtils.a_2 result = com.jalvibex.library.util.FileUtils.a(mDataPath, false);
            // An existing folder at mDataPath counts as success and is reused rather than treated
            // as an error.
            mIsOpened = result == com.jalvibex.library.util.FileUtils.a_2.Success
                    || result == com.jalvibex.library.util.FileUtils.a_2.FileExists;

            if (!mIsOpened) {
                d2.a(sLogTag, "Failed to create folders for IssueReportingRequest: [" + UUID + "]", null);
                return mIsOpened;
            }

            // Runs only after the folder exists: it hands the temporary video keys and the folder
            // path to A().a, then records A().g() as this request's generation, which
            // getAssociatedGeneration returns and the JSON form keeps.
            s_2.s().A().a(mTempVideoInfo.getKeys(), mDataPath, false);
            mAssociatedGeneration = s_2.s().A().g();
        }

        return mIsOpened;
    }

    /**
     * Public form of the shared crash and error builder that lets the caller pick labels and the
     * handled flag directly. Unlike the options overload, it leaves IncludeVideo as
     * SendBundleInfo's constructor set it.
     */
    public static IssueReportingRequest createFromErrorReport(CrashInfo crashInfo, ArrayList<String> labels, boolean isHandled) {
        return createCrashErrorReportInternal(crashInfo, labels, isHandled);
    }
}
