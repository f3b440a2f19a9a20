/*
 * Maps an integer kind to a KeyboardLayout when c() is called. For some kinds it builds a fresh
 * layout, and for others it returns a shared KeyboardLayouts entry. Latin and Cyrillic layouts go
 * through createLayout and buildLayout, while the Turkish, Arabic, Inscript and Korean layouts are
 * put together here from KeyboardLayouts.instance with an explicit locale. The kind is fixed at
 * construction, so repeated calls on one factory always take the same branch.
 */
package app.dispatch;

import V6.j_2;
import java.util.Locale;

/**
 * Supplies the {@code KeyboardLayout} selected by {@link #kind}.
 */
public final class LayoutFactory implements h7.a_2 {

    public LayoutFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object c() {
        // Several kinds share a result: 1 and 10, 3 and 12, 4 and 13, 5 and 15, and 6 and 16 each
        // reach the same entry. Kinds 7, 11 and 22 through 28, and any value outside 0–28
        // including negatives, return currentLayout().
        switch (kind) {
            case 0:
                // In every layout built in this method, the float width equals the length of the
                // first row string, for example 10 for qwertyuiop and 12 for йцукенгшщзхъ.
                return KeyboardLayouts.buildLayout(
                    "qwerty",
                    KeyboardLayouts.createLayout(
                        "qwertyuiop",
                        "asdfghjkl",
                        "zxcvbnm",
                        10f));
            case 1:
                return KeyboardLayouts.quaternaryLayout.a();
            case 2:
                return KeyboardLayouts.buildLayout(
                    "qwertz",
                    KeyboardLayouts.createLayout(
                        "qwertzuiop",
                        "asdfghjkl",
                        "yxcvbnm",
                        10f));
            case 3:
                return KeyboardLayouts.quinaryLayout.a();
            case 4:
                return KeyboardLayouts.senaryLayout.a();
            case 5:
                return KeyboardLayouts.septenaryLayout.a();
            case 6:
                return KeyboardLayouts.octonaryLayout.a();
            case 7:
                return KeyboardLayouts.currentLayout();
            case 8:
                return KeyboardLayouts.secondaryLayout.a();
            case 9:
                return KeyboardLayouts.tertiaryLayout.a();
            case 10:
                return KeyboardLayouts.quaternaryLayout.a();
            case 11:
                return KeyboardLayouts.currentLayout();
            case 12:
                return KeyboardLayouts.quinaryLayout.a();
            case 13:
                return KeyboardLayouts.senaryLayout.a();
            case 14:
                return KeyboardLayouts.buildLayout(
                    "azerty",
                    KeyboardLayouts.createLayout(
                        "azertyuiop",
                        "qsdfghjklm",
                        "wxcvbn",
                        10f));
            case 15:
                return KeyboardLayouts.septenaryLayout.a();
            case 16:
                return KeyboardLayouts.octonaryLayout.a();
            case 17:
                return KeyboardLayouts.buildLayout(
                    "jcuken",
                    KeyboardLayouts.createLayout(
                        "йцукенгшщзхъ",
                        "фывапролджэ",
                        "ячсмитьбю",
                        12f));
            case 18: {
                // The Turkish top row uses dotless ı and adds ğ and ü, so its 12 letters set the
                // width to 12.
                final KeyboardLayouts layouts = KeyboardLayouts.instance;
                Locale locale = Locale.forLanguageTag("tr-TR");
                // tr-TR goes both to localizedLayout and to the finished layout. The letter page's
                // units size the punctuation and symbol pages, which follow it in that order.
                KeyPage qwerty = layouts.localizedLayout(
                    "qwertyuıopğü",
                    "asdfghjklşi",
                    "zxcvbnmöç",
                    12.0f,
                    locale);
                return new KeyboardLayout(
                    "turkish_q",
                    j_2.E(
                        qwerty,
                        layouts.punctuationLayout(qwerty.units),
                        layouts.symbolsLayout(qwerty.units)),
                    locale);
            }
            case 19: {
                final KeyboardLayouts layouts = KeyboardLayouts.instance;
                Locale locale = Locale.forLanguageTag("ar");
                // Each row is passed as two strings. Here both strings of every pair are
                // identical, the boolean is false, and the top row's 11 letters give width 11.
                return new KeyboardLayout(
                    "arabic",
                    layouts.layoutsFor(
                        layouts.qwertyLayout(
                            "ضصثقفغعهخحج",
                            "ضصثقفغعهخحج",
                            "شسيبلاتنمك",
                            "شسيبلاتنمك",
                            "ظطذدزروةى",
                            "ظطذدزروةى",
                            11.0f,
                            false)),
                    locale);
            }
            case 20: {
                final KeyboardLayouts layouts = KeyboardLayouts.instance;
                Locale locale = Locale.forLanguageTag("hi");
                // Rows are escaped code points. Unlike the Arabic case, each pair's two strings
                // differ and the boolean is true.
                return new KeyboardLayout(
                    "inscript",
                    layouts.layoutsFor(
                        layouts.qwertyLayout(
                            "\u094c\u0948\u093e\u0940\u0942\u092c\u0939\u0917\u0926\u091c\u0921\u093c",
                            "\u0914\u0910\u0906\u0908\u090a\u092d\u0919\u0918\u0927\u091d\u0922\u091e",
                            "\u094b\u0947\u094d\u093f\u0941\u092a\u0930\u0915\u0924\u091a\u091f",
                            "\u0913\u090f\u0905\u0907\u0909\u092b\u0931\u0916\u0925\u091b\u0920",
                            "\u0949\u0902\u092e\u0928\u0935\u0932\u0938\u092f",
                            "\u0911\u0901\u0923\u0929\u0934\u0933\u0936\u0937",
                            12.0f,
                            true)),
                    locale);
            }
            case 21: {
                final String koreanEntryKo = "ko";
                final KeyboardLayouts layouts = KeyboardLayouts.instance;
                Locale locale = Locale.forLanguageTag(koreanEntryKo);
                // This is the only kind here that sets CompositionMode.HANGUL. Only the top row's
                // second string differs, with ㅃㅉㄸㄲㅆ and ㅒㅖ in place of ㅂㅈㄷㄱㅅ and ㅐㅔ.
                return new KeyboardLayout(
                    "korean_2set",
                    layouts.layoutsFor(
                        layouts.qwertyLayout(
                            "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔ",
                            "ㅃㅉㄸㄲㅆㅛㅕㅑㅒㅖ",
                            "ㅁㄴㅇㄹㅎㅗㅓㅏㅣ",
                            "ㅁㄴㅇㄹㅎㅗㅓㅏㅣ",
                            "ㅋㅌㅊㅍㅠㅜㅡ",
                            "ㅋㅌㅊㅍㅠㅜㅡ",
                            10.0f,
                            true)),
                    locale,
                    CompositionMode.HANGUL);
            }
            case 22:
                return KeyboardLayouts.currentLayout();
            case 23:
                return KeyboardLayouts.currentLayout();
            case 24:
                return KeyboardLayouts.currentLayout();
            case 25:
                return KeyboardLayouts.currentLayout();
            case 26:
                return KeyboardLayouts.currentLayout();
            case 27:
                return KeyboardLayouts.currentLayout();
            case 28:
                return KeyboardLayouts.currentLayout();
            default:
                return KeyboardLayouts.currentLayout();
        }
    }

    /**
     * Set once by the constructor and read only by c().
     */
    public final int kind;
}
