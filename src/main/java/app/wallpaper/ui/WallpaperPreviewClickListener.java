/*
 * Handles taps on WallpaperPreviewActivity, with the action fixed at construction choosing the
 * branch. Action 3 checks the required id and URLs, saves the variant and wallpaper settings,
 * reports a download and an analytics event, then either hands parallax wallpapers to the system
 * live-wallpaper picker or starts WallpaperApplyRunnable mode 3 on a new thread for static ones.
 * Action 4 toggles the local favorite and mirrors the new state to the server. The default action
 * builds a themed info dialog in code, and actions 1 and 2 are the tip container and mask
 * listeners set up by WallpaperApplyRunnable.
 */
package app.wallpaper.ui;

import android.view.View;

import feedback.ViewFeedback;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.network.models.InstallIdBody;

/**
 * Click listener for {@link WallpaperPreviewActivity}.
 *
 * action：
 *   0 关闭预览
 *   1 / 2 隐藏删除提示
 *   3 应用壁纸
 *   4 切换收藏 + 同步到服务端
 *   其他 显示说明弹窗
 */
public final class WallpaperPreviewClickListener implements View.OnClickListener {
    /**
     * WallpaperApplyRunnable creates this with 1 for the tip container and 2 for its mask, so both
     * routes hide the same tip.
     */
    public final int action;
    public final WallpaperPreviewActivity activity;

    public WallpaperPreviewClickListener(WallpaperPreviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final android.view.View view) {
        switch (action) {
            case 0: {
                // 关闭预览
                ViewFeedback.onClick(view);
                activity.finish();
                break;
            }
            case 1: {
                // 隐藏删除提示
                activity.hideTip();
                break;
            }
            case 2: {
                // 隐藏删除提示
                activity.hideTip();
                break;
            }
            case 3: {
                // 应用壁纸
                ViewFeedback.onClick(view);

                // Every URL is logged before the checks so a rejected apply can be matched against
                // the check that stopped it.
                android.util.Log.d("WallpaperPreview", "applyAndFinish: isParallax=" + activity.isParallax
                        + ", layerBg=" + activity.layerBgUrl
                        + ", layerMid=" + activity.layerMidUrl
                        + ", layerFg=" + activity.layerFgUrl
                        + ", imageUrl=" + activity.imageUrl);

                // 校验必要字段
                if (android.text.TextUtils.isEmpty(activity.wallpaperId)) {
                    android.util.Log.d("WallpaperPreview", "applyAndFinish: wallpaperId is empty, returning");
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike. A static wallpaper needs imageUrl; a
                // parallax one needs the bg and fg layer URLs while mid may be empty. Each failed
                // check returns before the button is disabled, so the user can tap again.
                if (!activity.isParallax && android.text.TextUtils.isEmpty(activity.imageUrl)) {
                    android.util.Log.d("WallpaperPreview", "applyAndFinish: static wallpaper and imageUrl is empty, returning");
                    return;
                }
                if (activity.isParallax && (android.text.TextUtils.isEmpty(activity.layerBgUrl) || android.text.TextUtils.isEmpty(activity.layerFgUrl))) {
                    android.util.Log.d("WallpaperPreview", "applyAndFinish: parallax wallpaper and a required layer URL (bg or fg) is empty, returning");
                    return; // 视差壁纸 bg/fg 为必填
                }

                // 禁用按钮
                if (activity.actionButton != null) {
                    // Disabled before any saving starts so repeat taps cannot run the apply a
                    // second time; nothing in this branch enables it again.
                    activity.actionButton.setEnabled(false);
                }

                android.widget.Toast.makeText(activity, zennotec.launcher.opus.R.string.applying_wallpaper, android.widget.Toast.LENGTH_SHORT).show();

                // Save to ThemeManager
                app.theme.ThemeManager tm = app.theme.ThemeManager.getInstance(activity);
                // The chosen color variant is stored first, for both wallpaper types.
                tm.setWallpaperVariant(activity.previewVariant);

                if (activity.isParallax) {
                    // 记录视差壁纸的各层地址
                    app.images.effects.WallpaperSettings settings = app.images.effects.WallpaperSettings.getInstance(activity);
                    String wallpaperId = activity.wallpaperId;
                    // Parallax settings record the id, type and all three layer URLs, and remove
                    // the image, video, poster and filter keys so no static or video values linger
                    // from an earlier wallpaper. Editor.apply() updates memory at once and writes
                    // to disk in the background.
                    settings.getPrefs().edit()
                            .putString("active_wallpaper_id", wallpaperId)
                            .putString("active_wallpaper_type", "parallax")
                            .putString("active_wallpaper_layer_bg_url", activity.layerBgUrl)
                            .putString("active_wallpaper_layer_mid_url", activity.layerMidUrl)
                            .putString("active_wallpaper_layer_fg_url", activity.layerFgUrl)
                            .remove("active_wallpaper_image_url")
                            .remove("active_wallpaper_video_url")
                            .remove("active_wallpaper_poster_url")
                            .remove("active_wallpaper_video_filter")
                            .apply();
                    // String.hashCode is deterministic, so the same id always yields the same int
                    // passed with 3 to setBackground; for example the id "abc" gives 96354.
                    int hashCode = wallpaperId.hashCode();
                    app.core.BackgroundSettings.getInstance(settings.context).setBackground(3, hashCode);
                } else {
                    // Static wallpapers are recorded through setStaticWallpaper with the id and
                    // image URL instead.
                    app.images.effects.WallpaperSettings.getInstance(activity).setStaticWallpaper(activity.wallpaperId, activity.imageUrl);
                }

                // 上报下载次数到服务端
                app.wallpaper.ActionLimiter limiter = app.wallpaper.ActionLimiter.getInstance();
                String appliedId = activity.wallpaperId;
                // The request body carries the install id from WallpaperSettings alongside the
                // applied id.
                if (appliedId != null && !appliedId.isEmpty()) {
                    limiter.api.incrementDownload(appliedId,
                            new InstallIdBody(app.images.effects.WallpaperSettings.getInstallId(activity)))
                            .e(app.wallpaper.ActionLimiter.callback);
                }

                // Analytics: track wallpaper apply action
                android.os.Bundle analyticsBundle = new android.os.Bundle();
                analyticsBundle.putString("wallpaper_id", activity.wallpaperId);
                // putLong widens the int variant, and is_premium is sent as the text "true" or
                // "false".
                analyticsBundle.putLong("variant_index", activity.previewVariant);
                analyticsBundle.putString("is_premium", String.valueOf(activity.isPremium));
                app.widget.crash.Analytics.logEvent(analyticsBundle, "wallpaper_apply");

                // Here the two types part ways: parallax wallpapers go to the system
                // live-wallpaper screen, while static ones start WallpaperApplyRunnable mode 3 on
                // a new thread, which sets the bitmap and then finishes the page.
                if (activity.isParallax) {
                    // 视差壁纸交给系统的动态壁纸设置页
                    try {
                        // Asks the system to preview this app's OpusWallpaperService as the live
                        // wallpaper; the outcome comes back to the activity's onActivityResult
                        // with request code 1001, and unlike the static path the activity is not
                        // finished here.
                        android.content.Intent intent = new android.content.Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                            new android.content.ComponentName(activity, zennotec.launcher.opus.background.OpusWallpaperService.class));
                        activity.startActivityForResult(intent, 1001);
                    } catch (Exception e) {
                        // 打开动态壁纸选择器
                        android.content.Intent intent = new android.content.Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                        // If the direct intent throws, for example ActivityNotFoundException when
                        // nothing handles it, the general live wallpaper chooser opens with the
                        // same request code and the user must pick the service there; an exception
                        // from this call is not caught.
                        activity.startActivityForResult(intent, 1001);
                    }
                } else {
                    // 静态壁纸在后台线程设置到系统
                    new Thread(new WallpaperApplyRunnable(activity, 3)).start();
                }
                break;
            }
            case 4: {
                // 切换收藏
                ViewFeedback.onClick(view);

                // Nothing is toggled for a null or empty id.
                if (android.text.TextUtils.isEmpty(activity.wallpaperId)) {
                    return;
                }

                // toggleFavorite returns the new state, which then drives the icon, the server
                // call, the toast and the analytics event.
                boolean isFav = app.images.effects.WallpaperHelper
                        .getInstance(activity).toggleFavorite(activity.wallpaperId);

                activity.updateFavoriteIcon(isFav);

                // 同步收藏状态到服务端
                app.wallpaper.ActionLimiter limiter = app.wallpaper.ActionLimiter.getInstance();
                // A new favorite calls favoriteWallpaper and a removal calls unfavoriteWallpaper,
                // each with the install id in the body; the local toggle and icon update have
                // already happened by this point.
                if (isFav) {
                    String favoriteId = activity.wallpaperId;
                    if (favoriteId != null && !favoriteId.isEmpty()) {
                        limiter.api.favoriteWallpaper(favoriteId,
                                new InstallIdBody(app.images.effects.WallpaperSettings.getInstallId(activity)))
                                .e(app.wallpaper.ActionLimiter.callback);
                    }
                } else {
                    String favoriteId = activity.wallpaperId;
                    if (favoriteId != null && !favoriteId.isEmpty()) {
                        limiter.api.unfavoriteWallpaper(favoriteId,
                                new InstallIdBody(app.images.effects.WallpaperSettings.getInstallId(activity)))
                                .e(app.wallpaper.ActionLimiter.callback);
                    }
                }

                // 显示结果反馈
                android.widget.Toast.makeText(activity,
                        isFav ? zennotec.launcher.opus.R.string.toast_favorited : zennotec.launcher.opus.R.string.toast_unfavorited,
                        android.widget.Toast.LENGTH_SHORT).show();
                // The event records the id and "added" or "removed" to match the new state.
                app.widget.crash.Analytics.logEventWithParams(
                        "wallpaper_favorite_toggle",
                        "wallpaper_id", activity.wallpaperId,
                        "state", isFav ? "added" : "removed"
                );
                break;
            }
            default: {
                // 说明弹窗：跳过 / 尝试 两个按钮
                ViewFeedback.onClick(view);

                // Sizes are dp converted with Math.round; at density 2.75, dp8 is 22 px and dp20
                // is 55 px.
                float density = activity.getResources().getDisplayMetrics().density;

                app.theme.ThemeManager theme = app.theme.ThemeManager.getInstance(activity);
                app.theme.FontManager fonts = app.theme.FontManager.getInstance(activity);
                int themeTextColor = theme.getBodyTextColor();
                int themeSecondaryTextColor = theme.getHintTextColor();

                int dp8 = Math.round(8 * density);
                int dp20 = Math.round(20 * density);

                android.widget.LinearLayout dialogView = new android.widget.LinearLayout(activity);
                dialogView.setOrientation(android.widget.LinearLayout.VERTICAL);
                dialogView.setPadding(dp20, dp20, dp20, dp20);

                android.graphics.drawable.GradientDrawable dialogBg = new android.graphics.drawable.GradientDrawable();
                dialogBg.setColor(theme.getSubtextColor());
                dialogBg.setCornerRadius(16 * density);
                // The 1 dp border never rounds below 1 px, so it stays visible on low-density
                // screens.
                int strokePx = Math.max(1, Math.round(1.0f * density));
                dialogBg.setStroke(strokePx, WallpaperPreviewActivity.withAlpha(theme.getBackgroundColor(), 0.12f));
                dialogView.setBackground(dialogBg);

                android.widget.TextView messageView = new android.widget.TextView(activity);
                messageView.setText(zennotec.launcher.opus.R.string.custom_wallpaper_favorite_info);
                messageView.setTypeface(fonts.getSystemRegularFont());
                messageView.setTextSize(16f);
                messageView.setTextColor(themeTextColor);
                messageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
                dialogView.addView(messageView);

                android.widget.TextView hintView = new android.widget.TextView(activity);
                hintView.setText(zennotec.launcher.opus.R.string.custom_wallpaper_favorite_hint);
                hintView.setTypeface(fonts.getBoldFont());
                hintView.setTextSize(13f);
                hintView.setTextColor(themeSecondaryTextColor);
                android.widget.LinearLayout.LayoutParams hintParams = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                hintParams.topMargin = dp8;
                hintView.setLayoutParams(hintParams);
                dialogView.addView(hintView);

                android.widget.LinearLayout buttonRow = new android.widget.LinearLayout(activity);
                buttonRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                buttonRow.setGravity(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
                android.widget.LinearLayout.LayoutParams buttonRowParams = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonRowParams.topMargin = dp20;
                buttonRow.setLayoutParams(buttonRowParams);

                android.widget.TextView btnSkip = new android.widget.TextView(activity);
                btnSkip.setText(zennotec.launcher.opus.R.string.common_skip);
                btnSkip.setTypeface(fonts.getBoldFont());
                btnSkip.setTextSize(13f);
                btnSkip.setTextColor(themeSecondaryTextColor);
                btnSkip.setGravity(android.view.Gravity.CENTER);
                btnSkip.setPadding(dp20, dp8, dp20, dp8);
                btnSkip.setClickable(true);
                btnSkip.setFocusable(true);
                android.util.TypedValue btnRippleTv = new android.util.TypedValue();
                // Resolved once with resolveRefs true so resourceId points at the theme's
                // borderless ripple drawable, then reused as the background of both buttons.
                activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, btnRippleTv, true);
                btnSkip.setBackgroundResource(btnRippleTv.resourceId);
                buttonRow.addView(btnSkip);

                android.view.View space = new android.view.View(activity);
                // An empty view 20 dp wide and 1 px high spaces the two buttons, while the row's
                // END gravity pushes both to the right.
                android.widget.LinearLayout.LayoutParams spaceParams = new android.widget.LinearLayout.LayoutParams(dp20, 1);
                space.setLayoutParams(spaceParams);
                buttonRow.addView(space);

                android.widget.TextView btnTry = new android.widget.TextView(activity);
                btnTry.setText(zennotec.launcher.opus.R.string.common_try_it);
                btnTry.setTypeface(fonts.getRegularFont());
                btnTry.setTextSize(13f);
                btnTry.setTextColor(theme.getBackgroundColor());
                btnTry.setGravity(android.view.Gravity.CENTER);
                btnTry.setPadding(dp20, dp8, dp20, dp8);
                btnTry.setClickable(true);
                btnTry.setFocusable(true);
                btnTry.setBackgroundResource(btnRippleTv.resourceId);
                buttonRow.addView(btnTry);

                dialogView.addView(buttonRow);

                // create() is used instead of show() so the window background and button listeners
                // can be set up before the dialog appears.
                final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, zennotec.launcher.opus.R.style.Art_Opus_AlertDialog_Theme_Dark)
                        .setView(dialogView)
                        .create();
                if (dialog.getWindow() != null) {
                    // The window background is made transparent so only the rounded, stroked
                    // dialogBg shows around the content; getWindow() is checked for null first.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                // Skip uses DialogDismissClickListener mode 0, which gives click feedback and then
                // dismisses; Try goes to ItemClickListener with action 2 and the dialog. Both are
                // attached before show().
                btnSkip.setOnClickListener(new DialogDismissClickListener(dialog, 0));
                btnTry.setOnClickListener(new ItemClickListener(activity, 2, dialog));
                dialog.show();
                break;
            }
        }
    }
}
