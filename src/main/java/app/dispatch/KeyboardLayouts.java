/*
 * Builds keyboards from plain strings: each character becomes a CHAR key with its uppercase form
 * and accent variants, rows form KeyPage objects sized by a width in units, and a full layout is a
 * letter page followed by shared punctuation and symbol pages. Helper rows add SHIFT, BACKSPACE,
 * PAGE, SPACE and ENTER keys sized as fractions of that width, and each numbered holder field
 * wraps one factory.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Built-in keyboard layouts, the accented variants offered per key and the
 * number/symbol pages shared by every layout.
 */
public final class KeyboardLayouts {
    /**
     * Only one-character labels are looked up; longer labels such as "?123" and characters absent
     * from accentMap both give an empty string, never null. Example: "a" gives "àáâäæãåāą", "b"
     * gives "".
     */
    public static String accentsFor(String key) {
        if (key.length() == 1) {
            String a = (String) ((Map) accentMap).get(key.charAt(0));
            if (a != null) return a;
        }
        return "";
    }

    /**
     * Pages are kept in the order letters, punctuation, symbols, all at the letter page's width;
     * the rows' page targets match these positions: ABC goes to 0, ?123 and 123 to 1, #+= to 2.
     */
    public static KeyboardLayout buildLayout(String id, KeyPage base) {
        Locale locale = Locale.ROOT;
        float units = base.units;
        KeyboardLayouts keyboardLayouts = instance;
        return new KeyboardLayout(id, V6.j_2.E(new KeyPage[]{base, keyboardLayouts.punctuationLayout(units), keyboardLayouts.symbolsLayout(units)}), locale);
    }

    public static KeyPage createLayout(String r1, String r2, String r3, float units) {
        return instance.localizedLayout(r1, r2, r3, units, Locale.ROOT);
    }

    /**
     * Uppercase forms come from the explicit upper strings instead of case mapping, and each
     * lower/upper pair must match in length or layeredRow throws. enterCaps decides whether the
     * third row gets a SHIFT key.
     */
    public final KeyPage qwertyLayout(String lower1, String upper1, String lower2, String upper2, String lower3, String upper3, float units, boolean enterCaps) {
        return new KeyPage(V6.j_2.E(new KeyRow[]{numberRow("1234567890", units), layeredRow(this, lower1, upper1), layeredRow(this, lower2, upper2), withShiftAndBackspace(layeredRow(this, lower3, upper3), units, lower3.length(), enterCaps), bottomRow(units, "?123", 1)}), units);
    }

    /**
     * Flag 4 keeps the passed weight and forces ROOT uppercasing; each key weighs a tenth of the
     * width, so ten characters fill the row. Example: width 10 gives weight 1.0.
     */
    public final KeyRow numberRow(String str, float f) {
        return charRow(this, str, f / ((float) 10), null, 4);
    }

    /**
     * Its page key, #+=, leads to the symbols page, whose own 123 key leads back here; ABC in the
     * bottom row returns to the letters.
     */
    public final KeyPage punctuationLayout(float points) {
        return new KeyPage(V6.j_2.E(new KeyRow[]{numberRow("1234567890", points), numberRow("@#$_&-+()/", points), numberRow("*\"':;!?~\\|", points), pageRow("#+=", 2, "€£¥%^[]", points), bottomRow(points, "ABC", 0)}), points);
    }

    public final KeyPage symbolsLayout(float points) {
        return new KeyPage(V6.j_2.E(new KeyRow[]{numberRow("1234567890", points), numberRow("₹₽₩¢°•√π÷×", points), numberRow("¶§∆{}<>©®™", points), pageRow("123", 1, "≠≈±…«»•", points), bottomRow(points, "ABC", 0)}), points);
    }

    public final List layoutsFor(KeyPage first) {
        float units = first.units;
        return V6.j_2.E(new KeyPage[]{first, punctuationLayout(units), symbolsLayout(units)});
    }

    /**
     * Letter rows use flag 2, so every letter weighs 1.0 whatever the width, and uppercase follows
     * the given locale's case rules; the third row always gets SHIFT.
     */
    public final KeyPage localizedLayout(String r, String r2, String r3, float units, Locale uppercaseLocale) {
        return new KeyPage(V6.j_2.E(new KeyRow[]{numberRow("1234567890", units), charRow(this, r, 0.0F, uppercaseLocale, 2), charRow(this, r2, 0.0F, uppercaseLocale, 2), withShiftAndBackspace(charRow(this, r3, 0.0F, uppercaseLocale, 2), units, r3.length(), true), bottomRow(units, "?123", 1)}), units);
    }

    public static final KeyboardLayouts instance = new KeyboardLayouts();

    /** Base character to the accented variants offered on long press. */
    public static final Object accentMap = V6.v_2.I(new U6.d[]{
            new U6.d('a', "àáâäæãåāą"),
            new U6.d('c', "çćč"),
            new U6.d('e', "èéêëēėę"),
            new U6.d('i', "îïíīįì"),
            new U6.d('l', "ł"),
            new U6.d('n', "ñń"),
            new U6.d('o', "ôöòóœøōõ"),
            new U6.d('s', "ßśš"),
            new U6.d('u', "ûüùúū"),
            new U6.d('y', "ÿ"),
            new U6.d('z', "žźż"),
            new U6.d('d', "ð"),
            new U6.d('t', "þ"),
            new U6.d('g', "ğ"),
            new U6.d('\u0435', "\u0451"),
            new U6.d('\u0627', "\u0623\u0625\u0622\u0621"),
            new U6.d('\u0648', "\u0624"),
            new U6.d('\u064a', "\u0626"),
            new U6.d('\u0644', "\u0644\u0627"),
            new U6.d('-', "–—•"),
            new U6.d('/', "\\"),
            new U6.d('$', "¢£€¥₩"),
            new U6.d('&', "§"),
            new U6.d('\"', "“”„«»"),
            new U6.d('\'', "‘’‚‹›"),
            new U6.d('.', "…"),
            new U6.d('?', "¿"),
            new U6.d('!', "¡"),
            new U6.d('%', "‰"),
            new U6.d('=', "≠≈"),
            new U6.d('+', "±")});

    /** Language code to a supplier of its layout. */
    public static final Object languageMap = V6.v_2.I(new U6.d[]{
            new U6.d("en", new LayoutFactory(23)),
            new U6.d("es", new LayoutFactory(24)),
            new U6.d("pt", new LayoutFactory(11)),
            new U6.d("it", new LayoutFactory(22)),
            new U6.d("nl", new LayoutFactory(25)),
            new U6.d("pl", new LayoutFactory(26)),
            new U6.d("in", new LayoutFactory(27)),
            new U6.d("id", new LayoutFactory(28)),
            new U6.d("ms", new LayoutFactory(29)),
            new U6.d("de", new ShiftLayoutFactory(0)),
            new U6.d("fr", new ShiftLayoutFactory(1)),
            new U6.d("ru", new LayoutFactory(1)),
            new U6.d("tr", new LayoutFactory(3)),
            new U6.d("ar", new LayoutFactory(4)),
            new U6.d("hi", new LayoutFactory(5)),
            new U6.d("ko", new LayoutFactory(6))});

    /** Selectable layouts: display name paired with a supplier of the layout. */
    public static final List keyboardLayouts = V6.j_2.E(new U6.d[]{
            new U6.d("QWERTY", new LayoutFactory(7)),
            new U6.d("QWERTZ", new LayoutFactory(8)),
            new U6.d("AZERTY", new LayoutFactory(9)),
            new U6.d("\u0419\u0426\u0423\u041a\u0415\u041d", new LayoutFactory(10)),
            new U6.d("Türkçe Q", new LayoutFactory(12)),
            new U6.d("العربية", new LayoutFactory(13)),
            new U6.d("हिन्दी · InScript", new LayoutFactory(15)),
            new U6.d("한국어 · 2-Set", new LayoutFactory(16))});

    /**
     * Widths are in tenths of the row width: the page key and BACKSPACE take 1.5 tenths each and
     * every character one tenth, so seven characters fill it exactly. Example: width 10 gives 1.5
     * + 7 × 1.0 + 1.5 = 10.
     */
    public static KeyRow pageRow(String label, int target, String chars, float units) {
        float f = units / ((float) 10);
        W6.c_2 arrayList = new W6.c_2(10);
        float width = f * ((float) 1.5d);
        arrayList.add(new Key(KeyType.PAGE, label, width, null, target, null, null, 212));
        arrayList.addAll((Collection) charRow(instance, chars, f, null, 4).keys);
        arrayList.add(new Key(KeyType.BACKSPACE, null, width, null, 0, null, null, 246));
        return new KeyRow(a.a_2.c(arrayList));
    }

    /**
     * Base keys count as one unit each; the width left over goes to SHIFT and BACKSPACE, or to
     * BACKSPACE alone when caps is false, with a floor of 1.2. Example: width 10 with 7 keys and
     * caps gives (10 − 7) / 2 = 1.5 each; with 9 keys it gives 0.5, raised to 1.2.
     */
    public static KeyRow withShiftAndBackspace(KeyRow base, float units, int baseCount, boolean caps) {
        int shiftCount = caps ? 2 : 1;
        float u = (units - ((float) baseCount)) / ((float) shiftCount);
        if (u < ((float) 1.2d)) u = (float) 1.2d;

        W6.c_2 arrayList = new W6.c_2(10);

        if (caps) arrayList.add(new Key(KeyType.SHIFT, null, u, null, 0, null, null, 246));

        arrayList.addAll((Collection) base.keys);

        arrayList.add(new Key(KeyType.BACKSPACE, null, u, null, 0, null, null, 246));

        return new KeyRow(a.a_2.c(arrayList));
    }

    /**
     * Tenths of 1.4 + 1.0 + 4.6 + 1.0 + 2.0 sum to 10, so the row spans the full width; only the
     * period key gets accent variants.
     */
    public static KeyRow bottomRow(float units, String pageLabel, int targetPage) {
        float u = units / ((float) 10);
        return new KeyRow(V6.j_2.E(new Key[]{new Key(KeyType.PAGE, pageLabel, ((float) 1.4d) * u, null, targetPage, null, null, 212), new Key(KeyType.CHAR, ",", ((float) 1.0d) * u, null, 0, null, null, 244), new Key(KeyType.SPACE, null, ((float) 4.6d) * u, null, 0, null, null, 246), new Key(KeyType.CHAR, ".", ((float) 1.0d) * u, accentsFor("."), 0, null, null, 228), new Key(KeyType.ENTER, null, ((float) 2.0d) * u, null, 0, null, null, 246)}));
    }

    /**
     * Flag bit 2 replaces keyWeight with 1.0 and bit 4 replaces uppercaseLocale with ROOT. Each
     * char becomes one key whose two uppercase slots get the same value; an empty string gives an
     * empty row.
     */
    public static KeyRow charRow(KeyboardLayouts layouts, String str, float keyWeight, Locale uppercaseLocale, int i) {
        float weight;
        if ((i & 2) != 0) {
            weight = 1.0f;
        } else {
            weight = keyWeight;
        }
        if ((i & 4) != 0) {
            uppercaseLocale = Locale.ROOT;
        }

        ArrayList arrayList = new ArrayList(str.length());
        for (int i2 = 0; i2 < str.length(); i2++) {
            String ch = String.valueOf(str.charAt(i2));
            String upperCaseValue = ch.toUpperCase(uppercaseLocale);
            String accents = accentsFor(ch);
            arrayList.add(new Key(KeyType.CHAR, ch, weight, accents, 0, upperCaseValue, upperCaseValue, 36));
        }
        return new KeyRow(arrayList);
    }

    /**
     * Pairs characters by position, so a length mismatch throws IllegalArgumentException naming
     * both strings; every key weighs 1.0.
     */
    public static KeyRow layeredRow(KeyboardLayouts layouts, String lowercase, String uppercase) {
        if (lowercase.length() != uppercase.length()) {
            throw new IllegalArgumentException(("layered row length mismatch: '" + lowercase + "' vs '" + uppercase + "'").toString());
        }

        ArrayList<Key> arrayList = new ArrayList<>(lowercase.length());
        int i = 0;
        while (i < lowercase.length()) {
            String ch = String.valueOf(lowercase.charAt(i));
            String upper = String.valueOf(uppercase.charAt(i));
            arrayList.add(new Key(KeyType.CHAR, ch, (float) 1.0d, accentsFor(ch), 0, upper, upper, 36));
            i++;
        }

        return new KeyRow(arrayList);
    }

    /**
     * Walks keyboardLayouts in list order, hands each entry's layout id and the wanted id to
     * i7.g.a, and returns the first entry for which it is true, calling c() again for it; null
     * when none is.
     */
    public static final KeyboardLayout findLayout(String id) {
        for (Object o : keyboardLayouts) {
            U6.d pair = (U6.d) o;
            if (i7.g.a(((KeyboardLayout) ((h7.a_2) pair.x).c()).id, id)) return (KeyboardLayout) ((h7.a_2) pair.x).c();
        }
        return null;
    }

    private KeyboardLayouts() {
    }

    public static KeyboardLayout currentLayout() {
        return (KeyboardLayout) primaryLayout.a();
    }

    /**
     * Each holder wraps a LayoutFactory with its own number; of these, only primaryLayout is read
     * in this class, through currentLayout.
     */
    public static final U6.g primaryLayout = new U6.g(new LayoutFactory(0));

    public static final U6.g secondaryLayout = new U6.g(new LayoutFactory(2));

    public static final U6.g tertiaryLayout = new U6.g(new LayoutFactory(14));

    public static final U6.g quaternaryLayout = new U6.g(new LayoutFactory(17));

    public static final U6.g quinaryLayout = new U6.g(new LayoutFactory(18));

    public static final U6.g senaryLayout = new U6.g(new LayoutFactory(19));

    public static final U6.g septenaryLayout = new U6.g(new LayoutFactory(20));

    public static final U6.g octonaryLayout = new U6.g(new LayoutFactory(21));
}
