package androidx.biometric;

/**
 * The app's name for the biometric prompt fragment: its view model (u0), whether it shows the
 * device-credential button itself (o0) or the fingerprint dialog (p0), and the calls that show a
 * message (u0), fall back to the device credential (q0), report an error (r0) and dismiss (l0, m0).
 */
public class l_2 extends androidx.fragment.app.y_2 {
    public s_2 u0;
    public boolean managesCredentialButton;
    public boolean fingerprintDialog;
    public CharSequence message;
    public int errorCode;
    public int cancelReason;

    public boolean o0() {
        return managesCredentialButton;
    }

    public boolean p0() {
        return fingerprintDialog;
    }

    /** Shows the message in the fingerprint dialog. */
    public void u0(CharSequence text) {
        message = text;
    }

    /** Falls back to the device credential. */
    public void q0() {
        managesCredentialButton = false;
    }

    /** Reports the error and dismisses. */
    public void r0(int code, CharSequence text) {
        errorCode = code;
        message = text;
        m0();
    }

    /** Cancels with the reason given. */
    public void l0(int reason) {
        cancelReason = reason;
    }

    /** Dismisses the prompt. */
    public void m0() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
