package G;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder under the name the files use: they set its fields directly, and {@link #b} hands
 * them to the real builder.
 */
public final class p_2 {
    private final NotificationCompat.Builder builder;

    /** Holds the small icon, the time and the flags. */
    public final Notification u = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int j;
    public boolean l_3;
    public String o;
    public int q;
    public int r;

    public p_2(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
        u.when = System.currentTimeMillis();
    }

    /** The text cut to the 5120 characters a notification keeps. */
    public static CharSequence c(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void d(int flag, boolean on) {
        u.flags = on ? u.flags | flag : u.flags & ~flag;
    }

    public void a(int icon, PendingIntent intent, CharSequence title) {
        builder.addAction(icon, title, intent);
    }

    public Notification b() {
        builder.setSmallIcon(u.icon).setWhen(u.when).setContentTitle(e).setContentText(f).setContentIntent(g)
                .setPriority(j).setUsesChronometer(l_3).setCategory(o).setColor(q).setVisibility(r)
                .setOngoing((u.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((u.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOnlyAlertOnce((u.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        return builder.build();
    }
}
