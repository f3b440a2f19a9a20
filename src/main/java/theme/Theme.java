package theme;

/** One theme that a ThemeSource loads and a ThemeSession shows. */
public class Theme {
}
