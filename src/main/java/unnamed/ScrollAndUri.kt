package unnamed

import android.util.Log

enum class ScrollPriority { Default }

/**
 * scroll runs block at the given priority; scrollBy returns the part of delta that it consumed.
 */
interface ScrollableTarget {
    suspend fun scroll(priority: ScrollPriority, block: suspend ScrollableTarget.() -> Unit)

    fun scrollBy(delta: Float): Float
}

object UriErrors {
    fun invalidUri(message: String) {
        Log.w("UriErrors", message)
    }
}
