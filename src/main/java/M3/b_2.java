package M3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** A Glide bitmap target: the loaded bitmap arrives in {@link #a}, {@link #j} is told when it is cleared. */
public abstract class b_2 extends CustomTarget<Bitmap> {

    public abstract void a(Object resource);

    public abstract void j(Drawable placeholder);

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        a(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        j(placeholder);
    }
}
