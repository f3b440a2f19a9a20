package app.tracking;

import app.launcher.util2.LogManager;

/**
 * Holds the log tag of the constraint tracking worker.
 */
public abstract class ConstraintTrackingTag {

    /**
     * Built once when the class loads, so every log line shares one prefixed tag.
     */
    public static final String TAG =
            LogManager.tagWithPrefix("ConstraintTrkngWrkr");
}
