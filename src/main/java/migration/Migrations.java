package migration;

import android.content.Context;

import app.agenda.QuickThemeMigrator;

/** One-time settings migrations run on resume; each one keeps its own done flag. */
public final class Migrations {
    private Migrations() {
    }

    public static void run(Context context) {
        synchronized (QuickThemeMigrator.class) {
            if (QuickThemeMigrator.instance == null) {
                QuickThemeMigrator.instance = new QuickThemeMigrator(context.getApplicationContext(), 0);
            }
        }
    }
}
