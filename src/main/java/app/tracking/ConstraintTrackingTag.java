package app.tracking;

import androidx.work.Logger;

/**
 * Holds the log tag of the constraint tracking worker.
 */
public abstract class ConstraintTrackingTag {

    /**
     * Built once when the class loads, so every log line shares one prefixed tag.
     */
    public static final String TAG =
            Logger.tagWithPrefix("ConstraintTrkngWrkr");
}
