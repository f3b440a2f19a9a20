package installations;

/** An installation auth token (Firebase installations' InstallationTokenResult). */
public final class InstallationToken {
    public final String a;

    public InstallationToken(String token) {
        this.a = token;
    }
}
