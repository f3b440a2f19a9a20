/*
 * Holds one public static int array of attribute IDs; their order fixes each index.
 */
package attrs;

public abstract class ThemeAttrs {

    public static final int[] attrIds = {16842948, 16842987, 16842993, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969228, 2130969543, 2130969619, 2130969630};
}
