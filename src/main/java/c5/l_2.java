package c5;

/** A row of the navigation menu list (Material's NavigationMenuItem), as MenuAdapter's menu mode names it. */
public class l_2 {
}
