/*
 * Opens one of two animation pickers from the page animation settings screen: type 0 shows a
 * LaunchAnimPreference, and any other type shows a ReturnAnimSetting. Before each picker is shown,
 * it gets a PageAnimSettingsListener whose type (1 or 2) decides which subtitle row on the
 * fragment it refreshes.
 */
package app.settings;

public final class AnimPickerOpener implements Runnable {
    public final int type;
    public final PageAnimSettingsFragment fragment;

    public AnimPickerOpener(PageAnimSettingsFragment pageAnimSettingsFragment, int i) {
        this.type = i;
        this.fragment = pageAnimSettingsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                LaunchAnimPreference launchAnimPreference = new LaunchAnimPreference();
                launchAnimPreference.layoutHost = new PageAnimSettingsListener(this.fragment, 1);
                // The listener is assigned before s0 runs, and each picker is shown under its own
                // tag so the two cannot be confused.
                launchAnimPreference.s0(this.fragment.w0(), "launch_anim_picker");
                return;
            default:
                ReturnAnimSetting returnAnimSetting = new ReturnAnimSetting();
                returnAnimSetting.layoutHost = new PageAnimSettingsListener(this.fragment, 2);
                returnAnimSetting.s0(this.fragment.w0(), "return_anim_picker");
                return;
        }
    }
}
