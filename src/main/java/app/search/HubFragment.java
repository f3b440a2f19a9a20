/*
 * Drives a hub screen made of a seven-page pager that the user cannot swipe, a button bar that
 * picks the page, a colour-trail background, identity labels, an immersive toggle, a ringer-mode
 * button with a larger tap overlay, and a telemetry indicator fed by a shared ChangeTarget. Z
 * builds the views, both ConstraintPlan copies and the receivers. V registers listeners and
 * broadcast receivers and re-syncs the UI; T undoes those registrations; P drops the view
 * references. onThemeSelected re-applies colours, positions, sizes and fonts. Every size, margin
 * and visibility change is written to the live view and to both ConstraintPlans, so applying
 * either plan later does not undo it.
 */
package app.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.y_2;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.view.GestureSpyConstraintLayout;
import zennotec.launcher.opus.view.HubTelemetryIndicatorView;
import zennotec.launcher.opus.view.ImmersiveToggleView;
import zennotec.launcher.opus.view.LButtonBarView;

import app.agenda.ChangeTarget;
import app.agenda.PhoneStateListenerImpl;
import app.agenda.TelephonyCallbackImpl;
import app.agenda.TypedHolder;
import app.widget.crash.Analytics;
import app.anim.MultiUpdateListener;
import app.anim2.ToggleBounceUpdater;
import app.anim2.ToggleFlashEndListener;
import broadcast.BroadcastHelper;
import colors.ColorMixer;
import app.dispatch.DispatchReceiver;
import app.feature.AppCallbacks;
import feedback.ViewFeedback;
import androidx.core.content.res.ResourcesCompat;
import app.pager.PageChangeListener;
import app.pin.ui.DispatchRunnable;
import app.layout.motion.ButtonSelectListener;
import app.tasks.RunnableCallback;
import app.theme.FontProvider;
import app.theme.RemovalFilter;
import app.theme.ThemeColors;
import app.theme.ThemeEvent;
import app.theme.ThemeSelectionListener;
import app.wallpaper.ui.RingerStateMonitor;
import app.wallpaper.ui.SharedState;
import app.zones.ResizeTask;
import constraints.ConstraintPlan;
import opus.category.OpusCategories;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Fragment that also listens for theme changes. It holds view references that P clears, so every
 * method that touches a view checks it for null first.
 */
public class HubFragment extends y_2 implements ThemeSelectionListener {

    // Button-bar index for each stored pager page.
    public static final int[] pageOrder = {6, 5, 4, 0, 1, 2, 3};
    /**
     * Inverse of pageOrder: it maps a bar index back to a pager page. For example, pageOrder[3] is
     * 0 and reversePageOrder[0] is 3; pageOrder[0] is 6 and reversePageOrder[6] is 0.
     */
    public static final int[] reversePageOrder = {3, 4, 5, 6, 2, 1, 0};
    /**
     * Ringer states that computeButtonWidth measures: 0 is the normal label, 1 the vibrate label,
     * 2 the silent label.
     */
    public static final int[] labelIndices = {0, 1, 2};
    /**
     * Swiping is turned off in Z, so the page changes only through the button bar and page-change
     * callbacks.
     */
    public ViewPager2 pager;
    public ColorTrailView backgroundView;
    public LButtonBarView buttonBar;
    public ThemeColors themeStore;
    public TextView identityLabel;
    public TextView identitySubLabel;
    public TypedHolder settingsStore;
    public ImmersiveToggleView immersiveToggle;
    public ConstraintPlan defaultConstraints;
    public ConstraintPlan expandedConstraints;
    public LinearLayout hubButton;
    public View hubButtonOverlay;
    public ImageView hubIcon;
    public TextView hubLabel;
    /**
     * Ringer state shown on the hub button: 1 is vibrate, 2 is silent, and any other value is
     * drawn as normal by applyHubMode.
     */
    public int hubMode;
    /**
     * Created in Z, registered for ringer-mode broadcasts in V and unregistered in T.
     */
    public RingerModeReceiver ringerModeReceiver;
    public HubTelemetryIndicatorView telemetryIndicator;
    /**
     * Process-wide monitor shared through ChangeTarget.instance; V starts its battery and
     * telephony listeners and T stops them.
     */
    public ChangeTarget telemetryMonitor;
    /**
     * The monitor keeps only a WeakReference to this listener, so this field is the strong
     * reference that keeps it alive while the fragment is resumed.
     */
    public HeroHolder telemetryListener;
    /**
     * Registered with BroadcastHelper for the hub-indicator action in V and unregistered in T.
     */
    public RingerModeReceiver hubIndicatorReceiver;
    public long startTime = 0;
    /**
     * While true, the hub button is fully transparent, its overlay cannot be clicked and the
     * telemetry indicator is GONE.
     */
    public boolean immersive = false;
    /**
     * Infinite glow animation on the fourth bar button; non-null only between startPulse and
     * stopPulse.
     */
    public ValueAnimator pulseAnimator;

    /**
     * A single final instance, so the contains check in V and the remove in T match the same
     * object in the monitor's list.
     */
    public final FlashlightCallback ringerListener = new FlashlightCallback(this);
    /**
     * When true, the circular hub button widens to show its label. onThemeSelected resets it to
     * false.
     */
    public boolean shiftPending = false;
    /**
     * Runnable posted on hubButton. It must be removed while hubButton is still referenced, as P
     * and onThemeSelected do.
     */
    public RunnableCallback deferredRunnable;
    /**
     * Animator started by animateOffset; it is cancelled on theme change and cancelled and cleared
     * in P.
     */
    public ValueAnimator shiftAnimator;
    public int savedPosition = 0;
    /**
     * Extra gate for shouldShowTelemetry: when false, the indicator stays hidden whatever the
     * preference says.
     */
    public boolean indicatorAllowed = true;
    /**
     * Last drawable id given to hubIcon, so setImageResource runs only when the icon actually
     * changes. The start value 0 ensures the first call always sets it.
     */
    public int lastIconRes = 0;

    @Override
    public View O(LayoutInflater inflater, ViewGroup container) {
        // Inflates the hub layout without attaching it; the caller adds the returned root.
        return inflater.inflate((int) R.layout.fragment_hub, container, false);
    }

    /**
     * Tears down view-bound state. The animators and the posted runnable are stopped before their
     * owning views are nulled, because the cleanup needs those views.
     */
    @Override
    public void P() {
        a0 = true;
        // Must run while buttonBar is still set, because stopPulse restores the fourth button's
        // background through it.
        stopPulse();
        if (shiftAnimator != null) {
            shiftAnimator.cancel();
            shiftAnimator = null;
        }
        if (hubButton != null && deferredRunnable != null) {
            hubButton.removeCallbacks(deferredRunnable);
        }
        deferredRunnable = null;
        shiftPending = false;
        if (pager != null) {
            // Detaching the adapter lets the pager release its pages before the reference is
            // dropped.
            pager.setAdapter(null);
        }
        pager = null;
        backgroundView = null;
        buttonBar = null;
        identityLabel = null;
        identitySubLabel = null;
        immersiveToggle = null;
        hubButton = null;
        hubButtonOverlay = null;
        hubIcon = null;
        hubLabel = null;
        telemetryIndicator = null;
        telemetryMonitor = null;
        telemetryListener = null;
        hubIndicatorReceiver = null;
    }

    /**
     * Undoes what V registered: the theme listener, the ringer listener, the pulse, the broadcast
     * receivers and the telemetry monitor's battery and telephony listeners. unregisterReceiver
     * throws if the receiver is not registered, so each unregister is wrapped and failures are
     * ignored.
     */
    @Override
    public void T() {
        a0 = true;
        themeStore.removeListener(this);
        RingerStateMonitor monitor = RingerStateMonitor.getInstance(f0());
        ((ArrayList) monitor.listeners).remove(ringerListener);
        stopPulse();
        if (ringerModeReceiver != null) {
            try {
                f0().unregisterReceiver(ringerModeReceiver);
            } catch (Exception e) {
            }
        }
        if (immersiveToggle != null) {
            immersiveToggle.cancelPendingTask();
        }
        if (telemetryMonitor != null && telemetryListener != null) {
            // The monitor's list holds WeakReferences (see V); RemovalFilter is given this
            // fragment's listener so its entry is dropped before the receivers are torn down.
            telemetryMonitor.listeners.removeIf(new RemovalFilter(4, telemetryListener));
            ChangeTarget target = telemetryMonitor;
            Context context = target.context;
            DispatchReceiver batteryReceiver = target.batteryReceiver;
            if (batteryReceiver != null) {
                try {
                    context.unregisterReceiver(batteryReceiver);
                } catch (Exception e) {
                }
                // Clearing the field lets V's null check create and register a fresh battery
                // receiver next time.
                target.batteryReceiver = null;
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
            if (telephony != null) {
                // The TelephonyCallback API is only used on API 31 and above, matching the
                // registration path in V.
                if (Build.VERSION.SDK_INT >= 31) {
                    TelephonyCallbackImpl callback = target.telephonyCallback;
                    if (callback != null) {
                        try {
                            telephony.unregisterTelephonyCallback(callback);
                        } catch (Exception e) {
                        }
                        target.telephonyCallback = null;
                    }
                }
                // The older listener is checked on every API level, so whichever path V used gets
                // cleaned up.
                PhoneStateListenerImpl stateListener = target.phoneStateListener;
                if (stateListener != null) {
                    try {
                        // Listening with event mask 0 (LISTEN_NONE) stops all updates for this
                        // listener.
                        telephony.listen(stateListener, 0);
                    } catch (Exception e) {
                    }
                    target.phoneStateListener = null;
                }
            }
        }
        // V creates a new HeroHolder on each resume, so the old one is released here.
        telemetryListener = null;
        if (hubIndicatorReceiver != null) {
            try {
                BroadcastHelper.getInstance(f0()).unregister(hubIndicatorReceiver);
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Re-registers everything T removed and re-reads state that may have changed while the
     * fragment was paused: theme, ringer mode, flashlight, shared immersive state, identity label
     * and telemetry.
     */
    @Override
    public void V() {
        a0 = true;
        themeStore.addListener(this);
        // Applies the current theme at once, because changes made while the listener was removed
        // were missed.
        onThemeSelected(this.themeStore.theme);
        if (buttonBar != null) {
            buttonBar.setSettingsButtonActive(false);
        }
        if (backgroundView != null) {
            backgroundView.resetPaints();
        }
        if (ringerModeReceiver != null) {
            // System broadcast sent when the ringer mode changes; it keeps hubMode current while
            // resumed.
            IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
            f0().registerReceiver(ringerModeReceiver, filter);
        }
        if (hubButton != null) {
            // Reads the ringer state again, since it may have changed while the receiver was
            // unregistered.
            hubMode = OpusCategories.getRingerState(f0());
            applyHubMode(hubMode);
        }
        RingerStateMonitor monitor = RingerStateMonitor.getInstance(f0());
        ArrayList listeners = (ArrayList) monitor.listeners;
        // The contains check keeps repeated resumes from adding ringerListener twice.
        if (ringerListener != null && !listeners.contains(ringerListener)) {
            listeners.add(ringerListener);
        }
        if (buttonBar != null) {
            // The flashlight state drives both the bar's active flag and the glow pulse on its
            // fourth button.
            if (monitor.enabled) {
                buttonBar.setFlashlightActive(true);
                startPulse();
            } else {
                buttonBar.setFlashlightActive(false);
            }
        }
        if (immersiveToggle != null) {
            // When the shared state is active the toggle is just dimmed to 0.4. Otherwise any
            // pending task is cancelled before a new one is scheduled, so only one is ever
            // pending.
            if (SharedState.getInstance(immersiveToggle.getContext()).active) {
                immersiveToggle.setAlpha(0.4f);
            } else {
                immersiveToggle.cancelPendingTask();
                immersiveToggle.setAlpha(0.85f);
                immersiveToggle.schedulePendingTask();
            }
        }
        if (identityLabel != null) {
            String label = ((SharedPreferences) settingsStore.value).getString("identity_label", "");
            if (label == null) {
                label = "";
            }
            // The two alphas complement each other: a non-empty label shows the identity label at
            // 0.22 and hides the sub-label, and an empty label does the opposite with the
            // sub-label at 0.35.
            float alpha = label.isEmpty() ? 0 : (float) 0.22;
            identityLabel.setAlpha(alpha);
        }
        if (identitySubLabel != null) {
            String sub = ((SharedPreferences) settingsStore.value).getString("identity_label", "");
            if (sub == null) {
                sub = "";
            }
            float subAlpha = sub.isEmpty() ? (float) 0.35 : 0;
            identitySubLabel.setAlpha(subAlpha);
        }
        if (hubButton != null) {
            float hbAlpha = immersive ? 0 : (float) 1;
            hubButton.setAlpha(hbAlpha);
        }
        if (hubButtonOverlay != null) {
            hubButtonOverlay.setClickable(!immersive);
        }
        if (telemetryIndicator != null && telemetryMonitor != null) {
            // A new listener for each resume; the monitor stores it only as a WeakReference, which
            // is why telemetryListener keeps a strong one.
            telemetryListener = new HeroHolder(this);
            ChangeTarget target = telemetryMonitor;
            HeroHolder listener = telemetryListener;
            boolean alreadyRegistered = false;
            for (Object entry : target.listeners) {
                if (((WeakReference) entry).get() == listener) {
                    alreadyRegistered = true;
                    break;
                }
            }
            if (!alreadyRegistered) {
                target.listeners.add(new WeakReference<>(listener));
            }
            Context context = target.context;
            // The receiver is created only when the field is null, so repeated resumes do not
            // register twice; T clears it.
            if (target.batteryReceiver == null) {
                target.batteryReceiver = new DispatchReceiver(20, target);
                context.registerReceiver(target.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
            if (telephony != null) {
                if (Build.VERSION.SDK_INT >= 31) {
                    // Registers on the main executor. If registration throws, the field is cleared
                    // so T does not try to unregister it.
                    TelephonyCallbackImpl callback = target.telephonyCallback = new TelephonyCallbackImpl(target);
                    Executor mainExecutor = context.getMainExecutor();
                    try {
                        telephony.registerTelephonyCallback(mainExecutor, callback);
                    } catch (Exception e) {
                        target.telephonyCallback = null;
                    }
                } else {
                    PhoneStateListenerImpl stateListener = target.phoneStateListener = new PhoneStateListenerImpl(target);
                    try {
                        // Mask 1 is LISTEN_SERVICE_STATE; on failure the field is cleared for the
                        // same reason as above.
                        telephony.listen(stateListener, 1);
                    } catch (Exception e) {
                        target.phoneStateListener = null;
                    }
                }
            }
            target.refresh();
            // Passing a null receiver returns the last sticky battery intent without registering
            // anything, so the indicator gets values before the next broadcast arrives.
            Intent batteryIntent = target.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryIntent != null) {
                target.update(batteryIntent);
            }
            telemetryIndicator.bindTelemetry(telemetryMonitor);
        }
        if (hubIndicatorReceiver != null) {
            // Registered through BroadcastHelper rather than the context, and T unregisters it the
            // same way.
            BroadcastHelper.getInstance(f0()).register(hubIndicatorReceiver, new IntentFilter("opus.action.HUB_INDICATOR_CHANGED"));
        }
        // Sets the indicator's visibility in the view and in both plans, and binds data if it is
        // shown.
        refreshTelemetry();
    }

    /**
     * Re-applies the stored theme, so the views match it again whenever this callback runs.
     */
    @Override
    public void X() {
        a0 = true;
        onThemeSelected(this.themeStore.theme);
    }

    /**
     * Builds the whole hub. The order matters: the background view and the label visibility are
     * set before both ConstraintPlans are cloned, and layoutButtons and applyHubMode run after the
     * cloning, so their plan updates take effect.
     */
    @Override
    public void Z(View view, Bundle savedInstanceState) {
        this.themeStore = ThemeColors.getInstance(f0());
        this.pager = (ViewPager2) view.findViewById(R.id.view_pager);
        this.pager.setUserInputEnabled(false);
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(y(), getLifecycle());
        this.pager.setAdapter(adapter);
        this.pager.setPageTransformer(new AppCallbacks(25));
        // Private preferences file that stores the pager page and the immersive flag.
        SharedPreferences prefs = f0().getSharedPreferences("opus_hero", 0);
        // One-time migration guarded by a flag. A stored page of 1 is rewritten to 3, other stored
        // values are kept, and a missing key stays missing and is read with the default 3.
        boolean migrated = prefs.getBoolean("flipper_page_migrated", false);
        if (!migrated) {
            SharedPreferences.Editor editor = prefs.edit().putBoolean("flipper_page_migrated", true);
            int storedPage = prefs.getInt("widget_page", 3);
            if (storedPage == 1) {
                editor.putInt("widget_page", 3);
            }
            editor.apply();
        }
        // Reads again after the migration. apply() updates the in-memory preferences at once, so
        // the rewritten page is already visible here.
        SharedPreferences prefs2 = f0().getSharedPreferences("opus_hero", 0);
        int savedPage = prefs2.getInt("widget_page", 3);
        this.pager.setCurrentItem(savedPage, false);
        int savedMenuIndex = 0;
        // Only pages 0 to 6 map to a bar index. For example, savedPage 3 gives pageOrder[3] = 0
        // and savedPage 0 gives 6; an out-of-range value leaves the bar index at 0 while the pager
        // still receives savedPage.
        if (savedPage >= 0) {
            if (savedPage < 7) {
                savedMenuIndex = pageOrder[savedPage];
            }
        }
        // Posted so it runs after the current message, when the bar views exist.
        view.post(new ButtonBarRunnable(this, savedMenuIndex, 0));
        // A limit of 6 on each side keeps all seven pages alive whatever the current page.
        this.pager.setOffscreenPageLimit(6);
        this.buttonBar = (LButtonBarView) view.findViewById(R.id.button_bar);
        this.buttonBar.setOnWidgetSelectedListener(new ButtonSelectListener(20, this));
        this.buttonBar.setOnLongPressListener(new ImmersiveModeController(this));
        ViewPager2 pagerView = this.pager;
        PageChangeListener pageListener = new PageChangeListener(4, this);
        pagerView.registerOnPageChangeCallback(pageListener);
        this.immersiveToggle = (ImmersiveToggleView) view.findViewById(R.id.immersive_toggle);
        this.immersiveToggle.setOnClickListener(new HeroClickListener(this, 0));
        this.buttonBar.setImmersiveModeListener(new ImmersiveModeController(this));
        ThemeColors colors = ThemeColors.getInstance(f0());
        LButtonBarView buttons = this.buttonBar;
        ThemeEvent event = colors.theme;
        buttons.refreshColors();
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        Context context = f0();
        int highlight = this.themeStore.getHighlightColor();
        // The trail view is added at child index 0 with translationZ -1 and MATCH_PARENT on both
        // axes, so it fills the root behind every other child.
        ColorTrailView bgView = new ColorTrailView(context, themeStore.getBackgroundColor(), highlight);
        this.backgroundView = bgView;
        ConstraintLayout.LayoutParams bgParams = new ConstraintLayout.LayoutParams(-1, -1);
        // A generated id lets onThemeSelected look the view up in both ConstraintPlans.
        bgView.setId(View.generateViewId());
        bgView.setTranslationZ(-1.0f);
        rootLayout.addView(bgView, 0, bgParams);
        this.identityLabel = (TextView) view.findViewById(R.id.identity_label);
        this.identitySubLabel = (TextView) view.findViewById(R.id.identity_sub_label);
        this.settingsStore = TypedHolder.getInstance(f0());
        // A non-empty label is upper-cased in the default locale and given a shadow in the
        // background colour; the sub-label is always GONE here.
        if (identityLabel != null) {
            String label = ((SharedPreferences) settingsStore.value).getString("identity_label", "");
            if (label == null) {
                label = "";
            }
            int visibility = label.isEmpty() ? 8 : 0;
            if (visibility == 0) {
                TextView identity = this.identityLabel;
                String label2 = ((SharedPreferences) settingsStore.value).getString("identity_label", "");
                if (label2 == null) {
                    label2 = "";
                }
                identity.setText(label2.toUpperCase(Locale.getDefault()));
                identityLabel.setShadowLayer(6, 0, 0, ThemeColors.getInstance(f0()).getBackgroundColor());
            }
            identityLabel.setVisibility(visibility);
            identitySubLabel.setVisibility(8);
            if (defaultConstraints != null) {
                defaultConstraints.setVisibility(R.id.identity_label, visibility);
                defaultConstraints.setVisibility(R.id.identity_sub_label, 8);
            }
            if (expandedConstraints != null) {
                expandedConstraints.setVisibility(R.id.identity_label, visibility);
                expandedConstraints.setVisibility(R.id.identity_sub_label, 8);
            }
        }
        // Both plans snapshot the layout as it is now, including the background view and the label
        // visibilities set above.
        this.defaultConstraints = new ConstraintPlan();
        this.defaultConstraints.clone(rootLayout);
        this.expandedConstraints = new ConstraintPlan();
        this.expandedConstraints.clone(rootLayout);
        int screenHeight = C().getDisplayMetrics().heightPixels;
        int screenWidth = C().getDisplayMetrics().widthPixels;
        // Expanded-plan margins scale with the screen: 2% of the height for side 3, 3% of the
        // height for side 4, and 3% of the width for sides 6 and 7. For example, 2000 by 1080 px
        // gives 40, 60 and 32 (32.4 truncated).
        int margin = (int) (screenHeight * 0.02f);
        this.expandedConstraints.connect(R.id.button_bar_container, 3, 3, margin);
        int margin2 = (int) (screenHeight * 0.03f);
        this.expandedConstraints.connect(R.id.button_bar_container, 4, 4, margin2);
        int margin3 = (int) (screenWidth * 0.03f);
        this.expandedConstraints.setMargin(R.id.button_bar_container, 6, margin3);
        this.expandedConstraints.setMargin(R.id.button_bar_container, 7, margin3);
        // An 8 dp margin on side 6 for both identity labels in the expanded plan; at density 2.0
        // that is 16 px.
        int margin4 = (int) (C().getDisplayMetrics().density * 8.0f);
        this.expandedConstraints.setMargin(R.id.identity_label, 6, margin4);
        this.expandedConstraints.setMargin(R.id.identity_sub_label, 6, margin4);
        SharedPreferences prefs3 = f0().getSharedPreferences("opus_hero", 0);
        boolean savedImmersive = prefs3.getBoolean("immersive_mode", false);
        // A saved immersive flag is restored by a runnable posted to run after the current
        // message.
        if (savedImmersive) {
            view.post(new HeroRunnable(this, 3));
        }
        this.hubButton = (LinearLayout) view.findViewById(R.id.applets_button);
        this.hubButtonOverlay = view.findViewById(R.id.applets_button_overlay);
        this.hubIcon = (ImageView) view.findViewById(R.id.applets_button_icon);
        this.hubLabel = (TextView) view.findViewById(R.id.applets_button_text);
        // Positions the button and overlay first; applyHubMode then sets the icon, colours and
        // size.
        layoutButtons();
        hubMode = OpusCategories.getRingerState(f0());
        applyHubMode(hubMode);
        hubButton.setOnClickListener(new HeroClickListener(this, 1));
        if (hubButtonOverlay != null) {
            hubButtonOverlay.setOnClickListener(new HeroClickListener(this, 2));
        }
        // Created now but only registered in V, so broadcasts reach them only while the fragment
        // is resumed.
        ringerModeReceiver = new RingerModeReceiver(this, 0);
        GestureSpyConstraintLayout gestureLayout = (GestureSpyConstraintLayout) view;
        // The root layout passes touches to this detector, so gestures are seen without taking
        // them from child views.
        GestureDetector detector = new GestureDetector(f0(), new HomeGestureListener(this, gestureLayout, 1));
        gestureLayout.setSpyGestureDetector(detector);
        telemetryIndicator = (HubTelemetryIndicatorView) view.findViewById(R.id.hub_telemetry_indicator);
        // Lazily create the shared telemetry monitor.
        Context monitorContext = f0();
        // Double-checked locking: the inner check stops two threads that both saw null from each
        // creating a monitor.
        if (ChangeTarget.instance == null) {
            synchronized (ChangeTarget.class) {
                if (ChangeTarget.instance == null) {
                    ChangeTarget.instance = new ChangeTarget(monitorContext);
                }
            }
        }
        telemetryMonitor = ChangeTarget.instance;
        view.post(new DispatchRunnable(this, 25, view));
        // Reacts to layout changes of the root through ResizeTask.
        view.addOnLayoutChangeListener(new ResizeTask(6, this));
        hubIndicatorReceiver = new RingerModeReceiver(this, 1);
    }

    /**
     * Re-applies a theme to every view that is still attached, to both ConstraintPlans, to the hub
     * button layout and to the glow pulse.
     */
    @Override
    public void onThemeSelected(ThemeEvent event) {
        int bgVisibility;
        boolean classicMode = themeStore.isClassic();
        if (backgroundView != null) {
            ColorTrailView bgTrail = this.backgroundView;
            int primary = event.primaryColor;
            int secondary = event.secondaryColor;
            Paint accentFillPaint = bgTrail.accentFillPaint;
            Paint accentStrokePaint = bgTrail.accentStrokePaint;
            // Start and end colours come from the theme's primary and secondary. strokePaint and
            // accentStrokePaint use the primary colour at alphas 140 and 160; fillPaint and
            // accentFillPaint use the secondary colour fully opaque.
            bgTrail.colorStart = primary;
            bgTrail.colorEnd = secondary;
            Paint fillPaint = bgTrail.strokePaint;
            fillPaint.setColor(primary);
            fillPaint.setAlpha(140);
            Paint fillPaint2 = bgTrail.fillPaint;
            fillPaint2.setColor(secondary);
            fillPaint2.setAlpha(255);
            accentStrokePaint.setColor(primary);
            accentStrokePaint.setAlpha(160);
            accentFillPaint.setColor(secondary);
            accentFillPaint.setAlpha(255);
            // The remembered size fields are set to -1 before invalidate so the view redraws with
            // the new paints.
            bgTrail.lastHeight = -1;
            bgTrail.lastWidth = -1;
            bgTrail.invalidate();
            // The classic theme hides the trail background entirely.
            if (classicMode) {
                bgVisibility = 8;
            } else {
                bgVisibility = 0;
            }
            backgroundView.setVisibility(bgVisibility);
            int bgViewId = backgroundView.getId();
            // The visibility is copied into both plans so applying a plan later does not bring
            // back the old state.
            if (defaultConstraints != null) {
                defaultConstraints.setVisibility(bgViewId, bgVisibility);
            }
            if (expandedConstraints != null) {
                expandedConstraints.setVisibility(bgViewId, bgVisibility);
            }
            if (!classicMode) {
                // A running fade is cancelled first so it cannot override the alpha. The
                // background is then fully shown, unless the button bar is hidden, in which case
                // it stays transparent.
                boolean barHidden = buttonBar != null && buttonBar.hidden;
                backgroundView.animate().cancel();
                backgroundView.setAlpha(barHidden ? 0 : (float) 1);
            }
        }
        if (buttonBar != null) {
            buttonBar.refreshColors();
        }
        if (identityLabel != null) {
            identityLabel.setTextColor(event.primaryColor);
        }
        if (hubButton != null) {
            // Any pending shift is dropped, its runnable removed and its animator cancelled before
            // relayout, so the button is re-measured in its unshifted size.
            this.shiftPending = false;
            if (deferredRunnable != null) {
                hubButton.removeCallbacks(deferredRunnable);
            }
            if (shiftAnimator != null) {
                shiftAnimator.cancel();
            }
            layoutButtons();
            applyHubMode(hubMode);
        }
        if (immersiveToggle != null) {
            immersiveToggle.applyColors(event.primaryColor, event.secondaryColor);
        }
        if (telemetryIndicator != null) {
            telemetryIndicator.applyTheme(app.theme.ThemeManager.getInstance(f0()));
            refreshTelemetry();
        }
        FontProvider fontProvider = FontProvider.getInstance(f0());
        if (identityLabel != null) {
            // Classic uses the system bold font with 0.02 spacing; other themes use Space Mono
            // bold with 0.1 spacing on the label and 0.14 on the sub-label.
            if (classicMode) {
                Typeface tf = fontProvider.getSystemBoldFont();
                identityLabel.setTypeface(tf);
                identityLabel.setLetterSpacing(0.02f);
            } else {
                Typeface monoBold = ResourcesCompat.getFont(f0(), R.font.space_mono_bold);
                identityLabel.setTypeface(monoBold);
                identityLabel.setLetterSpacing(0.1f);
            }
        }
        if (identitySubLabel != null) {
            if (classicMode) {
                Typeface tf = fontProvider.getMediumFont();
                identitySubLabel.setTypeface(tf);
                identitySubLabel.setLetterSpacing(0.02f);
            } else {
                Typeface monoReg = ResourcesCompat.getFont(f0(), R.font.space_mono_regular);
                identitySubLabel.setTypeface(monoReg);
                identitySubLabel.setLetterSpacing(0.14f);
            }
        }
        RingerStateMonitor monitor = RingerStateMonitor.getInstance(f0());
        // The glow colours depend on the theme, so the pulse is rebuilt; startPulse stops any
        // running pulse first.
        if (monitor.enabled) {
            startPulse();
        }
    }

    /**
     * Does nothing when from equals to. Otherwise it animates the int value over 220 ms with
     * deceleration and hands each value to HeroAnimatorUpdater.
     */
    public final void animateOffset(int from, int to) {
        if (from == to) {
            return;
        }
        shiftAnimator = ValueAnimator.ofInt(from, to);
        shiftAnimator.setDuration(220);
        shiftAnimator.setInterpolator(new DecelerateInterpolator());
        shiftAnimator.addUpdateListener(new HeroAnimatorUpdater(0, this));
        shiftAnimator.start();
    }

    /**
     * Does nothing unless both the view and the monitor exist. The default plan gets the computed
     * visibility, the expanded plan always gets GONE, and the live view is also GONE while
     * immersive. For example, when shown and not immersive the view and default plan are VISIBLE;
     * when immersive the view is GONE but the default plan stays VISIBLE.
     */
    public final void refreshTelemetry() {
        if (telemetryIndicator != null) {
            if (telemetryMonitor != null) {
                int visibility;
                boolean show = shouldShowTelemetry();
                if (show) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
                if (defaultConstraints != null) {
                    defaultConstraints.setVisibility(R.id.hub_telemetry_indicator, visibility);
                }
                if (expandedConstraints != null) {
                    expandedConstraints.setVisibility(R.id.hub_telemetry_indicator, 8);
                }
                HubTelemetryIndicatorView indicator = this.telemetryIndicator;
                int indicatorVisibility = immersive ? 8 : visibility;
                indicator.setVisibility(indicatorVisibility);
                if (show) {
                    telemetryMonitor.refresh();
                    telemetryIndicator.bindTelemetry(telemetryMonitor);
                }
            }
        }
    }

    /**
     * Circular mode, used for the classic theme, makes a square of the bar dimension, or a wider
     * labelled button while shiftPending. Otherwise the button is a 28 dp high, wrap-content pill
     * with 9/10 dp padding and a visible label. For example, a bar dimension of 40 at density 2.75
     * gives 110 px.
     */
    public final void applyButtonSize(float density, boolean circular) {
        int circleDim = Math.round(LButtonBarView.getBarDimension(f0()) * density);
        int width;
        int padH;
        int height;
        if (circular) {
            if (shiftPending) {
                width = computeButtonWidth(density);
            } else {
                width = circleDim;
            }
            if (shiftPending) {
                padH = Math.round(10.0f * density);
            } else {
                padH = 0;
            }
            int gapPx = padH;
            hubButton.setPadding(gapPx, 0, gapPx, 0);
            hubLabel.setVisibility(shiftPending ? 0 : 8);
            ViewGroup.MarginLayoutParams iconLp = (ViewGroup.MarginLayoutParams) hubIcon.getLayoutParams();
            int endMargin5 = 0;
            if (shiftPending) {
                endMargin5 = Math.round(density * 5.0f);
            }
            iconLp.setMarginEnd(endMargin5);
            hubIcon.setLayoutParams(iconLp);
            height = circleDim;
        } else {
            height = Math.round(28.0f * density);
            hubButton.setPadding(Math.round(9.0f * density), 0, Math.round(10.0f * density), 0);
            hubLabel.setVisibility(0);
            ViewGroup.MarginLayoutParams iconLp2 = (ViewGroup.MarginLayoutParams) hubIcon.getLayoutParams();
            iconLp2.setMarginEnd(Math.round(5.0f * density));
            hubIcon.setLayoutParams(iconLp2);
            width = -2;
        }
        ViewGroup.LayoutParams bp = hubButton.getLayoutParams();
        if (bp != null) {
            // The params are reassigned only when a dimension changed, which avoids an extra
            // layout request on each theme or mode update.
            if (bp.width != width || bp.height != height) {
                bp.width = width;
                bp.height = height;
                hubButton.setLayoutParams(bp);
            }
        }
        if (defaultConstraints != null) {
            defaultConstraints.setWidth(R.id.applets_button, width);
            defaultConstraints.setHeight(R.id.applets_button, height);
        }
        if (expandedConstraints != null) {
            expandedConstraints.setWidth(R.id.applets_button, width);
            expandedConstraints.setHeight(R.id.applets_button, height);
        }
        // Circular buttons centre the icon on both axes; pills only centre it vertically, so the
        // icon and label run from the start.
        hubButton.setGravity(circular ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
    }

    /**
     * Measures all three ringer labels with the label's own paint and adds 56 dp to the widest, so
     * the shifted width does not change between modes. For example, at density 2 with a widest
     * label of 120 px the result is 232 px.
     */
    public final int computeButtonWidth(float density) {
        float textW = 0.0f;
        for (int slot = 0; slot < 3; slot++) {
            int state = labelIndices[slot];
            Paint p = hubLabel.getPaint();
            Context context = f0();
            String text = state == 1 ? context.getString(R.string.hub_vibrate) : state == 2 ? context.getString(R.string.hub_silent) : context.getString(R.string.hub_normal);
            textW = Math.max(textW, p.measureText(text));
        }
        return Math.round(56.0f * density + textW);
    }

    /**
     * While the toggle is transitioning and the index is below 25, the bar update is posted after
     * 60 ms. If the toggle is immersive and idle, scrolling leaves immersive mode by playing the
     * press animation and showing the buttons.
     */
    public final void updateImmersiveOnScroll(int newPageIndex) {
        if (immersiveToggle != null) {
            LButtonBarView btnBar = buttonBar;
            if (btnBar != null) {
                boolean expanded = immersiveToggle.transitioning;
                if (expanded && newPageIndex < 25) {
                    btnBar.postDelayed(new ButtonBarRunnable(this, newPageIndex, 1), 60);
                } else if (immersiveToggle.immersive && !expanded) {
                    immersiveToggle.playPressAnimation();
                    buttonBar.showButtons();
                }
            }
        }
    }

    /**
     * Returns false for the classic theme or when indicatorAllowed is false; otherwise it returns
     * the preference, which defaults to enabled when unset.
     */
    public final boolean shouldShowTelemetry() {
        if (!themeStore.isClassic() && indicatorAllowed) {
            SharedPreferences prefs = f0().getSharedPreferences("opus_prefs", 0);
            return prefs.getBoolean("opus.hub_indicator.enabled", true);
        }
        return false;
    }

    /**
     * Places the hub button and its overlay after the bar buttons. The live params and both plans
     * get the same start and top margins, with bias 0 and end margin 0, so only the start margin
     * decides the horizontal position. It does nothing when the button is missing or when H() is
     * false.
     */
    public final void layoutButtons() {
        if (hubButton == null) {
            return;
        }
        if (H()) {
            float density = C().getDisplayMetrics().density;
            boolean classicMode = themeStore.isClassic();
            int leftPx;
            int topPx;
            if (classicMode) {
                Context context = f0();
                float density2 = context.getResources().getDisplayMetrics().density;
                int currentIndex = LButtonBarView.INITIAL_INDEX;
                float btnDim = LButtonBarView.getBarDimension(context);
                // Classic: four bar buttons of the bar dimension plus 12 dp each, plus 6 dp. For
                // example, 40 dp at density 2 gives ((40+12)*4+6)*2 = 428 px, with a top of 12 px.
                leftPx = Math.round(((btnDim + 12.0f) * 4 + 6.0f) * density2);
                topPx = Math.round(6.0f * density);
            } else {
                float bigSize = 40.0f * density;
                float indicatorLeftMargin = 6.0f * density;
                float centerX = bigSize / 2.0f + indicatorLeftMargin;
                float indicatorW = 28.0f * density;
                float indicatorH = indicatorW / 2.0f;
                float indicatorTopMargin = 3.0f * density;
                float pillW = 12.0f * density;
                float extraSpacing = pillW + bigSize;
                // Non-classic width sums to 231 dp: 6 + (20 + (156 + 6 + 40)) + 3. The left margin
                // adds 14 dp, for 245 dp, and the top is 26 dp minus 14 dp, or 12 dp. At density 2
                // that gives leftPx 490 and topPx 24.
                float totalBarWidth = indicatorTopMargin * 2.0f
                        + (0.5f * bigSize + (extraSpacing * 3.0f + indicatorLeftMargin + bigSize))
                        + indicatorTopMargin;
                leftPx = (int) (14.0f * density + totalBarWidth);
                topPx = (int) (centerX - indicatorH);
            }
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) hubButton.getLayoutParams();
            lp.startToStart = 0;
            lp.setMarginStart(leftPx);
            lp.horizontalBias = 0.0f;
            lp.setMarginEnd(0);
            lp.topMargin = topPx;
            hubButton.setLayoutParams(lp);
            if (defaultConstraints != null) {
                defaultConstraints.getConstraint(R.id.applets_button).layout.horizontalBias = 0.0f;
                // Side 6 receives the same value as the start margin and side 3 the same value as
                // the top margin set on the live params just above.
                defaultConstraints.setMargin(R.id.applets_button, 6, leftPx);
                defaultConstraints.setMargin(R.id.applets_button, 7, 0);
                defaultConstraints.setMargin(R.id.applets_button, 3, topPx);
            }
            if (expandedConstraints != null) {
                expandedConstraints.getConstraint(R.id.applets_button).layout.horizontalBias = 0.0f;
                expandedConstraints.setMargin(R.id.applets_button, 6, leftPx);
                expandedConstraints.setMargin(R.id.applets_button, 7, 0);
                expandedConstraints.setMargin(R.id.applets_button, 3, topPx);
            }
            float paddingH;
            if (classicMode) {
                paddingH = 6.0f;
            } else {
                paddingH = 12.0f;
            }
            float paddingHPx = paddingH * density;
            float paddingVdp;
            if (classicMode) {
                paddingVdp = 6.0f;
            } else {
                paddingVdp = 11.0f;
            }
            float paddingVPx = paddingVdp * density;
            // The overlay starts one padding step up and to the start of the button, clamped at 0,
            // to enlarge the tap area. That padding is 6/6 dp for classic and 12/11 dp otherwise.
            // For example, classic at density 2 with leftPx 428 and topPx 12 gives 416 and 0.
            int overlayLeft = Math.max(0, leftPx - (int) paddingHPx);
            int overlayTop = Math.max(0, topPx - (int) paddingVPx);
            // Only the classic theme sizes the overlay, as a square of the bar dimension plus
            // twice the horizontal padding; 40 dp at density 2 gives 80 + 24 = 104 px. Other
            // themes keep the size from the layout.
            int outerSize = Math.round(LButtonBarView.getBarDimension(f0()) * density + paddingHPx * 2.0f);
            if (hubButtonOverlay != null) {
                ConstraintLayout.LayoutParams olp = (ConstraintLayout.LayoutParams) hubButtonOverlay.getLayoutParams();
                olp.startToStart = 0;
                olp.setMarginStart(overlayLeft);
                olp.horizontalBias = 0.0f;
                olp.setMarginEnd(0);
                olp.topMargin = overlayTop;
                if (classicMode) {
                    olp.width = outerSize;
                    olp.height = outerSize;
                }
                hubButtonOverlay.setLayoutParams(olp);
                if (classicMode) {
                    if (defaultConstraints != null) {
                        defaultConstraints.setWidth(R.id.applets_button_overlay, outerSize);
                        defaultConstraints.setHeight(R.id.applets_button_overlay, outerSize);
                    }
                    if (expandedConstraints != null) {
                        expandedConstraints.setWidth(R.id.applets_button_overlay, outerSize);
                        expandedConstraints.setHeight(R.id.applets_button_overlay, outerSize);
                    }
                }
                if (defaultConstraints != null) {
                    defaultConstraints.getConstraint(R.id.applets_button_overlay).layout.horizontalBias = 0.0f;
                    defaultConstraints.setMargin(R.id.applets_button_overlay, 6, overlayLeft);
                    defaultConstraints.setMargin(R.id.applets_button_overlay, 7, 0);
                    defaultConstraints.setMargin(R.id.applets_button_overlay, 3, overlayTop);
                }
                if (expandedConstraints != null) {
                    expandedConstraints.getConstraint(R.id.applets_button_overlay).layout.horizontalBias = 0.0f;
                    expandedConstraints.setMargin(R.id.applets_button_overlay, 6, overlayLeft);
                    expandedConstraints.setMargin(R.id.applets_button_overlay, 7, 0);
                    expandedConstraints.setMargin(R.id.applets_button_overlay, 3, overlayTop);
                }
            }
        }
    }

    // Gives the fourth bar button a glowing background, pulsing unless motion is reduced.
    public final void startPulse() {
        // Stopping first keeps at most one pulse animator running.
        stopPulse();
        if (buttonBar != null) {
            float density = C().getDisplayMetrics().density;
            int accent = themeStore.getBackgroundColor();
            boolean classicMode = themeStore.isClassic();
            GradientDrawable glow = androidx.datastore.preferences.protobuf.T_2.k(0);
            glow.setCornerRadius((classicMode ? 20 : 16) * density);
            glow.setColor(ColorMixer.withAlpha(accent, 40));
            GradientDrawable fill = new GradientDrawable();
            fill.setShape(0);
            fill.setCornerRadius((classicMode ? 18 : 14) * density);
            fill.setColor(themeStore.getPanelColor());
            if (!classicMode) {
                fill.setStroke((int) (1.5f * density), ColorMixer.withAlpha(accent, 200));
            }
            // The fill layer is inset 3 dp, so a ring of the translucent glow shows around it. The
            // non-classic fill also gets a 1.5 dp stroke in the accent colour.
            LayerDrawable layers = new LayerDrawable(new Drawable[]{glow, fill});
            int inset = (int) (3.0f * density);
            layers.setLayerInset(1, inset, inset, inset, inset);
            ImageView[] btns = buttonBar.buttons;
            View view;
            // A bar with fewer than four buttons gets no pulse.
            if (3 < btns.length) {
                view = btns[3];
            } else {
                view = null;
            }
            if (view != null) {
                view.setBackground(layers);
                view.setElevation(density * 4.0f);
                // When the shared state is active, the glow background is set but not animated.
                if (!SharedState.getInstance(f0()).active) {
                    // Animates from 30 to 55 and back, forever, taking 1800 ms for each direction.
                    // MultiUpdateListener receives the glow, the accent colour and the button.
                    pulseAnimator = ValueAnimator.ofInt(30, 55);
                    pulseAnimator.setDuration(1800);
                    pulseAnimator.setRepeatMode(2);
                    pulseAnimator.setRepeatCount(-1);
                    pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    pulseAnimator.addUpdateListener(new MultiUpdateListener(glow, accent, view, 1));
                    pulseAnimator.start();
                }
            }
        }
    }

    /**
     * Cancels the pulse and gives the fourth button its default bar background with zero
     * elevation, reversing startPulse.
     */
    public final void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (buttonBar != null) {
            View view = null;
            ImageView[] btns = buttonBar.buttons;
            if (3 < btns.length) {
                view = btns[3];
            }
            if (view != null) {
                Drawable background = LButtonBarView.createButtonBackground(f0());
                view.setBackground(background);
                view.setElevation(0.0f);
            }
        }
    }

    /**
     * Ignored while the toggle is transitioning. The analytics state names the mode being entered:
     * compact when leaving immersive, expand when entering it. Leaving immersive plays the press
     * animation and shows the buttons. Entering it hides the buttons after starting the toggle's
     * own transition.
     */
    public final void toggleImmersive() {
        if (immersiveToggle != null) {
            if (buttonBar != null) {
                if (!immersiveToggle.transitioning) {
                    ViewFeedback.perform(immersiveToggle);
                    boolean wasImmersive = immersiveToggle.immersive;
                    Analytics.track("hub_immersive_toggle", "state", wasImmersive ? "compact" : "expand");
                    if (wasImmersive) {
                        immersiveToggle.playPressAnimation();
                        buttonBar.showButtons();
                    } else {
                        ImmersiveToggleView toggle = immersiveToggle;
                        if (!toggle.transitioning) {
                            // Entering immersive resets the toggle: any spin and pulse animators
                            // are cancelled, the scale goes back to 1, and the pending task is
                            // cancelled before the transition starts.
                            toggle.transitioning = true;
                            if (toggle.spinAnimator != null) {
                                toggle.spinAnimator.cancel();
                                toggle.spinAnimator = null;
                            }
                            if (toggle.pulseAnimator != null) {
                                toggle.pulseAnimator.cancel();
                                toggle.pulseAnimator = null;
                            }
                            toggle.pulseScale = 1;
                            toggle.cancelPendingTask();
                            toggle.setAlpha(0.85f);
                            Context tavContext = toggle.getContext();
                            // When the shared state is active, the toggle jumps straight to its
                            // immersive state. Otherwise a 280 ms overshoot animation runs,
                            // updated by ToggleBounceUpdater and finished by
                            // ToggleFlashEndListener.
                            if (SharedState.getInstance(tavContext).active) {
                                toggle.setImmersiveState(true);
                                toggle.schedulePendingTask();
                            } else {
                                float density = toggle.getResources().getDisplayMetrics().density;
                                float ringSize = toggle.ringRadius;
                                float padding = 5.0f * density;
                                ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
                                anim.setDuration(280);
                                anim.setInterpolator(new OvershootInterpolator(1.2f));
                                anim.addUpdateListener(new ToggleBounceUpdater(toggle, ringSize, padding, 0));
                                anim.addListener(new ToggleFlashEndListener(toggle, density));
                                anim.start();
                            }
                        }
                        buttonBar.hideButtons();
                    }
                }
            }
        }
    }

    /**
     * Maps the mode to a colour, icon and label: 1 uses the theme accent and the vibrate icon, 2
     * uses the dim text colour and the silent icon, and anything else uses the background colour
     * and the normal icon. It then restyles the button and ends by sizing it, circular for the
     * classic theme.
     */
    public final void applyHubMode(int mode) {
        if (hubButton == null) {
            return;
        }
        ThemeColors colors = ThemeColors.getInstance(f0());
        int accentColor;
        if (mode != 1) {
            if (mode != 2) {
                accentColor = colors.getBackgroundColor();
            } else {
                accentColor = colors.getDimTextColor();
            }
        } else {
            accentColor = colors.theme.accentColor;
        }
        int iconRes;
        if (mode != 1) {
            if (mode != 2) {
                iconRes = R.drawable.ic_ringer_normal;
            } else {
                iconRes = R.drawable.ic_ringer_silent;
            }
        } else {
            iconRes = R.drawable.ic_ringer_vibrate;
        }
        Context context = f0();
        String label = mode == 1 ? context.getString(R.string.hub_vibrate) : mode == 2 ? context.getString(R.string.hub_silent) : context.getString(R.string.hub_normal);
        if (iconRes != lastIconRes) {
            hubIcon.setImageResource(iconRes);
            lastIconRes = iconRes;
        }
        float density = C().getDisplayMetrics().density;
        ThemeColors hubColors = ThemeColors.getInstance(f0());
        boolean dark = hubColors.isDark();
        hubIcon.setColorFilter(accentColor);
        hubLabel.setText(label);
        int hubTextColor;
        if (hubColors.isClassic()) {
            hubTextColor = hubColors.getBodyTextColor();
        } else {
            hubTextColor = hubColors.getBodyTextColor();
        }
        hubLabel.setTextColor(hubTextColor);
        int surfaceColor = hubColors.getSurfaceColor();
        // Forces the tint to full alpha before mixing it into the surface colour.
        int tintColor = ColorMixer.withAlpha(accentColor, 255);
        float tintRatioStart;
        // Dark themes mix in less tint, 0.12 at the top and 0.05 at the bottom against 0.26 and
        // 0.12 for light ones, giving a top-to-bottom gradient.
        if (dark) {
            tintRatioStart = 0.12f;
        } else {
            tintRatioStart = 0.26f;
        }
        int startColor = ColorMixer.mix(surfaceColor, tintRatioStart, tintColor);
        float tintRatioEnd;
        if (dark) {
            tintRatioEnd = 0.05f;
        } else {
            tintRatioEnd = 0.12f;
        }
        int endColor = ColorMixer.mix(surfaceColor, tintRatioEnd, tintColor);
        boolean isClassic = hubColors.isClassic();
        if (isClassic) {
            hubButton.setBackground(LButtonBarView.createButtonBackground(f0()));
        } else {
            GradientDrawable hubButtonDrawable = androidx.datastore.preferences.protobuf.T_2.k(0);
            hubButtonDrawable.setCornerRadius(6.0f * density);
            hubButtonDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            hubButtonDrawable.setColors(new int[]{startColor, endColor});
            // The stroke is at least 1 px even at densities below 1. Its alpha is 165 on dark
            // themes and 130 on light ones.
            int strokeWidth = Math.max(1, (int) (density * 1.0f));
            int strokeAlpha = dark ? 165 : 130;
            int strokeColor = ColorMixer.withAlpha(accentColor, strokeAlpha);
            hubButtonDrawable.setStroke(strokeWidth, strokeColor);
            hubButton.setBackground(hubButtonDrawable);
        }
        if (isClassic) {
            Typeface tf = FontProvider.getInstance(f0()).getRegularFont();
            hubLabel.setTypeface(tf);
            hubLabel.setLetterSpacing(0.02f);
        } else {
            Typeface monoBold = ResourcesCompat.getFont(f0(), R.font.space_mono_regular);
            // Non-classic labels use the Space Mono regular font with style 1 (bold) and 0.14
            // letter spacing.
            hubLabel.setTypeface(monoBold, 1);
            hubLabel.setLetterSpacing(0.14f);
        }
        // Must run last, since it measures the label text and sizes after the label, icon and
        // padding are set.
        applyButtonSize(density, isClassic);
    }
}
