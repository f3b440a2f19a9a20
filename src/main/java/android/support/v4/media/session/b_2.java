package android.support.v4.media.session;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.WindowInsetsControllerCompat;

import app.badges.BadgeStore;
import app.launcher.LauncherHelpers;
import app.theme.ThemeManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import tasks.Task;

/**
 * The window's system-bar controller (its subclasses pick it by API level), with the shared helpers for
 * unread badges on icon containers, the badge colours and a fade-out.
 */
public class b_2 {

    /** Tag of the badge view that {@link #c} adds to an icon's container. */
    private static final String BADGE_TAG = "opus_unread_badge";

    private final WindowInsetsControllerCompat controller;

    public b_2(Window window) {
        controller = new WindowInsetsControllerCompat(window, window.getDecorView());
    }

    /** Hidden system bars come back for a while on a swipe. */
    public void A() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /** Shows the system bars of the given WindowInsetsCompat.Type mask. */
    public void B(int types) {
        controller.show(types);
    }

    /** Hides the system bars of the given WindowInsetsCompat.Type mask. */
    public void p(int types) {
        controller.hide(types);
    }

    /** Dark navigation-bar icons (for a light background) when true. */
    public void y(boolean light) {
        controller.setAppearanceLightNavigationBars(light);
    }

    /** Dark status-bar icons (for a light background) when true. */
    public void z(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }

    /** Appends the element to the builder as text. */
    public static void a(StringBuilder builder, Object element, kotlin.jvm.functions.Function1<Object, ?> transform) {
        if (transform != null) {
            builder.append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            builder.append((CharSequence) element);
        } else if (element instanceof Character) {
            builder.append(((Character) element).charValue());
        } else {
            builder.append(element);
        }
    }

    /** Shows the unread badge of the app (package and user hash) on its icon's container. */
    public static void b(FrameLayout container, String packageName, int userHash) {
        c(BadgeStore.instance.getBadgeCount(packageName, userHash), container);
    }

    /**
     * Shows the count as a badge at the container's top end, as a dot or a count as the badge style
     * says, in the chosen badge colour; no badge for 0.
     */
    public static void c(int count, FrameLayout container) {
        if (count <= 0) {
            w(container);
            return;
        }
        Context context = container.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        boolean dot = "dot".equals(LauncherHelpers.getBadgeStyle(context));
        TextView badge = container.findViewWithTag(BADGE_TAG);
        if (badge == null) {
            badge = new TextView(context);
            badge.setTag(BADGE_TAG);
            badge.setGravity(Gravity.CENTER);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10f);
            container.addView(badge);
        }
        int size = Math.round((dot ? 10 : 18) * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dot ? size : FrameLayout.LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.END);
        badge.setLayoutParams(params);
        badge.setMinWidth(size);
        badge.setPadding(dot ? 0 : Math.round(4 * density), 0, dot ? 0 : Math.round(4 * density), 0);
        badge.setText(dot ? "" : count > 99 ? "99+" : String.valueOf(count));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(size / 2f);
        background.setColor(x(context, LauncherHelpers.getBadgeColor(context)));
        badge.setBackground(background);
        badge.setVisibility(View.VISIBLE);
    }

    /** Removes the badge from the container. */
    public static void w(FrameLayout container) {
        View badge = container.findViewWithTag(BADGE_TAG);
        if (badge != null) {
            container.removeView(badge);
        }
    }

    /** The colour of a badge colour key: alert, accent (the theme's), confirm, amber or phantom. */
    public static int x(Context context, String key) {
        switch (key) {
            case "accent":
                return ThemeManager.getInstance(context).getAccentColor();
            case "confirm":
                return 0xFF2E9D5B;
            case "amber":
                return 0xFFF2A516;
            case "phantom":
                return 0xFF7A7F8C;
            default:
                return 0xFFE5393B;
        }
    }

    /** An animator that fades the view out from its current alpha. */
    public static Animator g(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
    }

    /** A task already completed with the result. */
    public static H4.q_2 n(Object result) {
        H4.q_2 task = new H4.q_2();
        task.p(result);
        return task;
    }

    /** A task already failed with the error. */
    public static Task m(Exception error) {
        Task task = new Task();
        task.trySetException(error);
        return task;
    }

    /** Waits for the task and gives its result; its error is thrown as the cause of an ExecutionException. */
    public static Object d(Task task) throws ExecutionException, InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.addOnCompleteListener(Runnable::run, finished -> done.countDown());
        done.await();
        if (task.cancelled) {
            throw new java.util.concurrent.CancellationException("Task is already canceled");
        }
        if (task.h() != null) {
            throw new ExecutionException(task.h());
        }
        return task.i();
    }
}
