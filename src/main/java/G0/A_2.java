package G0;

/** The id of a media period: a is the period's uid; b() tells whether it is an ad. */
public class A_2 {
    public Object a;
    public int adGroupIndex = -1;

    public boolean b() {
        return adGroupIndex != -1;
    }
}
