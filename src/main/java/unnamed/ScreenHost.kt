package unnamed

enum class PresentationMode { MODAL, FORM_SHEET }

class SheetDetents(val values: List<Double>)

/**
 * A screen, how it is presented, its sheet's detents and the fragment that shows it.
 */
class ScreenHost(
    val stackPresentation: PresentationMode,
    val sheetDetents: SheetDetents,
    val fragment: Any?,
)
