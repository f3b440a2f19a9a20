package playerui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerControlView;

import itemtouch.ItemView;

/**
 * A row of the player's settings list (media3's PlayerControlView.SettingViewHolder): title, detail and icon, from
 * media3's exo_styled_settings_list_item layout.
 */
public final class OptionViewHolder extends ItemView {
    public final TextView titleText;
    public final TextView detailText;
    public final ImageView icon;

    public OptionViewHolder(PlayerControlView controls, View itemView) {
        super(itemView);
        titleText = itemView.findViewById(androidx.media3.ui.R.id.exo_main_text);
        detailText = itemView.findViewById(androidx.media3.ui.R.id.exo_sub_text);
        icon = itemView.findViewById(androidx.media3.ui.R.id.exo_icon);
    }
}
