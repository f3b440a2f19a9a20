package pages;

import java.util.function.Predicate;

import app.home.HomeGridItem;
import app.launcher2.VaultManager;

/** Kind 4 matches folder children whose app is hidden in the vault. */
public final class HiddenChildFilter implements Predicate {
    public final VaultManager vault;
    public final int kind;

    public HiddenChildFilter(VaultManager vault, int kind) {
        this.vault = vault;
        this.kind = kind;
    }

    @Override
    public boolean test(Object child) {
        String packageName = ((HomeGridItem) child).packageName;
        return packageName != null && vault.isHidden(packageName);
    }
}
