/*
 * Sets up the home page's root view. When the root is a GestureSpyConstraintLayout, it colors the
 * swipe trail, adds a full-size ripple overlay, and attaches a gesture detector and a touch-spy
 * listener that share one consumed flag. It loads the app.search HubFragment into the content
 * container and the app.folder HubFragment into the card container. V registers with ThemeManager
 * and T unregisters, so onThemeSelected runs only between them and reapplies the trail color and
 * container backgrounds. V also re-reads the opus_prefs switches for the trail and ripples, and P
 * drops every view reference so later callbacks skip them.
 */
package app.search;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.y_2;

import app.anim.MultiListener;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.view.GestureSpyConstraintLayout;
import zennotec.launcher.opus.view.SwipeUpTrailView;
import zennotec.launcher.opus.ui.common.effects.CircuitRippleView;
import colors.ColorHelper;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.launcher.ui2.SwipeUpGestureListener;
import app.zones.GradientStrokeDrawable;

/**
 * Contenedor del launcher. Gestiona las capas de fondo (tema y rastro de deslizamiento)
 * y las tarjetas, y delega el contenido interno a HubFragment.
 */
public class HomeFragment2 extends y_2 implements ThemeSelectionListener {

    /**
     * View references set in onViewCreated and cleared in P; every later use checks them for null.
     */
    public SwipeUpTrailView swipeTrailView;
    public CircuitRippleView rippleView;
    public View rootView;
    public FrameLayout cardContainer;
    public FrameLayout contentContainer;

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_fragment2, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        rootView.setBackgroundColor(Color.TRANSPARENT);

        // Only this layout type gets the trail color, the ripple overlay and the gesture wiring;
        // with any other root rippleView stays null, so showRipple does nothing.
        if (view instanceof GestureSpyConstraintLayout) {
            GestureSpyConstraintLayout layout = (GestureSpyConstraintLayout) view;
            swipeTrailView = view.findViewById(R.id.swipe_trail_view);
            
            if (swipeTrailView != null) {
                ThemeManager tm = ThemeManager.getInstance(f0());
                swipeTrailView.setTrailColor(tm.getSurfaceColor());
                // The switch defaults to on when the key is absent; INVISIBLE rather than GONE
                // keeps the trail view's place in the layout.
                boolean effectEnabled = f0().getSharedPreferences("opus_prefs", 0)
                        .getBoolean("touch_accent_effect", true);
                swipeTrailView.setVisibility(effectEnabled ? View.VISIBLE : View.INVISIBLE);
            }

            // Tap and long-press ripples draw over the page; touches pass through it to the views beneath.
            rippleView = new CircuitRippleView(e0());
            // Added after the inflated children, so it is drawn on top of them.
            layout.addView(rippleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Both listeners receive this same one-element array, so a write by one is seen by the
            // other.
            final boolean[] gestureConsumed = new boolean[]{false};
            // Detector de gestos del contenedor
            GestureDetector detector = new GestureDetector(f0(), 
                    new SwipeUpGestureListener(this, gestureConsumed, swipeTrailView, layout, 1));
            layout.setSpyGestureDetector(detector);
            
            if (swipeTrailView != null) {
                // Set only when the trail exists, since the listener is handed the trail view.
                layout.setTouchSpyListener(new MultiListener(gestureConsumed, 5, swipeTrailView));
            }
        }

        contentContainer = view.findViewById(R.id.content_fragment_container);
        cardContainer = view.findViewById(R.id.slot_container);
        // Runs after both containers are found; any earlier, its null checks would skip the card
        // and content backgrounds.
        applyBackgrounds();

        // Acción diferida
        view.post(new DeferredAction(4, this));

        // 1. Inyectamos el HubFragment en el contenedor principal.
        y().beginTransaction().replace(R.id.content_fragment_container, new HubFragment(), null).commit();

        // 2. Inyectamos el fragmento de tarjetas en su contenedor.
        // Solo si es una creación nueva.
        if (savedInstanceState == null) {
            y().beginTransaction().replace(R.id.slot_container, new app.folder.HubFragment(), null).commit();
        }
    }

    @Override
    public final void X() {
        a0 = true;
        // Reapplies the current theme held by ThemeManager.
        onThemeSelected(ThemeManager.getInstance(f0()).theme);
    }

    @Override
    public final void V() {
        a0 = true;
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        themeManager.addListener(this);
        // Applied right after registering, so a theme chosen while unregistered still takes
        // effect.
        onThemeSelected(themeManager.theme);

        if (swipeTrailView != null) {
            SharedPreferences prefs = f0().getSharedPreferences("opus_prefs", 0);
            // Both switches are read again here so changes made elsewhere take effect; the ripple
            // switch is read only here, so the overlay keeps its default visibility until this
            // runs.
            boolean enabled = prefs.getBoolean("touch_accent_effect", true);
            swipeTrailView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (rippleView != null) {
            boolean ripples = f0().getSharedPreferences("opus_prefs", 0).getBoolean("tap_longpress_effect", true);
            rippleView.setVisibility(ripples ? View.VISIBLE : View.INVISIBLE);
        }
        
        if (rootView != null) {
            rootView.post(new DeferredAction(4, this));
        }
    }

    @Override
    public final void T() {
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        // Unregisters the listener added in V, so theme changes stop reaching this fragment.
        themeManager.removeListener(this);
        a0 = true;
    }

    @Override
    public final void P() {
        a0 = true;
        // Dropping the view references lets the view tree be released and makes theme callbacks,
        // showRipple and applyBackgrounds skip those views.
        rootView = null;
        swipeTrailView = null;
        rippleView = null;
        cardContainer = null;
        contentContainer = null;
    }

    /** A tap or long press on the page leaves a ripple where it landed while the effect is shown. */
    public final void showRipple(MotionEvent event) {
        // Checking visibility means the tap_longpress_effect switch, applied through visibility in
        // V, also stops new ripples.
        if (rippleView != null && rippleView.getVisibility() == View.VISIBLE) {
            rippleView.addRipple(event.getX(), event.getY());
        }
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        ThemeManager tm = ThemeManager.getInstance(f0());
        if (rootView != null) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (swipeTrailView != null) {
            swipeTrailView.setTrailColor(tm.getSurfaceColor());
        }
        applyBackgrounds();
    }

    public final void applyBackgrounds() {
        ThemeManager tm = ThemeManager.getInstance(f0());
        float density = C().getDisplayMetrics().density;
        // Stroke is half a dp but at least 1 px: density 1.5 gives 0.75, truncated to 0 and raised
        // to 1, while density 4 gives 2.
        int strokeWidth = Math.max(1, (int) (0.5f * density));
        float radius = 16f * density;

        if (cardContainer != null) {
            // With card backgrounds disabled the container gets no background at all.
            if (tm.isCardBackgroundDisabled()) {
                cardContainer.setBackground(null);
            } else {
                int surface = tm.getSurfaceColor();
                int outline = tm.getOutlineColor();
                GradientStrokeDrawable gd = new GradientStrokeDrawable(
                        ColorHelper.withAlpha(surface, 33),
                        ColorHelper.withAlpha(outline, 33),
                        strokeWidth, radius, 0, 2);
                cardContainer.setBackground(gd);
            }
        }
        
        if (contentContainer != null) {
            contentContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        
        if (rootView != null) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final HubFragment findWeatherFragment() {
        // Returns the app.search HubFragment in the content container only when H() is true and
        // that container holds one; otherwise null.
        if (H()) {
            Fragment fragment = y().findFragmentById(R.id.content_fragment_container);
            if (fragment instanceof HubFragment) {
                return (HubFragment) fragment;
            }
        }
        return null;
    }
}
