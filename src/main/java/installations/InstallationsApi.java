package installations;

/** The installations component of the app registry (Firebase's FirebaseInstallationsApi). */
public interface InstallationsApi {
}
