/*
 * Shows a list of app entries as rows, each with an icon and a label. The constructor copies the
 * given entries into items, and getItemCount and onBindViewHolder both read from items.
 * onCreateViewHolder inflates one row layout per holder. Binding styles the label from the theme
 * and font managers, picks the entry's user, asks IconDispatcher for the icon, and attaches click,
 * long-click and touch listeners that receive the adapter, holder and entry.
 */
package app.launcher.ui2;

import itemtouch.ItemView;
import zennotec.launcher.opus.R;
import itemtouch.RecyclerAdapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Process;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.agenda.LauncherUtils;
import app.icon.load.IconDispatcher;
import app.opus.launcher.InsetsListener;
import app.theme.FontManager;
import app.theme.ThemeManager;
import icons.DimensionHelper;
import opus.category.AppEntry;
import feedback.TouchFeedbackListener;
import feedback.ViewFeedback;

import com.google.android.gms.internal.measurement.H1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class AppShortcutAdapter extends RecyclerAdapter {
    public final Context appContext;
    public final H1_2 callbacks;
    public final List entries;
    public final ArrayList items;
    public final String label;

    public AppShortcutAdapter(Context context, List<AppEntry> entries, H1_2 callbacks) {
        this.items = new ArrayList();
        this.label = "";
        this.appContext = context.getApplicationContext();
        this.callbacks = callbacks;
        // A null list is replaced by an empty one, so the adapter shows no rows instead of
        // failing. Items keeps its own list of the same elements.
        this.entries = entries != null ? entries : new ArrayList();
        this.items.addAll(this.entries);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ItemView itemView, int i2) {
        IconViewHolder iconViewHolder = (IconViewHolder) itemView;
        final AppEntry appEntry = (AppEntry) this.items.get(i2);
        Context context = this.appContext;
        ThemeManager themeManager = ThemeManager.getInstance(context);
        FontManager fontManager = FontManager.getInstance(context);
        TextView textView = iconViewHolder.label;
        View view = iconViewHolder.root;
        textView.setText(appEntry.label);
        DimensionHelper dimensionHelperD = DimensionHelper.getInstance(context);
        FrameLayout frameLayout = iconViewHolder.container;
        dimensionHelperD.applyMargin(frameLayout, 6);
        dimensionHelperD.applyPadding(iconViewHolder.itemView, 12);
        textView.setTypeface(fontManager.getTypeface());
        int bodyTextColor = themeManager.getBodyTextColor();
        // Keeps the theme's body RGB but fixes alpha at 204 of 255, about 80% opacity. For
        // example, 0xFF336699 becomes 0xCC336699.
        textView.setTextColor(Color.argb(204, Color.red(bodyTextColor), Color.green(bodyTextColor), Color.blue(bodyTextColor)));
        ImageView imageView = iconViewHolder.icon;
        // Holders are reused across positions, so the previous entry's icon is cleared before the
        // new load is requested.
        imageView.setImageDrawable(null);
        long userSerial = appEntry.userSerial;
        UserHandle userHandle;
        // A serial of 0 means the current process's user. Any other serial is looked up.
        if (userSerial != 0L) {
            userHandle = LauncherUtils.getUserForSerial(context, userSerial);
        } else {
            userHandle = Process.myUserHandle();
        }
        IconDispatcher.getInstance(context).loadIcon(appEntry.packageName, appEntry.className, userHandle, new InsetsListener(9, imageView));
        if (frameLayout != null) {
            // If the serial lookup gives no user, 0 is passed as the hash.
            int userHash = userHandle != null ? userHandle.hashCode() : 0;
            android.support.v4.media.session.b_2.b(frameLayout, appEntry.packageName, userHash);
        }
        view.setOnClickListener(new ClickHandler(this, iconViewHolder, appEntry));
        view.setOnLongClickListener(new ActionLongClickListener(this, iconViewHolder, appEntry, 0));
        WeakHashMap feedbackViews = ViewFeedback.views;
        view.setOnTouchListener(new TouchFeedbackListener(0));
    }

    @Override
    public final ItemView onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new IconViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_list, viewGroup, false));
    }
}
