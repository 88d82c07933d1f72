// Stand-in for react-native-screens' ScreenStackFragment: only the sheet container that
// getAdjustedHeight reads, under the member name z0.
package com.swmansion.rnscreens

import android.content.Context
import android.view.View

class ScreenStackFragment(var z0: SheetContainer? = null)

// Its current height is the view's laid-out height.
class SheetContainer(context: Context) : View(context) {
    fun currentHeight(): Int = height
}
