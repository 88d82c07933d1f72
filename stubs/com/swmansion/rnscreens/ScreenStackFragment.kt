// Stand-in for react-native-screens' ScreenStackFragment: only the sheet container that
// getAdjustedHeight reads, as sheetContainer.
package com.swmansion.rnscreens

import android.content.Context
import android.view.View

class ScreenStackFragment(val sheetContainer: SheetContainer?)

// Its current height is the view's laid-out height.
class SheetContainer(context: Context) : View(context) {
    fun currentHeight(): Int = height
}
