/*
 * Packs many small callbacks into one Runnable: run() switches on kind and casts target to the
 * type that branch needs, so each kind must be paired with the matching object. Several branches
 * form periodic loops by reposting this same instance to a Handler after their work: the splash
 * blink, the minute ticker, the calendar refresh, the flashlight pattern, the now-playing
 * progress, the battery dashboard and the charging overlay. Each loop ends on the first run where
 * its flag or check fails. Other branches are one-shot UI or client actions, and one blocks on a
 * reference queue and so needs its own thread. The default branch reads battery data, derives
 * power, a charger label and a time-to-full estimate, and pushes a snapshot to the listeners.
 */
package app.splash;

import H4.i_2;

import T2.x_2;

import app.agenda.AnimHolder;
import app.agenda.Article;
import app.agenda.DeviceStatusMonitor;
import app.agenda.DeviceStatusTask;

import app.calendar.BatteryDashboardFragment;
import app.calendar.CalendarFragment;
import app.calendar.FlashlightFragment;
import app.calendar.NowPlayingFragment;

import app.charging.hud.ChargingHudView;
import app.charging.hud.ChargingStateListener;
import app.charging.hud.OverlayManager;
import app.charging.hud.TelemetrySnapshot;

import app.clock.MinuteTicker;

import app.memory.TrackedReference;

import app.search.DeferredAction;

import app.wallpaper.ui.RingerStateMonitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Carousel;

import zennotec.launcher.opus.ui.splash.SplashActivity;

import com.google.android.material.textfield.TextInputLayout;

import g0.e_2;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;

import l.k0_2;

import l4.g;

import r3.n_2;
import r3.p_2;
import r3.u_2;

/** Shared runnable; {@code kind} selects the target type and the action run on it. */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 16 have their own cases and any other value,
     * including a negative one, falls to the default branch, which treats target as an
     * OverlayManager.
     */
    public final int kind;
    /**
     * Cast in run() to the type the chosen kind expects, so a mismatched pair fails with
     * ClassCastException only when the task runs, not when it is built.
     */
    public final Object target;

    public BackgroundTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public BackgroundTask(g source, p_2 target) {
        this.kind = 7;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                View view;
                // Checked on every run, so setting statusShown or clearing skipView ends the 500
                // ms loop at its next tick without removing the callback.
                if (splashActivity.statusShown || (view = splashActivity.skipView) == null) {
                    return;
                }
                // Blink between visible and invisible.
                view.setVisibility(view.getVisibility() == 0 ? 4 : 0);
                splashActivity.handler.postDelayed(this, 500L);
                return;
            }
            case 1: {
                e_2 dragCallback = (e_2) this.target;
                g0.b_2 drawerLayout = dragCallback.i;
                int edgeSize = dragCallback.g.getEdgeSize();
                // leftEdge is 1 only when the callback's f equals 3; that choice decides which
                // side's view is looked up and where it is parked.
                int leftEdge = dragCallback.f == 3 ? 1 : 0;
                View view;
                int childLeft;
                if (leftEdge != 0) {
                    view = drawerLayout.d(3);
                    // Parks the view so edgeSize pixels show past the left edge: a 300 px wide
                    // view with a 20 px edge gets childLeft = -300 + 20 = -280; with no view the
                    // value is just edgeSize.
                    childLeft = (view != null ? -view.getWidth() : 0) + edgeSize;
                } else {
                    view = drawerLayout.d(5);
                    // On the right side the target is the layout width minus edgeSize, for example
                    // 1080 - 20 = 1060.
                    childLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Slides only when the view is still further out than the target on its side and
                // drawerLayout.f(view) returns 0, so a view already at or past the target is left
                // alone.
                if (view != null && ((leftEdge != 0 && view.getLeft() < childLeft) || (leftEdge == 0 && view.getLeft() > childLeft))
                        && drawerLayout.f(view) == 0) {
                    g0.c_2 layoutParams = (g0.c_2) view.getLayoutParams();
                    dragCallback.g.smoothSlideViewTo(view, childLeft, view.getTop());
                    layoutParams.c = true;
                    drawerLayout.invalidate();
                    View otherDrawer = drawerLayout.d(dragCallback.f == 3 ? 5 : 3);
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer, true);
                    }
                    // N guards the cancel dispatch: this code only sets it to true, so while it
                    // stays set, repeated runs send ACTION_CANCEL (action 3) to the children only
                    // once.
                    if (!drawerLayout.N) {
                        // Cancel touches on all children.
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent);
                        }
                        // The one obtained event is dispatched to every child and recycled only
                        // after the loop, since each child receives the same instance.
                        cancelEvent.recycle();
                        drawerLayout.N = true;
                    }
                }
                return;
            }
            case 2: {
                // A warning is logged only when b returns true for the TIMEOUT exception; a false
                // result ends without a log line.
                if (((i_2) this.target).b(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            }
            case 3: {
                k0_2 listView = (k0_2) this.target;
                listView.H = null;
                listView.drawableStateChanged();
                return;
            }
            case 4: {
                ((Toolbar) this.target).showOverflowMenu();
                return;
            }
            case 5: {
                l4.i_2 client = (l4.i_2) this.target;
                client.h();
                return;
            }
            case 6: {
                k4.a_2 client = ((l4.i_2) ((x_2) this.target).w).c;
                // The message starts with the client's runtime class name, so a subclass reports
                // its own name rather than the declared type's.
                client.d(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 7:
                throw null;
            case 8: {
                MinuteTicker ticker = (MinuteTicker) this.target;
                // Stopping needs only running = false: a tick already queued still runs once, sees
                // the flag and posts nothing further.
                if (ticker.running) {
                    ticker.tick();
                    // Reposts 60000 ms after tick() returns, so each interval is a minute plus the
                    // tick's own run time and drifts rather than aligning to clock minutes.
                    ticker.handler.postDelayed(this, 60000L);
                    return;
                }
                return;
            }
            case 9: {
                n_2 request = (n_2) this.target;
                r3.a_2 parent = request.d_2;
                // The parent is updated with z(0) and y(24, result) first, then request.d receives
                // the same shared u_2.k instance.
                parent.z(0);
                r3.d result = u_2.k;
                parent.y(24, result);
                request.d(result);
                return;
            }
            case 10: {
                View endIcon = ((TextInputLayout) this.target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                // performClick() fires the end icon's click handling as if tapped;
                // jumpDrawablesToCurrentState() then snaps its drawables to their current state
                // without the transition animation.
                endIcon.performClick();
                endIcon.jumpDrawablesToCurrentState();
                return;
            }
            case 11: {
                AnimHolder animHolder = (AnimHolder) this.target;
                // remove() blocks until a reference is queued and the loop never exits normally,
                // so this kind needs a thread of its own. An interrupt re-sets the thread's flag
                // and ends the loop.
                while (true) {
                    try {
                        while (true) {
                            // Each removed reference is cast to TrackedReference before
                            // cleanupReference, so any other reference type queued here throws
                            // ClassCastException.
                            animHolder.cleanupReference((TrackedReference) ((ReferenceQueue) animHolder.referenceQueue).remove());
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 12: {
                Carousel carousel = (Carousel) this.target;
                ((androidx.constraintlayout.motion.widget.MotionLayout) carousel.getParent()).setProgress(0.0f);
                int index = carousel.getCurrentIndex();
                throw null;
            }
            case 13: {
                CalendarFragment calendarFragment = (CalendarFragment) this.target;
                // H() gates the minute loop: each run refreshes the clock, then the events, and
                // reposts itself; the first run where H() is false posts nothing, ending the
                // chain.
                if (calendarFragment.H()) {
                    calendarFragment.updateClock();
                    calendarFragment.updateEvents();
                    calendarFragment.clockHandler.postDelayed(this, 60000L);
                    return;
                }
                return;
            }
            case 14: {
                FlashlightFragment flashlightFragment = (FlashlightFragment) this.target;
                // The pattern continues only while autoOffEnabled is true and z() is non-null;
                // clearing either stops it at the next step without removing the callback.
                if (flashlightFragment.autoOffEnabled && flashlightFragment.z() != null) {
                    // Even steps turn it on and odd steps off; each state lasts
                    // blinkPattern[step], so the pattern needs at least 18 entries. Step 17 is
                    // off and wraps to 0.
                    boolean torchOn = flashlightFragment.flashState % 2 == 0;
                    // setEnabled receives true on even steps and false on odd ones; for example
                    // step 4 turns it on and waits blinkPattern[4] before step 5 turns it off.
                    RingerStateMonitor.getInstance(flashlightFragment.z()).setEnabled(torchOn);
                    int step = flashlightFragment.flashState;
                    int patternIndex = step % 18;
                    long delay = FlashlightFragment.blinkPattern[patternIndex];
                    flashlightFragment.flashState = (step + 1) % 18;
                    flashlightFragment.bgHandler.postDelayed(this, delay);
                    return;
                }
                return;
            }
            case 15: {
                NowPlayingFragment nowPlayingFragment = (NowPlayingFragment) this.target;
                Article article = nowPlayingFragment.currentTrack;
                if (article != null && article.pinned) {
                    // Advances the position by a fixed 1000 ms per tick and clamps it to
                    // publishedAt, used as the duration: at 179500 of 180000 the next value 180500
                    // is cut back to 180000.
                    long newPosition = article.updatedAt + 1000;
                    article.updatedAt = newPosition;
                    long duration = article.publishedAt;
                    if (newPosition > duration) {
                        article.updatedAt = duration;
                    }
                    nowPlayingFragment.updateProgress(article.updatedAt, duration);
                    // The seek display is updated only while the queue is visible, and it reads
                    // currentTrack again after updateProgress.
                    if (nowPlayingFragment.queueVisible) {
                        Article current = nowPlayingFragment.currentTrack;
                        nowPlayingFragment.updateSeekProgress(current.updatedAt, current.publishedAt);
                    }
                }
                // Reposts even when paused or without an article; only a null uiHandler ends
                // the chain.
                Handler handler = nowPlayingFragment.uiHandler;
                if (handler != null) {
                    handler.postDelayed(this, 1000L);
                    return;
                }
                return;
            }
            case 16: {
                BatteryDashboardFragment batteryDashboardFragment = (BatteryDashboardFragment) this.target;
                Handler handler = batteryDashboardFragment.mainHandler;
                // mainHandler is read before the H() check, but the refresh and both posts happen
                // only while H() returns true.
                if (batteryDashboardFragment.H()) {
                    DeviceStatusMonitor deviceStatusMonitor = batteryDashboardFragment.monitor;
                    // DeviceStatusTask with code 1 runs on the monitor's executor; the
                    // DeferredAction posted next fires 1200 ms later whether or not that task has
                    // finished.
                    deviceStatusMonitor.executor.execute(new DeviceStatusTask(deviceStatusMonitor, 1));
                    handler.postDelayed(new DeferredAction(9, this), 1200L);
                    // The period follows detailsVisible at the time of this run: 10000 ms while
                    // details are shown, otherwise 15000 ms.
                    handler.postDelayed(this, batteryDashboardFragment.detailsVisible ? 10000L : 15000L);
                    return;
                }
                return;
            }
            default: {
                OverlayManager overlayManager = (OverlayManager) this.target;
                if (overlayManager.running) {
                    Context context = overlayManager.context;
                    // getSystemService can return null; the manager readings then default to 0,
                    // which yields 0 A and 0 W.
                    BatteryManager batteryManager = (BatteryManager) context.getSystemService("batterymanager");
                    // Registering a null receiver for ACTION_BATTERY_CHANGED just returns the
                    // sticky intent with the latest battery extras; nothing stays registered.
                    Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                    // Property 4 is BATTERY_PROPERTY_CAPACITY, the level in percent, and property
                    // 2 is BATTERY_PROPERTY_CURRENT_NOW in microamperes.
                    int level = batteryManager != null ? batteryManager.getIntProperty(4) : 0;
                    long currentNow = batteryManager != null ? batteryManager.getLongProperty(2) : 0L;
                    // The sticky intent reports voltage in millivolts and temperature in tenths of
                    // a degree Celsius; plugged is 1 for AC, 2 for USB, 4 for wireless and 0 on
                    // battery.
                    int voltageMillivolts = batteryIntent != null ? batteryIntent.getIntExtra("voltage", 0) : 0;
                    int temperatureTenths = batteryIntent != null ? batteryIntent.getIntExtra("temperature", 0) : 0;
                    int plugged = batteryIntent != null ? batteryIntent.getIntExtra("plugged", 0) : 0;
                    float volts = voltageMillivolts / 1000.0f;
                    // abs makes the current a magnitude whatever its sign. Example: 4200 mV and
                    // -1500000 µA give 4.2 V, 1.5 A and 6.3 W; a temperature of 315 gives 31.5 °C.
                    float amps = Math.abs(currentNow) / 1000000.0f;
                    float watts = volts * amps;
                    float celsius = temperatureTenths / 10.0f;
                    String statusLabel;
                    // Thresholds depend on the source: AC splits at 18 W, wireless at 10 W, and
                    // any other value (USB or none) uses three tiers split at 15 W and 10 W; 6.3 W
                    // on USB takes the last branch.
                    if (plugged == 1) {
                        statusLabel = watts >= 18.0f ? context.getString(2131951814) : context.getString(2131951813);
                    } else if (plugged == 4) {
                        statusLabel = watts >= 10.0f ? context.getString(2131951819) : context.getString(2131951818);
                    } else if (watts >= 15.0f) {
                        statusLabel = context.getString(2131951817);
                    } else if (watts >= 10.0f) {
                        statusLabel = context.getString(2131951815);
                    } else {
                        statusLabel = context.getString(2131951816);
                    }
                    // -1 stays as the result at 100 percent and whenever no estimate can be made.
                    long remaining = -1L;
                    if (level < 100) {
                        long computed;
                        // The platform estimate in milliseconds is used only on API 28 or later
                        // when it is positive; otherwise the smoothed fallback runs.
                        if (Build.VERSION.SDK_INT < 28 || batteryManager == null
                                || (computed = batteryManager.computeChargeTimeRemaining()) <= 0L) {
                            // Estimate from a smoothed rate of level change.
                            long now = System.currentTimeMillis();
                            int lastLevel = overlayManager.lastLevel;
                            // A sample counts only when the level has risen since the last
                            // recorded change; a drop or a first reading (lastLevel below 0)
                            // leaves the rate untouched.
                            if (lastLevel >= 0 && level > lastLevel) {
                                long lastTime = overlayManager.lastLevelTime;
                                if (lastTime > 0L) {
                                    long elapsed = now - lastTime;
                                    if (elapsed > 0L) {
                                        // The rate is percent per millisecond, blended 30 % new
                                        // and 70 % old once a previous rate exists. Example: 50 to
                                        // 52 percent over 240000 ms gives 2 / 240000 ≈ 0.0000083.
                                        float rate = (float) (level - lastLevel) / elapsed;
                                        float previousRate = overlayManager.chargeRate;
                                        overlayManager.chargeRate = !(previousRate <= 0.0f) ? rate * 0.3f + previousRate * 0.7f : rate;
                                    }
                                }
                            }
                            // lastLevel and lastLevelTime move only when the level changes, so the
                            // next elapsed time spans from the previous change, not from the last
                            // tick.
                            if (level != lastLevel) {
                                overlayManager.lastLevel = level;
                                overlayManager.lastLevelTime = now;
                            }
                            float chargeRate = overlayManager.chargeRate;
                            if (!(chargeRate <= 0.0f)) {
                                // Remaining ms is the missing percent divided by the rate: at 52
                                // percent with the rate above, 48 / 0.0000083 ≈ 5760000 ms, about
                                // 96 minutes. A rate of 0 or less keeps -1.
                                computed = (long) ((100.0f - level) / chargeRate);
                                remaining = computed;
                            }
                        } else {
                            remaining = computed;
                        }
                    }
                    TelemetrySnapshot telemetrySnapshot = new TelemetrySnapshot(level, volts, amps, watts, celsius, statusLabel, remaining);
                    // Iterates a copy, so bindTelemetry can add or remove listeners without
                    // affecting this pass; each entry must be a ChargingHudView or the cast
                    // throws.
                    ArrayList list = new ArrayList<>(overlayManager.listeners);
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object listener = list.get(i);
                        i++;
                        ((ChargingHudView) (ChargingStateListener) listener).bindTelemetry(telemetrySnapshot);
                    }
                    // Reposts every second while running is true; the first run that sees it false
                    // stops the loop.
                    overlayManager.handler.postDelayed(this, 1000L);
                    return;
                }
                return;
            }
        }
    }
}
