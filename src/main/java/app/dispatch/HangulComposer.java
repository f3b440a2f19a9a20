/*
 * Builds Korean Hangul syllables from jamo with the standard Unicode syllable arithmetic over the
 * index fields for the initial, medial and final parts. The static block inverts the two
 * combination tables into split maps. input starts a fresh syllable from one jamo, getCurrentText
 * renders whichever indices are set, and reset returns every field to its empty state.
 */
package app.dispatch;

import U6.d;
import V6.k_2;
import V6.v_2;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two-set Korean Hangul composition state machine.
 */
public final class HangulComposer {
    /**
     * The order is the Unicode initial-consonant order that getCurrentText's arithmetic relies on:
     * ㄱ is 0 and ㅎ is 18, so reordering would break every composed syllable.
     */
    private static final String INITIAL_JAMO = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
    /**
     * These are 21 vowels in Unicode medial order; the 21 in getCurrentText's formula is this
     * string's length.
     */
    private static final String MEDIAL_JAMO = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";

    public static final Object vowelCombos = v_2.I(new d[] {
        new d(new d('ㅗ', 'ㅏ'), 'ㅘ'),
        new d(new d('ㅗ', 'ㅐ'), 'ㅙ'),
        new d(new d('ㅗ', 'ㅣ'), 'ㅚ'),
        new d(new d('ㅜ', 'ㅓ'), 'ㅝ'),
        new d(new d('ㅜ', 'ㅔ'), 'ㅞ'),
        new d(new d('ㅜ', 'ㅣ'), 'ㅟ'),
        new d(new d('ㅡ', 'ㅣ'), 'ㅢ')
    });

    public static final Object consonantCombos = v_2.I(new d[] {
        new d(new d('ㄱ', 'ㅅ'), 'ㄳ'),
        new d(new d('ㄴ', 'ㅈ'), 'ㄵ'),
        new d(new d('ㄴ', 'ㅎ'), 'ㄶ'),
        new d(new d('ㄹ', 'ㄱ'), 'ㄺ'),
        new d(new d('ㄹ', 'ㅁ'), 'ㄻ'),
        new d(new d('ㄹ', 'ㅂ'), 'ㄼ'),
        new d(new d('ㄹ', 'ㅅ'), 'ㄽ'),
        new d(new d('ㄹ', 'ㅌ'), 'ㄾ'),
        new d(new d('ㄹ', 'ㅍ'), 'ㄿ'),
        new d(new d('ㄹ', 'ㅎ'), 'ㅀ'),
        new d(new d('ㅂ', 'ㅅ'), 'ㅄ')
    });

    // Reverse lookups: combined jamo to the pair it is made of.
    public static final LinkedHashMap consonantSplits;

    public static final LinkedHashMap vowelSplits;

    static {
        // Each entry is inverted so the combined jamo becomes the key and its pair the value. A
        // repeated combined jamo would keep only its last pair, and the capacity is never below
        // 16.
        Iterable<Map.Entry> consonantEntries = ((Map) consonantCombos).entrySet();
        int consonantCapacity = v_2.H(k_2.H(consonantEntries));
        LinkedHashMap consonantMap = new LinkedHashMap<>(consonantCapacity < 16 ? 16 : consonantCapacity);
        for (Map.Entry entry : consonantEntries) {
            consonantMap.put(entry.getValue(), entry.getKey());
        }
        consonantSplits = consonantMap;

        Iterable<Map.Entry> vowelEntries = ((Map) vowelCombos).entrySet();
        int vowelCapacity = v_2.H(k_2.H(vowelEntries));
        LinkedHashMap vowelMap = new LinkedHashMap<>(vowelCapacity >= 16 ? vowelCapacity : 16);
        for (Map.Entry entry : vowelEntries) {
            vowelMap.put(entry.getValue(), entry.getKey());
        }
        vowelSplits = vowelMap;
    }

    /**
     * -1 marks an absent initial or medial; finalIndex 0 means no final consonant, since 0 adds
     * nothing in the formula.
     */
    public int initialIndex = -1;
    public int medialIndex = -1;
    public int finalIndex = 0;
    public boolean composing = false;

    public String getCurrentText() {
        if (initialIndex >= 0 && medialIndex >= 0) {
            // Example: ㅎ (18) with ㅏ (0) and no final gives 0xAC00 + (18*21 + 0)*28 = 0xD558,
            // which is 하. Without both parts set, only the lone jamo or an empty string is
            // returned.
            return String.valueOf((char)(0xAC00 + (initialIndex * 21 + medialIndex) * 28 + finalIndex));
        } else if (initialIndex >= 0) {
            return String.valueOf(INITIAL_JAMO.charAt(initialIndex));
        } else if (medialIndex >= 0) {
            return String.valueOf(MEDIAL_JAMO.charAt(medialIndex));
        }
        return "";
    }

    public void reset() {
        initialIndex = -1;
        medialIndex = -1;
        finalIndex = 0;
        composing = false;
    }

    public CaptureListener input(char jamo) {
        // A jamo not in INITIAL_JAMO leaves initialIndex at -1; either way the returned text is
        // the input character.
        int index = INITIAL_JAMO.indexOf(jamo);
        initialIndex = index;
        medialIndex = -1;
        finalIndex = 0;
        composing = true;
        return new CaptureListener(String.valueOf(index >= 0 ? INITIAL_JAMO.charAt(index) : jamo), 0);
    }

}
