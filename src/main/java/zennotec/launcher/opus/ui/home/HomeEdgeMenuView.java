/*
 * Slide-in edge menu for the home screen: a scrim and a panel of four items, positioned by one
 * open fraction from 0 to 1. Drags feed dragBy. settle or collapse then animate the fraction to 0
 * or 1 through a single ValueAnimator. setOpenFraction applies each new fraction by sliding the
 * panel and fading the scrim. Theme colours and fonts are applied on attach and on each theme
 * event, and badges are refreshed on theming and when a drag first shows the menu.
 */
package zennotec.launcher.opus.ui.home;

import animated.AnimatorDispatchListener;
import animated.TargetAnimatorUpdateListener;

import app.agenda.AnimHolder;
import app.launcher.picker.EdgeMenuClickListener;
import app.prime.flow.AppSettings;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import zennotec.launcher.opus.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import host.HostActivity;

public class HomeEdgeMenuView extends FrameLayout implements ThemeSelectionListener {

    public static final int DEFAULT_MODE = 0;
    private static final float PANEL_WIDTH_FRACTION = 0.6f;     // panel occupies 60% of home width
    private static final float EXPANDED_PANEL_ALPHA = 0.94f;     // near-opaque container
    private static final float SCRIM_MAX_ALPHA = 0.55f;          // scrim alpha when fully open
    private static final long ANIMATION_DURATION_MS = 220L;
    private static final float PANEL_RADIUS_DP = 22f;            // rounded on the side facing the content
    private static final float ITEM_RADIUS_DP = 12f;

    public final View scrim;
    public final View panel;
    public final View itemOne;
    public final TextView itemOneLabel;
    public final TextView itemOneBadge;
    public final ImageView itemOneIcon;
    public final View itemTwo;
    public final TextView itemTwoLabel;
    public final ImageView itemTwoIcon;
    public final View itemThree;
    public final TextView itemThreeLabel;
    public final TextView itemThreeBadge;
    public final ImageView itemThreeIcon;
    public final View itemFour;
    public final TextView itemFourLabel;
    public final ImageView itemFourIcon;

    /**
     * Set on attach; applyTheme does nothing while it is null, so styling first happens on
     * attachment, not in the constructor.
     */
    public ThemeManager theme;
    /**
     * Holds at most one animation; drags, reset, detach and new animations cancel and clear it
     * first, so an old animation stops driving the fraction.
     */
    public ValueAnimator animator;

    // how far open is the menu: 0 = hidden, 1 = fully open
    public float openFraction;

    public HomeEdgeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeEdgeMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with this view as the attached root, so the ids below are found among its
        // children; any lookup may be null, and each use checks for that.
        LayoutInflater.from(context).inflate(R.layout.view_home_edge_menu, this, true);

        scrim = findViewById(R.id.edgeMenuScrim);
        panel = findViewById(R.id.edgeMenuPanel);
        itemOne = findViewById(R.id.itemOne);
        itemOneIcon = findViewById(R.id.itemOneIcon);
        itemOneLabel = findViewById(R.id.itemOneLabel);
        itemOneBadge = findViewById(R.id.itemOneBadge);
        itemTwo = findViewById(R.id.itemTwo);
        itemTwoIcon = findViewById(R.id.itemTwoIcon);
        itemTwoLabel = findViewById(R.id.itemTwoLabel);
        itemThree = findViewById(R.id.itemThree);
        itemThreeIcon = findViewById(R.id.itemThreeIcon);
        itemThreeLabel = findViewById(R.id.itemThreeLabel);
        itemThreeBadge = findViewById(R.id.itemThreeBadge);
        itemFour = findViewById(R.id.itemFour);
        itemFourIcon = findViewById(R.id.itemFourIcon);
        itemFourLabel = findViewById(R.id.itemFourLabel);

        // Each listener gets a code: 0 for the scrim, 1 to 4 for the items in order.
        if (scrim != null) {
            scrim.setOnClickListener(new EdgeMenuClickListener(this, 0));
        }
        if (itemOne != null) {
            itemOne.setOnClickListener(new EdgeMenuClickListener(this, 1));
        }
        if (itemTwo != null) {
            itemTwo.setOnClickListener(new EdgeMenuClickListener(this, 2));
        }
        if (itemThree != null) {
            itemThree.setOnClickListener(new EdgeMenuClickListener(this, 3));
        }
        if (itemFour != null) {
            itemFour.setOnClickListener(new EdgeMenuClickListener(this, 4));
        }

        // Starts hidden at fraction 0; widths are still 0 here, so only the scrim alpha is set and
        // the panel offset waits for onLayout.
        setVisibility(View.INVISIBLE);
        setOpenFraction(0f);
    }

    /** Applies the animator's current value as the open fraction. */
    public static void applyAnimatedFraction(HomeEdgeMenuView view, ValueAnimator animator) {
        view.setOpenFraction((Float) animator.getAnimatedValue());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removal on detach; applyTheme runs now so a theme chosen while detached is
        // picked up.
        theme = ThemeManager.getInstance(getContext());
        theme.addListener(this);
        applyTheme();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (theme != null) {
            theme.removeListener(this);
        }
        // Stops a running animation from updating a detached view.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the fraction so the offset uses the new panel width after the first layout or
        // any size change.
        if (changed) {
            setOpenFraction(openFraction);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (panel != null) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            // For example, 1080 px gives 648 px; set before super.onMeasure so the panel is
            // measured at that width, and only on change, since setLayoutParams requests another
            // layout.
            int panelWidth = Math.round(parentWidth * PANEL_WIDTH_FRACTION);
            FrameLayout.LayoutParams panelParams =
                    (FrameLayout.LayoutParams) panel.getLayoutParams();
            if (panelWidth > 0 && panelParams.width != panelWidth) {
                panelParams.width = panelWidth;
                panel.setLayoutParams(panelParams);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final boolean isOpen() {
        // Any fraction above 0 counts, so a half-dragged or still-animating menu is open.
        return openFraction > 0f;
    }

    /** Tracks a swipe drag: [deltaPx] of movement towards the edge, positive opens. */
    public final void dragBy(float deltaPx) {
        // Falls back to 60% of this view's width before the panel is laid out; 162 px on a 648 px
        // panel adds 0.25.
        int width = panel != null && panel.getWidth() > 0
                ? panel.getWidth()
                : Math.round(getWidth() * PANEL_WIDTH_FRACTION);
        if (width <= 0) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Badges are refreshed once, as the hidden menu first becomes visible.
        if (getVisibility() != View.VISIBLE) {
            updateBadges();
            setVisibility(View.VISIBLE);
        }
        setOpenFraction(openFraction + deltaPx / width);
    }

    /** Completes a drag: fully opens past 35% progress (or on a fling), else closes. */
    public void settle(float velocityPxPerSecond) {
        // A closed menu is left alone, so a drag that never opened it starts no animation.
        if (!isOpen()) {
            return;
        }
        // Velocity sign wins: positive opens, negative closes whatever the position; at zero (or
        // NaN, where both comparisons fail) the 0.35 threshold decides, so 0.4 opens and 0.3
        // closes.
        boolean open = velocityPxPerSecond > 0f
                || (!(velocityPxPerSecond < 0f) && openFraction >= 0.35f);
        animateOpenFraction(open ? 1f : 0f);
    }

    public final void collapse() {
        if (!isOpen()) {
            return;
        }
        animateOpenFraction(0f);
    }

    public final void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Unlike collapse, jumps to closed without animation and hides the view.
        setOpenFraction(0f);
        setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        applyTheme();
    }

    public final void animateOpenFraction(float target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float start = openFraction;
        // Exact float comparison; closing an already closed menu still hides the view.
        if (start == target) {
            if (target == 0f) {
                setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Starts from the current fraction, so a partly dragged menu continues from where the drag
        // left it.
        animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new TargetAnimatorUpdateListener(8, this));
        animator.addListener(new AnimatorDispatchListener(6, this));
        animator.start();
    }

    private void setOpenFraction(float value) {
        // Clamped to [0, 1], so drags past either end stop at fully open or closed.
        openFraction = Math.max(0f, Math.min(1f, value));
        int width = panel != null && panel.getWidth() > 0
                ? panel.getWidth()
                : Math.round(getWidth() * PANEL_WIDTH_FRACTION);
        if (panel != null && width > 0) {
            // Slides by the hidden share of the width: 0.25 open on 648 px gives 486 px;
            // right-to-left layouts translate the opposite way.
            float offset = width * (1f - openFraction);
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                offset = -offset;
            }
            panel.setTranslationX(offset);
        }
        if (scrim != null) {
            // For example, half open gives 0.275.
            scrim.setAlpha(SCRIM_MAX_ALPHA * openFraction);
        }
    }

    public final void applyTheme() {
        if (theme == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        FontManager fonts = FontManager.getInstance(getContext());

        if (panel != null) {
            float radius = PANEL_RADIUS_DP * density;
            // Corner pairs run top-left, top-right, bottom-right, bottom-left; left-to-right
            // rounds the left corners, right-to-left the right ones.
            float[] radii = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? new float[] {0f, 0f, radius, radius, radius, radius, 0f, 0f}
                    : new float[] {radius, radius, 0f, 0f, 0f, 0f, radius, radius};
            GradientDrawable background = T_2.k(0);
            background.setCornerRadii(radii);
            // Keeps the text colour's RGB with alpha round(0.94 × 255) = 240; shift binds tighter
            // than & and |, so this is rgb | (240 << 24).
            background.setColor(theme.getTextColor() & 0xffffff
                    | Math.round(EXPANDED_PANEL_ALPHA * 255f) << 24);
            // 1 dp truncated to whole pixels, e.g. 2 at density 2.75.
            background.setStroke((int) (1f * density), theme.getStrongColor());
            panel.setBackground(background);
        }

        styleItem(itemOne, itemOneIcon, itemOneLabel, fonts, density);
        styleItem(itemTwo, itemTwoIcon, itemTwoLabel, fonts, density);
        styleItem(itemThree, itemThreeIcon, itemThreeLabel, fonts, density);
        styleItem(itemFour, itemFourIcon, itemFourLabel, fonts, density);
        updateBadges();
    }

    public final void styleItem(View item, ImageView icon, TextView label, FontManager fonts,
            float density) {
        if (item != null) {
            GradientDrawable background = T_2.k(0);
            background.setCornerRadius(ITEM_RADIUS_DP * density);
            background.setColor(0xFFFFFFFF);
            // White rounded shape as content, no mask, with the press ripple in the theme's strong
            // colour.
            RippleDrawable ripple = new RippleDrawable(
                    ColorStateList.valueOf(theme.getStrongColor()), null, background);
            item.setBackground(ripple);
        }
        if (icon != null) {
            // SRC_IN keeps only the icon's shape, painted in the theme background colour.
            icon.setColorFilter(theme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }
        if (label != null) {
            label.setTypeface(fonts.getMediumFont());
            label.setTextColor(theme.getBodyTextColor());
            label.setAllCaps(true);
        }
    }

    public final void updateBadges() {
        Context context = getContext();
        // Item one's badge follows AnimHolder's flag; item three's shows unless AppSettings hides
        // it.
        boolean hasUnreadRequests = AnimHolder.getInstance(context).isBadgeEnabled();
        setBadgeVisible(itemOneBadge, hasUnreadRequests);
        boolean hasNewPrivacyEvents = !AppSettings.getInstance(context).isBadgeHidden();
        setBadgeVisible(itemThreeBadge, hasNewPrivacyEvents);
    }

    public final void setBadgeVisible(TextView badge, boolean visible) {
        if (badge == null) {
            return;
        }
        // GONE takes no space; shown badges are restyled on every call.
        if (!visible) {
            badge.setVisibility(View.GONE);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable pill = T_2.k(0);
        pill.setCornerRadius(4f * density);
        pill.setColor(0xFFD4A017);
        badge.setTypeface(FontManager.getInstance(getContext()).getMediumFont());
        badge.setTextColor(0xFF000000);
        badge.setBackground(pill);
        badge.setVisibility(View.VISIBLE);
    }

    public final HostActivity getHost() {
        Context context = getContext();
        // Unwraps context wrappers until a HostActivity appears; returns null if the chain ends
        // without one, so callers must check.
        while (context instanceof ContextWrapper) {
            if (context instanceof HostActivity) {
                return (HostActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
