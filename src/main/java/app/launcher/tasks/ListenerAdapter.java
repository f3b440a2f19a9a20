/*
 * One adapter class serves as many unrelated callbacks: it implements a dozen listener interfaces,
 * and each callback method casts the target object to the type that callback needs. The methods b,
 * f, l and u switch on kind to choose a branch. The other methods ignore kind, so the caller must
 * pair each target with the callback that will actually be invoked. Pin entry, window insets,
 * backup import, badge selection, splash work status, billing state and event-store maintenance
 * all go through here, and the event-store maintenance relies on loadActiveContexts.
 */
package app.launcher.tasks;

import T.m0_2;
import T.p_2;

import app.feature.EventRecord;

import app.launcher.util2.BadgeUtils;
import androidx.work.WorkInfo;


import app.launcher.ui2.BackgroundTask;

import app.folder.ShortcutResultHandler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.D_2;

import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.UnreadBadgeSettingsActivity;
import zennotec.launcher.opus.ui.splash.SplashActivity;

import app.settings.OnLayoutChangedListener;
import app.settings.LayoutStyleSheet;
import app.settings.LanguageSheetFragment;
import app.settings.BaseStylePickerFragment;
import app.settings.ThemePickerSheet;
import app.settings.DrawerSettingsFragment;

import app.pin.ui.PinEntryListener;
import app.pin.ui.SetPinSheetRunnable;
import app.pin.ui.SetPinDialogFragment;

import app.icon.IconUtils;

import app.drawer.sheet.SelectionListener;
import app.drawer.sheet.AppEntry;

import app.launcher2.VaultManager;

import app.theme.ThemeManager;

import app.backup.BackupManager;
import app.backup.MessageConsumer;
import app.backup.BackupFragment;

import app.prime.flow.PrimeStateListener;
import app.prime.flow.PrimeBillingManager;
import app.prime.flow.PrimeStateHandler;

import app.wallpaper.ui.FeedbackPrompt;


import g1.q_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import s0.B_2;
import s0.K_2;
import s0.W_2;

import z0.v_2;

public final class ListenerAdapter implements d4.b_2, OnLayoutChangedListener, p_2, D_2, D5.f_2, PinEntryListener, H4.d, SelectionListener, v0.c_2, PrimeStateListener, androidx.activity.result.b_2, v0.g {
    /**
     * Chooses the branch in b, f, l and u; the values used are 0, 4 to 7, 11, 20, 21 and 23 to 27,
     * and any other value takes each method's default branch.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast in whichever callback is called, or that callback
     * throws ClassCastException.
     */
    public final Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Follows fragment.step: step 0 takes a first pin, step 1 confirms it, and step 2 checks an
     * existing pin. Input is ignored while the fragment is inactive, and in step 2 it is also
     * ignored while the vault is locked out.
     */
    @Override
    public void onPinEntered(String pin) {
        SetPinDialogFragment fragment = (SetPinDialogFragment) target;
        if (fragment.isActive()) {
            VaultManager vaultManager = VaultManager.getInstance(fragment.requireContext());
            int mode = fragment.step;
            if (mode == 0) {
                // The first entry is kept so that step 1 can compare the second entry against it.
                fragment.pinInput = pin;
                fragment.pinPad.reset();
                fragment.advanceStep(1);
                return;
            } else if (mode == 1) {
                if (pin.equals(fragment.pinInput)) {
                    fragment.pinPad.fadeDots();
                    vaultManager.setPin(pin);
                    Toast.makeText(fragment.requireContext(), fragment.getString(2131952570), 0).show();
                    // The delay lets the faded dots and the toast show before SetPinSheetRunnable
                    // variant 0 runs.
                    new Handler(Looper.getMainLooper()).postDelayed(new SetPinSheetRunnable(fragment, 0), 300);
                } else {
                    // The unconfirmed pin is thrown away, so a new pin must be chosen, not just
                    // retyped; variant 1 runs after a longer delay of 1000 ms so the message stays
                    // visible.
                    fragment.pinInput = null;
                    fragment.pinPad.showMessage("pins don't match · try again");
                    new Handler(Looper.getMainLooper()).postDelayed(new SetPinSheetRunnable(fragment, 1), 1000);
                }
            } else if (mode == 2 && !vaultManager.isLockedOut()) {
                if (vaultManager.checkPin(pin)) {
                    vaultManager.resetFailedAttempts();
                    fragment.pinPad.reset();
                    // A correct pin clears the failure count and returns the dialog to step 0 to
                    // set a new pin.
                    fragment.advanceStep(0);
                } else {
                    vaultManager.recordFailedAttempt();
                    // Checked again after recording the failure, because this failure may be the
                    // one that starts the lockout; in that case the pad is locked and no retry
                    // message is shown.
                    if (vaultManager.isLockedOut()) {
                        fragment.pinPad.lockPad();
                    } else {
                        fragment.pinPad.showMessage("incorrect pin · try again");
                    }
                }
            }
        }
    }

    /**
     * Has only a default branch, so every kind passes obj to the target's a method.
     */
    public final void accept(Object obj) {
        switch (this.kind) {
            default:
                j1.b_2 range = (j1.b_2) obj;
                ((E5.D_2) this.target).a(range);
        }
    }

    public final Object apply(Object obj) {
        switch (this.kind) {
            default:
                g1.j_2 source = (g1.j_2) this.target;
                q_2 value = (q_2) obj;
                // getClass() throws NullPointerException when target is null; otherwise obj is
                // returned unchanged.
                source.getClass();
                return value;
        }
    }

    @Override
    public void b(Object obj) {
        // Kinds 23 to 27 each hand target to a different method of the K_2 argument. The default
        // branch treats target as a List and passes it to n.
        switch (this.kind) {
            case 23: {
                B_2 value = (B_2) this.target;
                ((K_2) obj).y(value);
                break;
            }
            case 24: {
                W_2 value = (W_2) this.target;
                ((K_2) obj).x(value);
                break;
            }
            case 25: {
                u0.c_2 value = (u0.c_2) this.target;
                ((K_2) obj).h(value);
                break;
            }
            case 26: {
                v_2 value = (v_2) this.target;
                ((K_2) obj).y(value.w.k0);
                break;
            }
            case 27: {
                s0.D_2 value = (s0.D_2) this.target;
                ((K_2) obj).g(value);
                break;
            }
            default: {
                List list = (List) this.target;
                ((K_2) obj).n(list);
                break;
            }
        }
    }

    @Override
    public void onPrimeChanged(boolean wasLoggedIn, boolean isActive) {
        PrimeBillingManager billingManager = (PrimeBillingManager) target;
        // PrimeStateHandler receives isActive before wasLoggedIn, the reverse of this method's
        // parameter order.
        billingManager.queryPurchasesAsync("subs",new PrimeStateHandler(billingManager,isActive,wasLoggedIn));
    }

    public final Object f() {
        SQLiteDatabase database;
        // Kind 0 clears dropped-event records and stamps the upload time on a SyncContext target.
        // Any other kind re-submits every context that still has events through a LogUploader
        // target.
        switch (this.kind) {
            case 0:
                eventstore.SerialExecutor store = (eventstore.SerialExecutor) ((SyncContext) this.target).i;
                database = store.a();
                database.beginTransaction();
                try {
                    // The delete and the update share one transaction, so both are committed
                    // together or, if one throws, both are rolled back.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The time from store.x.getTime() is joined into the SQL as a number literal.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.x.getTime()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            default:
                LogUploader logUploader = (LogUploader) this.target;
                // loadActiveContexts casts its argument to SQLiteDatabase, so the store's e method
                // must call it with the database. Each record it returns is then handed to
                // logUploader.c.a with 1 and false.
                for (EventRecord eventRecord : (Iterable<EventRecord>) ((eventstore.SerialExecutor) logUploader.b).e(ListenerAdapter::loadActiveContexts))
                    logUploader.c.a(eventRecord, 1, false);
                return null;
        }
    }

    /** Every transport context that still has stored events, read from the event store's database. */
    public static Object loadActiveContexts(Object input) {
        SQLiteDatabase database = (SQLiteDatabase) input;
        ArrayList<EventRecord> records = new ArrayList<>();
        // The join keeps only contexts with at least one event, and DISTINCT collapses the one row
        // per event to one row per context. Selecting _id keeps two contexts apart even when their
        // other columns are equal. try-with-resources closes the cursor.
        try (android.database.Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0])) {
            while (cursor.moveToNext()) {
                // A null extras column stays null; otherwise the text is Base64-decoded with flags
                // 0, which is Base64.DEFAULT.
                String extras = cursor.getString(3);
                records.add(new EventRecord(cursor.getString(1), extras == null ? null : android.util.Base64.decode(extras, 0),
                        transport.event.Priority.values()[cursor.getInt(2)]));
            }
        }
        return records;
    }

    @Override
    public void g(Object obj) {
        BackupFragment backupFragment = (BackupFragment) this.target;
        Uri uri = (Uri) obj;
        // A null uri does nothing. The import runs on BackupManager.BACKGROUND_EXECUTOR with the application
        // context rather than the fragment.
        if (uri != null) {
            Context applicationContext = backupFragment.f0().getApplicationContext();
            // Both callbacks hold backupFragment, and the task receives them together with the uri
            // and variant 11.
            ShortcutResultHandler callback = new ShortcutResultHandler(backupFragment, 1, uri);
            MessageConsumer messageCallback = new MessageConsumer(backupFragment);
            BackupManager.BACKGROUND_EXECUTOR.execute(new BackgroundTask(applicationContext.getApplicationContext(), uri, messageCallback, callback, 11));
        }
    }

    @Override
    public void onLayoutChanged() {
        DrawerSettingsFragment fragment = (DrawerSettingsFragment) target;
        // Rebuilds the subtitle from the current drawer layout label each time the layout changes.
        fragment.appCountPref.setSubtitle(IconUtils.getDrawerLayoutLabel(fragment.f0()));
    }

    @Override
    public m0_2 l(View view, m0_2 windowInsetsCompat) {
        int kind = this.kind;
        Object owner = this.target;
        // Each footer is padded by the bottom system inset.
        switch (kind) {
            case 4: {
                BaseStylePickerFragment baseStylePickerFragment = (BaseStylePickerFragment) owner;
                int bottomInset = windowInsetsCompat.a.f(2).d;
                baseStylePickerFragment.footerRow.setPadding(BaseStylePickerFragment.dpToPx(20), BaseStylePickerFragment.dpToPx(12), BaseStylePickerFragment.dpToPx(20), BaseStylePickerFragment.dpToPx(14) + bottomInset);
                break;
            }
            case 5: {
                LayoutStyleSheet layoutStyleSheet = (LayoutStyleSheet) owner;
                int bottomInset = windowInsetsCompat.a.f(2).d;
                layoutStyleSheet.footerView.setPadding(layoutStyleSheet.dp(20), layoutStyleSheet.dp(12), layoutStyleSheet.dp(20), layoutStyleSheet.dp(14) + bottomInset);
                break;
            }
            case 6: {
                LanguageSheetFragment languageSheetFragment = (LanguageSheetFragment) owner;
                int bottomInset = windowInsetsCompat.a.f(2).d;
                languageSheetFragment.bottomTabBackground.setPadding(languageSheetFragment.dpToPx(20), languageSheetFragment.dpToPx(12), languageSheetFragment.dpToPx(20), languageSheetFragment.dpToPx(14) + bottomInset);
                break;
            }
            case 7: {
                ThemePickerSheet themePickerSheet = (ThemePickerSheet) owner;
                int bottomInset = windowInsetsCompat.a.f(2).d;
                themePickerSheet.footerBar.setPadding(ThemePickerSheet.dpToPx(20), ThemePickerSheet.dpToPx(12), ThemePickerSheet.dpToPx(20), ThemePickerSheet.dpToPx(14) + bottomInset);
                break;
            }
            // Any other kind treats target as PrimeActivity and moves two views down by topInset,
            // with 12 dp and 20 dp added respectively. A view whose id is not found is skipped.
            default: {
                PrimeActivity primeActivity = (PrimeActivity) owner;
                int[] featureIds = PrimeActivity.featureStringIds;
                int topInset = ThemeManager.maxFontWeight(windowInsetsCompat, primeActivity.dpToPx(24));
                int closeTopMargin = primeActivity.dpToPx(12) + topInset;
                View viewFindViewById = primeActivity.findViewById(2131362019);
                if (viewFindViewById != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewFindViewById.getLayoutParams();
                    marginLayoutParams.topMargin = closeTopMargin;
                    viewFindViewById.setLayoutParams(marginLayoutParams);
                }
                int headerTopMargin = primeActivity.dpToPx(20) + topInset;
                View viewFindViewById2 = primeActivity.findViewById(2131362515);
                if (viewFindViewById2 != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) viewFindViewById2.getLayoutParams();
                    marginLayoutParams2.topMargin = headerTopMargin;
                    viewFindViewById2.setLayoutParams(marginLayoutParams2);
                }
                break;
            }
        }
        // The insets object received is returned unchanged for every kind.
        return windowInsetsCompat;
    }

    @Override
    public void onSelectionChanged(ArrayList arrayList) {
        UnreadBadgeSettingsActivity unreadBadgeSettingsActivity = (UnreadBadgeSettingsActivity) this.target;
        int defaultStyle = UnreadBadgeSettingsActivity.DEFAULT_STYLE_INDEX;
        // A set removes duplicate package names, and null entries or entries with a null package
        // are skipped. For example, a, null, b, a yields the set {a, b}.
        HashSet hashSet = new HashSet();
        for (Object next : arrayList) {
            AppEntry entry = (AppEntry) next;
            if (!(entry == null || entry.packageName == null)) {
                hashSet.add(entry.packageName);
            }
        }
        SharedPreferences.Editor edit = unreadBadgeSettingsActivity.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit();
        // Stored as a comma-separated list of package names.
        String blocked;
        // An empty selection stores the empty string, not a missing key.
        if (hashSet.isEmpty()) {
            blocked = "";
        } else {
            StringBuilder builder = new StringBuilder();
            // The order of names follows HashSet iteration and is not sorted, so {a, b} may be
            // stored as "a,b" or "b,a". Empty names are kept in the set but dropped here.
            for (String pkg : (HashSet<String>) hashSet) {
                if (pkg != null && !pkg.isEmpty()) {
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(pkg);
                }
            }
            blocked = builder.toString();
        }
        // apply() writes the preference asynchronously, and the badge count and badge refresh run
        // right after it, on the edit already made in memory.
        edit.putString("notification_badge_blocked_pkgs", blocked).apply();
        unreadBadgeSettingsActivity.updateUnreadCount();
        BadgeUtils.refreshBadges(unreadBadgeSettingsActivity);
    }

    public final void u(H4.q_2 task) {
        // Kind 11 stores task.i() as reviewInfo when task.k() is true and otherwise logs task.h()
        // as a warning. Kinds 20 and 21 act on an Intent target and on the target's b field. Any
        // other kind cancels a ScheduledFuture.
        switch (this.kind) {
            case 11:
                FeedbackPrompt feedbackPrompt = (FeedbackPrompt) this.target;
                feedbackPrompt.getClass();
                if (task.k()) {
                    feedbackPrompt.reviewInfo = (review.ReviewHandle) task.i();
                    return;
                } else {
                    Log.w("FeedbackPrompt", "requestReviewFlow (prewarm) failed", task.h());
                    return;
                }
            case 20:
                x6.w_2.b((Intent) this.target);
                return;
            case 21:
                ((x6.y_2) this.target).b.p(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    public final void w(Object obj) {
        SplashActivity splashActivity = (SplashActivity) this.target;
        List list = (List) obj;
        int noFlags = SplashActivity.NO_FLAGS;
        // A null or empty work list leaves the splash state untouched.
        if (list != null && !list.isEmpty()) {
            // Once initialized is set, later lists skip this block, so showStatusText is reached
            // only on the call that first sees the sync finished.
            if (!splashActivity.initialized) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (((WorkInfo) it.next()).getState().isFinished()) {
                        splashActivity.initialized = true;
                        break;
                    }
                }
                // The status text is shown only when it has not been shown yet and launchPending
                // is set.
                if (splashActivity.initialized && !splashActivity.statusShown && splashActivity.launchPending) {
                    splashActivity.showStatusText();
                }
            }
        }
    }
}
