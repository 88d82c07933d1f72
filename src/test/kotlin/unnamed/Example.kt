/*
 * Runs each job of the package once on fixed inputs under Robolectric and prints the thirteen
 * results, numbered from 1, in list order. The setup steps run first and change shared objects:
 * the view's translation and alpha, the event list and the selection state. The list then reads
 * those objects.
 */
package unnamed

import android.net.Uri
import android.transition.*
import android.view.View
import com.swmansion.rnscreens.*
import expo.modules.ui.state.ObservableState
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.SharingCommand
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

// Every job on sample input, a line each: mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = runBlocking {
        val view = View(RuntimeEnvironment.getApplication())
        // Start 2 goes into the high 32 bits and end 7 into the low ones, so the first result
        // prints as 200000007 in hex.
        val range = packedRange(2, 7)
        // Moving the fraction to the end leaves the view's translation at 40 when it is printed.
        createTranslationAnimator(view, TransitionValues(view), 0, 0, 0f, 0f, 40f, 0f, null, Slide())!!
            .setCurrentFraction(1f)
        // Laid out 800 tall, the height getAdjustedHeight reads through the fragment, so the sheet
        // prints 850 for 900.
        val container = SheetContainer(view.context).apply { layout(0, 0, 100, 800) }
        val sheet = ScreenHost(PresentationMode.FORM_SHEET, SheetDetents(listOf(-1.0)), ScreenStackFragment(container))
        // Consumes half of each delta, so scrollByDelta with 12 gives 6.
        val halves = object : ScrollableTarget {
            override suspend fun scroll(priority: ScrollPriority, block: suspend ScrollableTarget.() -> Unit) = block()
            override fun scrollBy(delta: Float) = delta / 2
        }
        val alpha = object : ViewAlphaAccess() {}
        alpha.setTransitionAlpha(view, 0.5f)
        val events = mutableListOf<SharingCommand>()
        SelectionRangeUpdater().updateFromSource({ events += it }, 1)
        // The call with 0 does not return on its own, so the timeout ends it after 100 ms.
        withTimeoutOrNull(100) { SelectionRangeUpdater().updateFromSource({ events += it }, 0) }
        val selection = ObservableState(null)
        // The range -2 to 9 over "abc" is clamped to start 0 and end 3.
        SelectionRangeUpdater(ObservableState("abc"), selection).updateSelection(-2, 9)
        listOf(
            range.toString(16) + " " + runCatching { packedRange(-1, 7) }.exceptionOrNull(),
            coercePackedRange(4, range).toString(16),
            substringOf(range, "hello world"),
            hasFlag(6, 2),
            view.translationX,
            AnnotatedText("see", listOf(AnnotationRange(AnnotationLink(), 0, 3))).hasLinkAnnotation(),
            "${sheet.isFormSheet()} ${sheet.isSingleDetentFormSheet()}",
            sheet.getAdjustedHeight(900, 50.5f),
            scrollByDelta(halves, 12f),
            "${fileFromUri(Uri.parse("file:///tmp/a"))} ${fileFromUri(Uri.parse("http://x"))}",
            alpha.getTransitionAlpha(view),
            events,
            selection.flow.value,
        ).forEachIndexed { i, result -> println("${i + 1} $result") }
    }
}
