// Stand-in for Expo UI's ObservableState: flow holds the current value, update(value) makes it current.
package expo.modules.ui.state

import kotlinx.coroutines.flow.MutableStateFlow

class ObservableState(value: Any?) {
    val flow = MutableStateFlow(value)

    fun update(value: Any?) {
        flow.value = value
    }
}
