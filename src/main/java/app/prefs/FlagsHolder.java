/*
 * Singleton that forwards readFlags to SettingsStore and holds no state of its own.
 */
package app.prefs;

import app.viewtree.SettingsStore;

public final class FlagsHolder {

  public static final FlagsHolder instance = new FlagsHolder();

  public int readFlags() {
    return SettingsStore.readFlags();
  }
}
