package updatecore;

/**
 * Stand-in for Play Core's internal lazy factory (Play Core is not on this machine): makes the
 * object it stands for on each call.
 */
public interface CharSequenceSink {
    Object create();
}
