/*
 * Builds a space-separated list of name/version pairs in two parts. The fixed part is computed
 * once from the constructor's set. The live part is read from the owner adapter's HashSet each
 * time getFullVersion runs, so the owner must be a ListenerAdapter whose target is that HashSet.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class VersionInfo {
    public final ListenerAdapter owner;
    public final String versionString;

    public VersionInfo(Set<LibraryVersion> set, ListenerAdapter listenerAdapter) {
        this.versionString = joinVersions(set);
        this.owner = listenerAdapter;
    }

    /**
     * Joins pairs as name/version with single spaces and no trailing space, so {a/1, b/2} gives
     * "a/1 b/2". An empty set gives an empty string, and the order follows the set's iterator.
     */
    public static String joinVersions(Set<LibraryVersion> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            stringBuilder.append(next.libraryName);
            stringBuilder.append('/');
            stringBuilder.append(next.version);
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    public final String getFullVersion() {
        String base = this.versionString;
        ListenerAdapter listenerAdapter = this.owner;
        Set<LibraryVersion> set;
        // The first locked read only checks emptiness; if the owner's set is empty, the base
        // string is returned alone.
        synchronized ((HashSet) listenerAdapter.target) {
            set = Collections.unmodifiableSet((HashSet) listenerAdapter.target);
        }
        if (set.isEmpty()) {
            return base;
        }
        StringBuilder builder = new StringBuilder().append(base).append(' ');
        synchronized ((HashSet) listenerAdapter.target) {
            // The set is copied under the lock so the join iterates a private snapshot; writers
            // elsewhere are excluded only if they lock the same set.
            set = Collections.unmodifiableSet(new HashSet<LibraryVersion>((HashSet) listenerAdapter.target));
        }
        return builder.append(joinVersions(set)).toString();
    }
}
