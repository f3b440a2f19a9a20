package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.a_2;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dispatch.HeightListener;
import app.dispatch.KeyboardSheet;
import app.state.AppStateReader;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Locale;

import zennotec.launcher.opus.R;

/**
 * The activity-result contracts the screens register, picked by kind: 1 get content (a MIME type gives a
 * Uri), 2 open document (MIME types give a Uri), 4 request a permission (gives a Boolean), 5 start an
 * activity and 6 start an intent sender (both give an {@link a_2}). Also the argument checks and the
 * in-app keyboard attach the callers share.
 */
public class K_2 extends ActivityResultContract<Object, Object> {

    public final int kind;

    public K_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        switch (kind) {
            case 1:
                return new ActivityResultContracts.GetContent().createIntent(context, (String) input);
            case 2:
                return new ActivityResultContracts.OpenDocument().createIntent(context, (String[]) input);
            case 4:
                return new ActivityResultContracts.RequestPermission().createIntent(context, (String) input);
            case 6:
                return new ActivityResultContracts.StartIntentSenderForResult()
                        .createIntent(context, (IntentSenderRequest) input);
            default:
                return (Intent) input;
        }
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        switch (kind) {
            case 1:
                return new ActivityResultContracts.GetContent().parseResult(resultCode, intent);
            case 2:
                return new ActivityResultContracts.OpenDocument().parseResult(resultCode, intent);
            case 4:
                return new ActivityResultContracts.RequestPermission().parseResult(resultCode, intent);
            default:
                return new a_2(resultCode, intent);
        }
    }

    /**
     * Attaches the in-app keyboard to the field, reporting its height to the host; null when the
     * in-app keyboard is off, so the system keyboard is used.
     */
    public static KeyboardSheet a(EditText editText, HeightListener host) {
        if (!AppStateReader.isEnabled(editText.getContext())) {
            return null;
        }
        return new KeyboardSheet(editText, (ViewGroup) editText.getRootView(), host);
    }

    /** Throws IllegalArgumentException with the message unless the condition holds. */
    public static void b(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws IllegalArgumentException for a negative value; returns the value. */
    public static int c(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /** Throws NullPointerException with the message for null; returns the value. */
    public static <T> T d(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** The icon of a moon phase name ("Waxing Gibbous", "Full Moon"…); an empty ring when unknown. */
    public static int i(String phase) {
        String name = phase == null ? "" : phase.toLowerCase(Locale.ROOT);
        if (name.contains("full")) {
            return R.drawable.ic_moon_full;
        } else if (name.contains("gibbous")) {
            return R.drawable.ic_moon_gibbous;
        } else if (name.contains("quarter")) {
            return R.drawable.ic_moon_quarter;
        } else if (name.contains("crescent")) {
            return R.drawable.ic_moon_crescent;
        }
        return R.drawable.ic_moon_new;
    }

    /** The continuation wrapped by its dispatcher, to resume on it. */
    public static <T> Continuation<T> k(Continuation<T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
