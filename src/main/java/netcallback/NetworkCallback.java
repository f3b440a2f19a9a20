package netcallback;

/** Told the network type each time the network state monitor sees it change. */
public interface NetworkCallback {
    void onState(int state);
}
