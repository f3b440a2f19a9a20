/*
 * Builds the About screen: it themes the window, inflates the layout, then looks up every header,
 * info-card, credits, feedback and footer view and styles each one with FontManager typefaces and
 * ThemeManager colors. Most secondary text reuses the RGB of the theme's body text color at a
 * lower alpha. The version row, credits row, feedback row and close button each get an
 * AboutClickListener with its own index. Closing, whether by back press or any other finish()
 * call, runs one exit transition.
 */
package zennotec.launcher.opus.ui.about;

import host.HostActivity;

import listeners.AboutClickListener;
import listeners.PaddingInsetsListener;

import feedback.ViewFeedback;

import app.support.AppUtils;

import app.theme.FontManager;
import app.theme.ThemeManager;

import app.viewtree.ViewCompat;
import app.viewtree.ViewTagStore;

import zennotec.launcher.opus.R;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.WeakHashMap;

public class AboutActivity extends HostActivity {

    public int selectedIndex = 0;
    public static final int DEFAULT_FLAG = 0x00000000;
    public long lastPressTime = 0;

    /**
     * The transition is set right after super.finish() so it applies to this activity's closing,
     * with flat_h_stay for the screen underneath and flat_h_exit for this one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.flat_h_stay, R.anim.flat_h_exit);
    }

    /**
     * Back goes through finish() so it uses the same exit animation as every other way of closing.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status and navigation bar styling is applied to the window before the content view is
        // inflated.
        super.onCreate(savedInstanceState);

        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());

        setContentView(R.layout.activity_about);
        // ViewFeedback is set up after setContentView so that the inflated views exist when it
        // runs.
        ViewFeedback.setup(this);

        ThemeManager theme = ThemeManager.getInstance(this);
        Window window = getWindow();
        ThemeManager.applyWindowTheme(window);
        float density = getResources().getDisplayMetrics().density;

        View rootContainer = findViewById(R.id.about_root);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        // The insets listener gets the screen density, so any padding it applies can be worked out
        // in dp rather than raw pixels.
        ViewCompat.setInsetsListener(rootContainer, new PaddingInsetsListener(0, density));

        FontManager font = FontManager.getInstance(this);
        // The root background uses the theme's text color. Most foreground elements below use the
        // background color, so the usual light and dark roles are swapped on this screen.
        findViewById(R.id.about_root).setBackgroundColor(theme.getTextColor());

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_close);
        TextView headline = (TextView) findViewById(R.id.tv_headline);
        TextView appName = (TextView) findViewById(R.id.tv_app_name);
        TextView tagline = (TextView) findViewById(R.id.tv_app_tagline);
        TextView footerCopyright = (TextView) findViewById(R.id.tv_footer);

        View infoCard = (View) findViewById(R.id.card_app_info);
        LinearLayout row1 = (LinearLayout) findViewById(R.id.row_version);
        TextView row1Label = (TextView) findViewById(R.id.tv_version_label);
        TextView row1Value = (TextView) findViewById(R.id.tv_version_value);
        View divider1 = findViewById(R.id.card_divider_1);
        TextView row2Label = (TextView) findViewById(R.id.tv_update_label);
        TextView row2Value = (TextView) findViewById(R.id.tv_update_value);

        TextView creditsHeadline = (TextView) findViewById(R.id.tv_credits_headline);
        View creditsRow = (View) findViewById(R.id.row_credits);
        ImageView creditsIcon = (ImageView) findViewById(R.id.iv_credits_icon);
        TextView creditsLabel = (TextView) findViewById(R.id.tv_credits_label);
        TextView creditsValue = (TextView) findViewById(R.id.tv_credits_value);
        TextView creditsDesc = (TextView) findViewById(R.id.tv_credits_desc);
        View divider2 = findViewById(R.id.card_divider_2);

        View feedbackRow = (View) findViewById(R.id.row_feedback);
        ImageView feedbackIcon = (ImageView) findViewById(R.id.iv_feedback_icon);
        TextView feedbackLabel = (TextView) findViewById(R.id.tv_feedback_label);
        TextView feedbackDesc = (TextView) findViewById(R.id.tv_feedback_desc);

        TextView footerMade = (TextView) findViewById(R.id.tv_footer_made);
        TextView footerApache = (TextView) findViewById(R.id.tv_footer_apache);


        // Labels and headings use the bold face and values and footers the medium face. appName
        // alone uses the system regular font.
        headline.setTypeface(font.getBoldFont());
        appName.setTypeface(font.getSystemRegularFont());
        tagline.setTypeface(font.getMediumFont());
        footerCopyright.setTypeface(font.getMediumFont());

        row1Label.setTypeface(font.getBoldFont());
        row1Value.setTypeface(font.getMediumFont());
        row2Label.setTypeface(font.getBoldFont());
        row2Value.setTypeface(font.getMediumFont());

        creditsHeadline.setTypeface(font.getBoldFont());
        creditsLabel.setTypeface(font.getBoldFont());
        creditsValue.setTypeface(font.getMediumFont());
        creditsDesc.setTypeface(font.getBoldFont());

        feedbackLabel.setTypeface(font.getBoldFont());
        feedbackDesc.setTypeface(font.getBoldFont());

        footerMade.setTypeface(font.getMediumFont());
        footerApache.setTypeface(font.getMediumFont());

        // The red, green and blue of the body text color are split out once so the same hue can be
        // rebuilt at different alphas, such as 153 (60%), 127 (about 50%), 102 (40%) and 76 (about
        // 30%).
        int primaryTextColor = theme.getBodyTextColor();
        int ptr = Color.red(primaryTextColor);
        int ptg = Color.green(primaryTextColor);
        int ptb = Color.blue(primaryTextColor);

        // SRC_IN tints only the icon's opaque pixels with the background color and leaves its
        // shape unchanged.
        backButton.setColorFilter(theme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);

        headline.setTextColor(Color.argb(153, ptr, ptg, ptb));

        appName.setTextColor(theme.getBackgroundColor());
        tagline.setTextColor(Color.argb(127, ptr, ptg, ptb));

        int bgColor = theme.getBackgroundColor();
        // The footer uses the background color at alpha 140, about 55% opacity.
        footerCopyright.setTextColor(Color.argb(140, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));

        // The corner radius is 14dp in pixels, for example 42px at density 3.
        float r14 = 14 * density;
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(theme.getSubtextColor());
        cardBg.setCornerRadius(r14);
        // The border width is truncated to whole pixels and never goes below 1. At density 0.75
        // the cast gives 0, which becomes 1px, and at density 2.75 it gives 2px.
        cardBg.setStroke(Math.max(1, (int) density), theme.getSoftColor());
        infoCard.setBackground(cardBg);

        row1Label.setTextColor(theme.getHintTextColor());
        row2Label.setTextColor(theme.getHintTextColor());

        // The version value is set here in code. The update value keeps whatever text the layout
        // supplies.
        row1Value.setText("3.7 (30)");
        row1Value.setTextColor(theme.getDimTextColor());
        row2Value.setTextColor(theme.getDimTextColor());

        // This divider is white at alpha 10, so it shows as a faint line over the card's fill.
        divider1.setBackgroundColor(Color.argb(10, 255, 255, 255));

        // The index passed to AboutClickListener tells the rows apart: 0 is the version row, 1
        // credits, 2 feedback and 3 the close button.
        row1.setOnClickListener(new AboutClickListener(this, 0));

        divider2.setBackgroundColor(theme.getMutedColor());
        creditsHeadline.setTextColor(theme.getBackgroundColor());
        creditsIcon.setColorFilter(theme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);

        creditsLabel.setTextColor(primaryTextColor);
        creditsValue.setTextColor(Color.argb(127, ptr, ptg, ptb));
        creditsDesc.setTextColor(theme.getBackgroundColor());

        creditsRow.setOnClickListener(new AboutClickListener(this, 1));

        feedbackIcon.setColorFilter(theme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        feedbackLabel.setTextColor(primaryTextColor);
        feedbackDesc.setTextColor(theme.getBackgroundColor());

        feedbackRow.setOnClickListener(new AboutClickListener(this, 2));

        footerMade.setTextColor(Color.argb(102, ptr, ptg, ptb));
        footerApache.setTextColor(Color.argb(76, ptr, ptg, ptb));

        backButton.setOnClickListener(new AboutClickListener(this, 3));
    }



}
