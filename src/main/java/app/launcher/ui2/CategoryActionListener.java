/*
 * One click handler for the four buttons of the collection editor sheet, chosen by mode. Mode 0
 * closes the sheet and mode 2 animates back to the naming step. Mode 1 checks the typed name, sets
 * up the app-picking step, starts loading apps in the background and switches panels. Any other
 * mode writes the new category to shared preferences, refreshes the category picker's listener and
 * closes the sheet. Every mode first gives touch feedback.
 */
package app.launcher.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.agenda.AgendaPanel;
import feedback.ViewFeedback;
import app.layout.motion.TaskRunnable;
import app.opus.launcher.InsetsListener;
import zennotec.launcher.opus.R;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;

public final class CategoryActionListener implements View.OnClickListener {
    public final CollectionEditorSheet fragment;
    public final int mode;

    public CategoryActionListener(CollectionEditorSheet collectionEditorSheet, int i) {
        this.mode = i;
        this.fragment = collectionEditorSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ViewFeedback.performFeedback(view);
                this.fragment.dismiss();
                return;
            case 1:
                ViewFeedback.performFeedback(view);
                CollectionEditorSheet collectionEditorSheet = (CollectionEditorSheet) this.fragment;
                String trim = collectionEditorSheet.nameInput.getText().toString().trim();
                // The name is trimmed first, so input of only spaces counts as empty and shows the
                // required error.
                if (trim.isEmpty()) {
                    collectionEditorSheet.nameInput.setError(collectionEditorSheet.getString(R.string.category_name_required));
                    return;
                }
                // The comparison ignores case, so "Work" is rejected when "work" already exists.
                // When the cache is null, no duplicate check is made.
                ArrayList arrayList = OpusCategories.categoryCache;
                if (arrayList != null) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        if (((CategoryInfo) it.next()).name.equalsIgnoreCase(trim)) {
                            collectionEditorSheet.nameInput.setError(collectionEditorSheet.getString(R.string.category_name_exists));
                            return;
                        }
                    }
                }
                collectionEditorSheet.collectionKey = trim;
                collectionEditorSheet.sectionTitle.setText(collectionEditorSheet.getString(R.string.which_apps_for, trim.toLowerCase()));
                // The background task gets a copy of the selection, not the live set that later
                // toggles on the main thread change.
                HashSet hashSet = new HashSet(collectionEditorSheet.selectedPackages);
                collectionEditorSheet.appList.setLayoutManager(new LinearLayoutManager(collectionEditorSheet.requireContext()));
                // The chip row is built on the first visit only. On later visits the existing
                // chips are reset to no active category.
                if (collectionEditorSheet.chipAdapter == null) {
                    collectionEditorSheet.chipAdapter = new AgendaPanel(collectionEditorSheet.requireContext(), collectionEditorSheet.requireView().findViewById(R.id.filter_scroll), (LinearLayout) collectionEditorSheet.requireView().findViewById(R.id.chip_row), new CategorySelectionCallback(collectionEditorSheet));
                } else {
                    collectionEditorSheet.chipAdapter.activeCategory = null;
                    collectionEditorSheet.chipAdapter.updateChipStyles();
                }
                collectionEditorSheet.backgroundExecutor.execute(new TaskRunnable(collectionEditorSheet, 11, hashSet));
                collectionEditorSheet.descriptionInput.addTextChangedListener(new SearchTextWatcher(collectionEditorSheet, 1));
                collectionEditorSheet.animateSwitch(collectionEditorSheet.topPanel, collectionEditorSheet.bottomPanel, 1);
                // Records step 2 so that BackAwareDialog and mode 2 know to animate back to the
                // naming step.
                collectionEditorSheet.collectionType = 2;
                return;
            case 2:
                CollectionEditorSheet collectionEditorSheet2 = (CollectionEditorSheet) this.fragment;
                ViewFeedback.performFeedback(view);
                collectionEditorSheet2.animateSwitch(collectionEditorSheet2.bottomPanel, collectionEditorSheet2.topPanel, -1);
                collectionEditorSheet2.collectionType = 1;
                return;
            default:
                ViewFeedback.performFeedback(view);
                CollectionEditorSheet collectionEditorSheet3 = (CollectionEditorSheet) this.fragment;
                // Saving needs at least one app. The toast uses duration 0, which is
                // Toast.LENGTH_SHORT.
                if (collectionEditorSheet3.selectedPackages.isEmpty()) {
                    Toast.makeText(collectionEditorSheet3.requireActivity(), collectionEditorSheet3.getString(R.string.select_min_apps), 0).show();
                    return;
                }
                ArrayList arrayList2 = new ArrayList(collectionEditorSheet3.selectedPackages);
                Context requireContext = collectionEditorSheet3.requireContext();
                String str = collectionEditorSheet3.collectionKey;
                String str2 = collectionEditorSheet3.selectedIcon;
                // Mode 0 is Context.MODE_PRIVATE. The new category is appended to the stored JSON
                // array and the whole array is written back under custom_categories_json.
                SharedPreferences sharedPreferences = requireContext.getSharedPreferences("opus_categories", 0);
                JSONArray loadCustomCategories = OpusCategories.loadCustomCategories(sharedPreferences);
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("name", str);
                    jSONObject.put("glyphResName", str2);
                    JSONArray jSONArray = new JSONArray();
                    // At most 16 packages are stored, taken in the HashSet's iteration order,
                    // which has no defined ordering.
                    for (int i = 0; i < Math.min(arrayList2.size(), 16); i++) {
                        jSONArray.put(arrayList2.get(i));
                    }
                    jSONObject.put("packages", jSONArray);
                    loadCustomCategories.put(jSONObject);
                    // commit writes synchronously, so the stored list is updated before the picker
                    // is asked to refresh.
                    sharedPreferences.edit().putString("custom_categories_json", loadCustomCategories.toString()).commit();
                    // Clearing the cache makes the next read, including the duplicate-name check
                    // above, see the newly added category.
                    OpusCategories.categoryCache = null;
                } catch (JSONException e) {
                    // On a JSON failure the category is not stored, but the picker is still
                    // refreshed and the sheet still closes.
                    Log.w("OpusCategory", "Failed to save custom category " + str, e);
                }
                InsetsListener insetsListener = collectionEditorSheet3.listener;
                if (insetsListener != null) {
                    // The listener's target is cast to CategoryPickerFragment, so it must be that
                    // fragment whenever a listener is set.
                    SearchListener searchListener = ((CategoryPickerFragment) insetsListener.target).listener;
                    if (searchListener != null) {
                        searchListener.refresh();
                    }
                }
                collectionEditorSheet3.dismiss();
                return;
        }
    }
}
