package app.intro;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import app.dispatch2.ActionDispatcher;
import app.launcher.ui2.BackgroundTask;

/**
 * Pictures for the first-run intro: a shot of the launcher as it looks now (its window drawn over
 * the wallpaper) and a plain stock home screen to compare it with.
 */
public final class HomeShot {

    private HomeShot() {
    }

    /** An empty bitmap of the screen's size. */
    public static Bitmap createCaptureBitmap() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Bitmap.createBitmap(Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels), Bitmap.Config.ARGB_8888);
    }

    /** Fills the canvas with the wallpaper, or a dark grey when it can't be read. */
    public static void drawBackdrop(Context context, Canvas canvas) {
        try {
            Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
            if (wallpaper != null) {
                wallpaper.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                wallpaper.draw(canvas);
                return;
            }
        } catch (Throwable ignored) {
            // No wallpaper permission or service: the plain backdrop below is used.
        }
        canvas.drawColor(0xFF202124);
    }

    /**
     * Draws the activity's window into a bitmap, then composites it over the backdrop on a
     * background thread; the result reaches dispatcher.showIntro through its handler.
     */
    public static void captureActivity(Activity activity, ActionDispatcher dispatcher) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = decor.getWidth() > 0 ? decor.getWidth() : metrics.widthPixels;
        int height = decor.getHeight() > 0 ? decor.getHeight() : metrics.heightPixels;
        Bitmap raw = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(raw));
        Handler handler = (Handler) dispatcher.primary;
        new Thread(new BackgroundTask(activity.getApplicationContext(), raw, handler, dispatcher, 9), "opus-home-shot").start();
    }

    /** A stock-looking home screen: a gradient, a search bar, a grid of icons and a dock. */
    public static Bitmap createHomeScreenBitmap() {
        Bitmap bitmap = createCaptureBitmap();
        Canvas canvas = new Canvas(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, 0, height, 0xFF3C6E9F, 0xFF1B2E4A, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);

        float cell = width / 4f;
        float icon = cell * 0.56f;
        float radius = icon * 0.28f;
        paint.setColor(0x33FFFFFF);
        float barTop = height * 0.08f;
        canvas.drawRoundRect(new RectF(cell * 0.25f, barTop, width - cell * 0.25f, barTop + icon * 0.7f), icon, icon, paint);

        int[] colors = {0xFFE8EAED, 0xFF4285F4, 0xFF34A853, 0xFFFBBC05, 0xFFEA4335, 0xFF9AA0A6};
        float gridTop = height * 0.2f;
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 4; col++) {
                paint.setColor(colors[(row * 4 + col) % colors.length]);
                float left = col * cell + (cell - icon) / 2f;
                float top = gridTop + row * cell * 1.2f;
                canvas.drawRoundRect(new RectF(left, top, left + icon, top + icon), radius, radius, paint);
            }
        }
        float dockTop = height - cell * 1.2f;
        paint.setColor(0x33FFFFFF);
        canvas.drawRoundRect(new RectF(cell * 0.15f, dockTop - cell * 0.15f, width - cell * 0.15f, dockTop + icon + cell * 0.15f), radius * 2, radius * 2, paint);
        for (int col = 0; col < 4; col++) {
            paint.setColor(colors[(col + 1) % colors.length]);
            float left = col * cell + (cell - icon) / 2f;
            canvas.drawRoundRect(new RectF(left, dockTop, left + icon, dockTop + icon), radius, radius, paint);
        }
        return bitmap;
    }
}
