/*
 * Packs two non-negative Ints into one Long, with start in the high 32 bits and end in the low 32
 * bits, and clamps such packed ranges into a limit. Builds translation animators that resume from
 * a position tagged on the view by an interrupted transition. Also checks form-sheet screens, link
 * annotations, file URIs and scroll deltas. The transition-alpha accessors share one top-level
 * flag: the first NoSuchMethodError clears it, so every later call through any ViewAlphaAccess
 * uses plain alpha.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.net.Uri
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View

import com.htechinternational.blackhit.R
import com.swmansion.rnscreens.ScreenStackFragment

import java.io.File
import java.lang.reflect.Field

@JvmField
var counter: Int = 0

const val SIX_BIT_MASK = 63

// Cleared once the transition alpha methods turn out to be missing.
@JvmField
var tryHiddenTransitionAlpha: Boolean = true

@JvmField
var cachedField: Field? = null

@JvmField
var cachedFieldFetched: Boolean = false

/**
 * Packs start into the high 32 bits and end into the low 32 bits.
 */
fun packedRange(start: Int, end: Int): Long {
    if (start < 0 || end < 0) {
        RangeErrors.invalidRange("start and end cannot be negative. [start: $start, end: $end]")
    }
    // Masking end keeps its sign bits out of the high half; for example, start 2 and end 5 give
    // 0x0000000200000005.
    return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
}

/**
 * Clamps both ends of a packed range into [0, limit]; returns the same value if nothing changed.
 */
fun coercePackedRange(limit: Int, range: Long): Long {
    // Example with limit 3 and range (2, 5): start stays 2, end is lowered to 3, and
    // packedRange(2, 3) is returned.
    val start = (range shr 32).toInt()
    var newStart = if (start < 0) 0 else start
    if (newStart > limit) {
        newStart = limit
    }
    val end = (range and 0xffffffffL).toInt()
    var newEnd = if (end >= 0) end else 0
    if (newEnd > limit) {
        newEnd = limit
    }
    // When neither end moved, the input Long is returned unchanged instead of being repacked.
    if (newStart == start && newEnd == end) {
        return range
    }
    return packedRange(newStart, newEnd)
}

/**
 * A zero mask always yields false, even if flags is non-zero.
 */
fun hasFlag(flags: Int, mask: Int): Boolean = mask != 0 && (flags and mask) != 0

fun createTranslationAnimator(
    view: View,
    values: TransitionValues,
    viewPosX: Int,
    viewPosY: Int,
    startX: Float,
    startY: Float,
    endX: Float,
    endY: Float,
    interpolator: TimeInterpolator?,
    transition: Transition
): ObjectAnimator? {
    var fromX = startX
    var fromY = startY
    val translationX = view.translationX
    val translationY = view.translationY
    // A position left by an interrupted transition overrides the given start.
    val position = values.view.getTag(R.id.transition_position) as IntArray?
    if (position != null) {
        // The tagged position is in the same space as viewPosX and viewPosY. For example, tag x
        // 150, viewPosX 100 and translationX 10 give fromX 60.
        fromX = (position[0] - viewPosX) + translationX
        fromY = (position[1] - viewPosY) + translationY
    }
    // The start translation is applied before the equality check, so the view is moved even when
    // no animator is returned.
    view.translationX = fromX
    view.translationY = fromY
    if (fromX == endX && fromY == endY) {
        return null
    }
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, endX),
        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, endY)
    )
    // The listener is registered on both the transition and the animator and receives the
    // translation read before it was overwritten.
    val listener = TranslationAnimationListener(view, values.view, translationX, translationY)
    transition.addListener(listener)
    animator.addListener(listener)
    animator.interpolator = interpolator
    return animator
}

fun AnnotatedText.hasLinkAnnotation(): Boolean {
    val ranges = annotations
    if (ranges != null) {
        for (i in ranges.indices) {
            val range = ranges[i]
            // Only a link annotation whose range intersects the span 0 to text.length counts.
            if (range.item is AnnotationLink && RangeMath.intersects(0, text.length, range.start, range.end)) {
                return true
            }
        }
    }
    return false
}

/**
 * True only for a form sheet that has exactly one detent, and that detent is -1.0.
 */
fun ScreenHost.isSingleDetentFormSheet(): Boolean =
    stackPresentation == PresentationMode.FORM_SHEET && sheetDetents.values.size == 1 &&
        sheetDetents.values.first() == -1.0

fun ScreenHost.getAdjustedHeight(screenHeight: Int, detents: Float): Int {
    val containerHeight = (fragment as ScreenStackFragment?)?.sheetContainer?.currentHeight()
    return if (containerHeight != null) {
        // The height is the sheet container's current height plus detents, capped at screenHeight;
        // for example, 800 plus 50.0 on a 1000 screen gives 850.
        val adjustedHeight = (containerHeight + detents).toInt()
        if (screenHeight > adjustedHeight) adjustedHeight else screenHeight
    } else {
        screenHeight
    }
}

/**
 * Scrolls the target by the given delta and returns the amount that was consumed.
 */
suspend fun scrollByDelta(target: ScrollableTarget, delta: Float): Float {
    var consumed = 0f
    target.scroll(ScrollPriority.Default) {
        // The lambda stores the amount consumed, which is read only after scroll returns.
        consumed = scrollBy(delta)
    }
    return consumed
}

fun substringOf(range: Long, text: CharSequence): String =
    text.subSequence(PackedRange.start(range), PackedRange.end(range)).toString()

fun fileFromUri(uri: Uri): File? {
    // Each failure path passes a message to UriErrors.invalidUri and then returns null.
    if (uri.scheme == "file") {
        val path = uri.path
        if (path != null) {
            return File(path)
        }
        UriErrors.invalidUri("Uri path is null: $uri")
        return null
    }
    UriErrors.invalidUri("Uri lacks 'file' scheme: $uri")
    return null
}

fun ScreenHost.isFormSheet(): Boolean = stackPresentation == PresentationMode.FORM_SHEET

/**
 * Reads and writes the transition alpha, falling back to the plain alpha.
 */
abstract class ViewAlphaAccess {
    open fun getTransitionAlpha(view: View): Float {
        // The flag is a top-level var, so clearing it affects every ViewAlphaAccess instance, and
        // the transition-alpha path is not tried again.
        if (tryHiddenTransitionAlpha) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                tryHiddenTransitionAlpha = false
            }
        }
        return view.alpha
    }

    open fun setTransitionAlpha(view: View, alpha: Float) {
        if (tryHiddenTransitionAlpha) {
            try {
                view.transitionAlpha = alpha
                return
            } catch (e: NoSuchMethodError) {
                tryHiddenTransitionAlpha = false
            }
        }
        view.alpha = alpha
    }
}
