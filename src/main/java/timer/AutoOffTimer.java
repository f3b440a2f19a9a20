package timer;

import androidx.collection.SimpleArrayMap;

/** The start times that delay spring animations, by animation. */
public final class AutoOffTimer extends SimpleArrayMap<Object, Long> {
}
