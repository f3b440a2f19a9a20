/*
 * Adds an app widget to a hub slot. onSizeChosen allocates a widget id, records the provider and
 * id on the fragment, and either binds directly or launches the system bind request.
 * onActivityResult then handles that request (action 0) or the later result (other actions). Every
 * path that gets past the early checks ends in configureWidget, saveWidget or resetPending on the
 * fragment.
 */
package app.calendar;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;

import androidx.activity.result.a_2;
import androidx.activity.result.ActivityResultCallback;

import app.launcher.picker.WidgetSizeListener;

public final class WidgetBindListener implements ActivityResultCallback, WidgetSizeListener {
    public final int action;
    public final HubWidgetSlotFragment fragment;

    public WidgetBindListener(HubWidgetSlotFragment hubWidgetSlotFragment, int i) {
        this.action = i;
        this.fragment = hubWidgetSlotFragment;
    }

    @Override
    public void onSizeChosen(AppWidgetProviderInfo appWidgetProviderInfo, int i, int i2, int i3, int i4) {
        HubWidgetSlotFragment hubWidgetSlotFragment = this.fragment;
        // Returns before allocating an id when the fragment is not added or when the host or
        // manager is missing.
        if (!hubWidgetSlotFragment.isAdded()) {
            return;
        }
        AppWidgetHost appWidgetHost = hubWidgetSlotFragment.widgetHost;
        if (appWidgetHost == null || hubWidgetSlotFragment.widgetManager == null) {
            return;
        }
        int allocateAppWidgetId = appWidgetHost.allocateAppWidgetId();
        // The pending provider and id are stored before binding because onActivityResult later
        // reads the pending provider from the fragment.
        hubWidgetSlotFragment.pendingProvider = appWidgetProviderInfo;
        hubWidgetSlotFragment.pendingWidgetId = allocateAppWidgetId;
        if (hubWidgetSlotFragment.widgetManager.bindAppWidgetIdIfAllowed(allocateAppWidgetId, appWidgetProviderInfo.provider)) {
            // A provider that declares a configuration activity is configured first; otherwise the
            // widget is saved straight away.
            if (appWidgetProviderInfo.configure != null) {
                hubWidgetSlotFragment.configureWidget();
                return;
            } else {
                hubWidgetSlotFragment.saveWidget();
                return;
            }
        }
        // When binding without asking is refused, the system bind screen is launched with the
        // widget id and provider as extras.
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
        intent.putExtra("appWidgetId", allocateAppWidgetId);
        intent.putExtra("appWidgetProvider", appWidgetProviderInfo.provider);
        hubWidgetSlotFragment.bindLauncher.a(intent, null);
    }

    @Override
    public void onActivityResult(Object obj) {
        int i = this.action;
        a_2 result = (a_2) obj;
        switch (i) {
            case 0:
                HubWidgetSlotFragment hubWidgetSlotFragment = this.fragment;
                hubWidgetSlotFragment.getClass();
                // When w is -1, configuration follows if the pending provider declares it,
                // otherwise the widget is saved. Any other value clears the pending state.
                if (result.w == -1) {
                    AppWidgetProviderInfo appWidgetProviderInfo = hubWidgetSlotFragment.pendingProvider;
                    if (appWidgetProviderInfo != null && appWidgetProviderInfo.configure != null) {
                        hubWidgetSlotFragment.configureWidget();
                        return;
                    } else {
                        hubWidgetSlotFragment.saveWidget();
                        return;
                    }
                }
                hubWidgetSlotFragment.resetPending();
                return;
            default:
                HubWidgetSlotFragment hubWidgetSlotFragment2 = this.fragment;
                hubWidgetSlotFragment2.getClass();
                // For other actions, a w of -1 saves the widget and any other value clears the
                // pending state.
                if (result.w == -1) {
                    hubWidgetSlotFragment2.saveWidget();
                    return;
                } else {
                    hubWidgetSlotFragment2.resetPending();
                    return;
                }
        }
    }
}
