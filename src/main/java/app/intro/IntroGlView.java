package app.intro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The intro's picture of the phone: slot 0 is the stock home screen, slot 1 the captured Opus
 * home screen, which is shown once it is there. Stands in for the GL renderer: the bitmap is drawn
 * stretched over the view.
 */
public final class IntroGlView extends View {
    public final Renderer renderer = new Renderer();

    public IntroGlView(Context context) {
        super(context);
    }

    public final void setHomeScreen(Bitmap bitmap) {
        renderer.setBitmap(1, bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = renderer.bitmaps[1] != null ? renderer.bitmaps[1] : renderer.bitmaps[0];
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    public final class Renderer {
        public final Bitmap[] bitmaps = new Bitmap[2];

        public void setBitmap(int slot, Bitmap bitmap) {
            bitmaps[slot] = bitmap;
            postInvalidate();
        }
    }
}
