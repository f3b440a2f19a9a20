/*
 * On a click, gets the AppUninstallAction instance for the stored context and passes it the
 * article's link through markOpened. Then, when that link is neither null nor empty, it launches
 * an ACTION_VIEW intent for the parsed URI in a new task.
 */
package app.countrypicker;

import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;

/**
 * Records a discovery article's link and opens it. Every {@code kind}
 * behaves the same way.
 */
public final class ArticleClickListener implements android.view.View.OnClickListener {

    /**
     * Chooses the switch branch in onClick. Any value other than 0 or 1 reaches the default
     * branch.
     */
    public final int kind;
    /**
     * Context used both to look up the AppUninstallAction instance and to start the viewing
     * activity.
     */
    public final android.content.Context ctor0;
    /**
     * Article whose link field is read at click time rather than copied here.
     */
    public final DiscoveryArticle ctor1;

    public ArticleClickListener(android.content.Context ctor0, DiscoveryArticle ctor1, int kind) {
        this.kind = kind;
        this.ctor0 = ctor0;
        this.ctor1 = ctor1;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (this.kind) {
            case 0: {
                android.content.Context ctx = this.ctor0;
                DiscoveryArticle article = this.ctor1;

                AppUninstallAction db = AppUninstallAction.getInstance(ctx);
                // markOpened runs before the null and empty check, so it receives whatever link
                // the article holds, including null or an empty string.
                db.markOpened(article.link);

                String link = article.link;
                // A null or empty link only skips the launch. The markOpened call above has
                // already been made.
                if (link != null && !link.isEmpty()) {
                    try {
                        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link));
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK, and ctor0 may be any Context.
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Any exception is swallowed, such as ActivityNotFoundException when no
                        // app handles the URI. The click then has no visible effect.
                        ctx.startActivity(intent);
                    } catch (Exception e) { /* the link could not be opened */ }
                }
                return;
            }
            case 1: {
                android.content.Context ctx = this.ctor0;
                DiscoveryArticle article = this.ctor1;

                AppUninstallAction db = AppUninstallAction.getInstance(ctx);
                db.markOpened(article.link);

                String link = article.link;
                if (link != null && !link.isEmpty()) {
                    try {
                        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link));
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } catch (Exception e) { /* the link could not be opened */ }
                }
                return;
            }
            default: {
                android.content.Context ctx = this.ctor0;
                DiscoveryArticle article = this.ctor1;

                AppUninstallAction db = AppUninstallAction.getInstance(ctx);
                db.markOpened(article.link);

                String link = article.link;
                if (link != null && !link.isEmpty()) {
                    try {
                        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link));
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } catch (Exception e) { /* the link could not be opened */ }
                }
                return;
            }
        }
    }
}
