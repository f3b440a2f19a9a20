package app.agenda;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import app.memory.TrackedReference;
import app.prime.flow.AppSettings;

/**
 * Holds several roles, as its users read them:
 * - the store of the main pager's pages (getInstance): GLANCE, HERO, CATEGORY and HOME sections
 *   kept as JSON in prefs opus_prefs/sections (backed up), their order and visibility, the page limit (free
 *   users get FREE_HOME_PAGES home pages, Prime users MAX_HOME_PAGES) and the PageObserver
 *   listeners;
 * - one forecast slot of the hub weather page (timeText, tempText, iconView);
 * - the three parts of a split news feed (heroes, rows, grid);
 * - an encoder registry, in the forecast slot's three fields (object encoders, value
 *   encoders, fallback encoder), and a transport-context builder (backendName, extras);
 * - a running animator and a reference queue.
 */
public final class AnimHolder {
    public static final int FREE_HOME_PAGES = 2;
    public static final int MAX_HOME_PAGES = 5;

    public static AnimHolder instance;

    public Context context;
    public SharedPreferences preferences;
    /** All sections in pager order. */
    public Object sections;
    /** WeakReferences to PageObservers. */
    public Object listeners;

    public Object timeText;
    public Object tempText;
    public Object iconView;
    public int kind;

    public Object heroes;
    public Object rows;
    public Object grid;

    public String backendName;
    public byte[] extras;

    public Object animator;
    public Object referenceQueue = new ReferenceQueue<Object>();

    public AnimHolder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("opus_prefs", 0);
        this.sections = new ArrayList<NewsSection>();
        this.listeners = new ArrayList<WeakReference<PageObserver>>();
        load();
    }

    /** A forecast slot (time, temperature, icon views; kind 25) or an encoder registry (kind 19). */
    public AnimHolder(Object timeText, Object tempText, Object iconView, int kind) {
        this.timeText = timeText;
        this.tempText = tempText;
        this.iconView = iconView;
        this.kind = kind;
    }

    public AnimHolder(Object heroes, Object rows, Object grid) {
        this.heroes = heroes;
        this.rows = rows;
        this.grid = grid;
    }

    public static synchronized AnimHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AnimHolder(context);
        }
        return instance;
    }

    /** Glance, the hub, the app categories and one home grid, all visible. */
    public static ArrayList<NewsSection> getDefaultPages() {
        ArrayList<NewsSection> pages = new ArrayList<>();
        pages.add(newSection(SectionType.GLANCE, "Glance", 0));
        pages.add(newSection(SectionType.HERO, "Hub", 1));
        pages.add(newSection(SectionType.CATEGORY, "Apps", 2));
        pages.add(newSection(SectionType.HOME, "Home", 3));
        return pages;
    }

    public static NewsSection newSection(SectionType type, String name, int position) {
        NewsSection section = new NewsSection();
        section.id = UUID.randomUUID().toString();
        section.type = type;
        section.displayName = name;
        section.position = position;
        section.visible = true;
        return section;
    }

    /** Reads the stored sections; none stored, or unreadable, gives the default pages. */
    public void load() {
        ArrayList<NewsSection> list = getSections();
        list.clear();
        try {
            JSONArray array = new JSONArray(preferences.getString("sections", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(NewsSection.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            list.clear();
        }
        if (list.isEmpty()) {
            list.addAll(getDefaultPages());
        }
        Collections.sort(list, Comparator.comparingInt(section -> section.position));
    }

    public void save() {
        JSONArray array = new JSONArray();
        try {
            for (NewsSection section : getSections()) {
                array.put(section.toJson());
            }
        } catch (Exception e) {
            return;
        }
        preferences.edit().putString("sections", array.toString()).apply();
    }

    public void saveOrder() { save(); }

    public void saveSections() { save(); }

    public ArrayList<NewsSection> getSections() {
        return (ArrayList<NewsSection>) sections;
    }

    /** The pages the pager shows: the visible sections in order. */
    public ArrayList<NewsSection> getPages() {
        ArrayList<NewsSection> pages = new ArrayList<>();
        for (NewsSection section : getSections()) {
            if (section.visible) pages.add(section);
        }
        return pages;
    }

    public ArrayList<NewsSection> getVisiblePages() { return getPages(); }

    public NewsSection findSection(String id) {
        for (NewsSection section : getSections()) {
            if (section.id.equals(id)) return section;
        }
        return null;
    }

    public NewsSection findSection(SectionType type) {
        for (NewsSection section : getSections()) {
            if (section.type == type) return section;
        }
        return null;
    }

    public NewsSection findSectionByType(SectionType type) { return findSection(type); }

    /** Gives the sections positions 0, 1, 2… in their list order. */
    public void reindexSections() {
        ArrayList<NewsSection> list = getSections();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).position = i;
        }
    }

    /** Tells every live PageObserver that the pages changed. */
    public void notifyChanged() {
        for (WeakReference<PageObserver> reference : new ArrayList<>((ArrayList<WeakReference<PageObserver>>) listeners)) {
            PageObserver observer = reference.get();
            if (observer != null) observer.refreshState();
        }
    }

    public void notifyListeners() { notifyChanged(); }

    public void updateViews() { notifyChanged(); }

    public void refresh() { notifyChanged(); }

    public void updateBadges() { notifyChanged(); }

    public int indexOf(SectionType type) {
        ArrayList<NewsSection> pages = getPages();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).type == type) return i;
        }
        return -1;
    }

    /** The page the launcher opens on: the hub, else the first page. */
    public int homePageIndex() {
        return Math.max(0, indexOf(SectionType.HERO));
    }

    public int getFirstPageIndex() { return indexOf(SectionType.HOME); }

    public int gridPageIndex() { return indexOf(SectionType.HOME); }

    public int appsPageIndex() { return indexOf(SectionType.CATEGORY); }

    public int scrimPageIndex() { return indexOf(SectionType.GLANCE); }

    public int homePageCount() {
        int count = 0;
        for (NewsSection section : getSections()) {
            if (section.type == SectionType.HOME) count++;
        }
        return count;
    }

    public int getMaxPages() {
        return AppSettings.getInstance(context).isPremium() ? MAX_HOME_PAGES : FREE_HOME_PAGES;
    }

    public int getPageLimit() { return getMaxPages(); }

    /** A free user has all the home pages allowed without Prime; another needs Prime. */
    public boolean isLocked() {
        return !AppSettings.getInstance(context).isPremium() && homePageCount() >= FREE_HOME_PAGES;
    }

    public boolean requiresSettings() { return isLocked(); }

    public boolean isPremium() { return isLocked(); }

    public boolean isWarningActive() { return isLocked(); }

    /** Whether another home page can be added; shown as the edge menu's badge. */
    public boolean isBadgeEnabled() { return homePageCount() < getMaxPages(); }

    /** Adds a home page at the end while under the limit. */
    public boolean tryAddPage() {
        if (homePageCount() >= getMaxPages()) return false;
        getSections().add(newSection(SectionType.HOME, "Home " + (homePageCount() + 1), getSections().size()));
        save();
        notifyChanged();
        return true;
    }

    public boolean canAddPage() { return tryAddPage(); }

    public void cleanupReference(TrackedReference reference) {
        reference.clear();
    }
}
