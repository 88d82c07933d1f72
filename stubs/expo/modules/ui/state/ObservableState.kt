// Stand-in for Expo UI's ObservableState: o holds the current value, r(value) makes it current.
package expo.modules.ui.state

import kotlinx.coroutines.flow.MutableStateFlow

class ObservableState(value: Any?) {
    val o = MutableStateFlow(value)

    fun r(value: Any?) {
        o.value = value
    }
}
