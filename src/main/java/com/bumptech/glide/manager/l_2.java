package com.bumptech.glide.manager;

/** A Glide manager-side callback type; the app's implementations add no members to it. */
public interface l_2 {
}
