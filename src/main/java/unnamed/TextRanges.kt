package unnamed

object RangeErrors {
    fun invalidRange(message: String): Nothing = throw IllegalArgumentException(message)
}

// The two halves that packedRange packs.
object PackedRange {
    fun start(range: Long): Int = (range shr 32).toInt()

    fun end(range: Long): Int = (range and 0xffffffffL).toInt()
}

object RangeMath {
    /**
     * True when the half-open ranges [lStart, lEnd) and [rStart, rEnd) share a position.
     */
    fun intersects(lStart: Int, lEnd: Int, rStart: Int, rEnd: Int): Boolean =
        maxOf(lStart, rStart) < minOf(lEnd, rEnd)
}

class AnnotatedText(val text: String, val annotations: List<AnnotationRange>?)

class AnnotationRange(val item: Any, val start: Int, val end: Int)

class AnnotationLink
