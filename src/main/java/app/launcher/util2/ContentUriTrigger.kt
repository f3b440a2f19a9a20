/*
 * Holds a content Uri with a flag for matching descendants, and compares and hashes by both fields
 * so that equal triggers act as one key in sets and maps.
 */
package app.launcher.util2

import android.net.Uri

class ContentUriTrigger(
    @JvmField val uri: Uri,
    @JvmField val triggerForDescendants: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return triggerForDescendants == other.triggerForDescendants
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + triggerForDescendants.hashCode()
        return result
    }
}
