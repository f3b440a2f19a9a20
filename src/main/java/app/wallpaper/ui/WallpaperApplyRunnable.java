/*
 * Runs one WallpaperPreviewActivity task picked by mode: closing the page, hiding the delete tip,
 * or laying out and showing that tip over the delete button for custom wallpapers. The remaining
 * mode loads the preview image at screen size with Glide, recolors it with the selected scheme
 * unless the variant is 6, blocks until the bitmap is ready and sets it as the system wallpaper.
 * That blocking mode is started on a new Thread by the preview click listener, and it posts mode 0
 * back through runOnUiThread so finish() happens on the main thread.
 */
package app.wallpaper.ui;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import animated.TargetAnimatorUpdateListener;
import app.images.effects.RecolorTransformation;
import zennotec.launcher.opus.WallpaperPreviewActivity;

/**
 * WallpaperPreviewActivity 的任务。
 *
 * mode 0 关闭页面；1 隐藏删除提示；2 为自定义壁纸显示删除提示；
 * 其他 mode 按预览配色加载图片并设为系统壁纸，然后在主线程关闭页面。
 */
public final class WallpaperApplyRunnable implements Runnable {
    /**
     * Chooses the branch in run(); it is fixed at construction, so each instance does exactly one
     * task.
     */
    public final int mode;

    public final WallpaperPreviewActivity activity;

    public WallpaperApplyRunnable(WallpaperPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            // The wallpaper-setting branch posts this mode to the UI thread when it is done.
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                activity.tipContainer.setVisibility(View.GONE);
                break;
            }
            case 2: {
                // The tip is shown only for ids starting with "custom_" and only while the seen
                // flag in opus_prefs is false; in every other case the container is hidden and
                // nothing else is touched.
                if (activity.tipContainer == null) return;
                if (activity.wallpaperId == null || !activity.wallpaperId.startsWith("custom_")) {
                    activity.tipContainer.setVisibility(View.GONE);
                    return;
                }

                final String prefKey = "custom_wallpaper_delete_tip_seen";
                android.content.SharedPreferences prefs = activity.getSharedPreferences("opus_prefs", android.content.Context.MODE_PRIVATE);
                if (prefs.getBoolean(prefKey, false)) {
                    activity.tipContainer.setVisibility(View.GONE);
                    return;
                }


                app.theme.ThemeManager theme = app.theme.ThemeManager.getInstance(activity);
                app.theme.FontManager fonts = app.theme.FontManager.getInstance(activity);

                // 找到 deleteContainer 的屏幕位置
                if (activity.deleteContainer != null) {
                    // getLocationInWindow fills the top-left corner as [x, y]; before layout,
                    // width and height are 0 and the center collapses to that corner. Example:
                    // position (900, 100) with size 120×120 gives center (960, 160).
                    int[] deletePos = new int[2];
                    activity.deleteContainer.getLocationInWindow(deletePos);
                    int deleteW = activity.deleteContainer.getWidth();
                    int deleteH = activity.deleteContainer.getHeight();
                    int deleteCenterX = deletePos[0] + deleteW / 2;
                    int deleteCenterY = deletePos[1] + deleteH / 2;

                    // ===== 1. 定位 tipRightMark（以 deleteContainer 中心为准）=====
                    if (activity.tipRightMark != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                                activity.tipRightMark.getLayoutParams();
                        lp.gravity = android.view.Gravity.START | android.view.Gravity.TOP;
                        // Centers a 64 dp mark on the delete button by subtracting half its size;
                        // at density 2 the mark is 128 px, so center (960, 160) gives margins 896
                        // and 96. The margins act from the top-left because gravity was set to
                        // START|TOP just above.
                        lp.leftMargin = deleteCenterX - activity.dpToPx(64) / 2;
                        lp.topMargin = deleteCenterY - activity.dpToPx(64) / 2;
                        activity.tipRightMark.setLayoutParams(lp);
                    }

                    // ===== 2. 定位 tipContent（在 deleteContainer 下方）=====
                    if (activity.tipContent != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                                activity.tipContent.getLayoutParams();
                        lp.gravity = android.view.Gravity.START | android.view.Gravity.TOP;
                        // The 220 dp tip is right-aligned to the delete button and clamped at 0 so
                        // it never starts left of the window edge. At density 2 it is 440 px; with
                        // the button at x 900, y 100 and size 120, left is max(0, 900+120-440) =
                        // 580 and top is 100+120+8 = 228, i.e. 4 dp below the button.
                        int tipWidth = activity.dpToPx(220);

                        // 右边与 deleteContainer 右边对齐
                        int leftPos = Math.max(0, deletePos[0] + deleteW - tipWidth);
                        lp.leftMargin = leftPos;
                        lp.topMargin = deletePos[1] + deleteH + activity.dpToPx(4);
                        activity.tipContent.setLayoutParams(lp);
                    }
                }

                // ===== 3. 设置遮罩背景 =====
                if (activity.tipLeftMark != null) {
                    // A translucent black (alpha 0xB3 of 0xFF) dims everything behind the tip.
                    int overlayColor = 0xB3000000;
                    activity.tipLeftMark.setBackgroundColor(overlayColor);
                }

                // ===== 4. 设置 tipRightMark 的圆形背景，使用主题色 =====
                if (activity.tipRightMark != null) {
                    int themePrimary = theme.getBackgroundColor();
                    GradientDrawable circleBg = new GradientDrawable();
                    circleBg.setShape(GradientDrawable.OVAL);

                    circleBg.setColor(WallpaperPreviewActivity.withAlpha(themePrimary, 0.15f));
                    float density = activity.getResources().getDisplayMetrics().density;
                    // The fill and stroke both come from the theme background color through
                    // withAlpha, at 0.15 and 0.40. Stroke width is 1.5 dp rounded but never below
                    // 1 px: density 1 gives round(1.5) = 2 px, density 0.5 gives 1 px, and at 0.3
                    // the round yields 0, which max lifts to 1.
                    circleBg.setStroke(Math.max(1, Math.round(1.5f * density)), WallpaperPreviewActivity.withAlpha(themePrimary, 0.40f));

                    activity.tipRightMark.setBackground(circleBg);
                }

                // ===== 5. 设置提示文本样式与圆角背景 =====
                if (activity.tipText != null) {
                    activity.tipText.setTypeface(fonts.getBoldFont());
                    activity.tipText.setTextColor(theme.getTextColor());
                    activity.tipText.setText(zennotec.launcher.opus.R.string.custom_wallpaper_delete_tip);
                    GradientDrawable pillBg = new GradientDrawable();
                    pillBg.setShape(GradientDrawable.RECTANGLE);
                    // A 12 dp corner radius, rounded to whole pixels, turns the text background
                    // into a pill.
                    pillBg.setCornerRadius(Math.round(12 * activity.getResources().getDisplayMetrics().density));
                    pillBg.setColor(theme.getBackgroundColor());
                    activity.tipText.setBackground(pillBg);
                }

                // ===== 6. 设置图标颜色 =====
                if (activity.tipIcon != null) {

                    activity.tipIcon.setColorFilter(theme.getBackgroundColor());
                }

                // ===== 7. 显示淡入动画 =====
                activity.tipContainer.setAlpha(0f);
                // Alpha is set to 0 before the view becomes visible so it never shows at full
                // opacity before the 220 ms fade-in starts.
                activity.tipContainer.setVisibility(View.VISIBLE);
                activity.tipContainer.animate().alpha(1f).setDuration(220).start();

                // ===== 8. 设置点击事件 =====
                // 点击 tipContainer 或遮罩关闭提示
                activity.tipContainer.setOnClickListener(new WallpaperPreviewClickListener(activity, 1));
                if (activity.tipLeftMark != null) {
                    activity.tipLeftMark.setOnClickListener(new WallpaperPreviewClickListener(activity, 2));
                }

                // ===== 9. 启动循环往复的提示动画 =====
                if (activity.tipRightMark != null) {
                    // Animates from 0.4 to 1 over 1200 ms, then back because of REVERSE, so one
                    // full pulse takes 2400 ms. With INFINITE repeats it runs until cancelled,
                    // which is why it is kept in activity.tipAnimator; each frame goes to
                    // TargetAnimatorUpdateListener with the activity.
                    activity.tipAnimator = ValueAnimator.ofFloat(0.4f, 1f);
                    activity.tipAnimator.setDuration(1200);
                    activity.tipAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    activity.tipAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    activity.tipAnimator.addUpdateListener(new TargetAnimatorUpdateListener(19, activity));
                    activity.tipAnimator.start();
                }
                break;
            }
            default: {

                try {
                    // This branch loads the image and blocks on get(), so it must run off the main
                    // thread; the preview listener's apply action starts it as mode 3 on a new
                    // Thread.
                    WallpaperManager wm = WallpaperManager.getInstance(activity);

                    // 获取屏幕尺寸
                    android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    // The bitmap is requested at the display's pixel size, and CenterCrop scales
                    // the image to fill that size and trims whatever overflows.
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;

                    // 以屏幕尺寸加载位图
                    com.bumptech.glide.RequestBuilder<Bitmap> mainRequest = com.bumptech.glide.Glide.with(activity)
                            .asBitmap()
                            .load(activity.imageUrl)
                            .override(screenWidth, screenHeight);

                    com.bumptech.glide.load.resource.bitmap.CenterCrop baseTransformation = new com.bumptech.glide.load.resource.bitmap.CenterCrop();
                    com.bumptech.glide.RequestBuilder<Bitmap> finalRequest;

                    // Every variant except 6 gets a RecolorTransformation built from that
                    // variant's two scheme values and flag, applied after CenterCrop because
                    // transform() runs its arguments in order; variant 6 keeps the cropped image
                    // unchanged.
                    if (activity.previewVariant != 6) {
                        // 按当前变体的配色重新着色
                        app.theme.ThemeManager tm = app.theme.ThemeManager.getInstance(activity);
                        int destA = tm.getSchemeValueA(activity.previewVariant);
                        int destB = tm.getSchemeValueB(activity.previewVariant);
                        boolean isHorizontal = tm.isSchemeFlagC(activity.previewVariant);

                        finalRequest = mainRequest.transform(
                                baseTransformation,
                                new RecolorTransformation(destA, destB, isHorizontal)
                        );
                    } else {
                        finalRequest = mainRequest.transform(baseTransformation);
                    }

                    // 同步取得位图并设为系统壁纸
                    Bitmap cachedBitmap = (Bitmap)
                            finalRequest.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                    // The bitmap from the blocking get() above becomes the system wallpaper.
                    wm.setBitmap(cachedBitmap);


                } catch (Exception e) {
                    // Any exception from loading, transforming or setBitmap is only printed;
                    // control then falls through to the close step, so a failed apply still closes
                    // the page.
                    e.printStackTrace();
                }

                // 回到主线程关闭页面
                activity.runOnUiThread(new WallpaperApplyRunnable(activity, 0));
                break;
            }
        }
    }
}
