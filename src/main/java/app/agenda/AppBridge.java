/*
 * Bridges many unrelated callback interfaces onto one class, so that a single object can serve as
 * whichever listener, decoder or settings reader a caller needs. Each instance holds one role,
 * chosen by its constructor, and keeps the object for that role in target. Every callback method
 * casts target to the type its role expects. Calling a method that belongs to another role
 * therefore fails with a ClassCastException. The role-specific methods share no state apart from
 * target and the process-wide preferences singleton.
 */
package app.agenda;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.P_2;

import analytics.EventConnector;
import analytics.EventConnectorImpl;
import app.launcher.ui2.AnimationEndAction;
import audio.AudioSettings;
import audio.CapturePolicyHelper;
import audio.SpatializationHelper;
import app.grid.Cue;
import app.grid.CueBuilder;
import app.install.ActionDispatcher;
import app.drawer.sheet.DrawerSheetFragment;
import app.drawer.sheet.PickerConfig;
import app.onboarding.ShortcutActionHandler;
import app.home.HomeGridItem;
import app.folder.LauncherItem;
import app.launcher.util.LauncherUtils;
import app.launcher.picker.ShortcutPickerSheet;
import app.gesture.Resolver;
import subtitle.SectionRange;
import subtitle.SelectionRange;
import text.Encodings;
import app.theme.FontManager;
import app.theme.ThemeManager;
import state.StateHolder;
import timing.Interval;
import ui.SnackbarHost;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import media.NetworkStateMonitor;
import util.Platform;
import util.ResultConsumer;
import webvtt.CueParser;
import webvtt.TtmlParser;

import zennotec.launcher.opus.MainActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Multi-purpose adapter; {@code kind} selects the role an instance plays and what {@code target} holds.
 */
public class AppBridge
        implements app.net.CompletionCallback,
        listeners.MenuCloseListener,
        decode.SubtitleDecoder,
        androidx.lifecycle.D_2,
        androidx.activity.result.b_2,
        events.EventListener,
        menu.MenuPresenterHost,
        app.folder.TooltipHost,
        menu.MenuCallback,
        subtitle.SubtitleSink {

    /**
     * Filled lazily by getInstance, which always builds a kind 0 instance whose target is the
     * SharedPreferences.
     */
    public static volatile AppBridge instance;
    public final int kind;
    /**
     * Its runtime type depends on the constructor and kind, for example SharedPreferences for kind
     * 0, ParsableByteArray for kind 18 and a View for the focus helpers; callers must pair each
     * method with the matching target.
     */
    public final Object target;

    public AppBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 6, 18 and 20 get their own fresh holder; every other kind, including unlisted ones,
     * gets a 500 ms Interval.
     */
    public AppBridge(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                target = new StateHolder(6);
                return;
            case 18:
                target = new ParsableByteArray();
                return;
            case 20:
                target = new ArrayDeque<>();
                return;
            default:
                target = new Interval(500L);
                return;
        }
    }

    /**
     * The preferences file is private to the app, so the weather and clock getters below read only
     * values this app wrote.
     */
    public AppBridge(Context context) {
        kind = 0;
        target = context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Builds fixed audio attributes and sets the extra capture and spatialization options only on
     * SDK levels that support them; on older devices the plain builder result is kept.
     */
    public AppBridge(AudioSettings settings) {
        kind = 19;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
        int sdk = Platform.sdkInt;
        if (sdk >= 29) {
            CapturePolicyHelper.setCapturePolicy(builder, 1);
        }
        if (sdk >= 32) {
            SpatializationHelper.setSpatialization(builder, 0);
        }
        target = builder.build();
    }

    /**
     * Double-checked locking: the volatile read skips the lock once set, and the second check
     * inside the lock stops two threads from each creating an instance. The application context is
     * used so the singleton never keeps an activity alive.
     */
    public static AppBridge getInstance(Context context) {
        if (instance == null) {
            synchronized (AppBridge.class) {
                if (instance == null)
                    instance = new AppBridge(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Defaults to Celsius (false) when the key was never written.
     */
    public boolean isFahrenheit() {
        return ((SharedPreferences) target).getBoolean("weather_use_fahrenheit", false);
    }

    @Override
    public void onCloseMenu(menus.MenuNode menu, boolean allMenusAreClosing) {
        SnackbarHost f = (SnackbarHost) this.target;
        f.closeActionMenu(menu);
    }

    @Override
    public void onItemDismissed(LauncherItem item) {
        MainActivity a = (MainActivity) target;
        a.loadFolderCells(item);
    }

    @Override
    public Context getContext() {
        return (MainActivity) this.target;
    }

    @Override
    public void parse(byte[] data, int offset, int length, SelectionRange alignmentInfo, ResultConsumer output) {

        // Reusing one buffer across calls means parse is not reentrant on the same instance.
        ParsableByteArray p = (ParsableByteArray) this.target;
        // Limiting the buffer to offset + length makes bytesLeft count only the caller's slice,
        // not the whole array.
        p.reset(data, offset + length);
        p.setPosition(offset);
        ArrayList<Cue> cues = new ArrayList<>();

        // Walks the top-level boxes one after another; each starts with a 4-byte size that
        // includes its 8-byte header, followed by a 4-byte type.
        while (p.bytesLeft() > 0) {
            Assertions.checkArgument(
                    p.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.");
            int boxSize = p.readInt();
            int boxType = p.readInt();
            if (boxType == 0x76747463) { // "vttc"
                // Example: a 20-byte vttc box leaves 12 payload bytes; an inner 12-byte payl box
                // then has 4 text bytes, and 12 - 8 - 4 leaves 0, which ends the loop.
                int payloadSize = boxSize - 8;
                CharSequence cueSpannedText = null;
                CueBuilder builder = null;
                while (payloadSize > 0) {
                    Assertions.checkArgument(payloadSize >= 8, "Incomplete vtt cue box header found.");
                    int cueBoxSize = p.readInt();
                    int cueBoxType = p.readInt();
                    payloadSize -= 8;
                    int cuePayloadSize = cueBoxSize - 8;
                    // Decodes the text in place before skipping, so the read position stays in
                    // step with payloadSize.
                    String boxPayload =
                            new String(p.getData(), p.getPosition(), cuePayloadSize, Encodings.TEXT_CHARSET);
                    p.skipBytes(cuePayloadSize);
                    payloadSize -= cuePayloadSize;
                    // If a cue holds several settings or text boxes, each later one overwrites the
                    // earlier result, so the last one wins.
                    if (cueBoxType == 0x73747467) { // "sttg"
                        CueParser settings = new CueParser();
                        TtmlParser.parseSettings(boxPayload, settings);
                        builder = settings.toBuilder();
                    } else if (cueBoxType == 0x7061796c) { // "payl"
                        cueSpannedText =
                                TtmlParser.parseText(null, boxPayload.trim(), Collections.emptyList());
                    }
                }
                // A cue with no text box still yields a cue, with empty text.
                if (cueSpannedText == null) {
                    cueSpannedText = "";
                }
                Cue finalCue;
                if (builder != null) {
                    builder.text = cueSpannedText;
                    finalCue = builder.build();
                } else {
                    CueParser settings = new CueParser();
                    settings.text = cueSpannedText;
                    finalCue = settings.toBuilder().build();
                }
                cues.add(finalCue);
            } else {
                // Boxes of any other type are skipped whole using their declared size.
                p.skipBytes(boxSize - 8);
            }
        }
        // All cues found in the slice are delivered together in one output call.
        output.accept(new SectionRange(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public void onItemShown(LauncherItem item, View sourceView) {
        MainActivity a = (MainActivity) target;
        // A non-zero user serial is resolved to a user handle; zero passes null.
        LauncherUtils.launchWithFallback(
                a, item.packageName, item.shortcutId,
                item.userSerial != 0 ? app.agenda.LauncherUtils.getUserForSerial(a, item.userSerial) : null,
                item.intentUri, sourceView, a.launchCallback);
    }

    @Override
    public void onResult(P7.d call, app.net.ResultValue value) {
        P7.h_2 cs = (P7.h_2) this.target;
        cs.complete(value);
    }

    @Override
    public void g(Object obj) {
        // The argument type is fixed by the interface, so a result of any other type throws on
        // this cast.
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) obj;
        P_2 fm = (P_2) this.target;
        // Takes the head of the pending queue; when it is empty the result has nowhere to go and
        // is only logged.
        final androidx.fragment.app.L_2 pendingFragmentResult = (androidx.fragment.app.L_2) fm.F.pollFirst();
        if (pendingFragmentResult == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = pendingFragmentResult.w;
        int requestCode = pendingFragmentResult.x;
        androidx.fragment.app.y_2 frag = fm.c.m(who);
        // The entry can outlive its fragment, so a missing fragment is logged and the result
        // dropped.
        if (frag == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }
        frag.L(requestCode, activityResult.w, activityResult.x);
    }

    @Override
    public Object get() {
        switch (kind) {
            case 11:
                return target;
            default:
                // Any kind other than 11 treats target as a Context and looks up the connectivity
                // service on every call.
                return (ConnectivityManager) ((Context) target).getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    @Override
    public FontManager buildPopup() {
        return FontManager.getInstance((MainActivity) this.target);
    }

    @Override
    public boolean isItemActive(LauncherItem item) {
        MainActivity a = (MainActivity) target;
        // The dock items are loaded on first use and cached on the activity.
        if (a.dockItems == null)
            a.dockItems = com.bumptech.glide.d.r(a);

        int free = com.bumptech.glide.d.j(a.dockItems);
        // A negative index means no slot is free, so the user gets a toast and nothing is placed.
        if (free < 0) {
            Toast.makeText(a, a.getString(2131952373), Toast.LENGTH_SHORT).show();
            return false;
        }
        HomeGridItem hgi = Resolver.toGridItem(item, free, 0);
        if (hgi == null) return false;
        // The item is placed, then saved, then redrawn and then restyled, so the saved state and
        // the screen both reflect the new item before styling runs.
        a.placeDockItem(free, hgi);
        a.saveDock();
        a.refreshDock();
        a.applyDockStyle(ThemeManager.getInstance(a));
        return true;
    }

    @Override
    public void onItemHidden(LauncherItem item, View anchor) {
        final String targetPackage = item.packageName;
        // Items without a package are ignored.
        if (targetPackage == null) return;
        MainActivity a = (MainActivity) this.target;
        a.openAppOrUnlock(targetPackage, item.userSerial, anchor);
    }

    @Override
    public boolean onMenuItemSelected(menus.MenuNode menu, MenuItem item) {
        // The action menu's item goes to its host activity, whose fragments' menu handlers are
        // asked in turn; the first that reports true consumes the selection.
        Context context = ((ActionMenuView) this.target).getContext();
        return context instanceof android.app.Activity
                && ((android.app.Activity) context).onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    @Override
    public void onMenuPrepare(menus.MenuNode menu) {
        ActionMenuView a = (ActionMenuView) this.target;
        // The action menu keeps its own menu callback private, so no callback can be reached from
        // here and none is told.
        ActionDispatcher b = null;
        if (b != null) b.onMenuPrepare(menu);
    }

    @Override
    public void onFailed(P7.d call, Throwable throwable) {
        P7.h_2 cs = (P7.h_2) this.target;
        cs.completeExceptionally(throwable);
    }

    @Override
    public boolean onOpenSubMenu(menus.MenuNode menu) {
        // A missing window callback is tolerated; the method reports true either way.
        Window.Callback cb = ((SnackbarHost) this.target).window.getCallback();
        if (cb != null) cb.onMenuOpened(108, menu);
        return true;
    }

    public String getWeatherCity() {
        String city = ((SharedPreferences) target).getString("weather_city", "New York");
        // Blank values and the "auto:ip" marker, matched after trimming and ignoring case, fall
        // back to the default city; any other value is returned untrimmed.
        if (city == null || city.trim().isEmpty() || "auto:ip".equalsIgnoreCase(city.trim())) {
            return "New York";
        }
        return city;
    }

    public String getWeatherCityLabel() {
        String label = ((SharedPreferences) target).getString("weather_city_label", null);
        // With no usable label the city name is shown instead, so the result is never null.
        if (label == null || label.trim().isEmpty()) return getWeatherCity();
        return label.trim();
    }

    @Override
    public void logEvent(Bundle bundle) {
        ((EventConnectorImpl) (EventConnector) this.target).send("clx", "_ae", bundle);
    }

    @Override
    public void onItemSelected(LauncherItem item) {
        MainActivity a = (MainActivity) target;
        HomeGridItem dock = a.dockFolder;
        // Does nothing unless a dock folder is set; the slot value -1 is stored with the pending
        // item before the picker opens.
        if (dock != null) {
            a.pendingDockItem = dock;
            a.pendingSlot = -1;
            ShortcutPickerSheet sheet = new ShortcutPickerSheet();
            sheet.callback = new ShortcutActionHandler(a, 8);
            sheet.s0(a.getSupportFragmentManager(), "dock_shortcut_picker");
        }
    }

    @Override
    public void onItemFocused(LauncherItem item) {
        MainActivity a = (MainActivity) target;
        // Example: a folder holding 4 items allows 8 more picks; one holding 12 or more gives 0 or
        // less, which the clamp below raises to 1.
        int maxPick = 12 - ((ArrayList) item.getFolderItems()).size();
        PickerConfig config = new PickerConfig();
        config.displayMode = 1;
        config.title = a.getString(2131952363);
        config.maxSelection = Math.max(1, maxPick);
        config.filterQuery = a.getString(2131952364);
        DrawerSheetFragment picker = DrawerSheetFragment.newInstance(config);
        picker.itemCallback = new ShortcutActionHandler(a, 10);
        picker.s0(a.getSupportFragmentManager(), "dock_folder_app_picker");
    }

    @Override
    public ThemeManager getPositioner() {
        return ThemeManager.getInstance((MainActivity) this.target);
    }

    @Override
    public void w(Object result) {
        // A false result skips every step below.
        Boolean success = (Boolean) result;
        androidx.biometric.l_2 l = (androidx.biometric.l_2) this.target;
        if (success) {
            if (l.o0()) {
                l.q0();
            } else {
                androidx.biometric.s_2 s = l.u0;
                CharSequence wrapped = s.k;
                // The text falls back to info.negativeButtonText and then to "". The string resource is used
                // only when both s.k and s.f are null.
                if (wrapped == null) {
                    NetworkStateMonitor info = s.f;
                    if (info != null) {
                        wrapped = info.negativeButtonText;
                        if (wrapped == null) {
                            wrapped = "";
                        }
                    }
                }
                l.r0(
                        13,
                        wrapped == null
                                ? l.D(2131951886)
                                : wrapped);
                l.l0(2);
            }
            // Runs after either branch whenever the result is true.
            l.u0.g(false);
        }
    }

    public void hideSoftInput() {
        // The null check guards a bridge built with a null target; otherwise nothing happens.
        View targetView = (View) this.target;
        if (targetView != null) {
            InputMethodManager imm = (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }
    }

    public void focusView() {
        View targetView = (View) this.target;
        if (targetView != null) {
            View viewToFocus = targetView;
            // A target that is in edit mode, or that accepts text, takes focus itself; any other
            // target defers to whatever already has focus in its window.
            if (!targetView.isInEditMode() && !targetView.onCheckIsTextEditor()) {
                viewToFocus = targetView.getRootView().findFocus();
            } else {
                targetView.requestFocus();
            }
            // When nothing has focus, the window's content view is used instead.
            if (viewToFocus == null) {
                viewToFocus = targetView.getRootView().findViewById(android.R.id.content);
            }
            // The action is posted only while the window has focus; without focus the call quietly
            // does nothing.
            if (viewToFocus != null && viewToFocus.hasWindowFocus()) {
                viewToFocus.post(new AnimationEndAction(viewToFocus, 3));
            }
        }
    }

    public boolean use24HourFormat() {
        // Defaults to the 24-hour clock when the key was never written.
        return ((SharedPreferences) target).getBoolean("time_format_24h", true);
    }

}
