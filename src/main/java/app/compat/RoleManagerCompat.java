package app.compat;

import android.app.role.RoleManager;
import android.content.Intent;

/**
 * The home-role calls of RoleManager (API 29+), used when asking to become the default launcher.
 */
public final class RoleManagerCompat {
    public static boolean isRoleAvailable(RoleManager roleManager) {
        return roleManager.isRoleAvailable(RoleManager.ROLE_HOME);
    }

    public static Intent createRequestRoleIntent(RoleManager roleManager) {
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
    }
}
