package app.opus.launcher;

import hooks.ListenerHolder;

/** The player's metrics listener: the state its events leave for the next report. */
public final class AuthCallback {
    /** Set by a seek discontinuity until the next report reads it. */
    public boolean pendingDiscontinuity;
    public int discontinuityReason;
    /** 1 once a load has failed. */
    public int errorState;
    /** The video format waiting to be reported, with its tag. */
    public ListenerHolder pendingFormat;
}
