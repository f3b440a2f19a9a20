/*
 * Packs a target, an argument and a kind so that one Runnable class can carry many unrelated
 * deferred actions. run() casts target and argument to the types that kind expects and performs
 * that single action, so each caller must pair kind with matching objects, or the casts throw
 * ClassCastException. Several kinds hand further work to handlers or other runnables
 * (DispatchTask, DeferredTask, MainActivityTask, ViewRunnable), so part of an action may finish
 * later or on another thread. Any kind other than 0 through 28 runs the default branch.
 */
package app.layout.motion;

import analytics.AnalyticsCollector;
import analytics.CountersEvent;
import analytics.EventTime;
import analytics.SimpleEvent;
import analytics.VideoSizeEvent;

import app.dispatch2.Personalization;
import app.hub.OpusCategoryCatalog;
import app.icon.Dispatcher;
import workgen.GenerationalId;
import app.launcher.ui2.AppCategoryFragment;
import app.launcher.ui2.CategoryEditorFragment;
import app.launcher.ui2.CollectionEditorSheet;
import app.launcher.ui2.DelayedAction;
import app.launcher.ui2.EmptyTapDetector;
import app.onboarding.HintOverlayView;
import app.onboarding.MainActivityTask;
import app.onboarding.OnboardingManager;
import app.onboarding.OnboardingStepRunnable;
import app.onboarding.TipRunnable;
import app.onboarding.ViewRunnable;
import app.search.HomeFragment2;
import app.search.HubFragment;

import opus.category.AppEntry;

import audio.AudioRenderer;
import audio.DispatchTask;
import audio.LongPressListener;

import callbacks.Completer;

import common.Util;

import components.DeferredProvider;
import components.LazySet;

import concurrent.ListenableFuture;

import connector.AnalyticsConnector;
import connector.AnalyticsConnectorImpl;

import crash.CrashHandler;
import crash.CrashReportController;
import crash.Logger2;

import app.agenda.AgendaPanel;
import data.ProviderCache;

import app.countrypicker.DiscoveryFragment;

import app.database.callbacks.SerialExecutor;

import extractor.SeekMap;
import extractor.Unseekable;

import font.FontCallback;

import androidx.media3.common.VideoSize;

import future.ResolvableFuture;

import futures.Cancellation;

import app.icon.load.IconCallback;

import inject.DeferredHandler;
import inject.Provider;

import launch.WorkLauncher;

import listeners.ClickAction;

import player.PlayerCore;
import player.PlayerListener;
import player.Stats;

import remoteconfig.ConfigContainer;

import reports.ReportingCoordinator;

import app.sorting.ArticleComparator;

import source.MediaPeriod;
import source.PeriodId;

import support.ListenerHolder;
import support.StopWorkTask;

import tasks.DeferredTask;

import threads.DelegatingFuture;
import threads.PriorityThreadFactory;

import video.TextureHost;

import work.ExecutionListener;
import work.Processor;
import work.StartStopToken;
import work.WorkerWrapper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.view.ImmersiveToggleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.json.JSONObject;

// Runs one of several deferred actions, selected by kind.
public final class TaskRunnable implements Runnable {
   /**
    * Receiver of the action. The type it must have depends on kind.
    */
   public final Object target;
   public final Object argument;
   /**
    * Selects the switch case in run(). Values outside 0 to 28 take the default branch.
    */
   public final int kind;
   public TaskRunnable(Object target, int kind, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      boolean flag;
      switch (this.kind) {
         case 0: {
            // Tags each view with the current System.nanoTime under timeTagId, then clears
            // clearTagId; an id of -1 skips that step. Both loops walk the same array, so if the
            // two ids are equal, every time stamp is cleared right after it is set.
            ExceptionUtils tagIds = (ExceptionUtils) this.target;
            View[] views = (View[]) this.argument;
            if (tagIds.timeTagId != -1) {
               for (View view : views) {
                  view.setTag(tagIds.timeTagId, Long.valueOf(System.nanoTime()));
               }
            }

            if (tagIds.clearTagId != -1) {
               for (View view : views) {
                  view.setTag(tagIds.clearTagId, null);
               }
            }
            break;
         }

         case 1: {
            Dispatcher dispatcher = (Dispatcher) this.target;
            Stats stats = (Stats) this.argument;
            // Acquires and releases the monitor before reporting.
            synchronized (stats) {
            }
            // The Stats argument is used only for that monitor. The event actually sent is a
            // SimpleEvent timed at the collector's current period.
            PlayerListener listener = (PlayerListener) dispatcher.listener;
            int sdkInt = Util.sdkInt;
            AnalyticsCollector collector = listener.player.analytics;
            collector.sendEvent(collector.createEventTime((PeriodId) collector.periodTracker.currentPeriod), 1013, new SimpleEvent(18));
            break;
         }

         case 2: {
            OpusCategoryCatalog orthodoxCategories = (OpusCategoryCatalog) this.target;
            LongPressListener longPressListener = (LongPressListener) this.argument;
            // Forwards the listener to the renderer's event dispatcher through its Handler. When
            // the dispatcher has no handler, nothing is posted and the event is dropped without
            // error.
            Dispatcher eventDispatcher = ((AudioRenderer) orthodoxCategories.delegate).eventDispatcher;
            Handler handler = (Handler) eventDispatcher.handler;
            if (handler != null) {
               handler.post(new DispatchTask(eventDispatcher, longPressListener, 2));
            }
            break;
         }

         case 3: {
            Personalization personalization = (Personalization) this.target;
            ConfigContainer container = (ConfigContainer) this.argument;
            ProviderCache cache = personalization.state;
            // An assignment is logged only when a connector is available, both JSON objects are
            // non-empty, the metadata has a subscription_enabled object, and its choiceId is
            // non-empty and differs from the cached one.
            AnalyticsConnector connector = (AnalyticsConnector) ((Provider) cache.provider).get();
            if (connector != null) {
               JSONObject metadata = container.personalizationMetadata;
               if (metadata.length() >= 1) {
                  JSONObject configs = container.configs;
                  if (configs.length() >= 1) {
                     JSONObject choice = metadata.optJSONObject("subscription_enabled");
                     if (choice != null) {
                        String string = choice.optString("choiceId");
                        if (!string.isEmpty()) {
                           // The compare and the store happen under the choices lock, so
                           // concurrent runs with the same choiceId log at most once. A repeated
                           // choice returns before any event is sent.
                           synchronized (cache.choices) {
                              if (!string.equals(((Map) cache.choices).get("subscription_enabled"))) {
                                 ((Map) cache.choices).put("subscription_enabled", string);
                              } else {
                                 return;
                              }
                           }

                           // Two events follow. The first carries the assignment details, with the
                           // arm value read from configs and armIndex defaulting to -1. The second
                           // carries only the choiceId.
                           Bundle bundle = new Bundle();
                           bundle.putString("arm_key", "subscription_enabled");
                           bundle.putString("arm_value", configs.optString("subscription_enabled"));
                           bundle.putString("personalization_id", choice.optString("personalizationId"));
                           bundle.putInt("arm_index", choice.optInt("armIndex", -1));
                           bundle.putString("group", choice.optString("group"));
                           AnalyticsConnectorImpl connectorImpl = (AnalyticsConnectorImpl) connector;
                           connectorImpl.logEvent("fp", "personalization_assignment", bundle);
                           Bundle bundle2 = new Bundle();
                           bundle2.putString("_fpid", string);
                           connectorImpl.logEvent("fp", "_fpc", bundle2);
                        }
                     }
                  }
               }
            }
            break;
         }

         case 4: {
            Runnable runnable = (Runnable) this.target;
            SerialExecutor executor = (SerialExecutor) this.argument;
            // scheduleNext sits in finally, so the serial executor moves on to its next task even
            // when this one throws. The exception still propagates to the caller.
            try {
               runnable.run();
            } finally {
               executor.scheduleNext();
            }
            break;
         }

         case 5: {
            MediaPeriod period = (MediaPeriod) this.target;
            SeekMap seekMap = (SeekMap) this.argument;
            // When headers are already set, the given seek map is replaced by an Unseekable built
            // with the same sentinel duration tested below. The period's duration is still read
            // from the given seekMap.
            if (period.headers == null) {
               period.seekMap = seekMap;
            } else {
               period.seekMap = new Unseekable(-9223372036854775807L);
            }

            period.durationUs = seekMap.getDurationUs();
            boolean lengthKnown = period.lengthKnown;
            boolean live = true;
            // The period counts as live only when its length is unknown and the seek map reports
            // that sentinel duration. dataType then ends up 7 for live and 1 otherwise, because
            // live is cleared whenever flag is false.
            if (!lengthKnown && seekMap.getDurationUs() == -9223372036854775807L) {
               flag = true;
            } else {
               flag = false;
            }

            period.live = flag;
            if (!flag) {
               live = false;
            }

            period.dataType = live ? 7 : 1;
            // Once the period is prepared, a new seek map is reported as a source-info refresh.
            // Before that, it feeds into finishing preparation instead.
            if (period.prepared) {
               period.listener.onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable(), period.live);
            } else {
               period.maybeFinishPrepare();
            }
            break;
         }

         case 6: {
            FontCallback fontCallback = (FontCallback) this.target;
            Typeface typeface = (Typeface) this.argument;
            fontCallback.onTypefaceReady(typeface);
            break;
         }

         case 7: {
            ListenerHolder holder = (ListenerHolder) this.target;
            VideoSize videoSize = (VideoSize) this.argument;
            PlayerListener listener = (PlayerListener) holder.listener;
            int sdkInt = Util.sdkInt;
            PlayerCore core = listener.player;
            // The player's videoSize is updated before the size event is sent, so listeners that
            // read the player during the event see the new value.
            core.videoSize = videoSize;
            core.listeners.sendEvent(25, new VideoSizeEvent(videoSize));
            break;
         }

         case 8: {
            // Works like kind 1, but sends a CountersEvent that holds a reference to the same
            // Stats object, not a copy.
            ListenerHolder holder = (ListenerHolder) this.target;
            Stats stats = (Stats) this.argument;
            Stats reportedStats = stats;
            // Acquires and releases the monitor before reporting.
            synchronized (stats) {
            }
            PlayerListener listener = (PlayerListener) holder.listener;
            int sdkInt = Util.sdkInt;
            AnalyticsCollector collector = listener.player.analytics;
            EventTime eventTime = collector.createEventTime((PeriodId) collector.periodTracker.currentPeriod);
            collector.sendEvent(eventTime, 1020, new CountersEvent(eventTime, reportedStats, 1));
            break;
         }

         case 9: {
            // Builds an intent for the app-details settings screen of the entry's package and
            // hands it to the fragment. Any exception from building or handing off the intent is
            // swallowed, so a failure leaves the screen unchanged.
            AppCategoryFragment fragment = (AppCategoryFragment) this.target;
            AppEntry entry = (AppEntry) this.argument;
            String packageName = entry.packageName;
            try {
               Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
               intent.setData(Uri.parse("package:" + packageName));
               intent.addFlags(268435456);
               fragment.j0(intent);
            } catch (Exception ignored) {
            }
            break;
         }

         case 10: {
            // Acts only when the owner's check passes. It then shows the category menu at the
            // recorded touch start point and clears hitEmptySpace.
            EmptyTapDetector tapDetector = (EmptyTapDetector) this.target;
            RecyclerView recyclerView = (RecyclerView) this.argument;
            AppCategoryFragment owner2 = tapDetector.owner;
            if (owner2.H()) {
               com.bumptech.glide.d.v(recyclerView, 0);
               owner2.showCategoryMenuAt(tapDetector.touchStartX, tapDetector.touchStartY);
               tapDetector.hitEmptySpace = false;
            }
            break;
         }

         case 11: {
            CollectionEditorSheet sheet = (CollectionEditorSheet) this.target;
            HashSet hashSet = (HashSet) this.argument;
            // Queries activities matching MAIN with the LAUNCHER category and skips those in this
            // app's own package. Each remaining one becomes a DelayedAction of package, activity
            // name and label. The HashSet is not read here; it travels with the list to the
            // follow-up task.
            PackageManager packageManager = sheet.f0().getPackageManager();
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0);
            ArrayList arrayList = new ArrayList();
            String packageName = sheet.f0().getPackageName();
            for (ResolveInfo next : queryIntentActivities) {
               String str = next.activityInfo.packageName;
               if (!str.equals(packageName)) {
                  arrayList.add(new DelayedAction(str, next.activityInfo.name, next.loadLabel(packageManager).toString()));
               }
            }
            Collections.sort(arrayList, new ArticleComparator(11));
            // The sorted list is handed to mainHandler, so UI work runs on the main thread.
            sheet.mainHandler.post(new DeferredTask(sheet, arrayList, hashSet, 4));
            break;
         }

         case 12: {
            // Produces the same launcher listing as kind 11 for the category editor, sorted with
            // comparator variant 12 and followed up by DeferredTask kind 5 on mainHandler.
            CategoryEditorFragment editor = (CategoryEditorFragment) this.target;
            HashSet hashSet2 = (HashSet) this.argument;
            PackageManager packageManager = editor.f0().getPackageManager();
            List<ResolveInfo> queryIntentActivities2 = packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0);
            ArrayList arrayList2 = new ArrayList();
            String packageName2 = editor.f0().getPackageName();
            for (ResolveInfo next2 : queryIntentActivities2) {
               String str = next2.activityInfo.packageName;
               if (!str.equals(packageName2)) {
                  arrayList2.add(new DelayedAction(str, next2.activityInfo.name, next2.loadLabel(packageManager).toString()));
               }
            }
            Collections.sort(arrayList2, new ArticleComparator(12));
            editor.mainHandler.post(new DeferredTask(editor, arrayList2, hashSet2, 5));
            break;
         }

         case 13: {
            TextureHost textureHost = (TextureHost) this.target;
            SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
            // The old texture and surface are captured before the fields change. They are released
            // only after every listener's player has been given the new Surface, so no player is
            // switched while its previous surface is still in use. Iteration runs over a snapshot
            // of the listener list.
            SurfaceTexture oldTexture = textureHost.surfaceTexture;
            Surface surface = textureHost.surface;
            Surface newSurface = new Surface(surfaceTexture);
            textureHost.surfaceTexture = surfaceTexture;
            textureHost.surface = newSurface;
            for (PlayerListener listener : (CopyOnWriteArrayList<PlayerListener>) textureHost.listeners) {
               listener.player.setSurface(newSurface);
            }

            if (oldTexture != null) {
               oldTexture.release();
            }

            if (surface != null) {
               surface.release();
            }
            break;
         }

         case 14: {
            AgendaPanel eventPanel = (AgendaPanel) this.target;
            ArrayList events = (ArrayList) this.argument;
            eventPanel.updateEvents(events);
            break;
         }

         case 15: {
            IconCallback iconRequestListener = (IconCallback) this.target;
            Drawable drawable = (Drawable) this.argument;
            iconRequestListener.onIconReady(drawable);
            break;
         }

         case 16: {
            DeferredProvider deferredProvider = (DeferredProvider) this.target;
            Provider provider = (Provider) this.argument;
            // A delegate other than NOT_PROVIDED means a provider was already supplied, so a
            // second call throws. The pending handler is taken and cleared, and the delegate is
            // set, under the lock. The handler is then called outside the lock with the new
            // provider.
            if (deferredProvider.delegate != DeferredProvider.NOT_PROVIDED) {
               throw new IllegalStateException("provide() can be called only once.");
            } else {
               DeferredHandler handler = null;
               synchronized (deferredProvider) {
                  handler = deferredProvider.handler;
                  deferredProvider.handler = null;
                  deferredProvider.delegate = provider;
               }

               handler.handle(provider);
            }
            break;
         }

         case 17: {
            LazySet lazySet = (LazySet) this.target;
            Provider provider = (Provider) this.argument;
            // While values is null, the provider is queued in providers. Once values exists, the
            // provider is resolved at once with get() and its result is stored. Both paths run
            // under the set's lock.
            synchronized (lazySet) {
               if (lazySet.values == null) {
                  lazySet.providers.add(provider);
               } else {
                  lazySet.values.add(provider.get());
               }
               break;
            }
         }

         case 18: {
            View view3 = (View) this.target;
            ViewGroup viewGroup = (ViewGroup) this.argument;
            // Removes the view only if it is still a direct child of this group, so a view that
            // was already moved or removed is left alone.
            if (view3.getParent() == viewGroup) {
               viewGroup.removeView(view3);
            }
            break;
         }

         case 19: {
            PriorityThreadFactory threadFactory = (PriorityThreadFactory) this.target;
            Runnable runnable2 = (Runnable) this.argument;
            // Applies the factory's priority and, when set, its StrictMode thread policy to the
            // current thread before the task runs. Both settings remain in effect on that thread
            // afterwards.
            android.os.Process.setThreadPriority(threadFactory.priority);
            StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
            if (threadPolicy != null) {
               StrictMode.setThreadPolicy(threadPolicy);
            }

            runnable2.run();
            break;
         }

         case 20: {
            Callable callable = (Callable) this.target;
            // Completes the completer's future with the callable's result, or with the exception
            // if call() throws. Only Exception is caught here, so an Error thrown by the callable
            // leaves this method.
            ResolvableFuture future = (DelegatingFuture) ((Completer) this.argument).future;
            try {
               Object result = callable.call();
               future.set(result);
            } catch (Exception e) {
               future.setException(e);
            }
            break;
         }

         case 21: {
            DiscoveryFragment discoveryFragment = (DiscoveryFragment) this.target;
            String category = (String) this.argument;
            // Only when the fragment's check passes does it hide the content container, reset its
            // alpha to 1, and load the given category with false as the second argument.
            if (discoveryFragment.H()) {
               discoveryFragment.contentContainer.setVisibility(View.GONE);
               discoveryFragment.contentContainer.setAlpha(1.0f);
               discoveryFragment.loadCategory(category, false);
            }
            break;
         }

         case 22: {
            Processor processor = (Processor) this.target;
            GenerationalId pinRequest = (GenerationalId) this.argument;
            // The whole pass holds processor.lock, so every listener is called on this thread with
            // the lock held, receiving the id and false.
            synchronized (processor.lock) {
               ArrayList listeners = processor.listeners;
               int size = listeners.size();
               int i = 0;
               while (i < size) {
                  Object listener = listeners.get(i);
                  i++;
                  ((ExecutionListener) listener).onExecuted(pinRequest, false);
               }
            }

            break;
         }

         case 23: {
            WorkerWrapper workerWrapper = (WorkerWrapper) this.target;
            Future future = (ListenableFuture) this.argument;
            // If the wrapper's own result future holds a Cancellation, the given future is
            // cancelled too, with interruption allowed.
            if (workerWrapper.resultFuture.value instanceof Cancellation) {
               future.cancel(true);
            }
            break;
         }

         case 24: {
            // Asks the launcher to stop the work tied to this token, always passing 3 as the
            // second argument.
            StopWorkTask stopWorkTask = (StopWorkTask) this.target;
            StartStopToken token = (StartStopToken) this.argument;
            ((WorkLauncher) stopWorkTask.launcher).stopWork(token, 3);
            break;
         }

         case 25: {
            CrashReportController controller = (CrashReportController) this.target;
            String str2 = (String) this.argument;
            controller.handleSession(str2, Boolean.FALSE);
            break;
         }

         case 26: {
            Logger2 logger = (Logger2) this.target;
            Throwable th = (Throwable) this.argument;
            CrashReportController controller = logger.controller;
            // The thread and time are captured when this runs, not when the throwable was raised.
            // Nothing happens while a crash is being handled. With no open session, only a warning
            // is logged.
            Thread thread = Thread.currentThread();
            long currentTimeMillis = System.currentTimeMillis();
            CrashHandler crashHandler = controller.crashHandler;
            if (crashHandler != null && crashHandler.handlingCrash.get()) {
               return;
            }

            // Milliseconds are cut to whole seconds by integer division, e.g. 5999 ms becomes 5.
            long timestampSeconds = currentTimeMillis / 1000;
            String sessionId = controller.getCurrentSessionId();
            if (sessionId == null) {
               Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
            } else {
               ReportingCoordinator coordinator = controller.reportingCoordinator;
               String message = "Persisting non-fatal event for session ".concat(sessionId);

               // The message string is built either way but is written only when verbose logging
               // is enabled for the tag.
               if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                  Log.v("FirebaseCrashlytics", message, null);
               }

               coordinator.persistEvent(th, thread, sessionId, "error", timestampSeconds, false);
            }
            break;
         }

         case 27: {
            MainActivity mainActivity = (MainActivity) this.target;
            TipRunnable tipRunnable = (TipRunnable) this.argument;
            // If the main container is missing, no overlay is built, but the drawer_swipe hint is
            // still requested at the end. Otherwise a full-screen, transparent, clickable overlay
            // with a tip label is added, and the TipRunnable is kept as its pendingStep.
            FrameLayout frameLayout = mainActivity.dockBackdrop;
            ViewGroup frameLayout2 = (FrameLayout) mainActivity.findViewById(R.id.main_container);
            if (frameLayout2 != null) {

               HintOverlayView.clearHints(mainActivity);

               final HintOverlayView hintOverlayView = new HintOverlayView(mainActivity);
               hintOverlayView.ready = false;
               hintOverlayView.attempts = 0;
               hintOverlayView.setBackgroundColor(Color.TRANSPARENT);
               hintOverlayView.setClickable(true);
               hintOverlayView.setFocusable(true);
               hintOverlayView.setOnClickListener(new app.dispatch.ClickDispatcher(14, hintOverlayView));
               hintOverlayView.setClipChildren(false);
               hintOverlayView.setClipToPadding(false);

               TextView textView = new TextView(mainActivity);
               textView.setText(mainActivity.getString(R.string.main_tip_more_options));
               textView.setTextColor(Color.WHITE);
               textView.setTextSize(14);
               textView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
               textView.setLetterSpacing(0.04f);

               GradientDrawable bg = new GradientDrawable();
               int pillColor;
               pillColor = 0xE6000000;
               bg.setColor(pillColor);
               bg.setCornerRadius(hintOverlayView.dpToPx(28));
               bg.setStroke(hintOverlayView.dpToPx(1), 0x40FFFFFF);
               textView.setBackground(bg);

               int hPad = hintOverlayView.dpToPx(22);
               int vPad = hintOverlayView.dpToPx(12);
               textView.setPadding(hPad, vPad, hPad, vPad);

               FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(
                       FrameLayout.LayoutParams.WRAP_CONTENT,
                       FrameLayout.LayoutParams.WRAP_CONTENT);
               // Places the label centred horizontally near the bottom of the overlay, lifted by a
               // 140 dp margin.
               tp.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;
               tp.bottomMargin = hintOverlayView.dpToPx(140);
               textView.setLayoutParams(tp);

               hintOverlayView.addView(textView);
               hintOverlayView.pendingStep = tipRunnable;
               frameLayout2.addView(hintOverlayView,
                       new FrameLayout.LayoutParams(
                               FrameLayout.LayoutParams.MATCH_PARENT,
                               FrameLayout.LayoutParams.MATCH_PARENT));

               // The backdrop step is posted through the overlay, so it runs later on the UI
               // thread, after the overlay has been added.
               if (frameLayout != null) {
                  hintOverlayView.post(new ViewRunnable(hintOverlayView, frameLayout, 0));
               }
            }

            OnboardingManager.showHint("drawer_swipe",
                    new MainActivityTask(mainActivity, 2));
            break;
         }

         case 28: {
            // The one-element array acts as a once-only flag shared by every runnable built with
            // it. The first run resolves the settings_hub hint and runs the task; later runs do
            // nothing.
            boolean[] handled = (boolean[]) this.target;
            MainActivityTask task = (MainActivityTask) this.argument;
            if (!handled[0]) {
               handled[0] = true;
               OnboardingManager.resolveHint("settings_hub", "outside");
               task.run();
            }
            break;
         }

         default: {
            // Switches the hub into immersive mode only if its toggle and button bar exist and the
            // toggle is neither transitioning nor already immersive. The next onboarding step is
            // scheduled regardless.
            HomeFragment2 homeFragment2 = (HomeFragment2) this.target;
            OnboardingStepRunnable stepRunnable = (OnboardingStepRunnable) this.argument;
            HubFragment hub = homeFragment2.findWeatherFragment();
            if (hub != null) {
               ImmersiveToggleView toggle = hub.immersiveToggle;
               if (toggle != null && hub.buttonBar != null && (!toggle.transitioning && !toggle.immersive)) {
                  hub.toggleImmersive();
               }
            }
            // The follow-up is posted on the main looper 1400 ms later, whether or not the hub was
            // found. The handler is passed along, so the follow-up can use it to schedule further
            // work.
            final Handler step2Handler = new Handler(Looper.getMainLooper());
            step2Handler.postDelayed(new DeferredTask(homeFragment2, step2Handler, stepRunnable, 17), 1400L);
         }
      }
   }
}
