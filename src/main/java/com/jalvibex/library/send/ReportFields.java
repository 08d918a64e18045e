/*
 * Mutable holder for the summary, description, labels and severity of an issue report.
 * Constructors fill omitted parts with empty strings, a label list holding one empty string, and
 * the default severity read from SdkCore's reporting options at construction, so every constructor
 * except the five-argument one calls SdkCore.getInstance(). Setters and getters store and return
 * the given references without copying or checking them.
 */
package com.jalvibex.library.send;

import androidx.annotation.NonNull;

import com.jalvibex.library.SdkCore;
import com.jalvibex.library.data.IssueSeverity;

import java.util.ArrayList;
import java.util.Arrays;

public class ReportFields {

    private String mSummary;
    private String mDescription;
    private ArrayList<String> mLabels;
    private IssueSeverity mSeverity;


    public ReportFields() {
        mSummary = "";
        mDescription = "";
        // The default label list is not empty: it holds one empty string, in a growable ArrayList
        // rather than the fixed-size list from Arrays.asList.
        mLabels = new ArrayList<String>(Arrays.asList(""));
        mSeverity = SdkCore.getInstance().getReportingOptions().getDefaultSeverity();
    }

    public ReportFields(@NonNull String summary) {
        mSummary = summary;
        mDescription = "";
        mLabels = new ArrayList<String>(Arrays.asList(""));
        mSeverity = SdkCore.getInstance().getReportingOptions().getDefaultSeverity();
    }

    public ReportFields(@NonNull String summary, @NonNull String description) {
        mSummary = summary;
        mDescription = description;
        mLabels = new ArrayList<String>(Arrays.asList(""));
        mSeverity = SdkCore.getInstance().getReportingOptions().getDefaultSeverity();
    }

    public ReportFields(@NonNull String summary, @NonNull String description, @NonNull ArrayList<String> labels) {
        mSummary = summary;
        mDescription = description;
        // Stored by reference, so later changes the caller makes to the list show up in these
        // fields.
        mLabels = labels;
        mSeverity = SdkCore.getInstance().getReportingOptions().getDefaultSeverity();
    }

    public ReportFields(@NonNull String summary, @NonNull String description, @NonNull ArrayList<String> labels, IssueSeverity severity) {
        mSummary = summary;
        mDescription = description;
        mLabels = labels;
        // Taken as given, with no fallback to the default severity.
        mSeverity = severity;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setLabels(ArrayList<String> labels) {
        mLabels = labels;
    }

    public void setSeverity(IssueSeverity severity) {
        mSeverity = severity;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public String getDescription() {
        return mDescription;
    }

    public ArrayList<String> getLabels() {
        // Returns the internal list itself, so edits through it change these fields.
        return mLabels;
    }

    public IssueSeverity getSeverity() {
        return mSeverity;
    }

    public String getSummary() {
        return mSummary;
    }
}
