/*
 * Runs one of thirty deferred actions: types 0 to 28, plus a default for every other value. Each
 * action casts target to the class it expects, so a type paired with the wrong target throws
 * ClassCastException when run. The runner keeps no state beyond type and target; all work reads
 * and writes the target's fields. ConstellationView reposts its frameTask through its handler, and
 * the log uploader hands work on to an executor. Locks are taken only in the counter, key-store
 * and emoji-loader cases, so every other case relies on the thread that runs it.
 */
package app.opus.launcher;

import animated.AnimatedBackgroundView;
import animated.ConstellationView;
import animated.GridPulseView;
import animated.RippleView;
import animated.TraceLinesView;

import app.countrypicker.DiscoveryFragment;

import app.dispatch.Key;
import app.dispatch.KeyBounds;
import app.dispatch.KeyboardLayout;
import app.dispatch.KeyboardSheet;
import app.dispatch.ShiftState;

import app.dispatch2.ActionDispatcher;

import app.feature.AppCallbacks;

import app.iconpack.PurchaseDialog;

import app.intro.HomeShot;
import app.intro.IntroGlView;
import app.intro.IntroOverlay;

import app.launcher.LauncherHelpers;

import app.launcher.tasks.ListenerAdapter;
import app.launcher.tasks.LogUploader;

import app.launcher.ui2.GridViewHolder;

import app.launcher2.VaultManager;

import app.prime.flow.PrimeBillingManager;

import app.theme.BlurDrawable;

import audio.PlaybackMonitor;
import player.PlayerCore;

import collections.KeyList;

import counting.PendingTracker;

import diagnostics.TraceSections;

import exec.EventExecutor;
import app.database.callbacks.SerialExecutor;

import androidx.core.provider.FontsContractCompat.FontInfo;


import graphics.TypefaceSupport;

import app.callbacks.IntroCallback;

import keys.PendingKeysStore;

import app.layout.LayoutFactory;

import loading.LoadCallback;

import metadata.KeysSnapshot;
import metadata.MetadataWriter;

import opus.category.OpusCategories;

import parallax.ParallaxFrame;

import ranges.RangeUtils;

import release.ReleaseCounter;

import app.gesture.Resolver;

import surface.SurfaceListener;

import tools.ImageTools;

import tracing.TraceSupport;

import video.SurfaceOwner;

import androidx.fragment.app.P_2;
import androidx.fragment.app.y_2;
import androidx.lifecycle.H_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.work.CoroutineWorker;

import zennotec.launcher.opus.keyboard.OpusKeyboardView;

import com.google.android.material.carousel.CarouselLayoutManager;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunner implements Runnable {
   public final int type;
   public final Object target;

   public TaskRunner(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   /**
    * Builds an emoji typeface and metadata repository for the loader held in target. The new
    * VaultManager goes to onLoaded; any throwable from fetching, building, mapping or onLoaded
    * itself goes to onFailed. Both callbacks are read from D under the monitor of z, and b() is
    * called after either outcome. If D is already null, the method returns before any font work.
    */
   private final void loadEmojiTypeface() {
      androidx.emoji2.text.n_2 loader = (androidx.emoji2.text.n_2)this.target;
      synchronized (loader.z) {
         if (loader.D == null) {
            return;
         }
      }

      Throwable failure;
      try {
         FontInfo font = loader.c();
         int status = font.getResultCode();
         if (status == 2) {
            synchronized (loader.z) {}
         }

         // A nonzero result code throws here, and the outer catch turns it into onFailed with the
         // code in the message.
         if (status != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
         }

         VaultManager repo;
         try {
            int level = TraceSupport.level;
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            AppCallbacks callbacks = loader.y;
            Context context = loader.w;
            callbacks.getClass();
            FontInfo[] fonts = new FontInfo[]{font};
            TypefaceSupport typefaceImpl = TypefaceSupport.impl;
            TraceSections.begin("TypefaceCompat.createFromFontInfo");
            Typeface typeface;
            try {
               // The section is ended before rethrowing, so begin/end pairs stay balanced on
               // failure too.
               typeface = TypefaceSupport.impl.createTypeface(context, fonts, 0);
            } catch (Throwable e) {
               Trace.endSection();
               throw e;
            }

            Trace.endSection();
            MappedByteBuffer buffer = Resolver.mapFile(loader.w, font.getUri());
            // The load fails as a whole if either the mapped font file or the typeface is missing.
            if (buffer == null || typeface == null) {
               throw new RuntimeException("Unable to open file.");
            }

            try {
               Trace.beginSection("EmojiCompat.MetadataRepo.create");
               repo = new VaultManager(typeface, OpusCategories.readMetadataRepo(buffer));
            } catch (Throwable e) {
               int sectionLevel = TraceSupport.level;
               Trace.endSection();
               throw e;
            }

            Trace.endSection();
         } catch (Throwable e) {
            int sectionLevel = TraceSupport.level;
            // closes the buildTypeface section before the failure is reported
            Trace.endSection();
            throw e;
         }

         // Closes the buildTypeface section on success, matching the catch above that closes it on
         // failure.
         Trace.endSection();
         synchronized (loader.z) {
            LoadCallback callback = loader.D;
            if (callback != null) {
               callback.onLoaded(repo);
            }
         }

         loader.b();
         return;
      } catch (Throwable e) {
         failure = e;
      }

      synchronized (loader.z) {
         LoadCallback callback = loader.D;
         if (callback != null) {
            callback.onFailed(failure);
         }
      }

      loader.b();
   }

   @Override
   public final void run() {
      switch(this.type) {
         // Event 1028 carries a type-2 LayoutSpec, whose invoke only null-checks each
         // AuthCallback. The listeners are released only after the event is sent.
         case 0: {
            OnboardingStep step = (OnboardingStep)this.target;
            step.sendEvent(step.currentSnapshot(), 1028, new LayoutSpec(2));
            step.listeners.release();
            return;
         }
         case 1: {
            KeyboardSheet sheet = (KeyboardSheet)this.target;
            // Only a sheet that is neither shown nor animating is parked. It gets visibility 4 and
            // is moved down by its own height, or by the display height while it is unmeasured.
            // Example: on a 2400-pixel display, an unmeasured view gets translationY 2400.
            if (!sheet.shown && !sheet.animating) {
               View keyboard = sheet.keyboardView;
               keyboard.setVisibility(4);
               int offset;
               if (keyboard.getHeight() <= 0) {
                  offset = keyboard.getResources().getDisplayMetrics().heightPixels;
               } else {
                  offset = keyboard.getHeight();
               }

               keyboard.setTranslationY((float)offset);
            }

            return;
         }
         case 2: {
            ShiftState off = ShiftState.OFF;
            OpusKeyboardView keyboardView = (OpusKeyboardView)this.target;
            // Opens the accent popup for the pressed key. Nothing happens when no key is pressed
            // or when the key's accents string is empty.
            KeyBounds touched = keyboardView.touchedKey;
            if (touched != null) {
               RectF bounds = touched.bounds;
               Key key = touched.key;
               String base;
               // Any shift state other than OFF picks the shifted output, and the same test
               // upper-cases each accent below.
               if (keyboardView.shiftState != off) {
                  base = key.shiftedOutput;
               } else {
                  base = key.output;
               }

               String accents = key.accents;
               if (accents.length() != 0) {
                  KeyboardLayout layout = keyboardView.layout;
                  Locale locale;
                  // Upper-casing follows the layout's locale, or Locale.ROOT when there is no
                  // layout or no locale, so case rules never come from the device default.
                  if (layout != null) {
                     locale = layout.locale;
                     if (locale == null) {
                        locale = Locale.ROOT;
                     }
                  } else {
                     locale = Locale.ROOT;
                  }

                  // The base output is candidate 0, which is the one selected; the accents follow
                  // in string order. Example: base e with accents éè gives three candidates.
                  KeyList options = new KeyList(10);
                  options.add(base);

                  for(int i = 0; i < accents.length(); ++i) {
                     String option;
                     if (keyboardView.shiftState != off) {
                        option = String.valueOf(accents.charAt(i)).toUpperCase(locale);
                     } else {
                        option = String.valueOf(accents.charAt(i));
                     }

                     options.add(option);
                  }

                  // The finished list is locked against further changes.
                  options.locked = true;
                  keyboardView.candidates = options;
                  keyboardView.selectedCandidate = 0;
                  keyboardView.popupKey = touched;
                  float density = keyboardView.density;
                  // Each cell is at least 34 dp wide. Example: density 3, a key 90 px wide and
                  // four candidates give 102-px cells and a 408-px popup. The popup is 12% taller
                  // than a key and its bottom sits 6 dp above the key's top.
                  float cellWidth = Math.max(bounds.width(), 34.0F * density);
                  float popupWidth = (float)((List)keyboardView.candidates).size() * cellWidth;
                  float popupHeight = keyboardView.keyHeight * 1.12F;
                  float margin = keyboardView.smallMargin;
                  // The first cell starts centred over the key, then the popup is clamped to lie a
                  // margin inside the view. The max stops the upper bound from dropping below
                  // margin, so a popup wider than the view sits at margin.
                  float left = RangeUtils.coerceIn(bounds.centerX() - cellWidth / 2.0F, margin, Math.max(margin, (float)keyboardView.getWidth() - margin - popupWidth));
                  float bottom = bounds.top - 6.0F * density;
                  keyboardView.candidateRect.set(left, bottom - popupHeight, popupWidth + left, bottom);
                  keyboardView.performHapticFeedback(0);
                  keyboardView.invalidate();
               }
            }

            return;
         }
         case 3: {
            PlaybackMonitor monitor = (PlaybackMonitor)this.target;
            // Once elapsed reaches 300000, the player is marked paused and the count restarts at
            // zero; below that, nothing changes.
            if (monitor.elapsed >= 300000L) {
               ((PlayerCore)monitor.session.player).paused = true;
               monitor.elapsed = 0L;
            }

            return;
         }
         case 4: {
            AnimatedBackgroundView background = (AnimatedBackgroundView)this.target;
            // Only an active background is paused, and resumePending is already true when onPause
            // runs.
            if (background.active) {
               background.resumePending = true;
               background.onPause();
            }

            return;
         }
         case 5:
            ((GridPulseView)this.target).startAnimator();
            return;
         case 6: {
            TraceLinesView lines = (TraceLinesView)this.target;
            if (lines.attached) {
               ArrayList paths = lines.linePaths;
               // While the view is attached, the next streak is always scheduled, even with no
               // paths. A new streak spawns only when paths exist and fewer than four are live.
               if (paths != null && !paths.isEmpty()) {
                  if (lines.streaks.size() < 4) {
                     lines.spawnStreak();
                  }

                  lines.scheduleNextStreak();
               } else {
                  lines.scheduleNextStreak();
               }
            }

            return;
         }
         case 7: {
            ConstellationView constellation = (ConstellationView)this.target;
            TaskRunner frameTask = constellation.frameTask;
            Handler handler = constellation.handler;
            // One frame of the drift loop. It reposts itself every 42 ms while the view is
            // attached and not waiting to resume, and stops once either condition fails. Until the
            // view has a size and positions exist, it only reposts.
            if (constellation.attached && !constellation.resumePending) {
               int width = constellation.getWidth();
               int height = constellation.getHeight();
               if (width != 0 && height != 0 && constellation.posX != null) {
                  for(int i = 0; i < 22; ++i) {
                     float[] xs = constellation.posX;
                     // Each dot moves 2.52 times its velocity per frame. Wrapping waits one radius
                     // past an edge: with width 1080 and radius 4, x = -5 becomes 1084.
                     xs[i] = xs[i] + constellation.velX[i] * 2.52F;
                     float[] ys = constellation.posY;
                     ys[i] = ys[i] + constellation.velY[i] * 2.52F;
                     // dots leaving one edge re-enter from the opposite one
                     if (constellation.posX[i] < -constellation.dotRadius) {
                        constellation.posX[i] = (float)width + constellation.dotRadius;
                     }

                     if (constellation.posX[i] > (float)width + constellation.dotRadius) {
                        constellation.posX[i] = -constellation.dotRadius;
                     }

                     if (constellation.posY[i] < -constellation.dotRadius) {
                        constellation.posY[i] = (float)height + constellation.dotRadius;
                     }

                     if (constellation.posY[i] > (float)height + constellation.dotRadius) {
                        constellation.posY[i] = -constellation.dotRadius;
                     }
                  }

                  constellation.invalidate();
                  handler.postDelayed(frameTask, 42L);
               } else {
                  handler.postDelayed(frameTask, 42L);
               }
            }

            return;
         }
         case 8:
            ((RippleView)this.target).scheduleRipple();
            return;
         case 9: {
            ReleaseCounter counter = (ReleaseCounter)this.target;
            synchronized (counter.lock) {
               if (!counter.released) {
                  // The decrement and the checks run under the lock, and a released counter is
                  // left alone. Reaching exactly zero completes the counter; going below zero
                  // stores an IllegalStateException as its failure instead of throwing. The inner
                  // synchronized block re-enters the same lock.
                  long remaining = counter.pendingCount -= 1L;
                  if (remaining <= 0L) {
                     if (remaining < 0L) {
                        IllegalStateException error = new IllegalStateException();
                        synchronized (counter.lock) {
                           counter.failure = error;
                        }
                     } else {
                        counter.complete();
                     }
                  }
               }
            }

            return;
         }
         case 10:
            ((BlurDrawable)this.target).invalidateSelf();
            return;
         case 11: {
            PendingTracker tracker = (PendingTracker)this.target;
            // No lock is taken here, and underflow throws with the negative count as the message.
            // Example: pending 1 becomes 0 and calls onAllDone; pending 0 becomes -1 and throws.
            int remaining = tracker.pending - 1;
            tracker.pending = remaining;
            if (remaining <= 0) {
               if (remaining < 0) {
                  throw new IllegalStateException(String.valueOf(tracker.pending));
               }

               tracker.callback.onAllDone();
            }

            return;
         }
         // Scales the arrow back to full size over 80 ms; a ViewPropertyAnimator starts on its own
         // without a start() call.
         case 12:
            ((GridViewHolder)this.target).arrow.animate().scaleX(1.0F).scaleY(1.0F).setDuration(80L);
            return;
         case 13: {
            SurfaceOwner owner = (SurfaceOwner)this.target;
            Surface surface = owner.surface;
            // Every listener's player is detached from the surface before the texture and the
            // surface are released.
            if (surface != null) {
               for (SurfaceListener listener : (CopyOnWriteArrayList<SurfaceListener>)owner.listeners) {
                  listener.player.setSurface((Surface)null);
               }
            }

            SurfaceTexture texture = owner.texture;
            if (texture != null) {
               texture.release();
            }

            if (surface != null) {
               surface.release();
            }

            // Both fields end up null, so a second run skips every release.
            owner.texture = null;
            owner.surface = null;
            return;
         }
         case 14:
            // Refreshes the keylines: the manager recomputes them on its next layout.
            ((CarouselLayoutManager)this.target).requestLayout();
            return;
         case 15: {
            // The articles are applied only if H() returns true and the category still equals
            // currentCategory; a result for any other category is dropped.
            ActionDispatcher dispatcher = (ActionDispatcher)this.target;
            DiscoveryFragment fragment = (DiscoveryFragment)dispatcher.primary;
            String category = (String)dispatcher.secondary;
            ArrayList articles = (ArrayList)dispatcher.tertiary;
            if (fragment.H() && category.equals(fragment.currentCategory)) {
               fragment.setFeedData(com.bumptech.glide.d.a(articles));
            }

            return;
         }
         case 16: {
            CoroutineWorker worker = (CoroutineWorker)this.target;
            // When the worker's future is cancelled, the job is cancelled as well, with a null
            // cause.
            if (worker.getFuture$work_runtime_release().isCancelled()) {
               worker.getJob$work_runtime_release().cancel((java.util.concurrent.CancellationException) null);
            }

            return;
         }
         case 17: {
            PendingKeysStore store = (PendingKeysStore)this.target;
            AtomicReference pendingWrite = (AtomicReference)store.pendingWrite;
            Map keys = null;
            pendingWrite.set(null);
            synchronized (store) {
               // The keys are copied only while the reference is marked. The copy is taken under
               // the snapshot's own lock and wrapped unmodifiable. The mark is then cleared and
               // the same snapshot kept, all under the store's lock.
               if (((AtomicMarkableReference)store.keysRef).isMarked()) {
                  KeysSnapshot snapshot = (KeysSnapshot)((AtomicMarkableReference)store.keysRef).getReference();
                  synchronized (snapshot) {
                     keys = Collections.unmodifiableMap(new HashMap<>(snapshot.values));
                  }

                  AtomicMarkableReference keysRef = (AtomicMarkableReference)store.keysRef;
                  keysRef.set((KeysSnapshot)keysRef.getReference(), false);
               }
            }

            // The write runs outside both locks; with no marked change, keys stays null and
            // nothing is written.
            if (keys != null) {
               PrimeBillingManager manager = (PrimeBillingManager)store.writer;
               ((MetadataWriter)manager.billingClient).writeKeys((String)manager.lifetimePrice, keys, store.options);
            }

            return;
         }
         case 18:
            // Any throwable from dismiss is swallowed, so this run never fails.
            try {
               ((PurchaseDialog)this.target).dismiss();
            } catch (Throwable ignored) {
            }

            return;
         case 19:
            ((androidx.activity.ComponentActivity)this.target).invalidateOptionsMenu();
            return;
         case 20: {
            androidx.activity.i_2 holder = (androidx.activity.i_2)this.target;
            // The pending runnable runs at most once, because x is cleared after it returns; if it
            // throws, x still holds it.
            Runnable pending = holder.x;
            if (pending != null) {
               pending.run();
               holder.x = null;
            }

            return;
         }
         case 21:
            // The back fallback when no callback handles it: what Activity.onBackPressed does.
            ((android.app.Activity)this.target).finishAfterTransition();
            return;
         case 22:
            this.loadEmojiTypeface();
            return;
         case 23: {
            y_2 fragment = (y_2)this.target;
            fragment.restoreViewRegistryState();
            return;
         }
         case 24: {
            // Any element in n makes the run throw the error that LayoutFactory.unexpectedItem
            // builds; only an empty collection lets it return.
            Iterator iterator = ((P_2)this.target).n.iterator();
            if (iterator.hasNext()) {
               throw LayoutFactory.unexpectedItem(iterator);
            }

            return;
         }
         case 25: {
            H_2 owner = (H_2)this.target;
            LifecycleRegistry registry = owner.B;
            // With x at zero, y is set and ON_PAUSE is dispatched. Then, with w at zero and y set,
            // ON_STOP is dispatched and z is set. A stop therefore needs y, whether this run or an
            // earlier one set it.
            if (owner.x == 0) {
               owner.y = true;
               registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }

            if (owner.w == 0 && owner.y) {
               registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
               owner.z = true;
            }

            return;
         }
         case 26: {
            IntroGlView introView = (IntroGlView)this.target;

            // Any throwable from creating or setting the bitmap is only logged as a warning.
            try {
               introView.renderer.setBitmap(0, HomeShot.createHomeScreenBitmap());
            } catch (Throwable error) {
               Log.w("OpusIntroPhone", "Could not draw the stock screen", error);
            }

            return;
         }
         case 27: {
            IntroCallback callback = (IntroCallback)this.target;
            // If the capture has already finished, nothing happens. Otherwise introShown is reset
            // and the callback runs directly, skipping the intro as the log says.
            if (!callback.finished) {
               Log.w("OpusIntro", "Home-screen capture never came back; skipping the intro");
               IntroOverlay.introShown = false;
               callback.run();
            }

            return;
         }
         case 28: {
            LogUploader uploader = (LogUploader)this.target;
            EventExecutor executor = uploader.executor;
            // This run only queues adapter::f on the uploader's executor.
            ListenerAdapter adapter = new ListenerAdapter(1, uploader);
            executor.execute(adapter::f);
            return;
         }
         default: {
            ParallaxFrame frame = (ParallaxFrame)this.target;
            int height = frame.getHeight();
            int contentHeight = frame.content.getHeight();
            // Content shifts by up to half the height difference in each direction. Progress 0.5
            // gives 0; a 1000-px frame with 1400-px content at progress 0 gives +200. Unmeasured
            // views are skipped.
            if (height > 0 && contentHeight > 0) {
               frame.content.setTranslationY((frame.progress - 0.5F) * (float)(height - contentHeight));
            }

            return;
         }
      }
   }
}
