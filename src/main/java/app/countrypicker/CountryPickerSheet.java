/*
 * Bottom sheet dialog that lists selectable news regions. The static block builds COUNTRIES once
 * per class load, and the adapter reads it by position for both the row count and binding.
 * onViewCreated styles the title and divider, then attaches a CountryListAdapter seeded with the
 * country and language codes currently held by NewsRegionManager. onStart runs once the dialog
 * exists; it rounds the sheet's top corners and opens it fully expanded.
 */
package app.countrypicker;

import zennotec.launcher.opus.R;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agenda.NewsRegionManager;
import app.opus.launcher.InsetsListener;
import app.theme.FontManager;
import app.theme.ThemeManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;

public class CountryPickerSheet extends BaseSheetFragment {
    /**
     * Display order of the picker; a country may appear once per language, so a row is identified
     * by its pair of codes rather than by the country alone.
     */
    public static final ArrayList COUNTRIES;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_country_picker_sheet, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // design_bottom_sheet is the Material bottom sheet container; when it is not found,
        // styling and expansion are skipped.
        View sheet = ((SheetDialog) requireDialog()).findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            Context context = requireContext();
            ThemeManager tm = ThemeManager.getInstance(context);
            float d = context.getResources().getDisplayMetrics().density;
            float radius = 16.0f * d;
            
            GradientDrawable bg = new GradientDrawable();
            // The sheet is filled with the theme's text color, while the title, divider and
            // selected rows use the background color, so the two colors swap roles inside the
            // sheet.
            bg.setColor(tm.getTextColor());
            // Radii come in pairs clockwise from top-left, so the first four values round the two
            // top corners by 16 dp and the bottom corners stay square.
            bg.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
            sheet.setBackground(bg);
            
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Skipping the collapsed state means a swipe down from expanded hides the sheet
            // instead of stopping halfway.
            behavior.setSkipCollapsed(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireContext();
        ThemeManager tm = ThemeManager.getInstance(context);
        FontManager fm = FontManager.getInstance(context);
        float d = context.getResources().getDisplayMetrics().density;
        
        TextView title = view.findViewById(R.id.country_picker_title);
        // The title uses the background color at 85% alpha, round(0.85*255)=217; the divider below
        // uses 22%, round(0.22*255)=56.
        title.setTextColor(withAlpha(tm.getBackgroundColor(), 0.85f));
        title.setTypeface(fm.getSystemMediumFont());
        
        View divider = view.findViewById(R.id.sheet_divider);
        divider.setBackgroundColor(withAlpha(tm.getBackgroundColor(), 0.22f));
        
        RecyclerView rv = view.findViewById(R.id.country_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Turns off the overscroll glow at the list's ends.
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        NewsRegionManager nrm = NewsRegionManager.getInstance(context);
        String countryCode = nrm.getCountryCode();
        String langCode = nrm.getLanguageCode();
        // The selection is read once here, so a change in NewsRegionManager while the sheet is
        // open does not move the highlight until the view is rebuilt.
        rv.setAdapter(new CountryListAdapter(context, tm, fm, d, 
                countryCode, langCode, new InsetsListener(15, this)));
    }

    static {
        // Builds the 30 rows; India, France, Germany and Canada each have two entries that differ
        // only in language code.
        ArrayList countries = new ArrayList();
        countries.add(new CountryItem("IN", "en", "\ud83c\uddee\ud83c\uddf3", "india"));
        countries.add(new CountryItem("IN", "hi", "\ud83c\uddee\ud83c\uddf3", "india"));
        countries.add(new CountryItem("ID", "id", "\ud83c\uddee\ud83c\udde9", "indonesia"));
        countries.add(new CountryItem("MX", "es", "\ud83c\uddf2\ud83c\uddfd", "mexico"));
        countries.add(new CountryItem("US", "en", "\ud83c\uddfa\ud83c\uddf8", "united states"));
        countries.add(new CountryItem("BR", "pt", "\ud83c\udde7\ud83c\uddf7", "brazil"));
        countries.add(new CountryItem("BD", "bn", "\ud83c\udde7\ud83c\udde9", "bangladesh"));
        countries.add(new CountryItem("PK", "en", "\ud83c\uddf5\ud83c\uddf0", "pakistan"));
        countries.add(new CountryItem("KE", "en", "\ud83c\uddf0\ud83c\uddea", "kenya"));
        countries.add(new CountryItem("PH", "en", "\ud83c\uddf5\ud83c\udded", "philippines"));
        countries.add(new CountryItem("NG", "en", "\ud83c\uddf3\ud83c\uddec", "nigeria"));
        countries.add(new CountryItem("RU", "ru", "\ud83c\uddf7\ud83c\uddfa", "russia"));
        countries.add(new CountryItem("AR", "es", "\ud83c\udde6\ud83c\uddf7", "argentina"));
        countries.add(new CountryItem("CO", "es", "\ud83c\udde8\ud83c\uddf4", "colombia"));
        countries.add(new CountryItem("ZA", "en", "\ud83c\uddff\ud83c\udde6", "south africa"));
        countries.add(new CountryItem("TR", "tr", "\ud83c\uddf9\ud83c\uddf7", "turkey"));
        countries.add(new CountryItem("FR", "fr", "\ud83c\uddeb\ud83c\uddf7", "france"));
        countries.add(new CountryItem("FR", "en", "\ud83c\uddeb\ud83c\uddf7", "france"));
        countries.add(new CountryItem("DE", "de", "\ud83c\udde9\ud83c\uddea", "germany"));
        countries.add(new CountryItem("DE", "en", "\ud83c\udde9\ud83c\uddea", "germany"));
        countries.add(new CountryItem("VE", "es", "\ud83c\uddfb\ud83c\uddea", "venezuela"));
        countries.add(new CountryItem("TZ", "en", "\ud83c\uddf9\ud83c\uddff", "tanzania"));
        countries.add(new CountryItem("GB", "en", "\ud83c\uddec\ud83c\udde7", "united kingdom"));
        countries.add(new CountryItem("CA", "en", "\ud83c\udde8\ud83c\udde6", "canada"));
        countries.add(new CountryItem("CA", "fr", "\ud83c\udde8\ud83c\udde6", "canada"));
        countries.add(new CountryItem("AU", "en", "\ud83c\udde6\ud83c\uddfa", "australia"));
        countries.add(new CountryItem("ES", "es", "\ud83c\uddea\ud83c\uddf8", "spain"));
        countries.add(new CountryItem("JP", "ja", "\ud83c\uddef\ud83c\uddf5", "japan"));
        countries.add(new CountryItem("KR", "ko", "\ud83c\uddf0\ud83c\uddf7", "south korea"));
        countries.add(new CountryItem("IT", "it", "\ud83c\uddee\ud83c\uddf9", "italy"));
        COUNTRIES = countries;
    }

    /**
     * Replaces the alpha byte of color i with f scaled to 0-255 and keeps the RGB bits, dropping
     * any alpha already in i. For f=0.08 the alpha is round(20.4)=20, or 0x14.
     */
    public static int withAlpha(int i, float f) {
        return (i & 16777215) | (Math.round(f * 255.0f) << 24);
    }
}
