package unnamed

import kotlinx.coroutines.flow.FlowCollector

enum class JsSelectableEvent { START, STOP, STOP_AND_RESET_REPLAY_CACHE }

typealias SelectableState = FlowCollector<JsSelectableEvent>
