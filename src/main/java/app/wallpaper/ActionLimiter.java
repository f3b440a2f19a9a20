package app.wallpaper;

import A7.v_2;
import A7.w_2;

import B7.b_2;

import Q7.a_2;

import app.launcher2.j_2;
import app.wallpaper.ui.i_2;

import filter.FilterState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import requests.RequestCallback;

import zennotec.launcher.opus.network.OpusApi;
import zennotec.launcher.opus.network.models.Category;
import zennotec.launcher.opus.network.models.Wallpaper;

/**
 * The wallpaper catalogue: the api client, the current filter and the pages loaded so far. Only
 * the newest page request counts (activeRequestId); an older answer is dropped by
 * WallpaperListHandler.
 */
public final class ActionLimiter {

    /**
     * The setting that points the client at the catalogue server, e.g.
     * -Dopus.wallpaper.api.base_url=http://127.0.0.1:3000/ .
     */
    public static final String BASE_URL_SETTING = "opus.wallpaper.api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:3000/";
    public static final int PAGE_SIZE = 20;

    public static final RequestCallback callback = new RequestCallback();
    public static volatile ActionLimiter instance;

    public final OpusApi api;
    public final FilterStore filterStore = new FilterStore();
    public final ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    public long activeRequestId;
    public boolean loading;
    public P7.d pendingCall;
    public int currentPage;
    public int totalPages = 1;

    public ActionLimiter(OpusApi api) {
        this.api = api;
    }

    public static ActionLimiter getInstance() {
        if (instance == null) {
            synchronized (ActionLimiter.class) {
                if (instance == null) {
                    instance = new ActionLimiter(createApi(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL)));
                }
            }
        }
        return instance;
    }

    public static OpusApi createApi(String baseUrl) {
        v_2 builder = new v_2();
        builder.r = b_2.b(30L);
        builder.s = b_2.b(30L);
        builder.t = b_2.b(30L);
        w_2 okHttp = new w_2(builder);

        j_2 rb = new j_2(2);
        rb.a(baseUrl);
        rb.b = okHttp;
        ((ArrayList) rb.a).add(new a_2(new i_2(3)));
        return (OpusApi) rb.c().e(OpusApi.class);
    }

    public final void applyFilter(FilterState filterState) {
        filterStore.save(filterState);
    }

    /**
     * The categories of the wallpapers loaded so far, in list order, each id once.
     */
    public final List<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        Set<String> addedIds = new HashSet<>();
        for (Wallpaper wallpaper : wallpapers) {
            if (wallpaper.getCategory() != null && addedIds.add(wallpaper.getCategory().id)) {
                categories.add(wallpaper.getCategory());
            }
        }
        return categories;
    }

    /**
     * Starts over from page 1 with the current filter.
     */
    public final void loadWallpapers(LoadCallback loadCallback) {
        wallpapers.clear();
        currentPage = 0;
        totalPages = 1;
        request(1, loadCallback);
    }

    /**
     * Asks for the page after the last one loaded.
     */
    public final void submit(LoadCallback loadCallback) {
        request(currentPage + 1, loadCallback);
    }

    public final void request(int page, LoadCallback loadCallback) {
        long requestId = ++activeRequestId;
        loading = true;
        FilterState f = filterStore.current();
        P7.d call = api.listWallpapers(page, PAGE_SIZE, f.categoryId, f.premium, f.all, f.sort, f.search, f.kind);
        pendingCall = call;
        call.e(new WallpaperListHandler(this, requestId, page, loadCallback));
    }

    /**
     * Holds the filter; callers get and hand back copies, so a half-edited filter is never used.
     */
    public static final class FilterStore {
        public FilterState state = new FilterState();

        public final synchronized FilterState current() {
            return state.copy();
        }

        public final synchronized void save(FilterState filterState) {
            state = filterState.copy();
        }
    }
}
