package app.anim2;

import gestures.TopPullListener;

/**
 * The home screen's owner of a pull from the top, handed to the layouts that see the gesture.
 */
public final class TopPullOwner extends TopPullListener {

    public TopPullOwner(Object host) {
        super(host);
    }
}
