/*
 * A fixed-capacity stack of pooled objects: release pushes an instance onto the top after
 * rejecting one already held, acquire pops the most recently released, and size counts the filled
 * slots from index 0.
 */
package app.pool

import app.pooled.PooledItem

class ObjectPool @JvmOverloads constructor(maxSize: Int = 256) : HangulKeyboardState {

    @JvmField
    val pool: Array<Any?>
    @JvmField
    var size: Int = 0

    init {
        // A capacity of zero or less throws IllegalArgumentException.
        require(maxSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxSize)
    }

    // Stores the item without checking whether it is already pooled.
    fun addUnchecked(item: PooledItem) {
        if (size < pool.size) {
            pool[size] = item
            size++
        }
    }

    override fun release(instance: Any): Boolean {
        var inPool = false
        for (i in 0 until size) {
            if (pool[i] === instance) {
                inPool = true
                break
            }
        }
        // The scan compares identity, so an equal but distinct object is still accepted, while the
        // same instance released twice throws IllegalStateException.
        check (!inPool) { "Already in the pool!" }
        return if (size < pool.size) {
            pool[size] = instance
            size++
            true
        } else {
            false
        }
    }

    override fun acquire(): Any? {
        return if (size > 0) {
            val lastIndex = size - 1
            val instance = pool[lastIndex]
            pool[lastIndex] = null
            size--
            instance
        } else {
            null
        }
    }

}
