package c5;

/** A separator row of the navigation menu (Material's NavigationMenuSeparatorItem): top and bottom padding. */
public final class m_2 extends l_2 {
    public final int a;
    public final int b;

    public m_2(int paddingTop, int paddingBottom) {
        this.a = paddingTop;
        this.b = paddingBottom;
    }
}
