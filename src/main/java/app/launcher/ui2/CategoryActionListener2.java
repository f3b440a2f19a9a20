/*
 * Serves two callbacks, and the meaning of the owner and payload slots depends on which one is
 * used. For the dialog result in h(), owner is an AppCategoryFragment and payload the chosen
 * CategoryInfo. For m(), owner is a Context and payload an Intent. An instance therefore only
 * works for the callback it was built for. isCustom decides how deletion works in h() and is
 * passed through to the factory call in m().
 */
package app.launcher.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.menu.DialogResultListener;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;

public final class CategoryActionListener2
implements DialogResultListener,
H4.a_2 {
    public final Object owner;
    public final Object payload;
    public final boolean isCustom;

    public CategoryActionListener2(Object owner, Object payload, boolean isCustom) {
        this.owner = owner;
        this.payload = payload;
        this.isCustom = isCustom;
    }

    @Override
    public void h(int which) {
        AppCategoryFragment f = (AppCategoryFragment)this.owner;
        CategoryInfo category = (CategoryInfo)this.payload;
        switch (which) {
            case 1: {
                f.enterReorderMode();
                return;
            }
            case 2: {
                String catName = category.name;
                CategoryEditorFragment ed = new CategoryEditorFragment();
                Bundle args = new Bundle();
                args.putString("category_name", catName);
                ed.setArguments(args);
                // The editor reports back through a MenuResultListener, whose refresh() reloads
                // this fragment's categories.
                ed.callback = new MenuResultListener(f);
                ed.show(f.y(), "edit_category");
                return;
            }
            case 3: {
                f.showAddAppsDialog(category);
                return;
            }
            case 4: {
                if (this.isCustom) {
                    Context ctx = f.f0();
                    String name = category.name;
                    // Rebuilds the custom category array without every entry whose name matches,
                    // so duplicates are removed as well. It also drops that category's extra-apps
                    // and app-order keys and saves with commit(), which finishes before the method
                    // returns.
                    SharedPreferences prefs = ctx.getSharedPreferences("opus_categories", 0);
                    JSONArray arr = OpusCategories.loadCustomCategories(prefs);
                    JSONArray filtered = new JSONArray();
                    try {
                        for (int i = 0; i < arr.length(); ++i) {
                            JSONObject obj = arr.getJSONObject(i);
                            // optString defaults to null here, so entries without a name never
                            // match and are kept.
                            if (name.equals(obj.optString("name", null))) continue;
                            filtered.put((Object)obj);
                        }
                        prefs.edit().putString("custom_categories_json", filtered.toString()).remove("category_extra_apps_" + name).remove("category_app_order_" + name).commit();
                        // Clearing the cache makes the next load read the updated preferences
                        // again.
                        OpusCategories.categoryCache = null;
                    }
                    catch (JSONException e) {
                        // On a JSON error nothing is saved, but the reload below still runs.
                        Log.w((String)"OpusCategory", (String)("Failed to delete custom category " + name), (Throwable)e);
                    }
                } else {
                    OpusCategories.disableBuiltinCategory(f.f0(), category.name);
                }
                // Reloads in both the custom and the built-in case, so the list reflects the
                // change at once.
                f.loadCategories();
            }
        }
    }

    @Override
    public Object m(H4.q_2 task) {
        Context ctx = (Context)this.owner;
        Intent data = (Intent)this.payload;
        // Any task result other than 402 is returned unchanged. Only 402 starts the follow-up call
        // chain.
        if (((Integer)task.i()).intValue() != 402) return task;
        return x6.h_2.a(ctx, data, this.isCustom).f(new K0.a_2(2), new j1.a_2(12));
    }
}
