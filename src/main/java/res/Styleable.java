package res;

import zennotec.launcher.opus.R;

/** The app's styleable attribute sets under the names the motion classes read them by. */
public final class Styleable {
    public static final int[] motionKeyPosition = R.styleable.MotionKeyPosition;
}
