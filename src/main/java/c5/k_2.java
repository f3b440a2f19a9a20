package c5;

/** The navigation menu's header row (Material's NavigationMenuHeaderItem). */
public final class k_2 extends l_2 {
}
