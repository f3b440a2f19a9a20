package selection;

/** The versions found for a module and which one was picked: -1 local, 1 remote, 0 none. */
public final class ModuleSelection {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
