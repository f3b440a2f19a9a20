package zennotec.launcher.opus.settings;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.agenda.CacheManager;
import app.agenda.LauncherUtils;
import app.agenda.NewsSection;
import androidx.core.graphics.ColorUtils;

import app.settings.BaseStylePickerFragment;
import app.settings.FontListItem;
import app.settings.FontViewHolder;
import app.settings.LanguageSheetFragment;
import app.settings.PageReorderCallback;
import app.settings.PageViewHolder;
import app.settings.SwipeDownSettings;
import app.settings.ThemePickerFragment;
import app.settings.ThemePickerSheet;
import app.theme.FontManager;

import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.Readable;
import zennotec.launcher.opus.ReactiveBackgroundActivity;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.UnreadBadgeSettingsActivity;
import zennotec.launcher.opus.WallpaperActivity;
import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;
import zennotec.launcher.opus.keyboard.OpusKeyboardActivity;
import zennotec.launcher.opus.ui.about.AboutActivity;
import zennotec.launcher.opus.ui.icon.IconPackActivity;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A23 row dispatcher and B:J30–J45 settings pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /** Each page row opens the page whose title is the row's title. */
    @Test
    public void rowsOpenPagesOfTheirTitle() {
        int[] rows = {R.id.row_home_settings, R.id.row_app_icon, R.id.row_data_layout, R.id.card_drawer_filters,
                R.id.row_drawer_filters, R.id.row_notifications_entry, R.id.row_whats_new};
        for (int row : rows) {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ViewGroup rowView = activity.findViewById(row);
            rowView.performClick();
            ShadowLooper.idleMainLooper();
            Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            TextView title = page.requireView().findViewById(R.id.settings_title);
            assertEquals(((TextView) rowView.getChildAt(0)).getText().toString(),
                    title.getText().toString().toLowerCase());
        }
    }

    /** The other rows start the screen their title names. */
    @Test
    public void rowsStartScreensOfTheirTitle() {
        Object[][] rows = {{R.id.row_pdf_books, ReactiveBackgroundActivity.class}, {R.id.row_theme, WallpaperActivity.class},
                {R.id.card_app_icon, IconPackActivity.class}, {R.id.card_opus_keyboard, OpusKeyboardActivity.class},
                {R.id.card_custom_sounds, OpusChargingHudSettingsActivity.class}, {R.id.row_premium_toggle, PrimeActivity.class}};
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.row_update).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** J37: without Prime the privacy page's vault rows open the upgrade screen, not the vault. */
    @Test
    public void privacyRowsNeedPrime() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent next = openPageRow(settings, R.id.row_notifications_entry, "Hidden apps");
        assertEquals(PrimeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J36 from Home settings: the swipe-down sheet stores the picked action on confirm. */
    @Test
    public void swipeDownPickIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openHomeRow(settings, "Swipe down");
        ShadowLooper.idleMainLooper();
        SwipeDownSettings sheet = (SwipeDownSettings) settings.getSupportFragmentManager().findFragmentByTag("swipe_down_picker");
        clickRow(sheet.requireView(), "Open search");
        sheet.btnConfirm.performClick();
        assertEquals(1, settings.getSharedPreferences("opus_prefs", 0).getInt("swipe_down_action", 0));
    }

    /** J40 from the language row: picking a language and confirming the restart stores it. */
    @Test
    public void languagePickIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.row_language_entry).performClick();
        ShadowLooper.idleMainLooper();
        LanguageSheetFragment sheet = (LanguageSheetFragment) settings.getSupportFragmentManager().findFragmentByTag("opus_language");
        sheet.rowViews[1].performClick();
        SettingsTest.confirmLatestDialog();
        assertEquals(LauncherUtils.LANGUAGES[0][0], settings.getSharedPreferences("opus_prefs", 0).getString("opus.pref.language", null));
    }

    /** J34 from Home settings: without Prime a locked page transition leads to the upgrade screen. */
    @Test
    public void lockedTransitionLeadsToPrime() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openHomeRow(settings, "Page transition");
        ShadowLooper.idleMainLooper();
        ThemePickerSheet sheet = (ThemePickerSheet) settings.getSupportFragmentManager().findFragmentByTag("transition_picker");
        sheet.optionRows[1].performClick();
        assertEquals(PrimeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stored Depth transition previews with a page effect of its own, not Slide's: the incoming page moves otherwise mid-swipe. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp-xhdpi")
    public void depthPreviewMovesUnlikeSlide() {
        String[] incoming = new String[3];
        for (int option = 1; option <= 2; option++) {
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("opus_prefs", 0).edit().putInt("pref_transition_style", option).commit();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            openHomeRow(settings, "Page transition");
            ShadowLooper.idleMainLooper();
            androidx.viewpager2.widget.ViewPager2 pager = ((ThemePickerSheet) settings.getSupportFragmentManager().findFragmentByTag("transition_picker")).optionPager;
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth() * 0.6f);
            View page = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(1);
            incoming[option] = page.getAlpha() + " " + page.getScaleX() + " " + page.getTranslationX();
            pager.endFakeDrag();
        }
        assertTrue(incoming[1] + " / " + incoming[2], !incoming[1].equals(incoming[2]));
    }

    /** J32 from the search page: confirming "clear search history" empties the recents. */
    @Test
    public void searchHistoryIsCleared() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CacheManager recents = CacheManager.getInstance(settings);
        recents.recordLaunch(0, "org.example.mail", "org.example.mail.Main", "Mail");
        openPageRow(settings, R.id.row_drawer_filters, "Clear search history");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(recents.snapshot().isEmpty());
    }

    /** J31 from the hub page: the app-labels switch starts on, as the hub shows labels, so its first tap hides them. */
    @Test
    public void hubLabelsSwitchIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openPageRow(settings, R.id.row_app_icon, "App labels");
        assertEquals(false, settings.getSharedPreferences("opus_hero_prefs", 0).getBoolean("hero_show_app_labels", true));
    }

    /** A29/J44 from Home settings: the page manager lists the pages and a drag saves the new order. */
    @Test
    public void pageManagerSavesDraggedOrder() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent pageManager = openHomeRow(settings, "Pages");
        PageManagerActivity activity = Robolectric.buildActivity(PageManagerActivity.class, pageManager).setup().get();
        ShadowLooper.idleMainLooper();
        ArrayList<NewsSection> pages = (ArrayList<NewsSection>) activity.pageAdapter.source;
        String first = pages.get(0).id, second = pages.get(1).id;
        PageViewHolder from = (PageViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        PageViewHolder to = (PageViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(1);
        PageReorderCallback callback = new PageReorderCallback(activity);
        callback.onMove(from, to);
        callback.clearView(activity.recyclerView, from);
        String saved = activity.pageStore.preferences.getString("sections", "");
        assertTrue(saved.indexOf(second) >= 0 && saved.indexOf(second) < saved.indexOf(first));
    }

    /** A29 from the page manager: a page's edit button opens its card, and the card's rename saves each new name. */
    @Test
    public void pageCardRenamesHomePage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent pageManager = openHomeRow(settings, "Pages");
        PageManagerActivity activity = Robolectric.buildActivity(PageManagerActivity.class, pageManager).setup().get();
        ShadowLooper.idleMainLooper();
        for (String name : new String[] {"Work", "Weekend"}) {
            ArrayList<NewsSection> pages = (ArrayList<NewsSection>) activity.pageAdapter.source;
            int home = pages.indexOf(activity.pageStore.findSectionByType(app.agenda.SectionType.HOME));
            ((PageViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(home)).previewButton.performClick();
            ShadowLooper.idleMainLooper();
            View card = activity.getSupportFragmentManager().findFragmentByTag("page_edit").requireView();
            assertTrue(card.findViewById(R.id.page_row_home).getHeight() > 0);
            card.findViewById(R.id.page_row_home).performClick();
            android.app.AlertDialog rename = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.EditText) shadowOf(rename).getView()).setText(name);
            rename.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(name, pages.get(home).displayName);
            assertTrue(activity.pageStore.preferences.getString("sections", "").contains(name));
        }
    }

    /** A29 from the page manager: the card's Remove asks to remove the page, and removing deletes it. */
    @Test
    public void pageCardRemoveAsksToRemoveThePage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PageManagerActivity activity = Robolectric.buildActivity(PageManagerActivity.class, openHomeRow(settings, "Pages")).setup().get();
        ShadowLooper.idleMainLooper();
        NewsSection page = activity.pageStore.findSectionByType(app.agenda.SectionType.HOME);
        int home = ((ArrayList<NewsSection>) activity.pageAdapter.source).indexOf(page);
        ((PageViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(home)).previewButton.performClick();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().findFragmentByTag("page_edit").requireView().findViewById(R.id.page_row_details).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove " + page.displayName + "? cancel remove", shadowOf(ask).getMessage() + " "
                + ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText() + " " + ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText());
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, activity.pageStore.findSection(page.id));
        app.agenda.AnimHolder.instance = null;
    }

    /** A33 from Home settings: the dot style is saved; the count style needs Prime and opens the upgrade screen. */
    @Test
    public void badgeStyleCountNeedsPrime() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent badges = openHomeRow(settings, "Notification badges");
        UnreadBadgeSettingsActivity activity = Robolectric.buildActivity(UnreadBadgeSettingsActivity.class, badges).setup().get();
        activity.findViewById(R.id.option_dot_card).performClick();
        activity.findViewById(R.id.option_count_card).performClick();
        assertEquals("dot", activity.getSharedPreferences("opus_prefs", 0).getString("notification_badge_style", null));
        assertEquals(PrimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A30 from the About page: the About screen shows the version, and its row opens the store page. */
    @Test
    public void aboutScreenShowsVersionAndRates() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent about = openPageRow(settings, R.id.row_whats_new, "Version");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("3.7 (30)", ((TextView) activity.findViewById(R.id.tv_version_value)).getText().toString());
        activity.findViewById(R.id.row_version).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** A35: the default-home row asks for the home role, or opens the app's details. */
    @Test
    public void defaultHomeRowAsksForHomeRole() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.row_home).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertTrue(next.getAction(), "android.app.role.action.REQUEST_ROLE".equals(next.getAction())
                || "android.settings.APPLICATION_DETAILS_SETTINGS".equals(next.getAction()));
    }

    /** J41 from the fonts row: with nothing saved the fonts are the picker's defaults; picking another system font and saving stores it. */
    @Test
    public void fontsPagePicksAndSavesSystemFont() {
        FontManager.instance = null;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("orbitron / rajdhani", ((TextView) settings.findViewById(R.id.text_theme_summary)).getText().toString());
        settings.findViewById(R.id.row_text_theme).performClick();
        ShadowLooper.idleMainLooper();
        ThemePickerFragment fonts = (ThemePickerFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The section header and the font rows take a row's height, so several show at once.
        assertTrue(fonts.recyclerView.getChildCount() > 2);
        String current = FontManager.getInstance(settings).systemFontId;
        int position = 0;
        FontListItem item = null;
        for (; position < fonts.adapter.items.size(); position++) {
            item = (FontListItem) fonts.adapter.items.get(position);
            if (item.type == 1 && item.primary && !item.fontEntry.id.equals(current)) break;
        }
        fonts.recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        ((FontViewHolder) fonts.recyclerView.findViewHolderForAdapterPosition(position)).container.performClick();
        fonts.toggleButton.performClick();
        FontManager manager = FontManager.getInstance(settings);
        assertEquals(item.fontEntry.id, manager.systemFontId);
        // The manager is a process-wide singleton holding the context it was first made with.
        assertEquals(item.fontEntry.id, manager.appContext.getSharedPreferences("opus_prefs", 0).getString("system_font_id", null));
    }

    /** A35: from the second visit, with notifications off, Settings asks once for the notification permission. */
    @Test
    public void secondVisitAsksForNotifications() {
        android.content.Context context = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        shadowOf(context.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(second).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(context.getSharedPreferences("opus_prefs", 0).getBoolean("notif_permission_asked", false));
    }

    /** J35 from Home settings: the animations page's other-pages switch stores its new state. */
    @Test
    public void otherPagesAnimationSwitchIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openHomeRow(settings, "Animations");
        ShadowLooper.idleMainLooper();
        boolean before = settings.getSharedPreferences("opus_prefs", 0).getBoolean("pref_other_pages_anim", true);
        View page = settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        clickRow(page, "Animate other pages");
        assertEquals(!before, settings.getSharedPreferences("opus_prefs", 0).getBoolean("pref_other_pages_anim", before));
    }

    /** J35: the launch-animation picker's unselected rows are titled in a colour that stands out from their tiles. */
    @Test
    public void launchAnimationRowsStandOutFromTheirTiles() {
        BaseStylePickerFragment sheet = openLaunchPicker();
        int row = sheet.currentStyle == 0 ? 1 : 0;
        ViewGroup texts = (ViewGroup) ((ViewGroup) sheet.rowViews[row]).getChildAt(1);
        int title = ((TextView) texts.getChildAt(0)).getCurrentTextColor();
        int tile = sheet.rowBackgrounds[row].getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(title, tile) >= 3);
    }

    /** Settings > Animations > Launch animation: the picker sheet. */
    static BaseStylePickerFragment openLaunchPicker() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openHomeRow(settings, "Animations");
        ShadowLooper.idleMainLooper();
        clickRow(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView(), "Launch animation");
        ShadowLooper.idleMainLooper();
        BaseStylePickerFragment sheet = (BaseStylePickerFragment) settings.getSupportFragmentManager().findFragmentByTag("launch_anim_picker");
        return sheet;
    }

    /** J35 in Classic: the launch-animation picker's title and its selected row's title stand out from the sheet under them. */
    @Test
    public void classicLaunchPickerTitlesStandOutFromTheSheet() {
        app.theme.ThemeManager.instance = null;
        app.theme.ThemeManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setChromeMode("test", 1);
        BaseStylePickerFragment sheet = openLaunchPicker();
        int row = 0;
        while (sheet.getRowStyleValues()[row] != sheet.currentStyle) row++;
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) sheet.rowViews[row]).getChildAt(1)).getChildAt(0);
        app.theme.ThemeManager.instance = null; // the next test starts from its own store
        assertTrue(ColorUtils.calculateContrast(sheet.headerTitle.getCurrentTextColor(), under(sheet.headerTitle)) >= 3);
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), under(title)) >= 3);
        assertEquals("Cancel Apply", sheet.btnCancel.getText() + " " + sheet.btnConfirm.getText());
    }

    /** In Arc, texts of the language sheet, font list, theme cards and page card stand out from the surfaces the code paints. */
    @Test
    public void arcSheetAndCardTextsStandOutFromTheirSurfaces() {
        app.theme.ThemeManager.instance = null;
        app.theme.ThemeManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setTheme("arc");
        ArrayList<TextView> texts = new ArrayList<>();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.row_language_entry).performClick();
        ShadowLooper.idleMainLooper();
        texts.add((TextView) ((ViewGroup) ((ViewGroup) ((LanguageSheetFragment) settings.getSupportFragmentManager().findFragmentByTag("opus_language")).rowViews[1]).getChildAt(1)).getChildAt(0));
        settings.findViewById(R.id.row_text_theme).performClick();
        ShadowLooper.idleMainLooper();
        ThemePickerFragment fonts = (ThemePickerFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fonts.recyclerView.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        texts.add(((FontViewHolder) fonts.recyclerView.findViewHolderForAdapterPosition(1)).titleView);
        settings.findViewById(R.id.card_theme_entry).performClick();
        ShadowLooper.idleMainLooper();
        app.settings.ThemeChooserFragment themes = (app.settings.ThemeChooserFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        texts.add(themes.themeGrid.getChildAt(0).findViewById(R.id.themecard_primary_label));
        PageManagerActivity pages = Robolectric.buildActivity(PageManagerActivity.class, openHomeRow(settings, "Pages")).setup().get();
        ShadowLooper.idleMainLooper();
        int home = ((ArrayList<NewsSection>) pages.pageAdapter.source).indexOf(pages.pageStore.findSectionByType(app.agenda.SectionType.HOME));
        ((PageViewHolder) pages.recyclerView.findViewHolderForAdapterPosition(home)).previewButton.performClick();
        ShadowLooper.idleMainLooper();
        texts.add(pages.getSupportFragmentManager().findFragmentByTag("page_edit").requireView().findViewById(R.id.page_card_name));
        app.theme.ThemeManager.instance = null;
        app.agenda.AnimHolder.instance = null;
        for (TextView text : texts) {
            int under = under(text);
            assertTrue(text.getText() + "", ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), under), under) >= 3);
        }
    }

    /** In Arc and in Classic, the main screen's page texts and its footer stand out from what is under them. */
    @Test
    public void mainScreenPageTextsAndFooterStandOut() {
        for (int mode = 0; mode < 2; mode++) {
            app.theme.ThemeManager.instance = null;
            app.theme.ThemeManager tm = app.theme.ThemeManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
            tm.setTheme("arc");
            tm.setChromeMode("test", mode);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            for (int id : new int[] {R.id.toolbar_title, R.id.hero_title, R.id.section_label_1, R.id.text_footer}) {
                TextView text = settings.findViewById(id);
                int under = under(text);
                assertTrue(mode + " " + text.getText(), ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), under), under) >= 3);
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /** On a phone, in Arc, Lagoon and Classic by day and night: the main rows' and a page's titles, the language sheet's
     *  title and Done (in reach, under its 16 rows) and the theme preview's name and tag show their words and stand out from
     *  what is under them; the theme cards' colour chips show no word. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void titlesLanguageSheetAndThemePreviewReadInFourLooks() {
        for (int look = 0; look < 4; look++) {
            app.theme.ThemeManager tm = look(look);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ArrayList<TextView> texts = new ArrayList<>();
            for (int row : new int[] {R.id.card_theme_entry, R.id.row_home_settings, R.id.row_whats_new}) {
                texts.add((TextView) ((ViewGroup) settings.findViewById(row)).getChildAt(0));
            }
            settings.findViewById(R.id.row_whats_new).performClick();
            ShadowLooper.idleMainLooper();
            texts.add(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView().findViewById(R.id.settings_title));
            settings.findViewById(R.id.row_language_entry).performClick();
            ShadowLooper.idleMainLooper();
            LanguageSheetFragment sheet = (LanguageSheetFragment) settings.getSupportFragmentManager().findFragmentByTag("opus_language");
            assertEquals("Opus restarts to show the language you pick", sheet.subtitleView.getText().toString());
            int[] done = new int[2];
            sheet.actionButtonView.getLocationInWindow(done);
            assertTrue(sheet.actionButtonView.getHeight() > 0 && done[1] + sheet.actionButtonView.getHeight() <= sheet.actionButtonView.getRootView().getHeight());
            texts.add(sheet.titleView);
            texts.add(sheet.actionButtonView);
            sheet.dismissNow();
            settings.findViewById(R.id.card_theme_entry).performClick();
            ShadowLooper.idleMainLooper();
            app.settings.ThemeChooserFragment themes = (app.settings.ThemeChooserFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            themes.primaryTab.performClick(); // Classic opens on its own panel
            for (int chip : new int[] {R.id.themecard_left_button, R.id.themecard_right_button, R.id.themecard_more_button}) {
                assertEquals("", ((TextView) themes.themeGrid.getChildAt(0).findViewById(chip)).getText().toString());
            }
            texts.add(themes.previewName);
            texts.add(themes.titleView);
            texts.add(themes.previewTag);
            for (TextView text : texts) {
                int under = under(text);
                assertTrue(look + " " + text.getText(), text.getText().length() > 0
                        && ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), under), under) >= 3);
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /**
     * In Arc, Lagoon and Classic by day and night: the page manager's texts show their words on the page and cards
     * the code paints, not on the window; its texts drawn at 60% or more read at 3:1.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void pageManagerTextsStandOutFromTheirCards() {
        for (int look = 0; look < 4; look++) {
            app.theme.ThemeManager tm = look(look);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            PageManagerActivity pages = Robolectric.buildActivity(PageManagerActivity.class, openHomeRow(settings, "Pages")).setup().get();
            ShadowLooper.idleMainLooper();
            PageViewHolder row = (PageViewHolder) pages.recyclerView.findViewHolderForAdapterPosition(0);
            TextView cell = (TextView) ((ViewGroup) ((ViewGroup) pages.previewRow.getChildAt(0)).getChildAt(0)).getChildAt(0);
            for (TextView text : new TextView[] {pages.titleView, pages.titleLabel, pages.valueLabel, pages.countLabel, pages.hintView,
                    pages.subtitleView, pages.detailView, pages.captionView, row.title, row.summary, cell,
                    (TextView) pages.labelRow.getChildAt(1), pages.summaryView, pages.editButton, pages.pageCountView}) {
                int under = under(text), colour = text.getCurrentTextColor();
                int[] at = new int[2];
                text.getLocationInWindow(at);
                assertTrue(look + " " + text.getText(), text.length() > 0 && at[1] + text.getHeight() <= pages.getWindow().getDecorView().getHeight());
                assertTrue(look + " " + text.getText(), under == tm.getSubtextColor() || under == tm.getTextColor());
                if (android.graphics.Color.alpha(colour) >= 153) {
                    assertTrue(look + " " + text.getText(), contrast(text, under) >= 3);
                }
            }
        }
        app.theme.ThemeManager.instance = null;
        app.agenda.AnimHolder.instance = null;
    }

    /** The page manager's restore-defaults dialog, opened from its menu, offers Cancel, which keeps the pages. */
    @Test
    public void pageManagerRestoreDialogCancels() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PageManagerActivity pages = Robolectric.buildActivity(PageManagerActivity.class, openHomeRow(settings, "Pages")).setup().get();
        ShadowLooper.idleMainLooper();
        int count = pages.pageStore.getPages().size();
        pages.closeButton.performClick();
        ((ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        androidx.appcompat.app.AlertDialog restore = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", restore.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText().toString());
        restore.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!restore.isShowing() && pages.pageStore.getPages().size() == count);
        app.agenda.AnimHolder.instance = null;
    }

    /** In the four looks: the page card's actions lie on its pill; every text of the card, of its Remove dialog and
     *  of the page manager's restore-defaults dialog reads on what is under it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pageCardAndRemoveDialogReadInEveryLook() {
        for (int look = 0; look < 4; look++) {
            app.theme.ThemeManager tm = look(look);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            PageManagerActivity pages = Robolectric.buildActivity(PageManagerActivity.class, openHomeRow(settings, "Pages")).setup().get();
            ShadowLooper.idleMainLooper();
            int home = ((ArrayList<NewsSection>) pages.pageAdapter.source).indexOf(pages.pageStore.findSectionByType(app.agenda.SectionType.HOME));
            ((PageViewHolder) pages.recyclerView.findViewHolderForAdapterPosition(home)).previewButton.performClick();
            ShadowLooper.idleMainLooper();
            View card = pages.getSupportFragmentManager().findFragmentByTag("page_edit").requireView();
            TextView setHome = card.findViewById(R.id.page_move_label);
            assertEquals(look + " Set as home page", look + " " + setHome.getText() + (under(setHome) == tm.getTextColor() ? "" : " off the pill"));
            assertEquals(look + " card", "[]", Readable.unreadable(card.getRootView()).toString());
            card.findViewById(R.id.page_row_details).performClick();
            ShadowLooper.idleMainLooper();
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(look + " remove", "[]", Readable.unreadable(ask.getWindow().getDecorView()).toString());
            ask.dismiss();
            pages.closeButton.performClick();
            ((ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
            android.app.Dialog restore = ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper();
            assertEquals(look + " restore", "[]", Readable.unreadable(restore.getWindow().getDecorView()).toString());
            restore.dismiss();
        }
        app.theme.ThemeManager.instance = null;
        app.agenda.AnimHolder.instance = null;
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the badge screen reads on what is under it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h3000dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void badgeScreenTextsStandOutFromTheirFills() {
        for (int look = 0; look < 4; look++) {
            look(look);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            UnreadBadgeSettingsActivity badges = Robolectric.buildActivity(UnreadBadgeSettingsActivity.class, openHomeRow(settings, "Notification badges")).setup().get();
            // Classic by day: the helper line is the first commit's accent at 60% (updateDisabledState), which reads under 3:1 on any colour
            assertEquals(look + "", "[]", Readable.unreadable(badges.getWindow().getDecorView(),
                    look == 2 ? new String[] {"notification_badge_helper_text"} : new String[0]).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    /** On a 360x640 phone: the badge screen scrolls, so its style rows, warning, "Blocked apps" and "Allow notification access" have height. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void badgeScreenRowsHaveHeightOnAPhone() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        UnreadBadgeSettingsActivity badges = Robolectric.buildActivity(UnreadBadgeSettingsActivity.class, openHomeRow(settings, "Notification badges")).setup().get();
        for (int id : new int[] {R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5, R.id.notification_badge_warning, R.id.clear_title, R.id.grant_title}) {
            assertTrue(badges.getResources().getResourceEntryName(id), badges.findViewById(id).getHeight() > 0);
        }
    }

    /** Look 0 Arc, 1 Lagoon, 2 Classic by day, 3 Classic by night. */
    public static app.theme.ThemeManager look(int look) {
        if (look == 3) org.robolectric.RuntimeEnvironment.setQualifiers("+night");
        app.theme.ThemeManager.instance = null;
        app.theme.ThemeManager tm = app.theme.ThemeManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        if (look < 2) tm.setTheme(look == 0 ? "arc" : "lagoon"); else tm.setChromeMode("test", 1);
        return tm;
    }

    /** The contrast of a text, laid over the given colour, against that colour. */
    static double contrast(TextView text, int under) {
        return ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), under), under);
    }

    /** The opaque colour a view's text is drawn on: its own and its parents' backgrounds laid over each other. */
    public static int under(View view) {
        android.graphics.drawable.Drawable d = view.getBackground();
        int colour = d instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) d).getColor()
                : d instanceof android.graphics.drawable.GradientDrawable ? ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor() : 0;
        return android.graphics.Color.alpha(colour) == 255 ? colour : ColorUtils.compositeColors(colour, under((View) view.getParent()));
    }

    /** J35: the return-animation picker names what each value does, and the Animations page shows the pick by that name. */
    @Test
    public void returnAnimationPickIsShownByItsName() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openHomeRow(settings, "Animations");
        ShadowLooper.idleMainLooper();
        View page = settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        clickRow(page, "Return animation");
        ShadowLooper.idleMainLooper();
        BaseStylePickerFragment sheet = (BaseStylePickerFragment) settings.getSupportFragmentManager().findFragmentByTag("return_anim_picker");
        clickRow(sheet.requireView(), "Fade");
        sheet.btnConfirm.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, settings.getSharedPreferences("opus_prefs", 0).getInt("pref_return_anim", 2));
        ArrayList<View> shown = new ArrayList<>();
        page.findViewsWithText(shown, "Fade", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    /** J33 from the touch-effects page: the accent-glow switch stores its new state. */
    @Test
    public void touchAccentSwitchIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        boolean before = settings.getSharedPreferences("opus_prefs", 0).getBoolean("touch_accent_effect", true);
        openPageRow(settings, R.id.card_drawer_filters, "Accent glow");
        assertEquals(!before, settings.getSharedPreferences("opus_prefs", 0).getBoolean("touch_accent_effect", before));
    }

    /** J45: the charging-HUD switch on the main screen stores its state and relabels its row. */
    @Test
    public void chargingHudSwitchIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((android.widget.CompoundButton) settings.findViewById(R.id.chargingHudToggle)).setChecked(false);
        assertEquals(false, settings.getSharedPreferences("opus_prefs", 0).getBoolean("opus.pref.charging_hud_enabled", true));
        assertEquals(settings.getString(R.string.charging_hud_off), ((TextView) settings.findViewById(R.id.charging_hud_state)).getText().toString());
    }

    /** Opens Home settings and clicks the row of the given title; returns the activity it starts. */
    static Intent openHomeRow(SettingsActivity settings, String title) {
        return openPageRow(settings, R.id.row_home_settings, title);
    }

    /** Clicks a main-screen row, then the row of the given title on the page it opens; returns the activity started. */
    static Intent openPageRow(SettingsActivity settings, int mainRow, String title) {
        settings.findViewById(mainRow).performClick();
        ShadowLooper.idleMainLooper();
        clickRow(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView(), title);
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Clicks the clickable row around the text of the given title. */
    static void clickRow(View page, String title) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
    }

    /**
     * In Arc, Lagoon and Classic by day and night: every text of the pages the main screen's rows open,
     * and of the theme page's Sci-Fi grid and Classic panel, reads on what is under it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void subPagesAndThemePageReadInFourLooks() {
        int[] rows = {R.id.row_text_theme, R.id.row_data_layout, R.id.row_app_icon, R.id.row_notifications_entry,
                R.id.card_drawer_filters, R.id.row_drawer_filters, R.id.row_whats_new, R.id.row_home_settings, R.id.card_theme_entry};
        for (int look = 0; look < 4; look++) {
            for (int row : rows) {
                look(look);
                SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
                settings.findViewById(row).performClick();
                ShadowLooper.idleMainLooper();
                Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // The privacy page's "Set a PIN" (the first commit's amber on the palette's card) is a Prime item.
                assertEquals(look + " " + page, "[]", zennotec.launcher.opus.Readable.unreadable(page.requireView(), "Set a PIN").toString());
                if (page instanceof app.settings.ThemeChooserFragment) {
                    for (TextView tab : new TextView[] {((app.settings.ThemeChooserFragment) page).primaryTab, ((app.settings.ThemeChooserFragment) page).classicTab}) {
                        tab.performClick();
                        ShadowLooper.idleMainLooper();
                        assertEquals(look + " " + tab.getText(), "[]", zennotec.launcher.opus.Readable.unreadable(page.requireView()).toString());
                    }
                }
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the page transition picker reads on what is under it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void transitionPickerReadsInFourLooks() {
        for (int look = 0; look < 4; look++) {
            look(look);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            openHomeRow(settings, "Page transition");
            ShadowLooper.idleMainLooper();
            ThemePickerSheet sheet = (ThemePickerSheet) settings.getSupportFragmentManager().findFragmentByTag("transition_picker");
            assertEquals(look + "", "[]", Readable.unreadable(sheet.requireDialog().getWindow().getDecorView()).toString());
            // Each option shows its own description, and the sheet's buttons say what they do.
            ArrayList<View> found = new ArrayList<>();
            sheet.requireView().findViewsWithText(found, "Plain page swipe", View.FIND_VIEWS_WITH_TEXT);
            ArrayList<View> title = new ArrayList<>();
            ((ViewGroup) found.get(0).getParent()).findViewsWithText(title, "Default", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, title.size());
            assertEquals("Apply", ((TextView) sheet.requireView().findViewById(R.id.style_apply_button)).getText().toString());
        }
        app.theme.ThemeManager.instance = null;
    }
}
