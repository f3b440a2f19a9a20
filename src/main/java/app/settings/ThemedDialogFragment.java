/*
 * Inflates themed_dialog, styles it from the current theme and fonts, and returns it in a
 * fixed-width Dialog with a transparent window. Both buttons use ResetDialogButtonListener: mode 0
 * for cancel and mode 1 for the restart button, which reaches the host through hostRef. withAlpha
 * derives every translucent accent tint used here.
 */
package app.settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.tasks.ListenerAdapter;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;
import androidx.datastore.preferences.protobuf.T_2;

/**
 * Themed dialog with a cancel button and a button that restarts the app
 * from the splash screen.
 */
public class ThemedDialogFragment extends androidx.fragment.app.q_2 {

    /**
     * Read by ResetDialogButtonListener when the restart button is pressed; its target must be an
     * AboutFragment, and while it is null that button only calls m0(false, false).
     */
    public ListenerAdapter hostRef;

    @Override
    public final Dialog o0(Bundle savedInstanceState) {
        ThemeManager theme = ThemeManager.getInstance(f0());
        FontManager fonts = FontManager.getInstance(f0());
        float dp = C().getDisplayMetrics().density;

        int accent = theme.accentColor();
        int primary = theme.primaryTextColor();
        int secondary = theme.getBodyTextColor();

        LayoutInflater inflater = LayoutInflater.from(f0());
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // applied; the window width is set explicitly further down.
        View root = inflater.inflate(R.layout.themed_dialog, null);

        // Card Reference
        View card = root.findViewById(R.id.dialog_card);

        // Card background
        final GradientDrawable cardBg = T_2.k(0);
        cardBg.setCornerRadius(5 * dp);
        cardBg.setColor(theme.getSubtextColor());
        // Stroke width 1 is raw pixels, not dp; 0.22 gives alpha 56 (0.22 * 255 = 56.1 rounded).
        cardBg.setStroke(1, withAlpha(accent, 0.22f));
        card.setBackground(cardBg);

        // Logo layers
        ImageView logoFrame = root.findViewById(R.id.logo_frame_bg);
        // The four logo images may be absent from the layout and are null-checked; the other views
        // looked up below are used without checks, so removing one from themed_dialog throws
        // NullPointerException.
        if (logoFrame != null)
            logoFrame.setColorFilter(accent);

        ImageView logoBaseBg = root.findViewById(R.id.logo_bg);
        if (logoBaseBg != null)
            logoBaseBg.setColorFilter(accent);

        ImageView logoPaw = root.findViewById(R.id.logo_fg);
        if (logoPaw != null) {
            logoPaw.setColorFilter(accent);
        }

        ImageView logoAccent = root.findViewById(R.id.logo_accent);
        if (logoAccent != null) {
            logoAccent.setColorFilter(accent);
        }

        // Texts
        TextView title = root.findViewById(R.id.dialog_title);
        title.setTypeface(fonts.boldFont());
        title.setTextColor(withAlpha(accent, 0.85f));

        // Header icon
        ImageView headerIcon = root.findViewById(R.id.dialog_header_icon);
        headerIcon.setColorFilter(accent);

        TextView version = root.findViewById(R.id.dialog_version);
        version.setTypeface(fonts.boldFont());
        version.setTextColor(primary);

        // Divider
        View divider = root.findViewById(R.id.dialog_divider);
        divider.setBackgroundColor(withAlpha(accent, 0.18f));

        TextView content = root.findViewById(R.id.dialog_content);
        content.setTypeface(fonts.captionFont());
        content.setTextColor(secondary);

        // Cancel Button
        TextView cancel = root.findViewById(R.id.btn_cancel);
        cancel.setTypeface(fonts.boldFont());
        cancel.setTextColor(secondary);
        cancel.setOnClickListener(new ResetDialogButtonListener(this, 0));

        // Secret Button
        TextView secret = root.findViewById(R.id.btn_secret);
        secret.setTypeface(fonts.boldFont());

        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setShape(GradientDrawable.RECTANGLE);
        btnBg.setCornerRadius(5 * dp);
        btnBg.setColor(withAlpha(accent, 0.18f)); // Soft fill
        btnBg.setStroke(1, withAlpha(accent, 0.7f));
        secret.setBackground(btnBg);
        secret.setTextColor(accent);
        secret.setOnClickListener(new ResetDialogButtonListener(this, 1));

        // Modal config
        int width = (int) (280 * dp);
        Dialog dialog = new Dialog(f0(), 2132017496);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return dialog;
    }

    // Returns the color with its alpha replaced by the given fraction
    public static int withAlpha(int destinationColor, float factor) {
        // Keeps only the RGB channels and sets alpha to factor * 255, rounded; accent 0xFF336699
        // with factor 0.18 gets alpha 46 (45.9 rounded), giving 0x2E336699. The input colour's own
        // alpha is discarded.
        return android.graphics.Color.argb(Math.round(factor * 255),
                android.graphics.Color.red(destinationColor),
                android.graphics.Color.green(destinationColor),
                android.graphics.Color.blue(destinationColor));
    }
}
