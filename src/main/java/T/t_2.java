package T;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * The window insets controller of API 30 and later: the view it was made for ({@link #z}) and the
 * platform controller ({@link #A}).
 */
public class t_2 {
    public final int kind;
    public View z;
    public WindowInsetsController A;

    public t_2(int kind, View view) {
        this.kind = kind;
        this.z = view;
    }
}
