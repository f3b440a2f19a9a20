package com.bumptech.glide.manager;

/** A Glide manager-side callback type: {@link #i} names what it stands for, or null. */
public interface l_2 {
    String i();
}
