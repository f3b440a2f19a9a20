package app.launcher.util;

/** The app's cloud-messaging identity (Firebase's FirebaseOptions): sender and app id. */
public final class AppOptions {
    public final String senderId;
    public final String appId;

    public AppOptions(String senderId, String appId) {
        this.senderId = senderId;
        this.appId = appId;
    }
}
