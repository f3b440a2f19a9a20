/*
 * Holds one page-manager row's subviews, each found once by id when the holder is built, so later
 * code reuses them instead of searching the view tree again. PageReorderCallback changes the
 * icon's tint, and switches the divider's visibility, through these fields during a drag.
 */
package app.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.opus.R;

public final class PageViewHolder extends itemtouch.ItemView {
    public final ImageView icon;
    public final FrameLayout iconContainer;
    public final ImageView actionIcon;
    public final TextView title;
    public final TextView sectionTitle;
    public final TextView summary;
    public final SwitchCompat toggle;
    public final ImageView previewButton;
    public final View divider;

    /**
     * An id missing from the row layout leaves its field null, while a view whose type differs
     * from the field's makes the constructor throw a ClassCastException.
     */
    public PageViewHolder(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.settings_row_icon);
        this.iconContainer = (FrameLayout) view.findViewById(R.id.settings_row_icon_container);
        this.actionIcon = (ImageView) view.findViewById(R.id.settings_row_action_icon);
        this.title = (TextView) view.findViewById(R.id.settings_row_title);
        this.sectionTitle = (TextView) view.findViewById(R.id.settings_section_title);
        this.summary = (TextView) view.findViewById(R.id.settings_row_summary);
        this.toggle = (SwitchCompat) view.findViewById(R.id.settings_row_switch);
        this.previewButton = (ImageView) view.findViewById(R.id.page_preview_action_button);
        this.divider = view.findViewById(R.id.settings_row_divider);
    }
}
