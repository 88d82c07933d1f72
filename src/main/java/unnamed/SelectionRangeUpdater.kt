package unnamed

import expo.modules.ui.state.ObservableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

/**
 * Suspend bodies driven by a subscription count and by selection changes.
 */
class SelectionRangeUpdater(
    private val textState: ObservableState? = null,
    private val selectionState: ObservableState? = null,
) {

    /**
     * Emits START while there are subscribers; otherwise emits STOP and,
     * after the replay expiration, STOP_AND_RESET_REPLAY_CACHE.
     */
    suspend fun updateFromSource(collector: FlowCollector<SharingCommand>, subscriptionCount: Int) {
        // Any positive subscription count starts the collector; zero or a negative count takes the
        // stop path.
        if (subscriptionCount > 0) {
            collector.emit(SharingCommand.START)
        } else {
            delay(0)
            collector.emit(SharingCommand.STOP)
            delay(Long.MAX_VALUE)
            collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        }
    }

    /**
     * Clamps the selection indexes to the current text and writes them
     * as "start" and "end" into the selection state.
     */
    suspend fun updateSelection(start: Int, end: Int) {
        // A null or non-string text value counts as empty, so both indexes then clamp to 0.
        val text = textState!!.flow.value as? String ?: ""
        // Each index is clamped on its own, so start can still exceed end. With text "abc", start
        // -2 and end 9 become 0 and 3.
        selectionState!!.update(
            mapOf(
                "start" to start.coerceIn(0, text.length),
                "end" to end.coerceIn(0, text.length)
            )
        )
    }
}
