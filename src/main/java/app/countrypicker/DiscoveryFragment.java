/*
 * Shows a news discovery feed of articles from two sources, a server request and an RSS thread, in
 * a hero pager, a row list and a grid. loadCategory puts the screen into a loading state, clears
 * the request flags and article lists, and starts both fetches for a category. applyArticles acts
 * only once both flags are set and the category is still current. It then drops global articles
 * whose titles overlap a local one, interleaves the two sorted lists up to 40, hands the result to
 * setFeedData, and may fill missing preview images from a preference-backed cache or a small
 * scraping pool before the ActionDispatcher callback is posted or handed on. The view fields found
 * in onViewCreated, the item lists shared with the adapters and the chip maps built by
 * buildChipRow are reused by the theme, font and chip-styling methods. V registers the fragment
 * with the theme, font, region and shared-state managers and T removes it, while hero auto-scroll
 * runs on a main-thread handler.
 */
package app.countrypicker;

import app.dispatch.DelayedTask;

import app.dispatch2.ActionDispatcher;

import app.launcher.ui2.ActionClickListener;
import app.launcher.ui2.AnimationEndAction;

import animated.TargetAnimatorUpdateListener;

import itemtouch.RecyclerListener;

import T.E_2;
import T.N_2;

import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import app.wallpaper.ui.SharedState;
import app.wallpaper.ui.TaskSource;

import app.agenda.AnimHolder;
import app.agenda.NewsRegionManager;

import app.icon.FeedCallback;
import app.icon.PromptState;

import app.launcher2.NotesRepository;

import app.opus.launcher.TaskRunner;

import tasks.DeferredTask;

import feedback.TouchFeedbackListener;

import app.pager.PageChangeListener;

import app.sorting.ArticleComparator;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.y_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.opus.ui.discovery.api.NewsApiClient;
import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;
import zennotec.launcher.opus.ui.discovery.models.DiscoveryCategory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.layout.LayoutFactory;

/**
 * The fragment itself is registered as a listener with ThemeManager, FontManager,
 * NewsRegionManager and SharedState in V, and onThemeSelected and onRefresh are its overridden
 * callbacks.
 */
public class DiscoveryFragment extends y_2
        implements ThemeSelectionListener, RefreshListener, TaskSource {

    /**
     * Cap on the merged feed. applyArticles stops interleaving as soon as the list reaches this
     * size, so with 30 local and 30 global articles only 20 of each are kept.
     */
    private static final int MAX_TOTAL_ARTICLES = 40;

    /**
     * The three adapters are created in onViewCreated over heroItems, rowItems and gridItems. They
     * are null before that, which is why onRefresh, onThemeSelected and notifyAdapters check them.
     */
    public DiscoveryArticleAdapter pagerAdapter;
    public DiscoveryArticleAdapter rowAdapter;
    public DiscoveryArticleAdapter gridAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public NestedScrollView scrollView;
    public TextView titleView;
    public TextView locationView;
    public TextView statusView;
    public LinearLayout topChipRow;
    public LinearLayout bottomChipRow;
    public View overlayView;
    public ViewPager2 pager;
    public LinearLayout dotsLayout;
    public LinearLayout pagerSection;
    public TextView sectionTitle;
    public RecyclerView rowList;
    public TextView sectionSubtitle;
    public View sectionDividerTop;
    public View sectionDividerBottom;
    public RecyclerView gridList;
    public LinearLayout contentContainer;
    public LinearLayout placeholderView;
    public TextView headerSubtitle;
    public ProgressBar progressBar;
    public LinearLayout errorPanel;
    public TextView errorText;
    public TextView retryButton;
    public LinearLayout skeletonLayout;
    public ObjectAnimator skeletonAnimator;
    /**
     * Screen density, read at the start of onViewCreated. dp() multiplies by it, so a dp() call
     * made before then yields 0.
     */
    public float density;
    /**
     * Key of the category whose results applyArticles accepts and whose chip updateChipStyles
     * marks active. It starts as "top", which is what onViewCreated passes to loadCategory at its
     * end.
     */
    public String currentCategory = "top";
    /**
     * requestPending and viewActive must both be true before applyArticles does anything.
     * loadCategory resets both to false at the start of every request.
     */
    public boolean requestPending = false;
    public boolean viewActive = false;
    /**
     * Per-source failure flags for the current request. applyArticles shows the status line when
     * exactly one is set, and uses the both-failed message only when both are set and nothing was
     * merged.
     */
    public boolean localFailed = false;
    public boolean globalFailed = false;
    /**
     * null means that source has not reported for the current request, as opposed to an empty
     * list. applyArticles treats the two cases alike by substituting an empty list.
     */
    public ArrayList localArticles = null;
    public ArrayList globalArticles = null;
    /**
     * These lists are final and are refilled in place by setFeedData. The adapters are built over
     * them in onViewCreated and are notified after each refill.
     */
    public final ArrayList heroItems = new ArrayList<>();
    public final ArrayList rowItems = new ArrayList<>();
    public final ArrayList gridItems = new ArrayList<>();
    /**
     * Chip views keyed by category key: one map each for labels, underline indicators and tab
     * containers, for the top and bottom rows. LinkedHashMap keeps the DiscoveryCategory.ALL
     * order. buildChipRow fills them, and updateChipStyles and animateChipSwap look views up by
     * key.
     */
    public final LinkedHashMap topChipLabels = new LinkedHashMap<>();
    public final LinkedHashMap topChipIndicators = new LinkedHashMap<>();
    public final LinkedHashMap topChipTabs = new LinkedHashMap<>();
    public final LinkedHashMap bottomChipLabels = new LinkedHashMap<>();
    public final LinkedHashMap bottomChipIndicators = new LinkedHashMap<>();
    public final LinkedHashMap bottomChipTabs = new LinkedHashMap<>();
    public int selectedIndex = -1;
    /**
     * Main-thread handler holding the pending autoScrollTask. scheduleAutoScroll cancels before
     * posting the same final instance, so at most one auto-scroll is pending through these
     * methods.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DelayedTask autoScrollTask = new DelayedTask(16, this);
    /**
     * One dot view per hero page, rebuilt by setFeedData in the same order as the children of
     * dotsLayout.
     */
    public final ArrayList dotViews = new ArrayList<>();
    /**
     * Registered on the pager in onViewCreated and unregistered in P. Keeping the same instance in
     * a final field is what lets P remove it.
     */
    public final PageChangeListener pageChangeCallback = new PageChangeListener(1, this);

    /**
     * Replaces the alpha byte of an ARGB color with alpha scaled to 0–255 and rounded. For
     * example, 0xFF336699 with 0.5 gives round(127.5)=128, which yields 0x80336699. Callers pass
     * alphas between 0 and 1.
     */
    public static int withAlpha(int argbColor, float alpha) {
        int a = Math.round(alpha * 255f);
        return (argbColor & 0x00ffffff) | (a << 24);
    }

    /**
     * Merges the local and global article lists of the current request into one feed and shows it,
     * or shows an error when nothing remains. It returns without any change unless a request is
     * pending, the view is active and category still equals currentCategory, so a result for a
     * category the user has since left is ignored.
     */
    public static void applyArticles(DiscoveryFragment fragment, String category) {

        if (!fragment.requestPending) {
            return;
        }

        if (!fragment.viewActive) {
            return;
        }

        if (!category.equals(fragment.currentCategory)) {
            return;
        }

        // When exactly one of the two sources failed, the status line shows a message while the
        // other source's articles are still displayed. In every other case the status line is
        // hidden.
        if (fragment.localFailed != fragment.globalFailed) {
            String msg = fragment.getString(2131951909);
            if (fragment.statusView != null) {
                fragment.statusView.setText(msg);
                fragment.statusView.setVisibility(0);
            }
        } else {
            if (fragment.statusView != null) {
                fragment.statusView.setVisibility(8);
            }
        }

        // Works on copies, so the sorting below does not reorder the fields, and a source that has
        // not reported yet counts as empty.
        ArrayList local = fragment.localArticles != null ? new ArrayList<>(fragment.localArticles) : new ArrayList<>();
        ArrayList global = fragment.globalArticles != null ? new ArrayList<>(fragment.globalArticles) : new ArrayList<>();

        // A global article is dropped when its title overlaps some local title by more than 70
        // percent. Global articles with a null title are dropped too, and local articles with a
        // null title are never compared.
        ArrayList deduped = new ArrayList<>();
        for (Object globalItem : global) {
            DiscoveryArticle a = (DiscoveryArticle) globalItem;
            if (a == null || a.title == null) {
                continue;
            }

            Set globalTokens = com.bumptech.glide.c_2.C(a.title);

            boolean duplicate = false;
            for (Object localItem : local) {
                DiscoveryArticle lo = (DiscoveryArticle) localItem;
                if (lo == null || lo.title == null) {
                    continue;
                }

                Set localTokens = com.bumptech.glide.c_2.C(lo.title);

                // Overlap is the count of shared tokens divided by the size of the larger token
                // set. With 10 and 8 tokens sharing 7, that is 7/10 = 0.7, which is not above 0.7,
                // so the article is kept; sharing 8 gives 0.8 and drops it. If either set is
                // empty, similarity stays at 0.
                double similarity = 0;
                if (!globalTokens.isEmpty() && !localTokens.isEmpty()) {
                    int intersect = 0;
                    for (String token : (Set<String>) globalTokens) {
                        if (localTokens.contains(token)) {
                            intersect++;
                        }
                    }

                    int union = Math.max(globalTokens.size(), localTokens.size());
                    if (union != 0) {
                        similarity = (double) intersect / union;
                    }
                }

                if (similarity > 0.7) {
                    duplicate = true;
                    break;
                }
            }

            if (!duplicate) {
                deduped.add(a);
            }
        }

        // Both lists are sorted with the same comparator before merging, so the interleave below
        // takes each source in that order.
        ArticleComparator cmp = new ArticleComparator(15);
        Collections.sort(local, cmp);
        Collections.sort(deduped, cmp);

        // Alternates one local and one global article until both lists are used up or 40 are
        // taken; once one list runs out, the rest come from the other. For example, 3 local and 10
        // global articles give L,G,L,G,L,G and then the remaining 7 global, 13 in all.
        ArrayList merged = new ArrayList<>();
        int li = 0, gi = 0;
        while ((li < local.size() || gi < deduped.size())
                && merged.size() < MAX_TOTAL_ARTICLES) {

            if (li < local.size()) {
                DiscoveryArticle a = (DiscoveryArticle) local.get(li++);
                merged.add(a);
                // Stops before adding a global article once the local one has filled the list to
                // the cap.
                if (merged.size() >= MAX_TOTAL_ARTICLES) {
                    break;
                }
            }

            if (gi < deduped.size()) {
                DiscoveryArticle a = (DiscoveryArticle) deduped.get(gi++);
                merged.add(a);
            }
        }

        // Keeps the shown result at no more than MAX_TOTAL_ARTICLES entries.
        if (merged.size() > MAX_TOTAL_ARTICLES) {
            merged = new ArrayList<>(merged.subList(0, MAX_TOTAL_ARTICLES));
        }

        final ArrayList finalArticles = merged;

        // An empty merge shows the error panel. When both sources failed it uses the both-failed
        // message; otherwise the message is formatted with the region, which is the country name
        // for "local" and the category label for any other key, upper-cased with the English
        // locale.
        if (finalArticles.isEmpty()) {
            String msg;
            if (fragment.localFailed && fragment.globalFailed) {
                msg = fragment.getString(2131951908);
            } else {
                String region = "local".equals(category)
                        ? NewsRegionManager.getInstance(fragment.f0()).getCountryName()
                        : DiscoveryCategory.labelFor(category);
                msg = fragment.getString(2131951907, region.toUpperCase(Locale.ENGLISH));
            }
            fragment.showError(msg);
            return;
        }

        // The AnimHolder passed to setFeedData carries the heroes, rows and grid lists that
        // setFeedData copies into the adapter lists.
        AnimHolder split = com.bumptech.glide.d.a(finalArticles);
        fragment.setFeedData(split);
        fragment.stopSkeleton();

        // Undoes loadCategory's loading state: skeleton, placeholder and error panel are hidden,
        // the refresh spinner stops, and pull-to-refresh is enabled again.
        if (fragment.skeletonLayout != null) {
            fragment.skeletonLayout.setVisibility(8);
        }
        if (fragment.placeholderView != null) {
            fragment.placeholderView.setVisibility(8);
        }
        if (fragment.errorPanel != null) {
            fragment.errorPanel.setVisibility(8);
        }
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(false);
            fragment.swipeRefresh.setEnabled(true);
        }

        // When SharedState is not active, the content fades in over 200 ms from fully transparent.
        // When it is active, or there is no context, the content appears at once. The same flag
        // suppresses chip animation and auto-scroll in this class.
        if (fragment.contentContainer != null) {
            Context ctx = fragment.z();
            if (ctx != null && !SharedState.getInstance(ctx).active) {
                fragment.contentContainer.setAlpha(0.0f);
                fragment.contentContainer.setVisibility(0);
                fragment.contentContainer.animate().alpha(1.0f).setDuration(200L).start();
            } else {
                fragment.contentContainer.setVisibility(0);
            }
        }

        Context ctx = fragment.f0();
        // cb is the single completion callback. Every path below either posts it to
        // PreviewImageFinder's main handler or hands it to the watchdog thread together with the
        // latch and the executor.
        ActionDispatcher cb = new ActionDispatcher(fragment, category, finalArticles, 5);
        // reading the field initialises PreviewImageFinder before it is used below
        Pattern ogImagePattern = PreviewImageFinder.ogImagePattern;
        if (finalArticles.isEmpty()) {
            PreviewImageFinder.mainHandler.post(new TaskRunner(15, cb));
            return;
        }

        // Creates the shared OgImageCache on first use, checking instance again inside the class
        // lock before building it. Its prefs come from the application context's
        // "opus_og_image_cache" preferences.
        if (OgImageCache.instance == null) {
            synchronized (OgImageCache.class) {
                if (OgImageCache.instance == null) {
                    OgImageCache cache = new OgImageCache();
                    cache.prefs = ctx.getApplicationContext().getSharedPreferences("opus_og_image_cache", 0);
                    OgImageCache.instance = cache;
                }
            }
        }
        OgImageCache imageCache = OgImageCache.instance;

        // Articles without an image whose preview is not cached yet; at most 3 per pass
        ArrayList toScrape = new ArrayList<>();
        for (Object item : finalArticles) {
            DiscoveryArticle article = (DiscoveryArticle) item;
            // Only articles that lack an image URL but do have a link are candidates for the cache
            // lookup and the scrape.
            if (!TextUtils.isEmpty(article.imageUrl) || TextUtils.isEmpty(article.link)) {
                continue;
            }

            String link = article.link;
            String cachedUrl = null;
            // The preference key is Integer.toHexString of the link's hashCode, so distinct links
            // with the same hash code read the same entry.
            if (link != null && !link.isEmpty()) {
                // entries are "<savedAtMillis>|<url>" or "<savedAtMillis>|__NONE__"
                String entry = ((SharedPreferences) imageCache.prefs)
                        .getString(Integer.toHexString(link.hashCode()), null);
                int separator;
                // An entry needs at least one character before its first '|'; otherwise it counts
                // as absent and the article is scraped.
                if (entry != null && (separator = entry.indexOf('|')) > 0) {
                    try {
                        long savedAt = Long.parseLong(entry.substring(0, separator));
                        String value = entry.substring(separator + 1);
                        // A stored URL is reused for up to 7 days (604800000 ms) and a "__NONE__"
                        // marker for up to 1 day (86400000 ms); older entries count as uncached.
                        // For example, a URL saved 3 days ago is used, but a "__NONE__" saved 2
                        // days ago is not, so that article is scraped again.
                        long age = System.currentTimeMillis() - savedAt;
                        if ("__NONE__".equals(value)) {
                            if (age <= 86400000L) {
                                // The empty string marks a fresh "no image" result: the article is
                                // skipped without a scrape and its imageUrl stays empty.
                                cachedUrl = "";
                            }
                        } else if (age <= 604800000L) {
                            cachedUrl = value;
                        }
                    } catch (NumberFormatException e) {
                        cachedUrl = null;
                    }
                }
            }

            // A cached URL is written straight onto the article object held in finalArticles,
            // which cb was given.
            if (cachedUrl != null) {
                if (!cachedUrl.isEmpty()) {
                    article.imageUrl = cachedUrl;
                }
                continue;
            }

            toScrape.add(article);
            // At most three articles are scraped per pass. Once three are collected the loop
            // stops, so articles after that point are not looked up in the cache on this pass
            // either.
            if (toScrape.size() >= 3) {
                break;
            }
        }

        if (toScrape.isEmpty()) {
            PreviewImageFinder.mainHandler.post(new TaskRunner(15, cb));
            return;
        }

        // Scraping runs only when the active network reports capability 11,
        // NET_CAPABILITY_NOT_METERED. Any throwable while querying connectivity counts as metered.
        boolean unmetered = false;
        try {
            // "connectivity" is Context.CONNECTIVITY_SERVICE. A null manager, a null active
            // network or null capabilities also leave unmetered false.
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            if (cm != null) {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                    unmetered = caps != null && caps.hasCapability(11);
                }
            }
        } catch (Throwable e) {
            unmetered = false;
        }

        // Each candidate is scraped as a task on a five-thread pool, and the latch starts at the
        // number of candidates. A separate "og-image-watchdog" thread receives the latch, the
        // executor and cb, and this method returns without posting cb itself.
        if (unmetered) {
            Log.d("DiscoveryOG", "enhance: scraping og:image for " + toScrape.size() + " articles");
            Executor executor = Executors.newFixedThreadPool(5);
            CountDownLatch latch = new CountDownLatch(toScrape.size());
            for (Object item : toScrape) {
                executor.execute(new DeferredTask((DiscoveryArticle) item, imageCache, latch, 10));
            }
            new Thread(new DeferredTask(latch, executor, cb, 11), "og-image-watchdog").start();
            return;
        }

        // On a metered network the articles are kept as they are and cb is posted right away.
        Log.d("DiscoveryOG", "enhance: metered network \u2014 skipping og:image scrape");
        PreviewImageFinder.mainHandler.post(new TaskRunner(15, cb));
    }

    /**
     * Solid rounded rectangle in the theme's body text color, used for every block of the loading
     * skeleton. A radius of 0 gives square corners.
     */
    public static GradientDrawable roundedBackground(ThemeManager theme, int radiusPx) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(radiusPx);
        gd.setColor(theme.getBodyTextColor());
        return gd;
    }

    /**
     * Sets the location text to a pin, the region's country name and the language name. With
     * crossfade, the color is animated over 400 ms from the theme background color to the dim text
     * color, with each frame going to a TargetAnimatorUpdateListener. Without it, the dim color is
     * set directly.
     */
    public final void updateLocationLabel(boolean crossfade) {
        if (locationView == null || !this.H()) {
            return;
        }

        Context ctx = this.f0();
        NewsRegionManager rm = NewsRegionManager.getInstance(ctx);
        String country = rm.getCountryName();

        // languageNames is a static map keyed by language code. When it has no entry, the raw code
        // is shown instead.
        String langName = (String) NewsRegionManager.languageNames.get(rm.getLanguageCode());
        if (langName == null) {
            langName = rm.getLanguageCode();
        }

        String label = "📍 " + country + " · " + langName;
        locationView.setText(label);

        if (crossfade) {
            ThemeManager theme = ThemeManager.getInstance(ctx);
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(),
                    theme.getBackgroundColor(),
                    theme.getDimTextColor());
            anim.setDuration(400L);
            anim.addUpdateListener(new TargetAnimatorUpdateListener(4, this));
            anim.start();
        } else {
            ThemeManager theme = ThemeManager.getInstance(ctx);
            locationView.setTextColor(theme.getDimTextColor());
        }
    }

    /**
     * Inflates the fragment layout with attachToRoot false, so container only supplies layout
     * parameters and the returned view is not yet added to it.
     */
    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131558483, container, false);
    }

    /**
     * Unregisters the pager callback and stops the skeleton pulse, then drops the skeleton
     * reference. Until onViewCreated builds a new skeleton, stopSkeleton and showError skip it and
     * loadCategory shows placeholderView instead.
     */
    @Override
    public final void P() {
        ViewPager2 viewPager = pager;
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }

        stopSkeleton();
        skeletonLayout = null;
        this.a0 = true;
    }

    /**
     * true cancels any pending auto-scroll; false reschedules it, and scheduleAutoScroll re-checks
     * its own conditions.
     */
    @Override
    public final void S(boolean hidden) {
        if (hidden) {
            cancelAutoScroll();
            return;
        }
        scheduleAutoScroll();
    }

    /**
     * Undoes the registrations made in V and stops auto-scroll and the skeleton pulse.
     */
    @Override
    public final void T() {
        ThemeManager.getInstance(this.f0()).removeListener(this);
        FontManager.getInstance(this.f0()).removeListener(this);

        // The region manager holds WeakReferences, so the loop removes both this fragment's
        // entries and any whose fragment has been collected, through the iterator to avoid a
        // concurrent modification error. V adds a fresh reference on every call, so without this
        // loop repeated V and T calls would leave the fragment listed several times.
        Iterator it = NewsRegionManager.getInstance(this.f0()).listeners.iterator();
        while (it.hasNext()) {
            WeakReference ref = (WeakReference) it.next();
            DiscoveryFragment f = (DiscoveryFragment) ref.get();
            if (f == null || f == this) {
                it.remove();
            }
        }

        SharedState.getInstance(this.f0()).removeListener(this);
        cancelAutoScroll();
        stopSkeleton();
        this.a0 = true;
    }

    /**
     * Registers with the theme, font, region and shared-state managers and restarts auto-scroll.
     * onThemeSelected is called with the current theme and onRefresh is called right away, so
     * changes made while the fragment was unregistered are applied before any callback arrives.
     */
    @Override
    public final void V() {
        this.a0 = true;

        ThemeManager theme = ThemeManager.getInstance(f0());
        theme.addListener(this);
        onThemeSelected(theme.theme);

        FontManager.getInstance(f0()).addListener(this);
        onRefresh();

        // A WeakReference is added, so the manager's list does not keep the fragment reachable; T
        // removes it again.
        NewsRegionManager.getInstance(f0()).listeners.add(new WeakReference(this));
        SharedState.getInstance(f0()).addListener(this);
        scheduleAutoScroll();
    }

    /**
     * Density is read first because every dp() call below depends on it. For example, at density
     * 2.0, dp(240) gives a 480-pixel hero placeholder.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.density = this.getResources().getDisplayMetrics().density;
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(2131363450);
        this.scrollView = (NestedScrollView) view.findViewById(2131363001);
        this.titleView = (TextView) view.findViewById(2131363653);
        this.locationView = (TextView) view.findViewById(2131363655);
        this.statusView = (TextView) view.findViewById(2131363879);

        // The same PickerScrollListener class is passed with titleView to E_2.l here. Further new
        // instances bound to this fragment are used below as the refresh listener, the page
        // transformer and the scroll listener.
        PickerScrollListener insetsListener = new PickerScrollListener(this);
        // reading the field initialises N_2 before E_2 is used
        WeakHashMap viewTags = N_2.a;
        E_2.l(this.titleView, insetsListener);

        this.topChipRow = (LinearLayout) view.findViewById(2131362840);
        this.bottomChipRow = (LinearLayout) view.findViewById(2131362858);
        this.overlayView = view.findViewById(2131362537);
        this.pager = (ViewPager2) view.findViewById(2131364299);
        this.dotsLayout = (LinearLayout) view.findViewById(2131362839);
        this.pagerSection = (LinearLayout) view.findViewById(2131362863);
        this.sectionTitle = (TextView) view.findViewById(2131363984);
        this.rowList = (RecyclerView) view.findViewById(2131363271);
        this.sectionSubtitle = (TextView) view.findViewById(2131363682);
        this.sectionDividerTop = view.findViewById(2131364203);
        this.sectionDividerBottom = view.findViewById(2131364247);
        this.gridList = (RecyclerView) view.findViewById(2131363268);
        this.contentContainer = (LinearLayout) view.findViewById(2131362848);
        this.placeholderView = (LinearLayout) view.findViewById(2131362847);
        this.headerSubtitle = (TextView) view.findViewById(2131363654);
        this.progressBar = (ProgressBar) view.findViewById(2131363092);
        this.errorPanel = (LinearLayout) view.findViewById(2131362846);
        this.errorText = (TextView) view.findViewById(2131363652);
        this.retryButton = (TextView) view.findViewById(2131361947);

        // The loading skeleton is built in code and left hidden; loadCategory shows it and pulses
        // its alpha. It has a 240dp hero with two bars pinned to its bottom, four 14dp headline
        // bars, and five 88dp rows, each with a 72dp thumbnail and two text bars.
        ViewGroup skeletonHost = (ViewGroup) view.findViewById(2131362399);
        if (skeletonHost != null) {
            Context ctx = this.f0();
            int widthPixels = ctx.getResources().getDisplayMetrics().widthPixels;
            ThemeManager theme = ThemeManager.getInstance(ctx);
            LinearLayout skeleton = LayoutFactory.createSkeleton(ctx, 1);
            skeleton.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            skeleton.setVisibility(8);

            // hero card placeholder
            FrameLayout hero = new FrameLayout(ctx);
            hero.setLayoutParams(new LinearLayout.LayoutParams(-1, this.dp(240)));
            View heroBackground = new View(ctx);
            heroBackground.setBackground(roundedBackground(theme, 0));
            hero.addView(heroBackground, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout heroText = new LinearLayout(ctx);
            heroText.setOrientation(1);
            // The 64dp end padding keeps the hero's text bars away from its right side, and the
            // 16dp bottom padding lifts them off its lower edge.
            heroText.setPadding(this.dp(16), this.dp(8), this.dp(64), this.dp(16));
            FrameLayout.LayoutParams heroTextLp = new FrameLayout.LayoutParams(-1, -2);
            // Gravity 80 is Gravity.BOTTOM, which pins the text bars to the hero's lower edge.
            heroTextLp.gravity = 80;
            heroText.setLayoutParams(heroTextLp);
            View headline = new View(ctx);
            headline.setBackground(roundedBackground(theme, this.dp(2)));
            // Bar widths are fractions of the screen width, not of the parent. On a 1080-pixel
            // screen the headline bar is 702 px, the subline 432 px and each row's meta bar 486
            // px.
            float width = widthPixels;
            heroText.addView(headline, new LinearLayout.LayoutParams((int) (0.65F * width), this.dp(16)));
            View subline = new View(ctx);
            subline.setBackground(roundedBackground(theme, this.dp(2)));
            LinearLayout.LayoutParams sublineLp = new LinearLayout.LayoutParams((int) (0.4F * width), this.dp(12));
            sublineLp.topMargin = this.dp(8);
            subline.setLayoutParams(sublineLp);
            heroText.addView(subline);
            hero.addView(heroText);
            skeleton.addView(hero);

            // headline list placeholder
            LinearLayout lines = new LinearLayout(ctx);
            lines.setOrientation(1);
            lines.setPadding(this.dp(16), 0, this.dp(16), 0);
            LinearLayout.LayoutParams linesLp = new LinearLayout.LayoutParams(-1, -2);
            linesLp.topMargin = this.dp(16);
            lines.setLayoutParams(linesLp);
            for (int i = 0; i < 4; i++) {
                View line = new View(ctx);
                line.setBackground(roundedBackground(theme, this.dp(2)));
                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(-1, this.dp(14));
                // The first bar has no top margin, so the 16dp margin on the whole block is the
                // only gap above it.
                lineLp.topMargin = i == 0 ? 0 : this.dp(20);
                line.setLayoutParams(lineLp);
                lines.addView(line);
            }
            skeleton.addView(lines);

            // thumbnail rows placeholder
            for (int i = 0; i < 5; i++) {
                // Each row is horizontal. Gravity 16 is Gravity.CENTER_VERTICAL, which centers the
                // thumbnail and the text bars within the 88dp height.
                LinearLayout row = new LinearLayout(ctx);
                row.setOrientation(0);
                row.setGravity(16);
                row.setPadding(this.dp(16), 0, this.dp(16), 0);
                row.setLayoutParams(new LinearLayout.LayoutParams(-1, this.dp(88)));
                View thumbnail = new View(ctx);
                thumbnail.setBackground(roundedBackground(theme, this.dp(4)));
                row.addView(thumbnail, new LinearLayout.LayoutParams(this.dp(72), this.dp(72)));
                LinearLayout rowText = new LinearLayout(ctx);
                rowText.setOrientation(1);
                rowText.setGravity(16);
                LinearLayout.LayoutParams rowTextLp = new LinearLayout.LayoutParams(-1, -2);
                rowTextLp.setMarginStart(this.dp(12));
                rowText.setLayoutParams(rowTextLp);
                View rowTitle = new View(ctx);
                rowTitle.setBackground(roundedBackground(theme, this.dp(2)));
                rowText.addView(rowTitle, new LinearLayout.LayoutParams(-1, this.dp(12)));
                View rowMeta = new View(ctx);
                rowMeta.setBackground(roundedBackground(theme, this.dp(2)));
                LinearLayout.LayoutParams rowMetaLp = new LinearLayout.LayoutParams((int) (0.45F * width), this.dp(10));
                rowMetaLp.topMargin = this.dp(6);
                rowMeta.setLayoutParams(rowMetaLp);
                rowText.addView(rowMeta);
                row.addView(rowText);
                skeleton.addView(row);
            }

            this.skeletonLayout = skeleton;
            skeletonHost.addView(skeleton);
        }

        // Pull-to-refresh uses the theme background color for the spinner and the text color
        // behind it. applyThemeColors sets the same pair when the theme changes.
        if (this.swipeRefresh != null) {
            ThemeManager theme = ThemeManager.getInstance(this.f0());
            this.swipeRefresh.setColorSchemeColors(new int[]{theme.getBackgroundColor()});
            this.swipeRefresh.setProgressBackgroundColorSchemeColor(theme.getTextColor());
            this.swipeRefresh.setOnRefreshListener(new PickerScrollListener(this));
        }

        // The adapters are built over the three item lists that setFeedData refills, each with a
        // different first constructor argument.
        this.pagerAdapter = new DiscoveryArticleAdapter(1, this.heroItems);
        this.rowAdapter = new DiscoveryArticleAdapter(2, this.rowItems);
        this.gridAdapter = new DiscoveryArticleAdapter(0, this.gridItems);
        // With clipping off and 32dp of right padding, each page is laid out narrower than the
        // pager, and the next page shows in the padding area.
        this.pager.setClipToPadding(false);
        this.pager.setPadding(0, 0, this.dp(32), 0);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.registerOnPageChangeCallback(this.pageChangeCallback);
        this.pager.setUserInputEnabled(true);
        this.pager.setPageTransformer(new PickerScrollListener(this));
        // The first child of a ViewPager2 is its internal RecyclerView. The item touch listener is
        // added to it only when that child really is a RecyclerView.
        ViewGroup pagerGroup = this.pager;
        if (pagerGroup != null) {
            View pagerChild = pagerGroup.getChildAt(0);
            if (pagerChild instanceof RecyclerView) {
                ((RecyclerView) pagerChild).addOnItemTouchListener(new RecyclerListener(2, this));
            }
        }

        // The touch area and the overlay each get their own TouchFeedbackListener built with the
        // same argument.
        View touchArea = view.findViewById(2131362536);
        if (touchArea != null) {
            touchArea.setOnTouchListener(new TouchFeedbackListener(2));
        }

        View overlay = this.overlayView;
        if (overlay != null) {
            overlay.setOnTouchListener(new TouchFeedbackListener(2));
        }

        this.f0();
        // Both lists sit inside the NestedScrollView, so nested scrolling is turned off and the
        // outer view does the scrolling. Over-scroll mode 2 is OVER_SCROLL_NEVER.
        this.rowList.setLayoutManager(new NonScrollingLayoutManager(1, 0));
        this.rowList.setAdapter(this.rowAdapter);
        this.rowList.setOverScrollMode(2);
        this.rowList.setNestedScrollingEnabled(false);
        this.f0();
        this.gridList.setLayoutManager(new NonScrollingLayoutManager(1, 1));
        this.gridList.setAdapter(this.gridAdapter);
        this.gridList.setNestedScrollingEnabled(false);
        // buildChipRow runs before applyThemeColors, so the chip styling it triggers finds views
        // in the maps; with empty maps updateChipStyles would skip every key. loadCategory comes
        // last and uses the views found above.
        this.locationView.setOnClickListener(new PickerClickListener(this, 0));
        this.retryButton.setOnClickListener(new PickerClickListener(this, 1));
        this.buildChipRow(this.topChipRow, this.topChipLabels, this.topChipIndicators, this.topChipTabs);
        this.buildChipRow(this.bottomChipRow, this.bottomChipLabels, this.bottomChipIndicators, this.bottomChipTabs);
        this.applyTypefaces();
        this.applyThemeColors();
        this.updateLocationLabel(false);
        this.scrollView.setOnScrollChangeListener(new PickerScrollListener(this));
        this.loadCategory(this.currentCategory, false);
    }

    /**
     * Reapplies fonts and chip styles and rebinds every adapter so visible items pick up the
     * change. Adapters that are still null are skipped.
     */
    @Override
    public final void onRefresh() {
        this.applyTypefaces();
        this.updateChipStyles(this.topChipLabels, this.topChipIndicators, this.topChipTabs);
        this.updateChipStyles(this.bottomChipLabels, this.bottomChipIndicators, this.bottomChipTabs);
        DiscoveryArticleAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        adapter = this.rowAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        adapter = this.gridAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * themeEvent is not read; every color comes from ThemeManager's current state. After
     * recoloring, all three adapters are rebound.
     */
    @Override
    public final void onThemeSelected(ThemeEvent themeEvent) {
        this.applyThemeColors();
        this.updateChipStyles(this.topChipLabels, this.topChipIndicators, this.topChipTabs);
        this.updateChipStyles(this.bottomChipLabels, this.bottomChipIndicators, this.bottomChipTabs);
        DiscoveryArticleAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        adapter = this.rowAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        adapter = this.gridAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the active-chip marking from fromCategory to toCategory, and does nothing unless both
     * underline indicators exist. With SharedState active the swap is instant. Otherwise the old
     * underline fades out over 200 ms with an AnimationEndAction at the end, the new one fades in,
     * and the tab tints crossfade. Label colors switch immediately in both cases.
     */
    public final void animateChipSwap(String fromCategory, String toCategory,
                                      LinkedHashMap labels,
                                      LinkedHashMap indicators,
                                      LinkedHashMap tabs) {
        if (!H()) {
            return;
        }
        Context ctx = z();
        if (ctx == null) {
            return;
        }

        ThemeManager theme = ThemeManager.getInstance(ctx);
        boolean motionDisabled = SharedState.getInstance(ctx).active;

        View oldIndicator = (View) indicators.get(fromCategory);
        View newIndicator = (View) indicators.get(toCategory);
        View oldTab = (View) tabs.get(fromCategory);
        View newTab = (View) tabs.get(toCategory);
        TextView oldLabel = (TextView) labels.get(fromCategory);
        TextView newLabel = (TextView) labels.get(toCategory);

        if (oldIndicator == null || newIndicator == null) {
            return;
        }

        if (motionDisabled) {
            oldIndicator.setVisibility(4);
            newIndicator.setVisibility(0);
            if (newLabel != null) {
                // The label and the new indicator are handed to a DeferredTask posted through the
                // label instead of being run now. updateChipStyles posts the same kind of task for
                // the active chip.
                newLabel.post(new DeferredTask(this, newLabel, newIndicator, 9));
            }

            if (oldTab != null) {
                oldTab.setBackgroundColor(0);
            }

            if (newTab != null) {
                // The active tab's tint is the theme background color at 4 percent alpha, the same
                // value updateChipStyles uses, so both paths leave the tab looking alike.
                newTab.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.04f));
            }
        } else {
            oldIndicator.animate()
                    .alpha(0f)
                    .setDuration(200L)
                    .withEndAction(new AnimationEndAction(oldIndicator, 4))
                    .start();
            // Alpha is zeroed before the view is made visible, so the indicator does not flash at
            // full opacity before the fade starts.
            newIndicator.setAlpha(0f);
            newIndicator.setVisibility(0);
            if (newLabel != null) {
                newLabel.post(new DeferredTask(this, newLabel, newIndicator, 9));
            }

            newIndicator.animate().alpha(1f).setDuration(200L).start();

            if (oldTab != null) {
                ValueAnimator tabFade = ValueAnimator.ofObject(new ArgbEvaluator(),
                        withAlpha(theme.getBackgroundColor(), 0.04f), 0);
                tabFade.setDuration(200L);
                tabFade.addUpdateListener(new BackgroundColorUpdater(oldTab, 0));
                tabFade.start();
            }

            if (newTab != null) {
                ValueAnimator tabReveal = ValueAnimator.ofObject(new ArgbEvaluator(),
                        0, withAlpha(theme.getBackgroundColor(), 0.04f));
                tabReveal.setDuration(200L);
                tabReveal.addUpdateListener(new BackgroundColorUpdater(newTab, 1));
                tabReveal.start();
            }
        }

        if (oldLabel != null) {
            oldLabel.setTextColor(theme.getDimTextColor());
        }

        if (newLabel != null) {
            newLabel.setTextColor(theme.getBodyTextColor());
        }
    }

    /**
     * Recolors the header, status, error, divider and section views from ThemeManager, skipping
     * views that were not found, and does nothing without a context. The root stays transparent.
     * Several texts take the background color at reduced alpha, for example 0.85 for section
     * titles and 0.22 for the dividers.
     */
    public final void applyThemeColors() {
        Context ctx = z();
        if (ctx == null) {
            return;
        }

        ThemeManager theme = ThemeManager.getInstance(ctx);
        final View rootView = this.getView();
        if (rootView != null) {
            rootView.setBackgroundColor(0);
        }

        if (this.swipeRefresh != null) {
            this.swipeRefresh.setColorSchemeColors(theme.getBackgroundColor());
            this.swipeRefresh.setProgressBackgroundColorSchemeColor(theme.getTextColor());
        }

        if (this.titleView != null) {
            this.titleView.setTextColor(withAlpha(theme.getBodyTextColor(), 0.6f));
        }

        if (this.locationView != null) {
            this.locationView.setTextColor(theme.getDimTextColor());
        }

        if (this.statusView != null) {
            this.statusView.setTextColor(withAlpha(theme.getDimTextColor(), 0.7f));
        }

        if (this.headerSubtitle != null) {
            this.headerSubtitle.setTextColor(withAlpha(theme.getBackgroundColor(), 0.6f));
        }

        // The spinner drawable is tinted with SRC_IN, so only its shape takes the theme background
        // color.
        if (this.progressBar != null && this.progressBar.getIndeterminateDrawable() != null) {
            this.progressBar.getIndeterminateDrawable()
                    .setColorFilter(new PorterDuffColorFilter(
                            theme.getBackgroundColor(), PorterDuff.Mode.SRC_IN));
        }

        if (this.errorText != null) {
            this.errorText.setTextColor(withAlpha(theme.getBodyTextColor(), 0.5f));
        }

        if (this.retryButton != null) {
            this.retryButton.setTextColor(theme.getBackgroundColor());
        }

        if (this.sectionDividerTop != null) {
            this.sectionDividerTop.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.22f));
        }

        if (this.sectionDividerBottom != null) {
            this.sectionDividerBottom.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.22f));
        }

        if (this.sectionSubtitle != null) {
            this.sectionSubtitle.setTextColor(withAlpha(theme.getBackgroundColor(), 0.85f));
        }

        if (this.sectionTitle != null) {
            this.sectionTitle.setTextColor(withAlpha(theme.getBackgroundColor(), 0.85f));
        }

        if (this.overlayView != null) {
            this.overlayView.setBackgroundColor(theme.getTextColor());
        }

        this.updateChipStyles(this.topChipLabels, this.topChipIndicators, this.topChipTabs);
        this.updateChipStyles(this.bottomChipLabels, this.bottomChipIndicators, this.bottomChipTabs);
    }

    /**
     * Sets bold or system-medium fonts from FontManager on the header, error and section views,
     * skipping any that are null. Chip labels get their font in updateChipStyles instead.
     */
    public final void applyTypefaces() {
        Context ctx = z();
        if (ctx == null) {
            return;
        }

        FontManager fm = FontManager.getInstance(ctx);
        if (this.titleView != null) {
            this.titleView.setTypeface(fm.getBoldFont());
        }

        if (this.locationView != null) {
            this.locationView.setTypeface(fm.getBoldFont());
        }

        if (this.statusView != null) {
            this.statusView.setTypeface(fm.getSystemMediumFont());
        }

        if (this.headerSubtitle != null) {
            this.headerSubtitle.setTypeface(fm.getSystemMediumFont());
        }

        if (this.errorText != null) {
            this.errorText.setTypeface(fm.getBoldFont());
        }

        if (this.retryButton != null) {
            this.retryButton.setTypeface(fm.getSystemMediumFont());
        }

        if (this.sectionSubtitle != null) {
            this.sectionSubtitle.setTypeface(fm.getSystemMediumFont());
        }

        if (this.sectionTitle != null) {
            this.sectionTitle.setTypeface(fm.getSystemMediumFont());
        }
    }

    /**
     * Must run after onViewCreated, because pager, dotsLayout, pagerSection and the adapters are
     * used without null checks. It refills the three lists, moves the pager to page 0 without
     * animation, and rebuilds the page dots.
     */
    public final void setFeedData(AnimHolder feed) {
        this.heroItems.clear();
        this.heroItems.addAll((ArrayList) feed.heroes);
        this.rowItems.clear();
        this.rowItems.addAll((ArrayList) feed.rows);
        this.gridItems.clear();
        this.gridItems.addAll((ArrayList) feed.grid);
        this.pagerAdapter.notifyDataSetChanged();
        this.pager.setCurrentItem(0, false);
        // With no hero items the pager and the dots are hidden. With exactly one, the pager shows
        // but the dots stay hidden.
        if (this.heroItems.isEmpty()) {
            this.pager.setVisibility(8);
            this.dotsLayout.setVisibility(8);
        } else {
            this.pager.setVisibility(0);
            this.dotsLayout.setVisibility(this.heroItems.size() > 1 ? 0 : 8);
            int dotCount = this.heroItems.size();
            if (this.dotsLayout != null) {
                Context ctx = this.f0();
                ThemeManager theme = ThemeManager.getInstance(ctx);
                int activeSize = this.dp(6);
                int inactiveSize = this.dp(4);
                int spacing = this.dp(8);
                this.dotsLayout.removeAllViews();
                this.dotViews.clear();

                for (int i = 0; i < dotCount; i++) {
                    View dot = new View(ctx);
                    // The first dot starts active, larger and in the theme background color. The
                    // others are smaller and use the dim text color at 35 percent.
                    GradientDrawable shape = T_2.k(1);
                    shape.setColor(i == 0 ? theme.getBackgroundColor() : withAlpha(theme.getDimTextColor(), 0.35F));
                    dot.setBackground(shape);
                    int size = i == 0 ? activeSize : inactiveSize;

                    LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(size, size);
                    if (i > 0) {
                        // Each dot after the first gets a start margin of spacing minus half the
                        // size difference. At density 2, active is 12 px, inactive 8 px and
                        // spacing 16 px, so each margin is 16 − 2 = 14 px.
                        dotLp.setMarginStart(spacing - (activeSize - inactiveSize) / 2);
                    }

                    dot.setLayoutParams(dotLp);
                    this.dotsLayout.addView(dot);
                    this.dotViews.add(dot);
                }
            }
        }

        this.rowAdapter.notifyDataSetChanged();
        // The section holding the row list is hidden when there are no row items.
        this.pagerSection.setVisibility(this.rowItems.isEmpty() ? 8 : 0);
        this.gridAdapter.notifyDataSetChanged();
        // The section colors are reapplied and auto-scroll is restarted only when H() is true.
        if (!this.H()) {
            return;
        }

        ThemeManager theme = ThemeManager.getInstance(this.f0());
        if (this.sectionDividerTop != null) {
            this.sectionDividerTop.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.22F));
        }

        if (this.sectionDividerBottom != null) {
            this.sectionDividerBottom.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.22F));
        }

        if (this.sectionSubtitle != null) {
            this.sectionSubtitle.setTextColor(withAlpha(theme.getBackgroundColor(), 0.85F));
        }

        if (this.sectionTitle != null) {
            this.sectionTitle.setTextColor(withAlpha(theme.getBackgroundColor(), 0.85F));
        }

        // Restarting gives the new pages a full 5-second delay. scheduleAutoScroll also checks the
        // page count, so a single hero page is never auto-scrolled.
        this.cancelAutoScroll();
        this.scheduleAutoScroll();
    }

    /**
     * Clears the container and the three maps, then adds one tab per key in DiscoveryCategory.ALL,
     * so a second call rebuilds the row rather than duplicating it. Each tab stacks an 11sp
     * letter-spaced label above a 3dp-high underline that starts zero wide. The "local" tab shows
     * the region's country name instead of a category label.
     */
    public final void buildChipRow(LinearLayout container, LinkedHashMap labels, LinkedHashMap indicators, LinkedHashMap tabs) {
        Context ctx = f0();
        int chipPadH = dp(16);

        int underlineTopMargin = dp(3);
        container.removeAllViews();
        labels.clear();
        indicators.clear();
        tabs.clear();
        for (String catKey : DiscoveryCategory.ALL) {
            LinearLayout chipTab = new LinearLayout(ctx);
            chipTab.setOrientation(LinearLayout.VERTICAL);
            chipTab.setGravity(80);
            chipTab.setPadding(chipPadH, 0, chipPadH, 0);
            chipTab.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
            chipTab.setClickable(true);
            chipTab.setFocusable(true);

            TextView titleView = new TextView(ctx);
            titleView.setTextSize(11f);
            titleView.setLetterSpacing(0.12f);
            String title = "local".equals(catKey) ?
                    NewsRegionManager.getInstance(ctx).getCountryName().toUpperCase(Locale.ENGLISH) :
                    DiscoveryCategory.labelFor(catKey).toUpperCase(Locale.ENGLISH);
            titleView.setText(title);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(-2, -2);
            titleLp.bottomMargin = dp(4);
            titleView.setLayoutParams(titleLp);

            View underline = new View(ctx);
            LinearLayout.LayoutParams underlineLp = new LinearLayout.LayoutParams(0, underlineTopMargin);
            underline.setLayoutParams(underlineLp);

            chipTab.addView(titleView);
            chipTab.addView(underline);
            container.addView(chipTab);

            labels.put(catKey, titleView);
            indicators.put(catKey, underline);
            tabs.put(catKey, chipTab);

            // Clicks go to an ActionClickListener holding this fragment and the tab's category
            // key.
            chipTab.setOnClickListener(new ActionClickListener(this, 7, catKey));
        }

        // Styles the new chips at once, so the current category's chip is marked before any click.
        updateChipStyles(labels, indicators, tabs);
    }

    /**
     * Converts dp to pixels with the density read in onViewCreated, rounding to the nearest pixel.
     * For example, at density 2.75, dp(16) is 44.
     */
    public final int dp(int value) {
        return Math.round((float) value * this.density);
    }

    /**
     * Puts the screen into its loading state, forgets the previous request, and starts two fetches
     * for categoryKey. The server request, or a cached server result, is reported to a
     * FeedCallback, and an RSS thread is reported to a PromptState. forceRefresh skips the server
     * cache and passes useCache false to the RSS task.
     */
    public final void loadCategory(String categoryKey, boolean forceRefresh) {
        if (this.statusView != null) {
            this.statusView.setVisibility(View.GONE);
        }
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
            this.swipeRefresh.setEnabled(false);
        }

        // The skeleton's alpha pulses between 0.04 and 0.12 over one second, reversing with no end
        // (repeat count -1, mode 2). stopSkeleton cancels any earlier animator first. Without a
        // skeleton, the placeholder view is shown instead.
        if (this.skeletonLayout != null) {
            this.skeletonLayout.setVisibility(View.VISIBLE);
            if (this.skeletonLayout != null) {
                this.stopSkeleton();
                this.skeletonAnimator = ObjectAnimator.ofFloat(this.skeletonLayout, "alpha", new float[]{0.04F, 0.12F});
                this.skeletonAnimator.setDuration(1000L);
                this.skeletonAnimator.setRepeatCount(-1);
                this.skeletonAnimator.setRepeatMode(2);
                this.skeletonAnimator.start();
            }

            if (this.placeholderView != null) {
                this.placeholderView.setVisibility(View.GONE);
            }
        } else if (this.placeholderView != null) {
            this.placeholderView.setVisibility(View.VISIBLE);
        }

        if (this.errorPanel != null) {
            this.errorPanel.setVisibility(View.GONE);
        }
        if (this.contentContainer != null) {
            this.contentContainer.setVisibility(View.GONE);
        }

        // Resets the request state that applyArticles checks and merges, so it stays inactive
        // until both flags are set again.
        this.requestPending = false;
        this.viewActive = false;
        this.localFailed = false;
        this.globalFailed = false;
        this.localArticles = null;
        this.globalArticles = null;
        Context ctx = this.f0();
        boolean useCache = !forceRefresh;

        FeedCallback dispatcher = new FeedCallback(this, 4, categoryKey);
        NewsRegionManager rm = NewsRegionManager.getInstance(ctx);
        String countryCode = rm.getCountryCode();
        String countryName = null;
        // Upper-cased country codes map to lower-case English country names. Any other code is
        // used lower-cased, and a null code leaves countryName null.
        if (countryCode != null) {
            String cc = countryCode.toUpperCase(Locale.ENGLISH);
            switch (cc) {
                case "US":
                    countryName = "united states";
                    break;
                case "GB":
                    countryName = "united kingdom";
                    break;
                case "CA":
                    countryName = "canada";
                    break;
                case "AU":
                    countryName = "australia";
                    break;
                case "DE":
                    countryName = "germany";
                    break;
                case "FR":
                    countryName = "france";
                    break;
                case "BR":
                    countryName = "brazil";
                    break;
                case "IN":
                    countryName = "india";
                    break;
                case "JP":
                    countryName = "japan";
                    break;
                case "IT":
                    countryName = "italy";
                    break;
                case "ES":
                    countryName = "spain";
                    break;
                case "KR":
                    countryName = "south korea";
                    break;
                case "MX":
                    countryName = "mexico";
                    break;
                case "RU":
                    countryName = "russia";
                    break;
                case "TR":
                    countryName = "turkey";
                    break;
                case "ID":
                    countryName = "indonesia";
                    break;
                case "AR":
                    countryName = "argentina";
                    break;
                case "NG":
                    countryName = "nigeria";
                    break;
                case "ZA":
                    countryName = "south africa";
                    break;
                case "TZ":
                    countryName = "tanzania";
                    break;
                case "KE":
                    countryName = "kenya";
                    break;
                case "CO":
                    countryName = "colombia";
                    break;
                case "VE":
                    countryName = "venezuela";
                    break;
                case "PK":
                    countryName = "pakistan";
                    break;
                case "BD":
                    countryName = "bangladesh";
                    break;
                case "PH":
                    countryName = "philippines";
                    break;
                default:
                    countryName = countryCode.toLowerCase(Locale.ENGLISH);
                    break;
            }
        }
        String langCode = rm.getLanguageCode();
        String language = null;
        // Language codes map the same way to lower-case English language names, with the
        // lower-cased code as the fallback and null left as null.
        if (langCode != null) {
            String lc = langCode.toLowerCase(Locale.ENGLISH);
            switch (lc) {
                case "en":
                    language = "english";
                    break;
                case "hi":
                    language = "hindi";
                    break;
                case "ja":
                    language = "japanese";
                    break;
                case "de":
                    language = "german";
                    break;
                case "fr":
                    language = "french";
                    break;
                case "es":
                    language = "spanish";
                    break;
                case "pt":
                    language = "portuguese";
                    break;
                case "it":
                    language = "italian";
                    break;
                case "ko":
                    language = "korean";
                    break;
                case "ru":
                    language = "russian";
                    break;
                case "tr":
                    language = "turkish";
                    break;
                case "id":
                    language = "indonesian";
                    break;
                case "bn":
                    language = "bengali";
                    break;
                default:
                    language = langCode.toLowerCase(Locale.ENGLISH);
                    break;
            }
        }

        // "top" and "local" send no category to the server. A key outside the five listed reports
        // failure to the dispatcher at once and skips the server request, though the RSS thread
        // below still starts.
        String mappedCategory = null;
        boolean knownCategory = true;
        switch (categoryKey) {
            case "top":
            case "local":
                mappedCategory = null;
                break;
            case "sports":
                mappedCategory = "sports";
                break;
            case "technology":
                mappedCategory = "technology";
                break;
            case "entertainment":
                mappedCategory = "entertainment";
                break;
            default:
                knownCategory = false;
                dispatcher.onFailure();
                break;
        }

        if (knownCategory) {
            // null values are written as "null" in the key. For example, GB, en and "sports" give
            // "srv|united kingdom|sports|english", and "top" in the US gives "srv|united
            // states|null|english". A cached list reaches the dispatcher before this method
            // returns.
            String cacheKey = "srv|" + countryName + "|" + mappedCategory + "|" + language;
            ArrayList cached;
            if (!forceRefresh && (cached = CountryCache.getCachedCountries(cacheKey)) != null) {
                dispatcher.onArticles(cached);
            } else {
                Log.d("DiscoveryAPI", "GET /api/news?country=" + countryName
                        + "&category=" + mappedCategory
                        + "&language=" + language);

                // The response handler is a NotesRepository holding the dispatcher and the same
                // cacheKey used for the lookup above.
                NewsApiClient.get()
                        .getNews(countryName, mappedCategory, language)
                        .e(new NotesRepository(dispatcher, cacheKey));
            }
        }

        PromptState rssCallback = new PromptState(this, categoryKey);
        // reading the field initialises RssFeedLoader before the RSS thread starts
        Handler rssHandler = RssFeedLoader.mainHandler;
        // RSS loading runs on its own "discovery-rss" thread, given the context, the category, the
        // PromptState callback and the useCache flag.
        new Thread(new BackgroundTask(ctx, categoryKey, rssCallback, useCache, 0), "discovery-rss").start();
    }

    /**
     * Rebinds all three adapters, skipping any not yet created.
     */
    public final void notifyAdapters() {
        DiscoveryArticleAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        adapter = this.rowAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        adapter = this.gridAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces whatever is on screen with the error panel showing msg. Pull-to-refresh is
     * re-enabled so the user can pull again, alongside the retry button wired in onViewCreated.
     */
    public final void showError(String msg) {
        stopSkeleton();

        if (this.skeletonLayout != null) {
            this.skeletonLayout.setVisibility(View.GONE);
        }

        if (this.errorText != null) {
            this.errorText.setText(msg);
        }
        if (this.placeholderView != null) {
            this.placeholderView.setVisibility(View.GONE);
        }

        if (this.errorPanel != null) {
            this.errorPanel.setVisibility(View.VISIBLE);
        }

        if (this.contentContainer != null) {
            this.contentContainer.setVisibility(View.GONE);
        }

        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
            this.swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Cancels first, so at most one auto-scroll is pending. It then posts autoScrollTask after 5
     * seconds only when H() is true, SharedState is not active, and the pager adapter holds at
     * least two articles.
     */
    public final void scheduleAutoScroll() {
        cancelAutoScroll();
        if (!this.H()) {
            return;
        }
        Context ctx = this.f0();
        if (SharedState.getInstance(ctx).active) {
            return;
        }
        // The count is read from the adapter's articles list, not from heroItems.
        if (this.pagerAdapter != null && this.pagerAdapter.articles.size() >= 2) {
            handler.postDelayed(this.autoScrollTask, 5000L);
        }
    }

    /**
     * Removes every pending post of autoScrollTask from the main-thread handler.
     */
    public final void cancelAutoScroll() {
        handler.removeCallbacks(this.autoScrollTask);
    }

    /**
     * Cancels the pulse and restores full alpha, because a cancelled ObjectAnimator leaves the
     * view at whatever alpha it had reached. The skeleton's visibility is left to the caller.
     */
    public final void stopSkeleton() {
        if (this.skeletonAnimator != null) {
            this.skeletonAnimator.cancel();
            this.skeletonAnimator = null;
        }

        if (this.skeletonLayout != null) {
            this.skeletonLayout.setAlpha(1.0F);
        }
    }

    /**
     * Restyles every chip of one row from currentCategory. Keys missing any of their three views
     * are skipped, so it does nothing on empty maps. The "local" label is reset to the current
     * country name on every call, so a region change shows after the next call.
     */
    public final void updateChipStyles(Map labels, Map indicators, Map tabs) {
        Context ctx = this.z();
        if (ctx != null) {
            ThemeManager theme = ThemeManager.getInstance(ctx);
            FontManager fm = FontManager.getInstance(ctx);

            for (String key : DiscoveryCategory.ALL) {
                TextView label = (TextView) labels.get(key);
                View indicator = (View) indicators.get(key);
                View tab = (View) tabs.get(key);
                if (label != null && indicator != null && tab != null) {
                    if ("local".equals(key)) {
                        String country = NewsRegionManager.getInstance(ctx).getCountryName();
                        label.setText(country.toUpperCase(Locale.ENGLISH));
                    }

                    // The active chip is the one whose key equals currentCategory. No chip is
                    // marked when currentCategory is not among the keys.
                    boolean isActive = key.equals(this.currentCategory);
                    label.setTypeface(fm.getSystemMediumFont());
                    if (isActive) {
                        label.setTextColor(theme.getBodyTextColor());

                        // The active underline gets corners of 1.5dp, for example 3 px at density
                        // 2, and the theme background color.
                        int r = Math.round(density * 1.5f);
                        GradientDrawable underline = T_2.k(0);
                        underline.setCornerRadius(r);
                        underline.setColor(theme.getBackgroundColor());
                        indicator.setBackground(underline);

                        indicator.setVisibility(View.VISIBLE);
                        // As in animateChipSwap, the label and its indicator go to a DeferredTask
                        // posted through the label.
                        label.post(new DeferredTask(this, label, indicator, 9));
                        tab.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.04f));
                    } else {
                        label.setTextColor(theme.getDimTextColor());
                        // INVISIBLE rather than GONE keeps the underline's space, so the chip
                        // keeps its height when it loses the active state.
                        indicator.setVisibility(View.INVISIBLE);
                        tab.setBackgroundColor(0);
                    }
                }
            }
        }
    }
}
