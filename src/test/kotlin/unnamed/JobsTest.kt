/*
 * Checks each job of the package under Robolectric against exact expected values. Helpers build
 * translation animators on one view, annotated text over "abc" and screen hosts. JUnit makes a
 * fresh instance, and so a fresh view, for each test. Within a test the steps depend on order: a
 * position stored in the view's tag, or left there by a cancelled animator, is read by the next
 * animator built for that view and then cleared.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import android.transition.*
import android.view.View
import com.htechinternational.blackhit.R
import com.swmansion.rnscreens.*
import expo.modules.ui.state.ObservableState
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.SharingCommand
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import unnamed.PresentationMode.FORM_SHEET
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val view = View(RuntimeEnvironment.getApplication())

    /**
     * Animates only along x, from startX to endX, with the view at screen position posX and no
     * movement in y.
     */
    private fun animate(posX: Int, startX: Float, endX: Float, transition: Transition = Slide()) =
        createTranslationAnimator(view, TransitionValues(view), posX, 0, startX, 0f, endX, 0f, null, transition)

    /**
     * Spans from start to 5 over the three-letter text "abc".
     */
    private fun hasLink(start: Int, item: Any = AnnotationLink()) =
        AnnotatedText("abc", listOf(AnnotationRange(item, start, 5))).hasLinkAnnotation()

    private fun host(mode: PresentationMode, vararg detents: Double, fragment: Any? = null) =
        ScreenHost(mode, SheetDetents(detents.toList()), fragment)

    @Test
    fun rangesFlagsAndLinks() {
        // 2 goes into the high 32 bits and 5 into the low ones, so the pair reads 0x2_00000005.
        assertEquals(0x200000005L, packedRange(2, 5))
        assertThrows(IllegalArgumentException::class.java) { packedRange(-1, 5) }
        assertThrows(IllegalArgumentException::class.java) { packedRange(2, -1) }
        // End 7 is lowered to the limit 4, and start 2 stays.
        assertEquals(packedRange(2, 4), coercePackedRange(4, packedRange(2, 7)))
        // Built by hand because packedRange rejects a negative start; start -3 is raised to 0, and
        // end 3 already fits under 4.
        assertEquals(packedRange(0, 3), coercePackedRange(4, (-3L shl 32) or 3L))
        assertEquals(packedRange(1, 3), coercePackedRange(4, packedRange(1, 3)))
        assertEquals("ell", substringOf(packedRange(1, 4), "hello"))
        assertTrue(hasFlag(6, 2))
        // 6 is binary 110, so bit 2 is set and bit 1 is not; a zero flag counts as absent.
        assertFalse(hasFlag(6, 1) || hasFlag(6, 0))
        assertTrue(hasLink(2))
        // An annotation starting at 3 begins at the end of "abc" and shares no position with it; a
        // plain string item is not a link.
        assertFalse(hasLink(3) || hasLink(0, "bold"))
    }

    @Test
    fun scrollAndUri() = runBlocking {
        val target = object : ScrollableTarget {
            override suspend fun scroll(priority: ScrollPriority, block: suspend ScrollableTarget.() -> Unit) = block()
            override fun scrollBy(delta: Float) = delta.coerceAtMost(10f)
        }
        // The target consumes at most 10, and the result is the amount consumed, not the 30 asked
        // for.
        assertEquals(10f, scrollByDelta(target, 30f))
        assertEquals(File("/tmp/a"), fileFromUri(Uri.parse("file:///tmp/a")))
        // A non-file URI yields null and logs one warning under the UriErrors tag.
        assertNull(fileFromUri(Uri.parse("content://b")))
        assertEquals(1, ShadowLog.getLogsForTag("UriErrors").size)
    }

    @Test
    fun translationAnimatorAndAlpha() {
        val animator = animate(0, 5f, 15f)!!
        // The start translation is applied as soon as the animator is built.
        assertEquals(5f, view.translationX)
        animator.setCurrentFraction(1f)
        assertEquals(15f, view.translationX)
        // Equal start and end give no animator, but the view is still placed at that value.
        assertNull(animate(0, 7f, 7f))
        assertEquals(7f, view.translationX)
        view.setTag(R.id.transition_position, intArrayOf(150, 0))
        view.translationX = 10f
        // The stored screen x of 150 against position 100 puts the view 50 further on, plus its
        // current 10, so it starts at 60; the tag is cleared for the next animator.
        animate(100, 0f, 200f)
        assertEquals(60f, view.translationX)
        assertNull(view.getTag(R.id.transition_position))
        val access = object : ViewAlphaAccess() {}
        access.setTransitionAlpha(view, 0.4f)
        assertEquals(0.4f, view.transitionAlpha)
        assertEquals(0.4f, access.getTransitionAlpha(view))
    }

    @Test
    fun interruptedAndEndedTransitions() {
        // Attaching the view to an activity's window makes getLocationOnScreen report its
        // translated position.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        val transition = Slide()
        val animator = animate(0, 0f, 100f, transition)!!
        animator.start()
        // At the halfway point the view stands 50 along, and cancelling stores that screen
        // position in the tag.
        animator.setCurrentFraction(0.5f)
        animator.cancel()
        (animator.listeners.single() as Transition.TransitionListener).onTransitionEnd(transition)
        assertEquals(0f, view.translationX)
        val onScreen = IntArray(2).also { view.getLocationOnScreen(it) }
        // The new animator starts from the stored position, 50 past onScreen, not from 0.
        animate(onScreen[0], 0f, 100f)
        assertEquals(50f, view.translationX)
    }

    @Test
    fun screenHosts() {
        val sheet = host(FORM_SHEET, -1.0)
        assertTrue(sheet.isFormSheet() && sheet.isSingleDetentFormSheet())
        // A form sheet counts as single-detent only when -1.0 is its only detent; two detents or a
        // 0.5 detent do not count.
        assertFalse(host(FORM_SHEET, -1.0, 0.5).isSingleDetentFormSheet())
        assertFalse(host(FORM_SHEET, 0.5).isSingleDetentFormSheet())
        val modal = host(PresentationMode.MODAL, -1.0)
        assertFalse(modal.isFormSheet() || modal.isSingleDetentFormSheet())
        val container = SheetContainer(view.context).apply { layout(0, 0, 100, 800) }
        val fitted = host(FORM_SHEET, fragment = ScreenStackFragment(container))
        // 900 is cut to 850, the container's 800 plus 50.5 with its fraction dropped; 840 already
        // fits and stays.
        assertEquals(850, fitted.getAdjustedHeight(900, 50.5f))
        assertEquals(840, fitted.getAdjustedHeight(840, 50.5f))
        assertEquals(900, sheet.getAdjustedHeight(900, 50.5f))
        // With no fragment, or a fragment with no container, the height passes through unchanged.
        assertEquals(900, host(FORM_SHEET, fragment = ScreenStackFragment(null)).getAdjustedHeight(900, 50.5f))
    }

    @Test
    fun selection() = runBlocking {
        val events = mutableListOf<SharingCommand>()
        // A count of 2 sends START, and a count of 0 sends STOP and then keeps suspending, so the
        // timeout returns null.
        SelectionRangeUpdater().updateFromSource({ events += it }, 2)
        assertNull(withTimeoutOrNull(200) { SelectionRangeUpdater().updateFromSource({ events += it }, 0) })
        assertEquals(listOf(SharingCommand.START, SharingCommand.STOP), events)
        val selection = ObservableState(null)
        SelectionRangeUpdater(ObservableState("abc"), selection).updateSelection(-2, 9)
        assertEquals(mapOf("start" to 0, "end" to 3), selection.flow.value)
        // A value that isn't a String counts as empty text, so both ends clamp to 0.
        SelectionRangeUpdater(ObservableState(42), selection).updateSelection(-2, 9)
        assertEquals(mapOf("start" to 0, "end" to 0), selection.flow.value)
    }
}
