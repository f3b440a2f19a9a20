/*
 * Holds one immutable key definition: its type, texts, width weight, accent string, page target
 * and shifted texts. The constructor applies a bit mask that swaps passed arguments for defaults,
 * and equals, hashCode and toString cover all eight fields.
 */
package app.dispatch;

import i7.g;
import java.util.Locale;

import util.HashCodes;

public final class Key {
    public final KeyType type;
    public final String label;
    public final String output;
    public final float weight;
    public final String accents;
    public final int pageTarget;
    public final String shiftedLabel;
    public final String shiftedOutput;

    public Key(
        KeyType type,
        String label,
        float weight,
        String accents,
        int pageTarget,
        String shiftedLabel,
        String shiftedOutput,
        int defaultMask
    ) {
        // Mask bits: 2 blanks label, 16 blanks accents, 32 zeroes pageTarget, and 64 and 128
        // derive the shifted texts from label; no other bits are read here. Label is resolved
        // first, so mask 66 (2|64) yields an empty shiftedLabel.
        label = (defaultMask & 2) != 0 ? "" : label;
        accents = (defaultMask & 16) != 0 ? "" : accents;
        pageTarget = (defaultMask & 32) != 0 ? 0 : pageTarget;
        shiftedLabel = (defaultMask & 64) != 0 ? label.toUpperCase(Locale.ROOT) : shiftedLabel;
        shiftedOutput = (defaultMask & 128) != 0 ? label.toUpperCase(Locale.ROOT) : shiftedOutput;

        this.type = type;
        this.label = label;
        // output always equals the resolved label; no argument sets it separately.
        this.output = label;
        this.weight = weight;
        this.accents = accents;
        this.pageTarget = pageTarget;
        this.shiftedLabel = shiftedLabel;
        this.shiftedOutput = shiftedOutput;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Key)) {
            return false;
        }
        Key key = (Key) other;
        if (type != key.type) {
            return false;
        }
        if (!g.a(label, key.label)) {
            return false;
        }
        if (!g.a(output, key.output)) {
            return false;
        }
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0 as distinct from -0.0,
        // which matches Float.hashCode.
        if (Float.compare(weight, key.weight) != 0) {
            return false;
        }
        if (!g.a(accents, key.accents)) {
            return false;
        }
        if (pageTarget != key.pageTarget) {
            return false;
        }
        if (!g.a(shiftedLabel, key.shiftedLabel)) {
            return false;
        }
        if (!g.a(shiftedOutput, key.shiftedOutput)) {
            return false;
        }
        return true;
    }

    public int hashCode() {

        return shiftedOutput.hashCode() + HashCodes.combine(
            (Integer.hashCode(pageTarget) + HashCodes.combine((Float.hashCode(weight) + HashCodes.combine(
                HashCodes.combine(type.hashCode() * 31, 31, label),
                31,
                output
            )) * 31, 31, accents)) * 31,
            31,
            shiftedLabel
        );
    }

    public String toString() {
        return "Key(type=" + type
            + ", label=" + label
            + ", output=" + output
            + ", weight=" + weight
            + ", accents=" + accents
            + ", pageTarget=" + pageTarget
            + ", shiftedLabel=" + shiftedLabel
            + ", shiftedOutput=" + shiftedOutput
            + ")";
    }
}
