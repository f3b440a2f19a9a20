package app.image;

import android.content.Context;

import java.security.MessageDigest;

import w3.w_2;

/** A transformation of a resource: {@link #a} transforms it, {@link #b} adds its key to a cache digest. */
public interface m_2 {

    w_2 a(Context context, w_2 resource, int outWidth, int outHeight);

    void b(MessageDigest digest);
}
