package ui.compat;

import android.content.Context;

import java.security.MessageDigest;

import app.image.m_2;

import w3.w_2;

/**
 * Transformation that returns the resource unchanged.
 */
public final class IdentityTransformation implements m_2 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final w_2 a(Context context, w_2 resource,
            int outWidth, int outHeight) {
        // The size arguments are ignored and the same object comes back.
        return resource;
    }

    @Override
    public final void b(MessageDigest digest) {
        // nothing to contribute; the resource is left unchanged
    }
}
