/*
 * Shows either a licence-status screen or a purchase screen, chosen in onCreate by
 * AppSettings.isPrime(); the licence path inflates its own layout and returns early, so every
 * purchase-screen field stays null on that path. On the purchase path, onCreate binds the views,
 * applies fonts, builds one feature chip per string id, installs corner-bracket foregrounds, wires
 * click listeners, selects the initial plan and hooks this activity into the shared
 * PrimeBillingManager. selectPlan and updateSubtitle share selectedPlan, and selectPlan must set
 * it before the subtitle is rebuilt. onResume and onPause pair up to register purchaseListener
 * with WorldSpaceSharedState and to start or stop the shimmer and pulse animators. onDestroy
 * cancels the animators, drops pending handler tasks and unhooks from the billing manager.
 */
package zennotec.launcher.opus;

import T.E_2;

import app.widget.crash.Analytics;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import animated.TargetAnimatorUpdateListener;

import zennotec.launcher.opus.view.FlowLayout;

import host.HostActivity;

import app.hub.OpusCategoryCatalog;

import app.ui.volume.CornerBracketDrawable;

import app.opus.launcher.AppSetupCallback;

import app.prime.flow.AppSettings;
import app.prime.flow.PrimeBillingManager;

import app.support.AppUtils;

import app.launcher.tasks.ListenerAdapter;

import app.theme.FontManager;

import feedback.TouchFeedbackListener;

import app.wallpaper.ui.ActivityTask;
import app.wallpaper.ui.EmptyTask;
import app.wallpaper.ui.KeyboardHeightLayoutListener;
import app.wallpaper.ui.PrimeClickListener;
import ui.WorldSpaceSharedState;

import app.viewtree.Api30InsetsController;
import app.viewtree.Api35InsetsController;
import app.viewtree.LegacyInsetsController;

public class PrimeActivity extends HostActivity {

    // Funkciócímkék szöveg-erőforrásai
    public static final int[] featureStringIds = {2131952720, 2131952724, 2131952722, 2131952727, 2131952728,
            2131952725, 2131952726, 2131952723, 2131952721};

    // Animacio tracker + corner bracket ragyogás
    public View animTrack;
    /**
     * All of these views are assigned only on the purchase path of onCreate, and any of them may
     * be null if the layout lacks the id. That is why every method null-checks them before use.
     */
    public View introView;
    public View planCard;
    public View promoBanner;
    public android.widget.TextView subtitleText;
    public android.widget.FrameLayout cardFrame;
    public android.widget.TextView toggleLabel;
    public android.widget.ProgressBar progressBar;
    public android.widget.TextView restoreButton;
    public View shimmerView;
    /**
     * borderDrawable is created only when cardFrame exists. onCreate and stopShimmer set its alpha
     * to 128, and onResume starts the pulse animator only when it is non-null.
     */
    public CornerBracketDrawable borderDrawable;
    public ObjectAnimator shimmerAnimator;
    public ValueAnimator pulseAnimator;

    // Plan tab toggle nézetek
    public View monthTab;
    public View yearTab;
    public View leftTab;
    public View rightTab;

    /**
     * Only these two values are meaningful. selectPlan tests for PLAN_MONTHLY while updateSubtitle
     * tests for PLAN_YEARLY, so any other value would give yearly tab visuals with the monthly
     * subtitle.
     */
    private static final int PLAN_MONTHLY = 1;
    private static final int PLAN_YEARLY = 2;

    // Aktuális feliratkozás
    public int selectedPlan = PLAN_MONTHLY;
    public android.widget.TextView titleText;
    public android.widget.TextView footerText;

    // Billing
    public boolean billingInitialised = false;

    /**
     * Bound to the main looper so delayed tasks touch views on the UI thread. onDestroy removes
     * all callbacks, so the 3000 ms banner task cannot run after the activity is destroyed.
     */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    // Regisztrálva a megosztott állapotnál, amíg az activity előtérben van
    public final EmptyTask purchaseListener = new EmptyTask();

    /**
     * Alcím összeállítása, a csomag típusa színezve.
     */
    public final void updateSubtitle() {
        // Returns early when the purchase layout was not inflated, for example on the licence
        // path.
        if (subtitleText == null) return;
        android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder();

        android.text.style.ForegroundColorSpan blueSpan = new android.text.style.ForegroundColorSpan(0xFF00B4D8);
        int start, end;

        // The yearly plan gives "upgrade_to · pack", with only "pack" coloured. The monthly plan
        // gives "upgrade_monthly_to · subscription · extra", where only "subscription" is coloured
        // because end is captured before the third segment is appended.
        if (selectedPlan == PLAN_YEARLY) {
            sb.append(getString(R.string.prime_upgrade_to)).append(" · ");
            // start is read after the " · " separator is appended, so the span never covers the
            // separator.
            start = sb.length();
            sb.append(getString(R.string.prime_subtitle_pack));
            end = sb.length();
        } else {
            sb.append(getString(R.string.prime_upgrade_monthly_to)).append(" · ");
            start = sb.length();
            sb.append(getString(R.string.prime_subtitle_subscription));
            end = sb.length();
            sb.append(" · ").append(getString(2131952746));
        }

        // A fresh builder and span are made on every call, so repeated plan switches never stack
        // spans.
        sb.setSpan(blueSpan, start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleText.setText(sb);
    }

    /**
     * Rounds the density-scaled value: 12 dp at density 2.0 gives 24 px, and at density 1.5 gives
     * 18 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    // =========================================================================
    // Plan vagy ev kivalasztasa
    // =========================================================================

    public final void selectPlan(int plan) {
        // Must be assigned before updateSubtitle runs at the end, because updateSubtitle reads
        // selectedPlan to pick its text.
        selectedPlan = plan;
        boolean isMonthly = plan == PLAN_MONTHLY;

        // Each pair gets opposite backgrounds: month and left are active for the monthly plan,
        // year and right for any other value. Exactly one tab of each pair is therefore
        // highlighted, and a missing tab is simply skipped.
        if (monthTab != null) {
            monthTab.setBackgroundResource(isMonthly ? R.drawable.prime_toggle_active : R.drawable.prime_toggle_inactive);
        }
        if (yearTab != null) {
            yearTab.setBackgroundResource(isMonthly ? R.drawable.prime_toggle_inactive : R.drawable.prime_toggle_active);
        }
        if (leftTab != null) {
            leftTab.setBackgroundResource(isMonthly ? R.drawable.prime_active_highlight : R.drawable.prime_transparent);
        }
        if (rightTab != null) {
            rightTab.setBackgroundResource(isMonthly ? R.drawable.prime_transparent : R.drawable.prime_active_highlight);
        }
        if (toggleLabel != null) {
            toggleLabel.setText(isMonthly ? R.string.prime_plan_hint : R.string.prime_plan_yearly);
        }
        updateSubtitle();
    }

    /**
     * Tipografia alkalmazasa egy layout view-ra.
     */
    public final void applyTypeface(android.graphics.Typeface typeface, int viewId) {
        // Ids that are missing, or that point at a view that is not a TextView, are ignored
        // silently.
        View v = findViewById(viewId);
        if (v instanceof android.widget.TextView) {
            ((android.widget.TextView) v).setTypeface(typeface);
        }
    }

    // =========================================================================
    // Promocio banner logika
    // =========================================================================

    public final void showPromoBanner() {
        // The intro and plan card are hidden even when promoBanner is null; only the fade-in,
        // listeners and delayed task depend on the banner existing.
        if (introView != null) introView.setVisibility(View.GONE);
        if (planCard != null) planCard.setVisibility(View.GONE);
        if (promoBanner != null) {
            promoBanner.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before the 300 ms fade, so every call replays the fade from
            // fully transparent.
            promoBanner.setAlpha(0f);
            promoBanner.animate().alpha(1f).setDuration(300).start();
            // The banner and its button get PrimeClickListener instances with distinct codes (1
            // and 2), so the listener can tell which one was tapped.
            promoBanner.setOnClickListener(new PrimeClickListener(this, 1));
            View promoBtn = promoBanner.findViewById(R.id.prime_promo_btn);
            if (promoBtn != null) {
                FontManager promoFm = FontManager.getInstance(this);
                if (promoBtn instanceof android.widget.TextView) {
                    ((android.widget.TextView) promoBtn).setTypeface(promoFm.getRegularFont());
                }
                promoBtn.setOnClickListener(new PrimeClickListener(this, 2));
            }
            // Posted through handler rather than the view, so onDestroy's
            // removeCallbacksAndMessages cancels it.
            handler.postDelayed(new ActivityTask(this, 2), 3000);
        }
    }

    public final void startShimmer() {
        // Both views are required; on the licence path they are null, so this returns at once.
        if (shimmerView == null || animTrack == null) return;
        int h = animTrack.getHeight();
        // Before the track is laid out its height is 0, so an ActivityTask is posted to the
        // track's queue and no animator is started on this call.
        if (h <= 0) {
            animTrack.post(new ActivityTask(this, 3));
            return;
        }
        // Cancelling the old animator keeps repeated calls, such as one per onResume, from
        // stacking several infinite animations.
        if (shimmerAnimator != null) shimmerAnimator.cancel();
        shimmerView.setTranslationY(0f);
        // Moves the shimmer from the top to the track height and restarts from 0 each cycle. For a
        // 600 px track, that is 600 px of linear travel every 9 s.
        shimmerAnimator = ObjectAnimator.ofFloat(shimmerView, "translationY", 0f, h);
        shimmerAnimator.setDuration(9000);
        shimmerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        shimmerAnimator.setRepeatMode(ObjectAnimator.RESTART);
        shimmerAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
        shimmerAnimator.start();
    }

    /**
     * Both animators are nulled after cancelling, so later null checks and onResume build fresh
     * ones. Alpha 128 matches the value onCreate sets, so the stopped state looks like the initial
     * one.
     */
    public final void stopShimmer() {
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
            shimmerAnimator = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (shimmerView != null) shimmerView.setVisibility(View.GONE);
        if (borderDrawable != null) borderDrawable.setAlpha(128);
    }

    @Override
    public final void finish() {
        // The transition is overridden after super.finish(), which is the order
        // overridePendingTransition requires to affect the closing animation.
        super.finish();
        overridePendingTransition(R.anim.prime_fade_in, R.anim.prime_slide_down);
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        AppUtils.setLightStatusBar(getWindow(), false);
        Window window = getWindow();
        OpusCategoryCatalog decorHandle = new OpusCategoryCatalog(getWindow().getDecorView());
        // Picks an insets controller by API level: 35 and up, 30 to 34, or below 30. All three
        // share the b_2 type, so the p(1) and A() calls that follow work on whichever was built.
        int sdk = Build.VERSION.SDK_INT;
        android.support.v4.media.session.b_2 ic;
        if (sdk >= 35) {
            ic = new Api35InsetsController(window, decorHandle);
        } else if (sdk >= 30) {
            ic = new Api30InsetsController(window, decorHandle);
        } else {
            ic = new LegacyInsetsController(window, decorHandle);
        }
        ic.p(1); ic.A();

        // The licence branch returns before any purchase-screen field is set, before billing is
        // connected and before Analytics.refresh runs.
        if (AppSettings.getInstance(this).isPrime()) {
            // Aktív licenc
            setContentView(R.layout.activity_prime_logout);
            FontManager fml = FontManager.getInstance(this);
            android.widget.TextView title = findViewById(R.id.prime_logout_title);
            android.widget.TextView email = findViewById(R.id.prime_logout_email);
            View back = findViewById(R.id.prime_logout_back);
            if (title != null) {
                title.setTypeface(fml.getSystemRegularFont());
            }
            if (email != null) {
                email.setTypeface(fml.getMediumFont());
                // Aktív licenc forrásának megjelenítése
                AppSettings settings = AppSettings.getInstance(this);
                int subResId;
                if (settings.isPrime()) {
                    String source;
                    if (!settings.isPrime()) {
                        source = "";
                    } else {
                        // The source comes from the "entitlement_source" preference, and null or
                        // empty falls back to "lifetime". Only the exact value "subscription"
                        // selects prime_subscription; any other string shows prime_lifetime.
                        source = ((SharedPreferences) settings.prefs).getString("entitlement_source", null);
                        if (source == null || source.isEmpty()) {
                            source = "lifetime";
                        }
                    }
                    subResId = "subscription".equals(source) ? R.string.prime_subscription : R.string.prime_lifetime;
                } else {
                    subResId = R.string.prime_lifetime;
                }
                email.setText(subResId);
            }
            if (back instanceof android.widget.TextView) {
                ((android.widget.TextView) back).setTypeface(fml.getRegularFont());
            }
            if (back != null) {
                back.setOnClickListener(new PrimeClickListener(this, 3));
            }
            return;
        }

        // Purchase path: from here on, every view lookup may return null and is checked before
        // use.
        setContentView(R.layout.activity_test);

        // View referenciak
        animTrack = findViewById(R.id.indicators_track);
        introView = findViewById(R.id.prime_intro_section);
        planCard = findViewById(R.id.plan_card);
        promoBanner = findViewById(R.id.prime_promo_container);
        subtitleText = findViewById(R.id.prime_subtitle);
        cardFrame = findViewById(R.id.card_frame);
        toggleLabel = findViewById(R.id.plan_indicator_text);
        progressBar = findViewById(R.id.prime_progress_spinner);
        restoreButton = findViewById(R.id.plan_more_button);
        shimmerView = findViewById(R.id.circle_at_bottom_of_line);
        monthTab = findViewById(R.id.tab_month);
        yearTab = findViewById(R.id.tab_year);
        leftTab = findViewById(R.id.left);
        rightTab = findViewById(R.id.right);
        titleText = findViewById(R.id.prime_context_label);
        footerText = findViewById(R.id.plan_more_text);

        // Tipografia
        FontManager fm = FontManager.getInstance(this);
        android.graphics.Typeface systemRegular = fm.getSystemRegularFont();
        android.graphics.Typeface systemMedium = fm.getSystemMediumFont();
        android.graphics.Typeface boldTypeface = fm.getBoldFont();

        // UI elemek
        applyTypeface(systemMedium, R.id.plan_card_summary);
        applyTypeface(systemMedium, R.id.plan_card_time);
        applyTypeface(systemMedium, R.id.prime_price);
        applyTypeface(systemRegular, R.id.tab_month_text);
        applyTypeface(boldTypeface, R.id.tab_month_price);
        applyTypeface(systemMedium, 2131364108);
        applyTypeface(boldTypeface, R.id.prime_subtitle);
        applyTypeface(systemMedium, 2131364075);
        applyTypeface(boldTypeface, R.id.prime_title);
        applyTypeface(systemMedium, 2131364032);
        applyTypeface(systemRegular, R.id.prime_context_label);
        applyTypeface(systemMedium, 2131364155);
        applyTypeface(boldTypeface, 2131364156);
        applyTypeface(systemRegular, R.id.plan_more_text);
        applyTypeface(fm.getRegularFont(), R.id.plan_indicator_text);
        applyTypeface(boldTypeface, R.id.plan_more_button);
        applyTypeface(boldTypeface, R.id.tab_year_text);
        applyTypeface(boldTypeface, R.id.back_button);

        // back_button is looked up again in the closing step below and also passed to E_2.l, so
        // two handlers are attached to this one view.
        View backBtn = findViewById(R.id.back_button);
        if (backBtn != null) backBtn.setOnClickListener(new PrimeClickListener(this, 4));

        // Feature cimkek
        View featImageView = findViewById(R.id.feature_image);
        if (featImageView instanceof android.widget.ImageView) {
            ((android.widget.ImageView) featImageView).setImageResource(R.drawable.ic_sparkle);
        }

        FlowLayout featuresContainer = findViewById(R.id.features_flow);
        if (featuresContainer != null) {
            // Clears any children from the layout, so the container holds only one chip per
            // featureStringIds entry, in array order.
            featuresContainer.removeAllViews();
            for (int labelRes : featureStringIds) {
                String feature = getString(labelRes);
                android.widget.TextView tv = new android.widget.TextView(this);
                tv.setText(feature);
                // Chips use 11 sp text and 12 dp by 8 dp padding. At density 3.0 that padding is
                // 36 px horizontally and 24 px vertically, and font padding is turned off to keep
                // the chips tight.
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setTypeface(FontManager.getInstance(this).getSystemMediumFont());
                int hPad = dpToPx(12);
                int vPad = dpToPx(8);
                tv.setPadding(hPad, vPad, hPad, vPad);
                tv.setBackgroundResource(R.drawable.prime_dot_blue);
                tv.setTextColor(0xFF9AA8AF);
                tv.setIncludeFontPadding(false);
                featuresContainer.addView(tv);
            }
        }

        // Sarokkeretes előtér rajzolása
        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        float dpv = dm.density;
        if (planCard != null) {
            // Sizes are scaled by density, so the 16 dp and 1.5 dp arguments become 48 px and 4.5
            // px at density 3.0.
            planCard.setForeground(new CornerBracketDrawable(16.0f * dpv, 1.5f * dpv, 1.5f * dpv, 0x6600B4D8, 0x03));
        }
        if (cardFrame != null) {
            // Kept in a field, unlike the plan card's drawable, because stopShimmer and the pulse
            // logic in onResume use it later.
            borderDrawable = new CornerBracketDrawable(10.0f * dpv, 10.0f * dpv, 1.5f * dpv, 0x8004222B);
            cardFrame.setForeground(borderDrawable);
        }

        updateSubtitle();
        if (borderDrawable != null) borderDrawable.setAlpha(128);

        if (planCard != null) {
            View actionRow = findViewById(R.id.plan_action);
            E_2.l(planCard, new AppSetupCallback(this, 29, actionRow));
        }
        if (planCard != null) {
            View anchorView = findViewById(2131361921);
            View tabToggle = findViewById(R.id.plan_tab_toggle);
            // The listener is added to planCard's tree observer, so it runs on every global layout
            // pass, with the anchor view and tab toggle it was given.
            planCard.getViewTreeObserver().addOnGlobalLayoutListener(
                    new KeyboardHeightLayoutListener(this, anchorView, tabToggle));
        }

        // Bezaras
        View closeBtn = findViewById(R.id.back_button);
        if (closeBtn != null) {
            E_2.l(closeBtn, new ListenerAdapter(12, this));
        }
        if (cardFrame != null) {
            // cardFrame gets both touch feedback and a click listener with its own code (5).
            cardFrame.setOnTouchListener(new TouchFeedbackListener(3));
            cardFrame.setOnClickListener(new PrimeClickListener(this, 5));
        }

        // Plan tabok
        if (monthTab != null) {
            monthTab.setOnClickListener(new PrimeClickListener(this, 6));
        }
        if (yearTab != null) {
            yearTab.setOnClickListener(new PrimeClickListener(this, 7));
        }
        // Applies the default monthly plan, which sets the tab backgrounds and toggle label and
        // rebuilds the subtitle.
        selectPlan(selectedPlan);

        // Restore button
        if (restoreButton != null) {
            restoreButton.setOnClickListener(new PrimeClickListener(this, 0));
        }

        // Billing kapcsolat
        PrimeBillingManager bm = PrimeBillingManager.getInstance(this);
        // The shared manager holds a back-reference to this screen. onDestroy clears it only if it
        // still points here.
        bm.activity = this;
        com.android.billingclient.api.BillingClient client = (com.android.billingclient.api.BillingClient) bm.billingClient;
        // When the client is already connected, cached prices are shown if either is known, then
        // "opus_prime" is queried as an in-app product and "opus_prime_yearly" as a subscription.
        // Otherwise the connection is started with the manager as its state listener, and no query
        // is made here.
        if (client.isReady()) {
            if ((String) bm.lifetimePrice != null || (String) bm.yearlyPrice != null) {
                bm.showPrices();
            }
            bm.querySubscription("opus_prime", "inapp");
            bm.querySubscription("opus_prime_yearly", "subs");
        } else {
            client.startConnection(bm);
        }

        // Runs only on the purchase path, because the licence branch returned earlier.
        Analytics.refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels animators directly, since onPause may not have stopped animators restarted after
        // it.
        if (shimmerAnimator != null) { shimmerAnimator.cancel(); shimmerAnimator = null; }
        if (pulseAnimator != null) { pulseAnimator.cancel(); pulseAnimator = null; }
        handler.removeCallbacksAndMessages(null);
        PrimeBillingManager bm = PrimeBillingManager.getInstance(this);
        // The identity check keeps a newer PrimeActivity that already registered itself from being
        // unhooked by this older one.
        if (bm.activity == this) bm.activity = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the addListener call in onResume. stopShimmer also hides shimmerView, which
        // onResume makes visible again.
        WorldSpaceSharedState.getInstance(this).removeListener(purchaseListener);
        stopShimmer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        WorldSpaceSharedState.getInstance(this).addListener(purchaseListener);
        // When the shared state reports an entitlement, the animations stay stopped; otherwise the
        // shimmer and pulse restart on each resume.
        if (WorldSpaceSharedState.getInstance(this).entitled) {
            stopShimmer();
        } else {
            if (shimmerView != null) shimmerView.setVisibility(View.VISIBLE);
            startShimmer();
            // On the licence path borderDrawable is null, so no pulse is created; startShimmer has
            // already returned because its views are null.
            if (borderDrawable == null) return;
            if (pulseAnimator != null) pulseAnimator.cancel();
            // Animates from 0 to 1 over 2500 ms and reverses, so one full 0 to 1 to 0 cycle takes
            // 5000 ms. The previous animator is cancelled first so resumes do not stack them.
            pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
            pulseAnimator.setDuration(2500);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
            pulseAnimator.addUpdateListener(new TargetAnimatorUpdateListener(17, this));
            pulseAnimator.start();
        }
    }
}
