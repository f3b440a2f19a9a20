/*
 * Runs follow-up work for LiveBackgroundActivity. The default mode reads the system wallpaper info
 * and sets initialSelectionPending when the active wallpaper belongs to this package. It then
 * posts a mode 0 task to the UI thread, which refreshes the selection state only while the
 * activity is alive. Mode 1 shows the solid-wallpaper toast, mode 2 replaces the matrix rain
 * preview with a fresh view, and mode 3 rechecks preview visibility.
 */
package app.wallpaper.ui;

import zennotec.launcher.opus.R;

// mode 2 rebuilds the matrix rain preview; the default mode checks whether this app's live wallpaper is active
public final class LiveBackgroundTask implements Runnable {

    public final int mode;
    public final zennotec.launcher.opus.LiveBackgroundActivity activity;

    public LiveBackgroundTask(zennotec.launcher.opus.LiveBackgroundActivity liveBackgroundActivity, int i) {
        this.mode = i;
        this.activity = liveBackgroundActivity;
    }

    @Override
    public final void run() {
        int i;
        int i2 = this.mode;
        zennotec.launcher.opus.LiveBackgroundActivity liveBackgroundActivity = this.activity;
        switch (i2) {
            case 0:
                int[] iArr = liveBackgroundActivity.tabOrder;
                // Skipped once the activity is finishing or destroyed, because this task may run
                // after the user has left the screen.
                if (!liveBackgroundActivity.isFinishing() && !liveBackgroundActivity.isDestroyed()) {
                    liveBackgroundActivity.refreshSelectionState();
                }
                break;
            case 1:
                int[] iArr2 = liveBackgroundActivity.tabOrder;
                // Uses the application context rather than the activity to show the toast.
                android.widget.Toast.makeText(liveBackgroundActivity.getApplicationContext(), R.string.live_bg_solid_set, 0).show();
                break;
            case 2:
                animated.AnimatedBackgroundView[] animatedBackgroundViewArr = liveBackgroundActivity.previewViews;
                android.widget.FrameLayout[] frameLayoutArr = liveBackgroundActivity.tabContainers;
                // Find the tab that shows background 6
                int i3 = 0;
                // Scans only the first seven entries of tabOrder and yields -1 when none holds 6.
                // For example, tabOrder {0, 3, 6, ...} gives index 2.
                while (true) {
                    int[] iArr3 = liveBackgroundActivity.tabOrder;
                    if (i3 >= 7) {
                        i3 = -1;
                        break;
                    }
                    if (iArr3[i3] == 6) {
                        break;
                    }
                    i3++;
                }
                // With no tab for background 6, or no container at that index, nothing is rebuilt
                // and preview visibility is not rechecked.
                if (i3 != -1 && frameLayoutArr[i3] != null) {
                    if (animatedBackgroundViewArr[i3] != null) {
                        // Resources are released only for an attached view before removal. The
                        // slot is then nulled, so if the create call below returns null no stale
                        // view is left behind.
                        if (animatedBackgroundViewArr[i3].attached) {
                            animatedBackgroundViewArr[i3].releaseResources();
                        }
                        frameLayoutArr[i3].removeView(animatedBackgroundViewArr[i3]);
                        animatedBackgroundViewArr[i3] = null;
                    }
                    animated.LiveBackgroundManager.getInstance(liveBackgroundActivity).getClass();
                    animated.AnimatedBackgroundView matrixRainView = animated.LiveBackgroundManager.createBackground(liveBackgroundActivity, 6);
                    if (matrixRainView != null) {
                        // -1 is MATCH_PARENT, so the new view fills its tab; adding at index 0
                        // places it beneath the container's other children.
                        matrixRainView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
                        frameLayoutArr[i3].addView(matrixRainView, 0);
                        animatedBackgroundViewArr[i3] = matrixRainView;
                    }
                    liveBackgroundActivity.updatePreviewVisibility();
                }
                break;
            case 3:
                int[] iArr4 = liveBackgroundActivity.tabOrder;
                liveBackgroundActivity.updatePreviewVisibility();
                break;
            default:
                int[] iArr5 = liveBackgroundActivity.tabOrder;
                try {
                    android.app.WallpaperInfo wallpaperInfo = android.app.WallpaperManager.getInstance(liveBackgroundActivity).getWallpaperInfo();
                    // A null WallpaperInfo, which the platform returns for a non-live wallpaper,
                    // counts as "not ours", and so does any exception while reading it.
                    i = (wallpaperInfo == null || !liveBackgroundActivity.getPackageName().equals(wallpaperInfo.getPackageName())) ? 0 : 1;
                } catch (Exception unused) {
                    i = 0;
                }
                liveBackgroundActivity.initialSelectionPending = i != 0;
                // The flag is written first, then the refresh is posted to the UI thread, so the
                // view work runs there whatever thread runs this task.
                liveBackgroundActivity.runOnUiThread(new LiveBackgroundTask(liveBackgroundActivity, 0));
                break;
        }
    }
}
