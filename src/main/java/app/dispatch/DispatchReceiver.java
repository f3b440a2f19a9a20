/*
 * A single BroadcastReceiver in which kind, fixed at construction, picks one handler in onReceive,
 * and target is the object that handler casts and updates. The handlers cover keyboard layout
 * refreshes, audio and battery or storage state, measurement triggers, weather and theme
 * refreshes, volume, wallpaper, network type, in-app update state, messaging sync on connectivity
 * change and a charging overlay. Kind and target must agree, because every branch casts target to
 * its own type. The no-arg constructor gives kind 23, which registerConnectivityReceiver registers
 * for connectivity broadcasts and which unregisters itself after one sync.
 */
package app.dispatch;

import measurement.AnalyticsConfig;
import measurement.AnalyticsCore;
import measurement.MeasurementLogs;
import measurement.MessagingSyncTarget;
import measurement.RequestQueue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import zennotec.launcher.opus.LiveBackgroundActivity;
import zennotec.launcher.opus.ReactiveBackgroundActivity;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.keyboard.OpusKeyboardView;
import zennotec.launcher.opus.ui.icon.IconPackActivity;
import zennotec.launcher.opus.ui.vault.HiddenVaultActivity;
import zennotec.launcher.opus.ui.vault.LockedVaultActivity;
import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.play.core.install.zza;
import com.google.firebase.messaging.FirebaseMessaging;

import app.settings.HeroSettingsFragment;
import app.settings.SettingRowViews;
import app.settings.ThemeChooserFragment;
import app.settings.ThemePreviewFragment;

import app.wallpaper.ui.SettingsActivityHolder;

import app.agenda.AppBridge;
import app.agenda.ChangeTarget;
import app.agenda.QuickThemeMigrator;
import app.agenda.WeatherManager;

import app.calculator.WeatherFragment;

import app.calendar.BatteryDashboardFragment;
import app.calendar.GenericTask;
import app.calendar.NowPlayingFragment;
import app.calendar.WeatherCallback;

import app.charging.hud.ActivityLifecycleTracker;
import app.charging.hud.ChargingHudView;
import app.charging.hud.OverlayHost;

import app.core.OpusWallpaperEngine;
import app.images.effects.WallpaperSettings;
import app.launcher.util2.LogManager;
import app.loader.ReceiverLoaderFactory;
import app.prime.flow.AppSettings;
import app.theme.ThemeManager;
import app.ui.volume.VolumePopup;
import app.videopreview.VideoPreviewView;
import app.weather.widget.WeatherCardView;
import app.weather.widget.WidgetRefreshCallback;

import audio.ParserConfig;
import audio.ResultCallback;
import audio.ResultParser;

import playback.AudioAttributesHolder;

import constraints.BatteryMonitor;


import network.NetworkStateMonitor;
import network.TelephonyCallback;
import appupdate.ListenerRegistryReceiverTarget;

import app.state.AppStateReader;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public final class DispatchReceiver extends BroadcastReceiver {

  // Selects which of the handlers below this receiver runs; target is the object it works on.
  public final int kind;
  /**
   * Not final: the kind 23 branch sets it to null after its sync, and that branch's null check
   * then ignores later broadcasts.
   */
  public Object target;

  /**
   * target starts null here and must be assigned before registerConnectivityReceiver, which
   * dereferences it.
   */
  public DispatchReceiver() {
    super();
    this.kind = 23;
  }

  public DispatchReceiver(int kind, Object target) {
    super();
    this.kind = kind;
    this.target = target;
  }

  public DispatchReceiver(int kind, Object target, boolean flag) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // kind is final, so a given receiver runs the same branch for every broadcast it gets.
    switch (kind) {
      case 0: {
        KeyboardSheet keyboardSheet = (KeyboardSheet) target;
        OpusKeyboardView keyboardView = keyboardSheet.keyboardView;
        // A released sheet ignores the broadcast; a disabled state or a missing selected layout
        // hides the sheet instead of refreshing it.
        if (keyboardSheet.released) {
          break;
        }
        if (!AppStateReader.isEnabled(context)) {
          keyboardSheet.hideAnimated();
          break;
        }
        KeyboardLayout layout = AppStateReader.getSelectedLayout(context);
        if (layout == null) {
          keyboardSheet.hideAnimated();
          break;
        }
        String layoutId = layout.id;
        // Layout and composer are swapped only when i7.g.a returns false for the new and current
        // ids; a HANGUL layout gets a fresh HangulComposer, and any other composition sets
        // inputWatcher to null.
        if (!i7.g.a(layoutId, keyboardSheet.currentLayoutId)) {
          keyboardSheet.currentLayoutId = layoutId;
          keyboardSheet.inputWatcher = layout.composition == CompositionMode.HANGUL ? new HangulComposer() : null;
          keyboardView.setLayout(layout);
        }
        // Theme and layout requests run on every accepted broadcast, even when the layout id did
        // not change.
        keyboardView.applyTheme();
        keyboardView.requestLayout();
        // The host hears the new body height only while the sheet is shown and a host is set.
        if (keyboardSheet.shown) {
          HeightListener heightListener = keyboardSheet.host;
          if (heightListener != null) {
            heightListener.onBodyHeightChanged(keyboardView.getBodyHeight());
          }
        }
        break;
      }
      case 1: {
        ResultCallback resultCallback = (ResultCallback) target;
        // The sticky broadcast delivered at registration is skipped, so onResult sees only
        // broadcasts after that; the parser gets the callback's own audio attributes and config.
        if (isInitialStickyBroadcast()) {
          break;
        }
        resultCallback.onResult(ResultParser.parse(context, intent, (AudioAttributesHolder) resultCallback.audioAttributes, (ParserConfig) resultCallback.config));
        break;

      }
      case 2: {
        AnalyticsCore analyticsCore = (AnalyticsCore) target;
        // A null intent, a null action and any action other than TRIGGERS_AVAILABLE each log a
        // warning and stop; checkInitialized runs before every use of logs or scheduler.
        if (intent == null) {
          MeasurementLogs logs = analyticsCore.logs;
          AnalyticsCore.checkInitialized(logs);
          logs.warning.log("App receiver called with null intent");
          break;
        }
        String action = intent.getAction();
        if (action == null) {
          MeasurementLogs logs = analyticsCore.logs;
          AnalyticsCore.checkInitialized(logs);
          logs.warning.log("App receiver called with null action");
          break;
        }
        if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
          MeasurementLogs logs = analyticsCore.logs;
          AnalyticsCore.checkInitialized(logs);
          logs.warning.log("App receiver called with unknown action");
          break;
        }
        b4_2.a();
        // With trigger notifications off in config the broadcast is dropped without a log;
        // otherwise a DelayedTask of kind 10 owned by analyticsCore is posted to the scheduler.
        if (!analyticsCore.config.isEnabled(null, AnalyticsConfig.TRIGGER_NOTIFICATIONS)) {
          break;
        }
        MeasurementLogs logs = analyticsCore.logs;
        AnalyticsCore.checkInitialized(logs);
        logs.verbose.log("App receiver notified triggers are available");
        RequestQueue requestQueue = analyticsCore.scheduler;
        AnalyticsCore.checkInitialized(requestQueue);
        DelayedTask delayedTask = new DelayedTask(10);
        delayedTask.owner = analyticsCore;
        requestQueue.post(delayedTask);
        break;

      }
      case 3: {
        WeatherFragment weatherFragment = (WeatherFragment) target;
        // A location change refetches with false; otherwise cached weather, if any, is rebound,
        // and with none nothing happens.
        if (WeatherManager.isLocationChanged(intent)) {
          weatherFragment.fetchWeather(false);
          break;
        }
        if (weatherFragment.currentWeather != null) {
          weatherFragment.bindWeather(weatherFragment.currentWeather);
          break;
        }
        break;
      }
      case 4: {
        ((IconPackActivity) target).applyThemeColors();
        break;
      }
      case 5: {
        BatteryMonitor batteryMonitor = (BatteryMonitor) target;
        // trackerType selects the broadcasts that matter: 0 for charging, 1 for battery low or
        // okay, any other value for storage low or ok, each mapped to setState TRUE or FALSE.
        switch (batteryMonitor.trackerType) {
          case 0: {
            String action2 = intent.getAction();
            if (action2 == null) {
              break;
            }
            LogManager.get().debug("BatteryChrgTracker", "Received ".concat(action2));
            // Power connected and charging both give TRUE, power disconnected and discharging both
            // give FALSE; any other action leaves the state unchanged.
            switch (action2) {
              case "android.intent.action.ACTION_POWER_DISCONNECTED": {
                batteryMonitor.setState(Boolean.FALSE);
                break;
              }
              case "android.os.action.DISCHARGING": {
                batteryMonitor.setState(Boolean.FALSE);
                break;
              }
              case "android.os.action.CHARGING": {
                batteryMonitor.setState(Boolean.TRUE);
                break;
              }
              case "android.intent.action.ACTION_POWER_CONNECTED": {
                batteryMonitor.setState(Boolean.TRUE);
                break;
              }
            }
            break;
          }
          case 1: {
            if (intent.getAction() == null) {
              break;
            }
            LogManager.get().debug("BatteryNotLowTracker", "Received " + intent.getAction());
            String action3 = intent.getAction();
            if (action3 != null) {
              // The hash code only narrows the candidates, and equals() confirms the exact action:
              // BATTERY_LOW gives FALSE, BATTERY_OKAY gives TRUE, and anything else, including a
              // string with a matching hash, falls through.
              int hashCode = action3.hashCode();
              if (hashCode != -1980154005) {
                if (hashCode != 490310653) {
                  break;
                }
                if (!action3.equals("android.intent.action.BATTERY_LOW")) {
                  break;
                }
                batteryMonitor.setState(Boolean.FALSE);
                break;
              }
              if (!action3.equals("android.intent.action.BATTERY_OKAY")) {
                break;
              }
              batteryMonitor.setState(Boolean.TRUE);
              break;

            }
            break;
          }
          default: {
            if (intent.getAction() == null) {
              break;
            }
            LogManager.get().debug("StorageNotLowTracker", "Received " + intent.getAction());
            String action4 = intent.getAction();
            if (action4 != null) {
              // Same hash-then-equals check: DEVICE_STORAGE_OK gives TRUE and DEVICE_STORAGE_LOW
              // gives FALSE.
              int hashCode2 = action4.hashCode();
              if (hashCode2 != -1181163412) {
                if (hashCode2 != -730838620) {
                  break;
                }
                if (!action4.equals("android.intent.action.DEVICE_STORAGE_OK")) {
                  break;
                }
                batteryMonitor.setState(Boolean.TRUE);
                break;
              }
              if (!action4.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
                break;
              }
              batteryMonitor.setState(Boolean.FALSE);
              break;

            }

          }
        }
        break;

      }
      case 6: {
        HeroSettingsFragment heroSettingsFragment = (HeroSettingsFragment) target;
        SettingRowViews settingRowViews = heroSettingsFragment.summaryRow;
        if (settingRowViews == null) {
          break;
        }
        // The subtitle stays the dash when the label is null, empty or its lookup throws anything;
        // a found label is lowercased, so "Paris" shows as "paris".
        String cityLabel = "—";
        try {
          String weatherCityLabel = AppBridge.getInstance(heroSettingsFragment.f0()).getWeatherCityLabel();
          if (weatherCityLabel != null && !weatherCityLabel.isEmpty()) {
            cityLabel = weatherCityLabel.toLowerCase();
          }
        } catch (Throwable th) {
        }
        settingRowViews.setSubtitle(cityLabel);
        break;

      }
      case 7: {
        ThemeChooserFragment themeChooserFragment = (ThemeChooserFragment) target;
        // The views are refreshed only when H() returns true; otherwise the broadcast has no
        // effect.
        if (themeChooserFragment.H()) {
          themeChooserFragment.updateThemeCards();
          themeChooserFragment.refreshButtonStyle();
          themeChooserFragment.updateClassicPanel();
          break;
        }
        break;
      }
      case 8: {
        ThemePreviewFragment themePreviewFragment = (ThemePreviewFragment) target;
        if (themePreviewFragment.H()) {
          themePreviewFragment.updateApplyButton();
          break;
        }
        break;
      }
      case 9: {
        ((ReceiverLoaderFactory) target).onAttach();
        break;
      }
      case 10: {
        HiddenVaultActivity hiddenVaultActivity = (HiddenVaultActivity) target;
        // Apps are reloaded only while unlockPending is set; kind 11 behaves the same for the
        // locked vault.
        if (hiddenVaultActivity.unlockPending) {
          hiddenVaultActivity.loadApps();
          break;
        }
        break;
      }
      case 11: {
        LockedVaultActivity lockedVaultActivity = (LockedVaultActivity) target;
        if (lockedVaultActivity.unlockPending) {
          lockedVaultActivity.loadApps();
          break;
        }
        break;
      }
      case 12: {
        LiveBackgroundActivity liveBackgroundActivity = (LiveBackgroundActivity) target;
        // Kinds 12 and 13 look up the ThemeManager for their own activity and reapply colors on
        // every broadcast.
        liveBackgroundActivity.applyTabColors(ThemeManager.getInstance(liveBackgroundActivity));
        break;
      }
      case 13: {
        ReactiveBackgroundActivity reactiveBackgroundActivity = (ReactiveBackgroundActivity) target;
        reactiveBackgroundActivity.applyCardColors(ThemeManager.getInstance(reactiveBackgroundActivity));
        break;
      }
      case 14: {
        ThemeManager themeManager = ThemeManager.getInstance((SettingsActivity) target);
        // The two quick-theme preview flags are cleared only when AppSettings asks for a reset;
        // applyPremiumState runs in either case with the ThemeManager fetched first.
        if (AppSettings.get((SettingsActivity) target).shouldResetQuickThemes()) {
          Context settingsContext = (SettingsActivity) target;
          QuickThemeMigrator migrator;
          // The instance is created lazily under the class lock from the application context, so
          // concurrent callers share one instance.
          synchronized (QuickThemeMigrator.class) {
            if (QuickThemeMigrator.instance == null) {
              QuickThemeMigrator.instance = new QuickThemeMigrator(settingsContext.getApplicationContext(), 0);
            }
            migrator = QuickThemeMigrator.instance;
          }
          // apply() updates the in-memory preferences at once and writes to disk in the
          // background, so the receiver does not wait on storage.
          migrator.context.getSharedPreferences("opus_theme_quick", 0).edit()
                  .putBoolean("quick_theme_1_preview", false).putBoolean("quick_theme_2_preview", false)
                  .apply();
        }
        ((SettingsActivity) target).applyPremiumState(themeManager);
        break;
      }
      case 15: {
        OrbitWeatherActivity orbitWeatherActivity = (OrbitWeatherActivity) target;
        // Same split as kind 3, except that a location change also resets the city label before
        // loadWeather.
        if (WeatherManager.isLocationChanged(intent)) {
          orbitWeatherActivity.cityText.setText(AppBridge.getInstance(orbitWeatherActivity).getWeatherCityLabel());
          orbitWeatherActivity.loadWeather();
          break;
        } else if (orbitWeatherActivity.currentWeather != null) {
          orbitWeatherActivity.showWeather(orbitWeatherActivity.currentWeather);
          break;
        } else {
          break;
        }
      }
      case 16: {
        WeatherCardView weatherCardView = (WeatherCardView) target;
        // A location change starts a fresh fetch for the stored city with a WidgetRefreshCallback
        // of kind 0; otherwise any cached weather is rebound.
        if (WeatherManager.isLocationChanged(intent)) {
          Context context2 = weatherCardView.getContext();
          String weatherCity = AppBridge.getInstance(context2).getWeatherCity();
          WeatherManager.getInstance(context2).fetchWeather(weatherCity, new WidgetRefreshCallback(0, weatherCardView));
          break;
        } else if (weatherCardView.weather != null) {
          weatherCardView.bindWeather(weatherCardView.weather);
          break;
        } else {
          break;
        }
      }
      case 17: {
        VolumePopup volumePopup = (VolumePopup) target;
        // Nothing is updated unless the popup exists and is showing.
        if (volumePopup.popup != null && volumePopup.popup.isShowing()) {
          int streamVolume = volumePopup.audioManager.getStreamVolume(3);
          int streamMaxVolume = volumePopup.audioManager.getStreamMaxVolume(3);
          // Volume becomes a percentage truncated toward zero, so 7 of 15 gives 46; a maximum of 0
          // or less gives 0 rather than dividing by zero.
          int n = (streamMaxVolume <= 0) ? 0 : ((int) ((streamVolume / (float) streamMaxVolume) * 100.0f));
          if (volumePopup.slider != null) {
            volumePopup.slider.setProgress(n);
          }
          volumePopup.setLevelText(n);
          break;
        }
        break;
      }
      case 18: {
        OpusWallpaperEngine opusWallpaperEngine = (OpusWallpaperEngine) target;
        // The refresh is handed to the engine with postToRender and updateRunnable instead of
        // being drawn in the receiver.
        opusWallpaperEngine.postToRender(opusWallpaperEngine.updateRunnable, true);
        break;
      }
      case 19: {
        ((VideoPreviewView) target).setDarkOverlayAlpha(WallpaperSettings.getInstance(context).getPrefs()
                .getInt("video_dim_alpha", 0));
        break;
      }
      case 20: {
        ChangeTarget changeTarget = (ChangeTarget) target;
        // update(intent) runs before dispatchChange, so listeners see the state taken from this
        // broadcast.
        changeTarget.update(intent);
        ChangeTarget.dispatchChange(changeTarget);
        break;
      }
      case 21: {
        NetworkStateMonitor networkStateMonitor = (NetworkStateMonitor) target;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // i2 is the value passed to updateType: 0 with no ConnectivityManager or on
        // SecurityException, 1 when there is no connected active network, and otherwise derived
        // from type and subtype below.
        int i2 = 0;
        if (connectivityManager != null) {
          try {
            NetworkInfo correctActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
            i2 = 1;
            if (correctActiveNetworkInfo != null && correctActiveNetworkInfo.isConnected()) {
              int type = correctActiveNetworkInfo.getType();
              // Types 0, 4 and 5 start at 6 and are refined by subtype: 13 gives 5, 18 gives 2, 1
              // and 2 give 3, 20 gives 9 from SDK 29 and 0 below, the other listed subtypes give
              // 4, and unlisted ones keep 6. Type 1 gives 2, 6 gives 5, 9 gives 7, any other type
              // 8.
              switch (type) {
                case 0:
                case 4:
                case 5: {
                  i2 = 6;
                  switch (correctActiveNetworkInfo.getSubtype()) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17: {
                      i2 = 4;
                      break;
                    }
                    case 13: {
                      i2 = 5;
                      break;
                    }
                    case 18: {
                      i2 = 2;
                      break;
                    }

                    case 20: {
                      i2 = 0;
                      if (android.os.Build.VERSION.SDK_INT >= 29) {
                        i2 = 9;
                        break;
                      }
                      break;
                    }

                    case 1:
                    case 2: {
                      i2 = 3;
                      break;
                    }


                  }
                  break;
                }
                case 1: {
                  i2 = 2;
                  break;
                }

                case 6: {
                  i2 = 5;
                  break;
                }

                case 9: {
                  i2 = 7;
                  break;
                }

                default: {
                  i2 = 8;
                  break;
                }

              }
            }
          } catch (SecurityException ex) {
            i2 = 0;
          }
        }
        // Only a result of 5 on SDK 31 or later takes the telephony route; type 0 with subtype 13
        // on SDK 33 registers a TelephonyCallback, while the same network on SDK 30 is reported
        // directly as 5.
        if (android.os.Build.VERSION.SDK_INT < 31 || i2 != 5) {
          NetworkStateMonitor.updateType(networkStateMonitor, i2);
          break;
        }
        try {
          TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
          // getClass() throws NullPointerException on a missing service, and the catch below then
          // reports 5.
          telephonyManager.getClass();
          TelephonyCallback telephonyCallback = new TelephonyCallback(networkStateMonitor);
          // The callback is registered and unregistered at once; this branch itself calls
          // updateType only when a RuntimeException is thrown, reporting 5.
          telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
          telephonyManager.unregisterTelephonyCallback(telephonyCallback);
          break;
        } catch (RuntimeException e) {
          NetworkStateMonitor.updateType(networkStateMonitor, 5);
          break;

        }

      }
      case 22: {
        ListenerRegistryReceiverTarget listenerRegistryReceiverTarget = (ListenerRegistryReceiverTarget) target;
        // A broadcast whose package.name extra names another package is only logged.
        if (!context.getPackageName().equals(intent.getStringExtra("package.name"))) {
          listenerRegistryReceiverTarget.logger.info("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s", intent.getStringExtra("package.name"));
          break;
        }
        listenerRegistryReceiverTarget.logger.info("List of extras in received intent:");
        Iterator<String> it = intent.getExtras().keySet().iterator();
        while (it.hasNext()) {
          String next = it.next();
          listenerRegistryReceiverTarget.logger.info("Key: %s; value: %s", new Object[]{next, intent.getExtras().get(next)});
        }
        listenerRegistryReceiverTarget.logger.info("List of extras in received intent needed by fromUpdateIntent:");
        listenerRegistryReceiverTarget.logger.info("Key: %s; value: %s", new Object[]{"install.status", Integer.valueOf(intent.getIntExtra("install.status", 0))});
        listenerRegistryReceiverTarget.logger.info("Key: %s; value: %s", new Object[]{"error.code", Integer.valueOf(intent.getIntExtra("error.code", 0))});
        // Extras that are missing default to 0 or 0L when the install state is built.
        zza installState = new zza(intent.getIntExtra("install.status", 0), intent.getLongExtra("bytes.downloaded", 0L), intent.getLongExtra("total.bytes.to.download", 0L), intent.getIntExtra("error.code", 0), intent.getStringExtra("package.name"));
        listenerRegistryReceiverTarget.logger.info("ListenerRegistryBroadcastReceiver.onReceive: %s", new Object[]{installState});
        synchronized (listenerRegistryReceiverTarget) {
          // The listeners are copied into a HashSet while holding the target's lock, so the loop
          // walks a snapshot; showUpdateDialog runs for each listener's activity only when
          // installState.a is 11.
          Iterator it2 = new HashSet(listenerRegistryReceiverTarget.listeners).iterator();
          while (it2.hasNext()) {
            SettingsActivityHolder settingsActivityHolder = (SettingsActivityHolder) it2.next();
            SettingsActivity settingsActivity = settingsActivityHolder.activity;
            if (installState.a == 11) {
              settingsActivity.showUpdateDialog();
            }
          }
        }
        break;
      }
      case 23: {
        MessagingSyncTarget messagingSyncTarget = (MessagingSyncTarget) target;
        // Nothing happens while not connected or after target was cleared; the first connected
        // broadcast logs, calls FirebaseMessaging.b with 0L, unregisters this receiver and clears
        // target, so the work runs at most once per registration.
        if (messagingSyncTarget != null && messagingSyncTarget.isConnected()) {
          if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
          }
          MessagingSyncTarget syncTarget = (MessagingSyncTarget) target;
          FirebaseMessaging firebaseMessaging = (FirebaseMessaging) syncTarget.messaging;
          firebaseMessaging.getClass();
          FirebaseMessaging.b(syncTarget, 0L);
          ((FirebaseMessaging) ((MessagingSyncTarget) target).messaging).b.unregisterReceiver(this);
          // target is cleared only after the unregister call, which still reads it.
          target = null;
          break;
        }
        break;
      }
      case 24: {
        NowPlayingFragment nowPlayingFragment = (NowPlayingFragment) target;
        if (nowPlayingFragment.H()) {
          nowPlayingFragment.updateVolumeIcons();
          break;
        }
        break;
      }
      case 25: {
        BatteryDashboardFragment batteryDashboardFragment = (BatteryDashboardFragment) target;
        // onBatteryChanged runs on every broadcast, while the gauge is redrawn only when H() is
        // true.
        batteryDashboardFragment.monitor.onBatteryChanged(intent);
        if (batteryDashboardFragment.H()) {
          batteryDashboardFragment.updateBatteryGauge();
          break;
        }
        break;
      }
      case 26: {
        app.calendar.WeatherFragment weatherFragment2 = (app.calendar.WeatherFragment) target;
        // Without a location change the clock and any cached weather are refreshed; with one, work
        // runs only when H() is true and z() is non-null, otherwise nothing happens.
        if (!WeatherManager.isLocationChanged(intent)) {
          weatherFragment2.updateClock();
          if (weatherFragment2.currentWeather != null) {
            weatherFragment2.bindWeather(weatherFragment2.currentWeather);
            break;
          }

          break;
        }
        if (weatherFragment2.H() && weatherFragment2.z() != null) {
          String weatherCity = AppBridge.getInstance(weatherFragment2.f0()).getWeatherCity();
          weatherFragment2.updateClock();
          String displayCity = weatherCity;
          // The city is uppercased unless the light theme is active; each primary and secondary
          // view is set only if it exists, with "--°" and the D(2131953052) text.
          if (!weatherFragment2.isLightTheme()) {
            displayCity = weatherCity.toUpperCase();
          }
          if (weatherFragment2.temperatureText != null) {
            weatherFragment2.temperatureText.setText("--°");
          }
          if (weatherFragment2.conditionText != null) {
            weatherFragment2.conditionText.setText(weatherFragment2.D(2131953052));
          }
          if (weatherFragment2.locationText != null) {
            weatherFragment2.locationText.setText(displayCity);
          }
          if (weatherFragment2.temperatureTextSecondary != null) {
            weatherFragment2.temperatureTextSecondary.setText("--°");
          }
          if (weatherFragment2.conditionTextSecondary != null) {
            weatherFragment2.conditionTextSecondary.setText(weatherFragment2.D(2131953052));
          }
          if (weatherFragment2.locationTextSecondary != null) {
            weatherFragment2.locationTextSecondary.setText(displayCity);
          }
          // clearCache runs before fetchWeather, so the fetch for the new city starts with the
          // manager's cache emptied.
          WeatherManager.getInstance(weatherFragment2.f0()).clearCache();
          WeatherManager.getInstance(weatherFragment2.f0()).fetchWeather(weatherCity, new WeatherCallback(weatherFragment2, 1));
          break;
        }
        break;
      }
      case 27: {
        OverlayHost overlayHost = (OverlayHost) target;
        // A null intent and any action other than power connected or disconnected are ignored;
        // disconnection dismisses the overlay.
        if (intent != null) {
          String action5 = intent.getAction();
          if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action5)) {
            Context context3 = overlayHost.context;
            SharedPreferences sharedPreferences = context3.getSharedPreferences("opus_prefs", 0);
            // The overlay is shown only when the charging HUD preference is true (default true),
            // power save is off or no PowerManager exists, the call state is not 2, an activity is
            // resumed and the overlay is not already showing.
            if (sharedPreferences.getBoolean("opus.pref.charging_hud_enabled", true)) {
              PowerManager powerManager = (PowerManager) context3.getSystemService("power");
              if (powerManager == null || !powerManager.isPowerSaveMode()) {
                try {
                  TelephonyManager telephonyManager2 = (TelephonyManager) context3.getSystemService("phone");
                  if (telephonyManager2 != null && telephonyManager2.getCallState() == 2) {
                    break;
                  }
                } catch (SecurityException ignored) {

                }
                if (ActivityLifecycleTracker.getInstance().resumedCount > 0 && !overlayHost.isShowing()) {
                  Activity activity = (Activity) ActivityLifecycleTracker.getInstance().currentActivity.get();
                  if (activity != null) {
                    // The show is posted to the handler as a GenericTask of kind 3 carrying the
                    // current activity; a null from currentActivity skips it.
                    overlayHost.handler.post(new GenericTask(overlayHost, 3, activity));
                  }
                }
              }
            }
            break;
          }
          if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(action5)) {
            overlayHost.dismiss();
            break;
          }

        }
        break;
      }
      default: {
        // Any kind not listed above lands here and sets the clock text from clockFormat and the
        // current time; a null clockText skips the update.
        ChargingHudView chargingHudView = (ChargingHudView) target;
        if (chargingHudView.clockText != null) {
          chargingHudView.clockText.setText(chargingHudView.clockFormat.format(new Date()));
          break;
        }

      }
    }
  }

  /**
   * Registers this receiver on the messaging object's b for CONNECTIVITY_CHANGE; target must
   * already hold a MessagingSyncTarget, and the kind 23 branch undoes the registration after one
   * sync.
   */
  public void registerConnectivityReceiver() {
    if (Log.isLoggable("FirebaseMessaging", 3)) {
      Log.d("FirebaseMessaging", "Connectivity change received registered");
    }
    ((FirebaseMessaging) ((MessagingSyncTarget) target).messaging).b.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
  }
}
