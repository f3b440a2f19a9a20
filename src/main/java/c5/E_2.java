package c5;

import android.view.View;

import T.m0_2;

/** Applies window insets to a view on top of its initial padding. */
public interface E_2 {
    m0_2 o(View view, m0_2 insets, F_2 padding);
}
