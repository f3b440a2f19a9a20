/*
 * Reads the pending pin request from the launching intent through LauncherApps and finishes at
 * once when it carries no shortcut, so later steps can use pinItem without a null check. Otherwise
 * it resolves the shortcut's web address through PendingPinQueue and builds a small vertical panel
 * in code: icon, label and a row of two buttons, each wired to PinClickListener with this activity
 * and a kind number.
 */
package zennotec.launcher.opus.webapp;

import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.webapp.pin.PendingPinQueue;
import app.webapp.pin.PinClickListener;

import host.HostActivity;

import zennotec.launcher.opus.R;

/**
 * Answers the system's "pin shortcut" request (for example a browser's "Add to Home screen"): it
 * shows the shortcut with Cancel and Add. Add (PinClickListener kind 1) queues it for a home page.
 */
public class PinShortcutActivity extends HostActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LauncherApps.PinItemRequest pinRequest;
    public ShortcutInfo pinItem;
    public String webAppUrl;
    public boolean pinning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApps launcherApps = (LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE);
        // A missing LauncherApps service and an intent without a request both yield null here and
        // end in the finish below.
        pinRequest = launcherApps != null ? launcherApps.getPinItemRequest(getIntent()) : null;
        pinItem = pinRequest != null ? pinRequest.getShortcutInfo() : null;
        if (pinItem == null) {
            finish();
            return;
        }
        webAppUrl = PendingPinQueue.resolveShortcutUrl(this, pinItem);
        // Sizes are dp scaled by density: at 2.75 the padding is 66 px and the icon 154 px square.
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(24 * density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(getShortcutIcon());
        int iconSize = Math.round(56 * density);
        content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView label = new TextView(this);
        label.setText(resolveLabel());
        // setTextSize with a bare number is read as sp.
        label.setTextSize(18);
        content.addView(label);
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(R.string.pin_shortcut_cancel);
        cancel.setOnClickListener(new PinClickListener(this, 0));
        Button add = new Button(this);
        add.setText(R.string.pin_shortcut_add);
        add.setOnClickListener(new PinClickListener(this, 1));
        buttons.addView(cancel);
        buttons.addView(add);
        content.addView(buttons);
        setContentView(content);
    }

    /** The shortcut's own icon, or null when the system has none for it. */
    public Drawable getShortcutIcon() {
        LauncherApps launcherApps = (LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE);
        try {
            // Asks for the icon at the screen's density; any RuntimeException from the system call
            // becomes null, which leaves the ImageView empty.
            return launcherApps.getShortcutIconDrawable(pinItem, getResources().getDisplayMetrics().densityDpi);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The short label, else the long label, else the package name. */
    public String resolveLabel() {
        CharSequence label = pinItem.getShortLabel();
        // An empty short label counts as missing: short "" and long "Docs" give "Docs", and both
        // empty give the package name.
        if (label == null || label.length() == 0) {
            label = pinItem.getLongLabel();
        }
        return label != null && label.length() > 0 ? label.toString() : pinItem.getPackage();
    }
}
