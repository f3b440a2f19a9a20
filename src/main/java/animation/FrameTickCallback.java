/*
 * Runs four per-frame loops from Choreographer callbacks, and kind chooses which target gets
 * stepped. Kinds 0 and 2 add a slow sine/cosine sway to a view's tilt fields, ease the view's
 * offsets toward the result, redraw, and repost themselves while the view is attached. Kind 1
 * steps every SpringAnimation registered in an AnimationHandler, settles or retargets each one,
 * fires end listeners, and reposts while any remain. Other kinds grow and retire pulse rings by
 * frame time, spawn new rings on an interval, and stop once nothing is left to draw.
 */
package animation;

import actions.DeferredAction;

import android.os.SystemClock;
import android.view.Choreographer;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.hud.charging.OpusPulseRingsView;

import spring.AnimationHandler;
import spring.MotionState;
import spring.SpringAnimation;
import spring.SpringForce;

import java.util.ArrayList;
import java.util.Iterator;

import app.images.effects.ParallaxWallpaperView;

import timer.AutoOffTimer;

import app.charging.hud.RingState;

/**
 * One class serves four targets, and kind selects the cast: 0 lens flare, 1 spring AnimationHandler,
 * 2 wallpaper, any other value pulse rings.
 */
public final class FrameTickCallback implements Choreographer.FrameCallback {
    /**
     * Set at construction. Any value other than 0, 1 or 2 selects the pulse-rings branch, so
     * target must match the cast that kind implies or doFrame throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public FrameTickCallback(int index, Object target) {
        this.kind = index;
        this.target = target;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        float previousSmoothY;
        switch (kind) {
            case 0:
                ParallaxLensFlareView parallaxLensFlareView = (ParallaxLensFlareView) target;
                // The loop continues only by reposting itself. Once attached is false or resumePending is
                // true it stops, and it must be posted again to resume.
                if (parallaxLensFlareView.attached && !parallaxLensFlareView.resumePending) {
                    // Idle sway: uptime in seconds feeds a sine at 0.8 rad/s and a cosine at 0.5
                    // rad/s, each scaled to ±0.35. At second 0 the sine term is 0 and the cosine
                    // term is 0.35.
                    long timeMs = SystemClock.uptimeMillis();
                    float timeSec = ((float) timeMs) / 1000.0f;
                    float idlePitch = (float) Math.sin((double) (0.8f * timeSec)) * 0.35f;
                    float idleRoll = (float) Math.cos((double) (0.5f * timeSec)) * 0.35f;

                    // The cosine term goes on pitch and the sine term on roll, so the two axes
                    // drift at different rates.
                    float pitch2 = parallaxLensFlareView.pitch + idleRoll;
                    float roll2 = parallaxLensFlareView.roll + idlePitch;

                    float currentSmoothX = parallaxLensFlareView.parallaxY;
                    // Each offset is replaced by T_2.g called with the swayed tilt, the offset's
                    // current value and 0.1. parallaxY follows pitch and parallaxX follows roll.
                    parallaxLensFlareView.parallaxY = T_2.g(pitch2, currentSmoothX, 0.1f, currentSmoothX);
                    previousSmoothY = parallaxLensFlareView.parallaxX;
                    parallaxLensFlareView.parallaxX = T_2.g(roll2, previousSmoothY, 0.1f, previousSmoothY);
                    parallaxLensFlareView.invalidate();

                    parallaxLensFlareView.choreographer.postFrameCallback(this);
                }
                return;
            case 1:
                AnimationHandler animationHandler = (AnimationHandler) target;
                // frameTime is read once and shared by every animation in this pass, so each
                // spring advances by its own gap up to the same instant.
                long frameTime = SystemClock.uptimeMillis();
                ArrayList<SpringAnimation> list = animationHandler.callbacks;
                long currentTime = SystemClock.uptimeMillis();
                // Indexed iteration because ended animations are nulled in place rather than
                // removed; removing mid-loop would shift later entries and skip one.
                for (int i = 0; i < list.size(); i++) {
                    SpringAnimation anim = list.get(i);
                    if (anim != null) {
                        // A pending entry holds a start time. While that time is at or after now,
                        // the animation sits out this frame; once it has passed, the entry is
                        // dropped and stepping begins.
                        AutoOffTimer autoOffTimer = animationHandler.pending;
                        Long pendingStart = (Long) autoOffTimer.get(anim);
                        if (pendingStart != null) {
                            if (pendingStart >= currentTime) {
                                continue;
                            } else {
                                autoOffTimer.remove(anim);
                            }
                        }
                        long lastTime = anim.lastUpdateTime;
                        // A zero lastUpdateTime marks the first frame. Only the clock is recorded
                        // and the current value pushed, with no physics step, because there is no
                        // earlier time to measure a delta from.
                        if (lastTime == 0) {
                            anim.lastUpdateTime = frameTime;
                            anim.setValue(anim.value);
                        } else {
                            long timeDelta = frameTime - lastTime;
                            anim.lastUpdateTime = frameTime;
                            boolean complete;
                            // pendingStart makes the animation jump to its end in one frame. A
                            // queued target (Float.MAX_VALUE means none) becomes the final
                            // position, the value snaps there, velocity is zeroed and the run
                            // completes.
                            if (anim.pendingStart) {
                                float pendingTarget = anim.pendingTarget;
                                if (pendingTarget != Float.MAX_VALUE) {
                                    anim.spring.finalPosition = (double) pendingTarget;
                                    anim.pendingTarget = Float.MAX_VALUE;
                                }
                                anim.value = (float) anim.spring.finalPosition;
                                anim.velocity = 0;
                                anim.pendingStart = false;
                                complete = true;
                            } else {
                                // When the target changed mid-run, the frame is split in two. Half
                                // the delta is simulated toward the old final position, then the
                                // new target is installed and the second half continues from that
                                // state. A 16 ms delta runs as 8 + 8; a 17 ms delta loses 1 ms to
                                // integer division.
                                if (anim.pendingTarget != Float.MAX_VALUE) {
                                    MotionState endState = anim.spring.computeState((double) anim.value, anim.velocity, timeDelta / 2);
                                    SpringForce force = anim.spring;
                                    force.finalPosition = (double) anim.pendingTarget;
                                    anim.pendingTarget = Float.MAX_VALUE;
                                    MotionState endState2 = force.computeState((double) endState.position, endState.velocity, timeDelta / 2);
                                    anim.value = endState2.position;
                                    anim.velocity = endState2.velocity;
                                } else {
                                    MotionState endState3 = anim.spring.computeState((double) anim.value, anim.velocity, timeDelta);
                                    anim.value = endState3.position;
                                    anim.velocity = endState3.velocity;
                                }
                                anim.value = Math.max(anim.value, anim.minValue);
                                anim.value = Math.min(anim.value, anim.maxValue);
                                float velocity = anim.velocity;
                                SpringForce spring = anim.spring;
                                // The spring counts as settled only when both speed and distance
                                // to the final position are under the spring's thresholds. It then
                                // snaps exactly onto the final position with zero velocity.
                                if (Math.abs(velocity) < spring.velocityThreshold && Math.abs(anim.value - ((float) spring.finalPosition)) < spring.positionThreshold) {
                                    anim.value = (float) anim.spring.finalPosition;
                                    anim.velocity = 0;
                                    complete = true;
                                } else {
                                    complete = false;
                                }
                            }
                            // Clamped again because the snap and the pendingStart path both assign
                            // the final position, which can lie outside the min/max range.
                            anim.value = Math.min(anim.value, anim.maxValue);
                            anim.value = Math.max(anim.value, anim.minValue);
                            anim.setValue(anim.value);
                            if (complete) {
                                // On completion the animation is marked stopped and unregistered
                                // from this thread's handler, which is created if absent. Its slot
                                // is set to null and needsCleanup is raised rather than removing
                                // the slot, so the outer loop's indices stay valid. Resetting
                                // lastUpdateTime sends a restart through the first-frame path
                                // again.
                                ArrayList<DeferredAction> endListeners = anim.endListeners;
                                anim.running = false;
                                ThreadLocal<AnimationHandler> handlerLocal = AnimationHandler.threadInstance;
                                if (handlerLocal.get() == null) {
                                    handlerLocal.set(new AnimationHandler());
                                }
                                AnimationHandler handler = handlerLocal.get();
                                handler.pending.remove(anim);
                                ArrayList<SpringAnimation> handlerCallbacks = handler.callbacks;
                                int indexOf = handlerCallbacks.indexOf(anim);
                                if (indexOf >= 0) {
                                    handlerCallbacks.set(indexOf, null);
                                    handler.needsCleanup = true;
                                }
                                anim.lastUpdateTime = 0;
                                anim.inFrame = false;
                                // Listeners are called in list order with the final value and
                                // velocity. Null entries are skipped here, then compacted back to
                                // front so removals do not shift unvisited indices.
                                for (int j = 0; j < endListeners.size(); j++) {
                                    if (endListeners.get(j) != null) {
                                        DeferredAction callback = endListeners.get(j);
                                        callback.onAnimationEnd(anim, false, anim.value, anim.velocity);
                                    }
                                }
                                for (int j = endListeners.size() - 1; j >= 0; j--) {
                                    if (endListeners.get(j) == null) {
                                        endListeners.remove(j);
                                    }
                                }
                            }
                        }
                    }
                }
                if (animationHandler.needsCleanup) {
                    for (int i2 = list.size() - 1; i2 >= 0; i2--) {
                        if (list.get(i2) == null) {
                            list.remove(i2);
                        }
                    }
                    animationHandler.needsCleanup = false;
                }
                // The loop continues only while something is registered. frameSource is created
                // once, with kind 1, and reused on every frame.
                if (list.size() > 0) {
                    if (animationHandler.frameSource == null) {
                        animationHandler.frameSource = new FrameTickCallback(1, animationHandler);
                    }
                    animationHandler.choreographer.postFrameCallback(animationHandler.frameSource);
                    return;
                }
                return;
            case 2:
                ParallaxWallpaperView parallaxWallpaperView = (ParallaxWallpaperView) target;
                if (parallaxWallpaperView.attached && !parallaxWallpaperView.resumePending) {
                    long timeMs = SystemClock.uptimeMillis();
                    float timeSec = ((float) timeMs) / 1000.0f;
                    float idlePitch = (float) Math.sin((double) (0.8f * timeSec)) * 0.35f;
                    float idleRoll = (float) Math.cos((double) (0.5f * timeSec)) * 0.35f;

                    float pitch2 = parallaxWallpaperView.tiltY + idleRoll;
                    float roll2 = parallaxWallpaperView.tiltX + idlePitch;

                    float currentSmoothX = parallaxWallpaperView.offsetY;
                    parallaxWallpaperView.offsetY = T_2.g(pitch2, currentSmoothX, 0.1f, currentSmoothX);
                    previousSmoothY = parallaxWallpaperView.offsetX;
                    parallaxWallpaperView.offsetX = T_2.g(roll2, previousSmoothY, 0.1f, previousSmoothY);
                    parallaxWallpaperView.invalidate();

                    parallaxWallpaperView.choreographer.postFrameCallback(this);
                }
                return;
            default:
                OpusPulseRingsView opusPulseRingsView = (OpusPulseRingsView) target;
                ArrayList<RingState> rings = opusPulseRingsView.rings;
                if (opusPulseRingsView.animating) {
                    // now is the frame time in milliseconds and is used only for the spawn
                    // interval.
                    long now = frameTimeNanos / 1000000;
                    // startTimeMs holds the previous frame's frameTimeNanos. Zero marks the first
                    // frame, which records the time without moving any ring.
                    if (opusPulseRingsView.startTimeMs != 0) {
                        // Elapsed seconds, capped at 0.1 so a stall cannot jump rings forward. A
                        // 16,666,667 ns gap gives about 0.0167 s; a 500 ms stall gives 0.1.
                        float dt = Math.min((frameTimeNanos - opusPulseRingsView.startTimeMs) / 1000000000.0f, 0.1f);
                        // Rings grow by maxRadius units per second of frame time.
                        float delta = dt * opusPulseRingsView.maxRadius;
                        Iterator<RingState> it = rings.iterator();
                        while (it.hasNext()) {
                            RingState ring = it.next();
                            // A ring is dropped once it is fully faded or past its maxValue.
                            // Removing through the iterator keeps the iteration valid.
                            ring.progress += delta;
                            if (ring.computeAlpha() <= 0.0f || ring.progress >= ring.maxValue) {
                                it.remove();
                            }
                        }
                        // Spawning needs pendingStart set and battSaverPaused false. In
                        // ambientMode the interval is stretched by half, so 800 ms becomes 1200
                        // ms.
                        if (opusPulseRingsView.pendingStart && !opusPulseRingsView.battSaverPaused) {
                            if (now - opusPulseRingsView.lastFrameTimeMs >= (opusPulseRingsView.ambientMode ? (long) (opusPulseRingsView.spawnIntervalMs * 1.5f) : opusPulseRingsView.spawnIntervalMs)) {
                                opusPulseRingsView.addRing(114.0f, 0.45f, 1.6f, opusPulseRingsView.ringColor);
                                opusPulseRingsView.lastFrameTimeMs = now;
                            }
                        }
                    }
                    opusPulseRingsView.startTimeMs = frameTimeNanos;
                    opusPulseRingsView.invalidate();
                    // Posting continues while rings remain or more are due. Otherwise animating is
                    // cleared and startTimeMs reset to 0, so the next start skips the first step.
                    if (opusPulseRingsView.animating && (!rings.isEmpty() || opusPulseRingsView.pendingStart)) {
                        Choreographer.getInstance().postFrameCallback(this);
                        return;
                    }
                    opusPulseRingsView.animating = false;
                    opusPulseRingsView.startTimeMs = 0;
                    return;
                }
                return;
        }
    }
}
