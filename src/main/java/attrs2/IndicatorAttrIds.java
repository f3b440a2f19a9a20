/*
 * Holds a shared static array of three integer resource ids.
 */
package attrs2;

public abstract class IndicatorAttrIds {

    public static final int[] attrIds = new int[]{
            2130968734,
            2130968869,
            2130969551
    };

}
