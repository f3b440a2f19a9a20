package binding;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.drawer.DrawerAdapter;
import app.drawer.DrawerModel;
import app.drawer.PositionFinder;
import app.zones.ZoneHintView;

/**
 * Kind 19 finds the drawer row where a letter's section starts, for the letter strip. Kind 10
 * shows the icon sync's progress on its banner and takes the banner away when the sync ends.
 */
public final class Binding implements PositionFinder, Observer<Object> {
    public final int kind;
    public final Object target;

    public Binding(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int findPosition(String letter) {
        ArrayList<DrawerModel> items = ((DrawerAdapter) this.target).items;
        for (int i = 0; i < items.size(); i++) {
            if (letter.equals(items.get(i).letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onChanged(Object value) {
        ZoneHintView banner = (ZoneHintView) this.target;
        List infos = (List) value;
        if (infos == null || infos.isEmpty()) {
            return;
        }
        WorkInfo info = (WorkInfo) infos.get(0);
        if (info.getState().isFinished()) {
            banner.dismiss();
            return;
        }
        int total = info.getProgress().getInt("total", 0);
        if (total > 0) {
            int done = info.getProgress().getInt("done", 0);
            banner.setText(banner.getContext().getString(zennotec.launcher.opus.R.string.icon_sync_progress, done, total));
        }
    }
}
