package app.charging.hud;

public final class ViewRemoveRunnable implements Runnable {

    public final int mode; // 0 = remove the overlay, otherwise dismiss it
    public final OverlayHost owner;

    public ViewRemoveRunnable(OverlayHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // OverlayHost.dismiss posts mode 0 to the main looper, so the view is removed directly
        // here.
        if (mode == 0) {
            // Posted to the main thread: remove the view directly
            owner.removeOverlay();
        } else {
            // Goes through dismiss, which checks the thread again.
            owner.dismiss();
        }
    }
}
