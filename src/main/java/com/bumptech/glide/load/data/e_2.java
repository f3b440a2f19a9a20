package com.bumptech.glide.load.data;

/** The app's name for Glide's {@link DataFetcher}. */
public interface e_2<T> extends DataFetcher<T> {
}
