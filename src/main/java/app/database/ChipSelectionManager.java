/*
 * Tracks which chip ids are checked and keeps each chip's checked flag in step with that set.
 * checkChip and uncheckChip change the set and the chip together. In single-selection mode,
 * checkChip first unchecks the chip stored under getFirstCheckedId. findCheckedChildIds returns
 * the set's ids in the group's child order, and notifyChange forwards the change to the group's
 * OnCheckedChangeListener.
 */
package app.database;

import chipgroup.ChipGroupHolder;


import chiplisteners.ChipGroupListener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import com.google.android.material.chip.Chip;

import i7.g;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.agenda.TypedHolder;

public final class ChipSelectionManager {
    public final Object checkedChips;
    public final Serializable checkedIds;
    public boolean enabled;
    public boolean singleSelection;
    public Object listener;

    public ChipSelectionManager() {
        this.checkedChips = new HashMap();
        this.checkedIds = new HashSet();
    }

    /**
     * This constructor puts the context, name and callback into the same Object and Serializable
     * fields. The chip methods cast those fields to HashSet and HashMap, so they work only on
     * instances from the no-argument constructor.
     */
    public ChipSelectionManager(Context ctx, String name, androidx.sqlite.db.SupportSQLiteOpenHelper.Callback callback, boolean singleSelection, boolean enabled) {
        g.e(callback, "callback");
        this.checkedChips = ctx;
        this.checkedIds = name;
        this.listener = callback;
        this.singleSelection = singleSelection;
        this.enabled = enabled;
    }

    /**
     * Returns false when the id is already checked. In single-selection mode, the chip stored
     * under the current checked id is unchecked with selectionRequired false, so even a sole
     * selection can be replaced. Outside that mode the lookup uses -1.
     */
    public boolean checkChip(Chip chip) {
        int id = chip.getId();
        HashSet<Integer> set = (HashSet<Integer>) this.checkedIds;
        if (set.contains(id)) {
            return false;
        }
        Chip chip2 = (Chip) ((HashMap) this.checkedChips).get(getFirstCheckedId());
        if (chip2 != null) {
            uncheckChip(chip2, false);
        }
        boolean added = set.add(id);
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return added;
    }

    public ArrayList findCheckedChildIds(ViewGroup viewGroup) {
        // The result follows child order, not set order. It holds only Chip children whose id is
        // checked.
        HashSet hashSet = new HashSet((HashSet) this.checkedIds);
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
            View childAt = viewGroup.getChildAt(i2);
            if ((childAt instanceof Chip) && hashSet.contains(Integer.valueOf(childAt.getId()))) {
                arrayList.add(Integer.valueOf(childAt.getId()));
            }
        }
        return arrayList;
    }

    /**
     * Returns -1 outside single-selection mode or when nothing is checked. Otherwise returns the
     * first id from the HashSet iterator, which does not follow insertion order.
     */
    public int getFirstCheckedId() {
        int firstId = -1;
        HashSet set = (HashSet) this.checkedIds;
        if (this.singleSelection && set.isEmpty() == false) {
            firstId = (Integer) set.iterator().next();
        }
        return firstId;
    }

    /**
     * Acts only when a ChipGroupHolder is the listener and its group's C is non-null.
     * onCheckedChanged fires only in single-selection mode and receives the group's checked chip
     * id.
     */
    public void notifyChange() {
        ChipGroupHolder holder = (ChipGroupHolder) this.listener;
        if (holder != null) {
            new HashSet((HashSet) this.checkedIds);
            ChipGroup chipGroup = (ChipGroup) holder.group;
            ChipGroupListener stateListener = chipGroup.C;
            if (stateListener != null) {
                chipGroup.D.findCheckedChildIds(chipGroup);
                ChipGroup listenerGroup = (ChipGroup) ((TypedHolder) stateListener).group;
                if (listenerGroup.D.singleSelection) {
                    ((ChipGroup.OnCheckedChangeListener) ((TypedHolder) stateListener).listener).onCheckedChanged(listenerGroup, listenerGroup.getCheckedChipId());
                }
            }
        }
    }

    /**
     * With selectionRequired set, unchecking the only checked id is refused: the chip is checked
     * again and false is returned. An id not in the set returns false and leaves the chip alone.
     */
    public boolean uncheckChip(Chip chip, boolean selectionRequired) {
        int id = chip.getId();
        HashSet<Integer> set = (HashSet<Integer>) this.checkedIds;
        if (set.contains(id)) {
            if (selectionRequired && set.size() == 1 && set.contains(Integer.valueOf(id))) {
                chip.setChecked(true);
                return false;
            }
            boolean removed = set.remove(Integer.valueOf(id));
            if (chip.isChecked()) {
                chip.setChecked(false);
            }
            return removed;
        }
        return false;
    }
}
