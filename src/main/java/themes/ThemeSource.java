package themes;

/** Where DispatchTask opcode 23 loads its themes from. */
public interface ThemeSource {
    ThemeList loadThemes();
}
