package g0;

import androidx.drawerlayout.widget.DrawerLayout;

/** Drawer layout params with the peeking flag. */
public class c_2 extends DrawerLayout.LayoutParams {
    public boolean c;

    public c_2(int width, int height) {
        super(width, height);
    }
}
