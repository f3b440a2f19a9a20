/*
 * A single View.OnClickListener that routes a tap to one of fourteen screens: kind picks the
 * branch (0 to 12, with every other value going to the gallery branch) and target is cast to that
 * screen's type, so a target of the wrong class fails with ClassCastException only when the view
 * is clicked. index is the tapped item, usually a tab, swatch, option or button position. Most
 * branches give touch feedback through ViewFeedback.perform and skip the work when index already
 * equals the target's stored selection. Otherwise they write the new value into the target's
 * public fields and call the target's own refresh methods. The listener keeps no state of its own
 * beyond the three final fields.
 */
package app.calculator;

import itemtouch.RecyclerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerControlView;

import animated.AnimatedBackgroundView;

import app.agenda.LauncherUtils;
import app.anim2.ButtonBarPostRunnable;
import app.calendar.GalleryWidgetFragment;
import feedback.ViewFeedback;
import app.layout.motion.ButtonSelectListener;
import app.iconpack.AppIconPickerSheet;
import app.player.PlayerOptionHolder;
import app.settings.ActionDispatcher;
import app.settings.BaseStylePickerFragment;
import app.settings.LanguageSheetFragment;
import app.settings.MatrixRainSheet;
import app.settings.ThemeChooserFragment;
import app.settings.ThemePickerSheet;
import app.settings.ThemeStepRunnable;
import app.launcher.ui2.ClickHandler;
import app.onboarding.DispatchRunnable;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.FilterSheetFragment;
import app.wallpaper.ui.PreviewViewHolder;
import app.wallpaper.ui.SharedState;
import app.wallpaper.ui.WallpaperViewHolder2;
import app.widget.crash.Analytics;
import app.zones.DialogButtonClickListener;

import zennotec.launcher.opus.LiveBackgroundActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;
import zennotec.launcher.opus.view.LButtonBarView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * Click listener shared by several screens: kind selects the target type,
 * index the item that was tapped.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * Arguments arrive as index, kind, target, which is not the order the fields are declared in,
     * so callers must pass the item position first and the branch selector second.
     */
    public ActionClickListener(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
    }

    @Override
    public final void onClick(final View view) {
        int i = this.index;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // The glance screen has five tabs, indices 0 to 4; TAB_IDS is indexed by the same
                // value.
                GlanceFragment glanceFragment = (GlanceFragment) obj;
                ViewFeedback.perform(view);
                com.bumptech.glide.d.v(view, 1);
                // Out-of-range indices and taps on the tab that is already current end the handler
                // before any state changes.
                if (i < 0 || i >= 5 || i == glanceFragment.currentTab) {
                    return;
                }
                // A tab switch queued by an earlier tap is cancelled first, so with rapid taps
                // only the last tapped tab is switched to.
                if (!(glanceFragment.rootView == null || glanceFragment.pendingTask == null)) {
                    glanceFragment.rootView.removeCallbacks(glanceFragment.pendingTask);
                    glanceFragment.pendingTask = null;
                }
                glanceFragment.updateTabSelection(i);
                glanceFragment.moveIndicator(i, true);
                // The title starts invisible, scaled to 0.82 and 16 dp low, then grows back to
                // full size and opacity over 110 ms; it is also raised with bringToFront and an 8
                // dp elevation so it draws above sibling views.
                if (!(glanceFragment.titleView == null || i < 0 || i >= 5)) {
                    glanceFragment.titleView.setText(GlanceFragment.TAB_IDS[i]);
                    glanceFragment.titleView.animate().cancel();
                    glanceFragment.titleView.setAlpha(0.0f);
                    glanceFragment.titleView.setScaleX(0.82f);
                    glanceFragment.titleView.setScaleY(0.82f);
                    glanceFragment.titleView.setTranslationY(glanceFragment.dp(16.0f));
                    glanceFragment.titleView.setVisibility(0);
                    glanceFragment.titleView.bringToFront();
                    glanceFragment.titleView.setElevation(glanceFragment.dp(8.0f));
                    glanceFragment.titleView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(110).start();
                    glanceFragment.titleView.postDelayed(new AnimationRunnable(glanceFragment, 0), 280);
                }
                // With a root view, the pulse runs 140 ms after the indicator moves; without one
                // it runs at once.
                if (glanceFragment.rootView != null) {
                    glanceFragment.rootView.postDelayed(new DelayedTabRunnable(glanceFragment, i, 3), 140);
                } else {
                    glanceFragment.animatePulseTo(i);
                }
                // The real switch is deferred 320 ms and kept in pendingTask so that the check
                // above can cancel it. The timeline for one tap is: indicator at 0 ms, pulse at
                // 140 ms, title runnable at 280 ms, switch at 320 ms.
                glanceFragment.pendingTask = new DelayedTabRunnable(glanceFragment, i, 4);
                if (glanceFragment.rootView != null) {
                    glanceFragment.rootView.postDelayed(glanceFragment.pendingTask, 320);
                    return;
                }
                // Without a root view nothing can be posted, so the switch happens synchronously
                // and there is nothing left to cancel.
                glanceFragment.switchTab(i);
                glanceFragment.pendingTask = null;
                return;
            case 1:
                AppIconPickerSheet appIconPickerSheet = (AppIconPickerSheet) obj;
                ViewFeedback.perform(view);
                // Only a different colour index triggers the apply, refresh and button update;
                // re-tapping the selected swatch does nothing beyond feedback.
                if (i != appIconPickerSheet.selectedColor) {
                    appIconPickerSheet.selectedColor = i;
                    appIconPickerSheet.applySelectedColor(i);
                    appIconPickerSheet.refreshColorViews();
                    appIconPickerSheet.updateApplyButton();
                    return;
                }
                return;
            case 2:
                MatrixRainSheet matrixRainSheet = (MatrixRainSheet) obj;
                matrixRainSheet.getClass();
                ViewFeedback.perform(view);
                // Unlike most branches there is no equality check here, so every tap rewrites
                // color and redraws both the swatches and the preview.
                matrixRainSheet.color = i;
                matrixRainSheet.updateSwatches();
                matrixRainSheet.refreshPreview();
                return;
            case 3:
                BaseStylePickerFragment baseStylePickerFragment = (BaseStylePickerFragment) obj;
                // The row index is translated through getRowStyleValues, and the comparison is
                // made on the style value rather than the row position; feedback fires only when
                // the style actually changes.
                int styleValue = baseStylePickerFragment.getRowStyleValues()[i];
                if (baseStylePickerFragment.currentStyle != styleValue) {
                    baseStylePickerFragment.currentStyle = styleValue;
                    baseStylePickerFragment.updateRowColors();
                    ViewFeedback.perform(view);
                    baseStylePickerFragment.updateConfirmButton();
                    return;
                }
                return;
            case 4:
                LanguageSheetFragment languageSheetFragment = (LanguageSheetFragment) obj;
                ViewFeedback.perform(view);
                com.bumptech.glide.d.v(view, 1);
                final String[][] languages = LauncherUtils.LANGUAGES;
                // Row 0 stands for following the system language, and row i (i ≥ 1) is LANGUAGES[i
                // - 1], whose element 0 is the code compared with selectedLanguage. For example,
                // tapping row 3 selects LANGUAGES[2][0].
                final String language = i == 0 ? "system" : languages[i - 1][0];
                if (!language.equals(languageSheetFragment.selectedLanguage)) {
                    Context context = languageSheetFragment.f0();
                    ThemeManager themeManager = ThemeManager.getInstance(context);
                    FontManager fontManager = FontManager.getInstance(context);
                    final int backgroundColor = themeManager.getBackgroundColor();
                    String languageName;
                    String message;
                    // For the system choice, the message names the device's first configured
                    // locale, rendered in English. For an explicit choice, entry[1] is shown as
                    // the name and entry[2] fills the message format.
                    if ("system".equals(language)) {
                        languageName = languageSheetFragment.D(2131952281);
                        message = languageSheetFragment.getString(2131951899, context.getResources().getConfiguration().getLocales().get(0).getDisplayLanguage(Locale.ENGLISH));
                    } else {
                        String[] entry = languages[i - 1];
                        languageName = entry[1];
                        message = languageSheetFragment.getString(2131951898, entry[2]);
                    }
                    // The confirmation card is built in code as a vertical LinearLayout with
                    // horizontally centred children, 24 dp padding and a rounded 18 dp background.
                    // Its border is 1.5 dp, scaled by display density and rounded to whole pixels.
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(1);
                    linearLayout.setGravity(1);
                    int padding = languageSheetFragment.dpToPx(24);
                    linearLayout.setPadding(padding, padding, padding, padding);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(themeManager.getSubtextColor());
                    gradientDrawable.setCornerRadius((float) languageSheetFragment.dpToPx(18));
                    gradientDrawable.setStroke(Math.round(languageSheetFragment.C().getDisplayMetrics().density * 1.5f), K.a_2.g(backgroundColor, LanguageSheetFragment.toAlpha(0.5f)));
                    linearLayout.setBackground(gradientDrawable);
                    TextView titleText = new TextView(context);
                    titleText.setText(languageSheetFragment.D(2131951901));
                    titleText.setTextSize(18.0f);
                    titleText.setTypeface(fontManager.getSystemRegularFont());
                    titleText.setTextColor(themeManager.getBodyTextColor());
                    titleText.setLetterSpacing(0.02f);
                    titleText.setGravity(17);
                    titleText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    linearLayout.addView(titleText);
                    TextView nameText = new TextView(context);
                    nameText.setText(languageName);
                    nameText.setTextSize(22.0f);
                    nameText.setTypeface(fontManager.getSystemRegularFont());
                    nameText.setTextColor(backgroundColor);
                    nameText.setGravity(17);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams.topMargin = languageSheetFragment.dpToPx(14);
                    nameText.setLayoutParams(layoutParams);
                    linearLayout.addView(nameText);
                    TextView messageText = new TextView(context);
                    messageText.setText(message);
                    messageText.setTextSize(12.0f);
                    messageText.setTypeface(fontManager.getBoldFont());
                    messageText.setTextColor(K.a_2.g(backgroundColor, LanguageSheetFragment.toAlpha(0.85f)));
                    messageText.setLineSpacing(0.0f, 1.5f);
                    messageText.setGravity(17);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams2.topMargin = languageSheetFragment.dpToPx(10);
                    messageText.setLayoutParams(layoutParams2);
                    linearLayout.addView(messageText);
                    View divider = new View(context);
                    divider.setBackgroundColor(K.a_2.g(backgroundColor, LanguageSheetFragment.toAlpha(0.15f)));
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, 1);
                    layoutParams3.topMargin = languageSheetFragment.dpToPx(18);
                    layoutParams3.bottomMargin = languageSheetFragment.dpToPx(18);
                    divider.setLayoutParams(layoutParams3);
                    linearLayout.addView(divider);
                    // The horizontal button row gives cancel and restart a width of 0 with weight
                    // 1 each, so they split the row equally around a fixed 12 dp spacer, both 46
                    // dp tall.
                    LinearLayout buttonRow = new LinearLayout(context);
                    buttonRow.setOrientation(0);
                    buttonRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    TextView cancelButton = new TextView(context);
                    cancelButton.setText(languageSheetFragment.D(2131951895));
                    cancelButton.setTextSize(13.0f);
                    cancelButton.setTypeface(fontManager.getBoldFont());
                    cancelButton.setLetterSpacing(0.04f);
                    cancelButton.setGravity(17);
                    GradientDrawable cancelBackground = new GradientDrawable();
                    cancelBackground.setColor(0);
                    cancelBackground.setCornerRadius((float) languageSheetFragment.dpToPx(23));
                    cancelBackground.setStroke(languageSheetFragment.dpToPx(1), K.a_2.g(backgroundColor, LanguageSheetFragment.toAlpha(0.3f)));
                    cancelButton.setBackground(cancelBackground);
                    cancelButton.setTextColor(K.a_2.g(backgroundColor, LanguageSheetFragment.toAlpha(0.85f)));
                    cancelButton.setLayoutParams(new LinearLayout.LayoutParams(0, languageSheetFragment.dpToPx(46), 1.0f));
                    buttonRow.addView(cancelButton);
                    View spacer = new View(context);
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(languageSheetFragment.dpToPx(12), 0));
                    buttonRow.addView(spacer);
                    TextView restartButton = new TextView(context);
                    restartButton.setText(languageSheetFragment.D(2131951900));
                    restartButton.setTextSize(14.0f);
                    restartButton.setTypeface(fontManager.getRegularFont());
                    restartButton.setLetterSpacing(0.08f);
                    restartButton.setGravity(17);
                    GradientDrawable restartBackground = new GradientDrawable();
                    restartBackground.setColor(backgroundColor);
                    restartBackground.setCornerRadius((float) languageSheetFragment.dpToPx(23));
                    restartButton.setBackground(restartBackground);
                    restartButton.setTextColor(themeManager.getTextColor());
                    restartButton.setLayoutParams(new LinearLayout.LayoutParams(0, languageSheetFragment.dpToPx(46), 1.0f));
                    buttonRow.addView(restartButton);
                    linearLayout.addView(buttonRow);
                    final Dialog dialog = new Dialog(context, 2132017496);
                    dialog.setContentView(linearLayout);
                    // The window background is made transparent so only the rounded card shows.
                    // Behind it the screen is dimmed by 0.85, and the width is pinned at 320 dp
                    // with the height wrapping the content.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.getWindow().setDimAmount(0.85f);
                        dialog.getWindow().setLayout(languageSheetFragment.dpToPx(320), -2);
                    }
                    cancelButton.setOnClickListener(new DialogButtonClickListener(dialog, 2));
                    // The chosen language is handed to the restart handler together with the
                    // dialog. selectedLanguage itself is not changed here, so cancelling leaves
                    // the sheet's selection as it was.
                    restartButton.setOnClickListener(new ClickHandler(languageSheetFragment, dialog, language, 9));
                    dialog.show();
                    return;
                }
                return;
            case 5:
                ThemePickerSheet themePickerSheet = (ThemePickerSheet) obj;
                // The tapped position is mapped through optionIds, and the stored selection is
                // compared as an id rather than an index.
                int optionId = ThemePickerSheet.optionIds[i];
                if (themePickerSheet.selectedOption != optionId) {
                    themePickerSheet.selectedOption = optionId;
                    themePickerSheet.refreshOptionStyles();
                    themePickerSheet.applyPageTransformer(themePickerSheet.selectedOption);
                    Handler handler = themePickerSheet.mainHandler;
                    // When the pager exists, any pending auto-switch is removed and the pager
                    // jumps to page 0 without animation. Auto-switch is then re-armed, and an
                    // ActionDispatcher is posted 80 ms later, after the page change has been
                    // applied.
                    if (themePickerSheet.optionPager != null) {
                        handler.removeCallbacks(themePickerSheet.autoSwitchTask);
                        themePickerSheet.optionPager.setCurrentItem(0, false);
                        themePickerSheet.autoSwitchEnabled = true;
                        handler.postDelayed(new ActionDispatcher(2, themePickerSheet), 80);
                    }
                    ViewFeedback.perform(view);
                    themePickerSheet.updateConfirmButton();
                    return;
                }
                return;
            case 6:
                ThemeChooserFragment themeChooserFragment = (ThemeChooserFragment) obj;
                final List list = ThemeChooserFragment.accentThemeIds;
                ViewFeedback.perform(view);
                com.bumptech.glide.d.v(view, 1);
                // A tab change goes ahead only when the index differs from the current tab and H()
                // returns true; otherwise the tap produces feedback alone.
                if (i != themeChooserFragment.selectedTabIndex && themeChooserFragment.H()) {
                    // The first visit to tab 4 sets a flag in shared preferences so the dual-tab
                    // badge stays marked as seen. A visible badge is then hidden, instantly when
                    // SharedState is active and otherwise with a 200 ms fade.
                    if (i == 4) {
                        SharedPreferences sharedPreferences = themeChooserFragment.f0().getSharedPreferences("opus_prefs", 0);
                        if (!sharedPreferences.getBoolean("theme_dual_tab_badge_seen", false)) {
                            sharedPreferences.edit().putBoolean("theme_dual_tab_badge_seen", true).apply();
                        }
                        if (themeChooserFragment.classicBadge != null && themeChooserFragment.classicBadge.getVisibility() == 0) {
                            if (SharedState.getInstance(themeChooserFragment.f0()).active) {
                                themeChooserFragment.classicBadge.setVisibility(8);
                            } else {
                                themeChooserFragment.classicBadge.animate().alpha(0.0f).setDuration(200).withEndAction(new ThemeStepRunnable(themeChooserFragment, 3)).start();
                            }
                        }
                    }
                    themeChooserFragment.selectedTabIndex = i;
                    String tabName;
                    // Index 0 and any value outside 1 to 4 are logged as "subtle"; for example,
                    // tab 2 is logged as "mid".
                    switch (i) {
                        case 1:
                            tabName = "vivid";
                            break;
                        case 2:
                            tabName = "mid";
                            break;
                        case 3:
                            tabName = "light";
                            break;
                        case 4:
                            tabName = "duo";
                            break;
                        default:
                            tabName = "subtle";
                            break;
                    }
                    Analytics.logEvent("theme_tab_switch", "tab", tabName);
                    themeChooserFragment.updateTabs(ThemeManager.getInstance(themeChooserFragment.f0()).getBackgroundColor());
                    ThemeStepRunnable themeStepRunnable = new ThemeStepRunnable(themeChooserFragment, 2);
                    // When SharedState is active, the grid refresh runs immediately without a
                    // transition. Otherwise the grid fades to transparent and shrinks to 0.97 over
                    // 140 ms, and the same step is run from the end action through
                    // DispatchRunnable.
                    if (SharedState.getInstance(themeChooserFragment.f0()).active) {
                        themeStepRunnable.run();
                        return;
                    }
                    themeChooserFragment.themeGrid.animate().cancel();
                    themeChooserFragment.themeGrid.animate().alpha(0.0f).scaleX(0.97f).scaleY(0.97f).setDuration(140).setInterpolator(new AccelerateInterpolator()).withEndAction(new DispatchRunnable(themeChooserFragment, 25, themeStepRunnable)).start();
                    return;
                }
                return;
            case 7:
                LiveBackgroundActivity liveBackgroundActivity = (LiveBackgroundActivity) obj;
                final int[] tabOrder = LiveBackgroundActivity.tabOrder;
                ViewFeedback.perform(view);
                com.bumptech.glide.d.v(view, 1);
                if (i != liveBackgroundActivity.motionPreset) {
                    // The field keeps the raw index, but the saved preference clamps anything
                    // outside 0 to 4 to 0. For example, a tap at index 7 stores 7 in motionPreset
                    // and 0 in the preference.
                    liveBackgroundActivity.motionPreset = i;
                    int preset = (i < 0 || i >= 5) ? 0 : i;
                    liveBackgroundActivity.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit().putInt("livebg_motion_preset", preset).apply();
                    liveBackgroundActivity.applyMotionPresetColors(ThemeManager.getInstance(liveBackgroundActivity));
                    // After the colours change, each preview view that is currently attached is
                    // restarted; detached or null entries are skipped.
                    for (AnimatedBackgroundView animatedBackgroundView : liveBackgroundActivity.previewViews) {
                        if (animatedBackgroundView != null && animatedBackgroundView.attached) {
                            animatedBackgroundView.start();
                        }
                    }
                    return;
                }
                return;
            case 8:
                FilterSheetFragment filterSheetFragment = (FilterSheetFragment) obj;
                ViewFeedback.perform(view);
                // There is no equality check. The three options are always rebuilt so the
                // highlight follows the new selectedVisibility.
                filterSheetFragment.selectedVisibility = i;
                // The container is emptied first, so the three options are added again in order 0,
                // 1, 2 and never duplicated.
                filterSheetFragment.visibilityContainer.removeAllViews();
                filterSheetFragment.addVisibilityOption(0, 2131953221);
                filterSheetFragment.addVisibilityOption(1, 2131953224);
                filterSheetFragment.addVisibilityOption(2, 2131953228);
                return;
            case 9:
                WallpaperViewHolder2 wallpaperViewHolder2 = (WallpaperViewHolder2) obj;
                wallpaperViewHolder2.getClass();
                ViewFeedback.perform(view);
                WallpaperPreviewActivity wallpaperPreviewActivity = wallpaperViewHolder2.activity;
                int previousVariant = wallpaperPreviewActivity.previewVariant;
                if (i != previousVariant) {
                    wallpaperPreviewActivity.previewVariant = i;
                    if (wallpaperPreviewActivity.thumbnailAdapter != null) {
                        int position;
                        RecyclerAdapter adapter = wallpaperPreviewActivity.thumbnailAdapter;
                        // variant 0 sits at position 0, variant 6 at position 1, the rest one further on
                        if (previousVariant == 0) {
                            position = 0;
                        } else if (previousVariant == 6) {
                            position = 1;
                        } else {
                            position = previousVariant + 1;
                        }
                        // Both the old and the new thumbnail rows are notified so the highlight
                        // moves. For example, switching from variant 6 to variant 2 refreshes
                        // adapter positions 1 and 3.
                        adapter.notifyItemChanged(position);
                        adapter = wallpaperPreviewActivity.thumbnailAdapter;
                        if (i == 0) {
                            position = 0;
                        } else if (i == 6) {
                            position = 1;
                        } else {
                            position = i + 1;
                        }
                        adapter.notifyItemChanged(position);
                    }
                    // The preview and the action button are refreshed even when there is no
                    // thumbnail adapter.
                    wallpaperPreviewActivity.updatePreview();
                    wallpaperPreviewActivity.updateActionButton();
                    return;
                }
                return;
            case 10:
                PreviewViewHolder previewViewHolder = (PreviewViewHolder) obj;
                previewViewHolder.getClass();
                ViewFeedback.perform(view);
                WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity = previewViewHolder.activity;
                int previousFilter = wallpaperVideoPreviewActivity.filterIndex;
                if (i != previousFilter) {
                    wallpaperVideoPreviewActivity.filterIndex = i;
                    if (wallpaperVideoPreviewActivity.filterAdapter != null) {
                        // Filter adapter positions equal filter indices, so the old and new
                        // indices are notified directly; FILTERS is indexed the same way.
                        wallpaperVideoPreviewActivity.filterAdapter.notifyItemChanged(previousFilter);
                        wallpaperVideoPreviewActivity.filterAdapter.notifyItemChanged(i);
                    }
                    if (wallpaperVideoPreviewActivity.videoPreview != null) {
                        wallpaperVideoPreviewActivity.videoPreview.setFilter(WallpaperVideoPreviewActivity.FILTERS[i]);
                        return;
                    }
                    return;
                }
                return;
            case 11:
                LButtonBarView lButtonBarView = (LButtonBarView) obj;
                ImageView[] buttons = lButtonBarView.buttons;
                // Feedback is given on the tapped button itself, and only when the array exists
                // and holds a button at that index.
                if (!(buttons == null || i < 0 || i >= buttons.length || buttons[i] == null)) {
                    ViewFeedback.perform(buttons[i]);
                }
                ThemeManager barTheme = ThemeManager.getInstance(lButtonBarView.getContext());
                // Button 7 returns before any tinting or indicator move, so selectedIndex keeps
                // its previous value. It activates the settings state, reports -1 to the listener
                // and squeezes the icon to 0.88 for 100 ms before ButtonBarPostRunnable runs.
                if (i == 7) {
                    lButtonBarView.setSettingsButtonActive(true);
                    if (lButtonBarView.widgetSelectedListener != null) {
                        ((ButtonSelectListener) lButtonBarView.widgetSelectedListener).onButtonSelected(-1);
                    }
                    buttons[7].animate().scaleX(0.88f).scaleY(0.88f).setDuration(100).withEndAction(new ButtonBarPostRunnable(lButtonBarView, 0)).start();
                    return;
                } else if (i == 3) {
                    if (lButtonBarView.widgetSelectedListener != null) {
                        ((ButtonSelectListener) lButtonBarView.widgetSelectedListener).onButtonSelected(3);
                        return;
                    }
                    return;
                } else {
                    // All eight icons are re-tinted: the tapped one takes the theme background
                    // colour and the rest take the icon tint.
                    for (int button = 0; button < 8; button++) {
                        buttons[button].setColorFilter(button == i ? barTheme.getBackgroundColor() : LButtonBarView.getIconTint(barTheme));
                    }
                    // While the flashlight is active, button 3 keeps the highlight colour even
                    // though another button is selected.
                    if (lButtonBarView.flashlightActive && i != 3) {
                        buttons[3].setColorFilter(barTheme.getBackgroundColor());
                    }
                    // Sizes are converted from dp to pixels: button size, a 12 dp gap, a 6 dp edge
                    // and a 4 dp inset.
                    float density = lButtonBarView.getResources().getDisplayMetrics().density;
                    int buttonSize = (int) (lButtonBarView.getButtonSize() * density);
                    int gap = (int) (density * 12.0f);
                    int edge = (int) (6.0f * density);
                    int inset = (int) (density * 4.0f);
                    float indicatorX;
                    float indicatorY;
                    // buttons 0-3 sit in the first row, 4-6 in the second
                    if (i < 4) {
                        indicatorX = (buttonSize + gap) * i + edge - inset;
                        indicatorY = edge - inset;
                    } else {
                        indicatorY = (buttonSize + gap) * (i - 3) + edge - inset;
                        indicatorX = edge - inset;
                    }
                    lButtonBarView.indicator.setBackground(LButtonBarView.createIndicatorBackground(lButtonBarView.getContext()));
                    // The animation receives the previous selectedIndex, so it must be called
                    // before the next line overwrites it.
                    lButtonBarView.animateIndicator(indicatorX, indicatorY, lButtonBarView.selectedIndex, i);
                    lButtonBarView.selectedIndex = i;
                    if (lButtonBarView.widgetSelectedListener != null) {
                        ((ButtonSelectListener) lButtonBarView.widgetSelectedListener).onButtonSelected(i);
                        return;
                    }
                    return;
                }
            case 12:
                PlayerOptionHolder playerOptionHolder = (PlayerOptionHolder) obj;
                PlayerControlView playerControlView = playerOptionHolder.playerView;
                // The playback speed is applied only for a new option with a player attached. The
                // control view is hidden on every tap, including a tap on the current option.
                if (i != playerOptionHolder.selectedIndex) {
                    if (playerControlView.getPlayer() != null) {
                        playerControlView.getPlayer().setPlaybackSpeed(playerOptionHolder.options[i]);
                    }
                }
                playerControlView.hide();
                return;
            default:
                // The gallery branch handles every kind not listed above. The tapped slot's URI
                // opens full screen, and an empty slot does nothing after feedback.
                GalleryWidgetFragment galleryWidgetFragment = (GalleryWidgetFragment) obj;
                ExecutorService executorService = GalleryWidgetFragment.IO_EXECUTOR;
                ViewFeedback.perform(view);
                Uri uri = galleryWidgetFragment.ambientUris[i];
                if (uri != null) {
                    galleryWidgetFragment.showFullscreen(uri);
                    return;
                }
                return;
        }
    }
}
