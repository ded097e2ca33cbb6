/*
 * Collects stateless static helpers in a companion object: attribute-id arrays for views,
 * precondition and range helpers, byte and character comparisons, glue between kotlin.Result and
 * the coroutine completion states, device checks built on system properties, weather icon and
 * day-period lookups, and small Material and animation view helpers. mapResult turns a Result into
 * a stored state and toResult turns a CompletedExceptionally state back into a failure.
 * startCoroutineCancellable and resumeWithDispatch start or resume continuations by way of the
 * dispatcher and its thread context. The device checks all read their values through
 * getSystemProperty, and getDayPeriod reads sunrise, sunset and the timezone offset from
 * Weather.instance.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import shim.okio.HEX_DIGITS
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.shape.MaterialShapeDrawable
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.report.qy.tools.R
import app.util.RefreshListener
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapePath
import shim.coroutines.CompletedExceptionally
import shim.coroutines.CompletedWithCancellation
import shim.coroutines.updateUndispatchedCompletion
import shim.coroutines.DispatchedTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.coroutine.context.DispatchedContinuation
import app.coroutine.context.noThreadElements
import app.coroutine.context.restoreThreadContext
import app.coroutine.context.updateThreadContext
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.hypot

/**
 * Instances have no fields of their own; the secondary constructor only configures the behavior
 * passed in and keeps no reference to it.
 */
open class CommonUtils() : RefreshListener {

    // Configures the swipe-to-dismiss behaviour: alpha fades between 10% and 60% of the swipe, start to end.
    constructor(behavior: SwipeDismissBehavior<*>) : this() {
        behavior.setStartAlphaSwipeDistance(0.1f)
        behavior.setEndAlphaSwipeDistance(0.6f)
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END)
    }

    override fun onDragOffset(shapePath: ShapePath, angle: Float, radius: Float) {
        throw NullPointerException()
    }

    override fun isSupportedState(state: Int): Boolean {
        throw NullPointerException()
    }

    companion object {
        /**
         * Each attribute array here is positional: when an array like this is passed to
         * obtainStyledAttributes, a value's index in the result is its position in the array, so
         * inserting or reordering entries shifts every later index.
         */
        @JvmField
        val smartRefreshAttrs = intArrayOf(
            R.attr.srlAccentColor,
            R.attr.srlClassicsSpinnerStyle,
            R.attr.srlDrawableArrow,
            R.attr.srlDrawableArrowSize,
            R.attr.srlDrawableMarginRight,
            R.attr.srlDrawableProgress,
            R.attr.srlDrawableProgressSize,
            R.attr.srlDrawableSize,
            R.attr.srlEnableLastTime,
            R.attr.srlFinishDuration,
            R.attr.srlPrimaryColor,
            R.attr.srlTextFailed,
            R.attr.srlTextFinish,
            R.attr.srlTextLoading,
            R.attr.srlTextPulling,
            R.attr.srlTextRefreshing,
            R.attr.srlTextRelease,
            R.attr.srlTextSecondary,
            R.attr.srlTextSizeTime,
            R.attr.srlTextSizeTitle,
            R.attr.srlTextTimeMarginTop,
            R.attr.srlTextUpdate
        )

        @JvmField
        val resizeModeAttrs = intArrayOf(
            R.attr.resize_mode
        )

        @JvmField
        val timeBarAttrs = intArrayOf(
            R.attr.ad_marker_color,
            R.attr.ad_marker_width,
            R.attr.bar_gravity,
            R.attr.bar_height,
            R.attr.buffered_color,
            R.attr.played_ad_marker_color,
            R.attr.played_color,
            R.attr.scrubber_color,
            R.attr.scrubber_disabled_size,
            R.attr.scrubber_dragged_size,
            R.attr.scrubber_drawable,
            R.attr.scrubber_enabled_size,
            R.attr.touch_target_height,
            R.attr.unplayed_color
        )

        @JvmField
        val playerControlViewAttrs = intArrayOf(
            R.attr.ad_marker_color,
            R.attr.ad_marker_width,
            R.attr.bar_gravity,
            R.attr.bar_height,
            R.attr.buffered_color,
            R.attr.controller_layout_id,
            R.attr.played_ad_marker_color,
            R.attr.played_color,
            R.attr.repeat_toggle_modes,
            R.attr.scrubber_color,
            R.attr.scrubber_disabled_size,
            R.attr.scrubber_dragged_size,
            R.attr.scrubber_drawable,
            R.attr.scrubber_enabled_size,
            R.attr.show_fastforward_button,
            R.attr.show_next_button,
            R.attr.show_previous_button,
            R.attr.show_rewind_button,
            R.attr.show_shuffle_button,
            R.attr.show_timeout,
            R.attr.time_bar_min_update_interval,
            R.attr.touch_target_height,
            R.attr.unplayed_color
        )

        @JvmField
        val playerViewAttrs = intArrayOf(
            R.attr.ad_marker_color,
            R.attr.ad_marker_width,
            R.attr.auto_show,
            R.attr.bar_height,
            R.attr.buffered_color,
            R.attr.controller_layout_id,
            R.attr.default_artwork,
            R.attr.hide_during_ads,
            R.attr.hide_on_touch,
            R.attr.keep_content_on_player_reset,
            R.attr.played_ad_marker_color,
            R.attr.played_color,
            R.attr.player_layout_id,
            R.attr.repeat_toggle_modes,
            R.attr.resize_mode,
            R.attr.scrubber_color,
            R.attr.scrubber_disabled_size,
            R.attr.scrubber_dragged_size,
            R.attr.scrubber_drawable,
            R.attr.scrubber_enabled_size,
            R.attr.show_buffering,
            R.attr.show_shuffle_button,
            R.attr.show_timeout,
            R.attr.shutter_background_color,
            R.attr.surface_type,
            R.attr.time_bar_min_update_interval,
            R.attr.touch_target_height,
            R.attr.unplayed_color,
            R.attr.use_artwork,
            R.attr.use_controller
        )

        /**
         * The two platform attributes come first, ahead of the app's own attributes, so they sit
         * at indices 0 and 1.
         */
        @JvmField
        val cardViewAttrs = intArrayOf(
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius,
            R.attr.cardElevation,
            R.attr.cardMaxElevation,
            R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding,
            R.attr.contentPadding,
            R.attr.contentPaddingBottom,
            R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight,
            R.attr.contentPaddingTop
        )

        /**
         * Built with the no-argument constructor, so no swipe behavior is configured for this
         * shared instance.
         */
        @JvmField
        val instance = CommonUtils()

        /**
         * Both the platform and the app versions of alpha and lStar are listed, so a caller can
         * read whichever one a resource defines.
         */
        @JvmField
        val colorAlphaAttrs = intArrayOf(
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            R.attr.alpha,
            R.attr.lStar
        )

        @JvmField
        val fontProviderAttrs = intArrayOf(
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
        )


        @JvmField
        val fontAttrs = intArrayOf(
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
        )

        @JvmField
        val gradientAttrs = intArrayOf(
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
        )

        @JvmField
        val gradientItemAttrs = intArrayOf(
            android.R.attr.color,
            android.R.attr.offset
        )

        @JvmField
        val recyclerViewAttrs = intArrayOf(
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable,
            R.attr.layoutManager,
            R.attr.reverseLayout,
            R.attr.spanCount,
            R.attr.stackFromEnd
        )

        /**
         * Euclidean distance, computed in double precision and then narrowed; for example (0,0) to
         * (3,4) gives 5.0.
         */
        @JvmStatic
        fun distance(
             x0: Float,  y0: Float, x1: Float, y1: Float
        ) = hypot((x1 - x0).toDouble(), (y1 - y0).toDouble())
            .toFloat()

        /**
         * Linear interpolation: t = 0 gives a and t = 1 gives b, and t outside 0..1 extrapolates;
         * with a = 2, b = 6, t = 0.25 the result is 1.5 + 1.5 = 3.
         */
        @JvmStatic
        fun lerp(
             a: Float,
             b: Float, t: Float) = a * (1f - t) + b * t

        /**
         * Zero passes; only negative values throw, and the exception has no message.
         */
        @JvmStatic
        inline fun requireNonNegative(value: Int) = if (value >= 0) value else throw IllegalArgumentException()

        /**
         * The message goes through a string template, so a null message produces the text "null"
         * in the exception.
         */
        @JvmStatic
        inline fun requireNonNullWithMessage(reference: Any?, message: Any?) = reference ?: throw NullPointerException("$message")

        @JvmStatic
        inline fun checkState(expression: Boolean, message: String) {
            if (!expression) {
                throw IllegalStateException(message)
            }
        }

        /**
         * The message is turned into a string only when the check fails.
         */
        @JvmStatic
        inline fun checkArgument(expression: Boolean, message: Any?) {
            if (!expression) {
                throw IllegalArgumentException("$message")
            }
        }

        @JvmStatic
        inline fun requireNonNegativeMessage(value: Int, message: String) = if (value >= 0) value else throw IllegalArgumentException(message)


        /**
         * Builds the half-open range from..to-1, so (0, 5) gives 0..4. When to is Int.MIN_VALUE,
         * to - 1 would wrap around to Int.MAX_VALUE, so the empty range is returned instead.
         */
        @JvmStatic
        inline fun intRangeUntil(
             from: Int,
             to: Int): IntRange {
            if (to <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(from, to - 1)
        }

        /**
         * Keeps the direction of the progression and only swaps the step size. (1..10) with step 3
         * gives 1, 4, 7, 10, and 10 downTo 1 with step 3 becomes step -3, giving 10, 7, 4, 1.
         * fromClosedRange moves last back to the final reachable element.
         */
        @JvmStatic
        fun withStep(progression: IntProgression, step: Int): IntProgression {
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            return IntProgression.fromClosedRange(
                progression.first,
                progression.last,
                if (progression.step > 0) step else -step
            )
        }

        @JvmStatic
        inline fun isOneOrTwo(value: Int) = value == 1 || value == 2


        /**
         * The bitwise or is negative when either value is negative, because the sign bit survives
         * the or. Writing size - offset < byteCount instead of offset + byteCount > size avoids
         * overflow. For example, size 10, offset 4 and byteCount 7 throw, because 6 < 7.
         */
        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            if ((offset or byteCount) < 0.toLong() || offset > size || size - offset < byteCount) throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }

        /**
         * Without ignoreCase only exact equality counts. With it, the characters are compared in
         * uppercase first and then as lowercase forms of those uppercase forms, which catches
         * pairs whose uppercase forms differ but whose lowercase forms agree.
         */
        @JvmStatic
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upper1 = Character.toUpperCase(first)
            val upper2 = Character.toUpperCase(second)
            return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2)
        }

        /**
         * Reverses mapResult for the failure case: a CompletedExceptionally state becomes a
         * failure carrying its cause, and every other value, null included, becomes a success.
         */
        @JvmStatic
        fun Any?.toResult(): Result<Any?> = when (this) {
            is CompletedExceptionally -> kotlin.Result.failure(cause)
            else -> kotlin.Result.success(this)
        }

        /**
         * type 0 selects the day drawable and any other type counts as night, but only some ids
         * have a night variant; the rest return their _d drawable for both. Several ids share a
         * drawable (310 uses icon_300_d, and 751 and 761 use icon_731_d). An id not listed falls
         * back to icon_800_n whatever the type is.
         */
        @JvmStatic
        fun getWeatherIconRes(wid: Int, type: Int): Int {
            val isDay = type == 0
            return when (wid) {
                200 -> R.drawable.icon_200_d
                201 -> R.drawable.icon_201_d
                202 -> R.drawable.icon_202_d
                210 -> R.drawable.icon_210_d
                211 -> R.drawable.icon_211_d
                212 -> R.drawable.icon_212_d
                221 -> R.drawable.icon_221_d
                230 -> if (isDay) R.drawable.icon_230_d else R.drawable.icon_230_n
                231 -> if (isDay) R.drawable.icon_231_d else R.drawable.icon_231_n
                232 -> if (isDay) R.drawable.icon_232_d else R.drawable.icon_232_n
                300, 310 -> R.drawable.icon_300_d
                301, 311 -> R.drawable.icon_301_d
                302, 312 -> R.drawable.icon_302_d
                313 -> if (isDay) R.drawable.icon_313_d else R.drawable.icon_313_n
                314 -> if (isDay) R.drawable.icon_314_d else R.drawable.icon_314_n
                321 -> if (isDay) R.drawable.icon_321_d else R.drawable.icon_321_n
                500 -> R.drawable.icon_500_d
                501 -> R.drawable.icon_501_d
                502 -> R.drawable.icon_502_d
                503, 504 -> R.drawable.icon_503_d
                511 -> R.drawable.icon_511_d
                520 -> if (isDay) R.drawable.icon_520_d else R.drawable.icon_520_n
                521 -> if (isDay) R.drawable.icon_521_d else R.drawable.icon_521_n
                522 -> if (isDay) R.drawable.icon_522_d else R.drawable.icon_522_n
                531 -> R.drawable.icon_531_d
                600 -> R.drawable.icon_600_d
                601 -> R.drawable.icon_601_d
                602 -> R.drawable.icon_602_d
                611 -> R.drawable.icon_611_d
                612, 615, 620 -> R.drawable.icon_612_d
                613, 616 -> R.drawable.icon_613_d
                621 -> R.drawable.icon_621_d
                622 -> R.drawable.icon_622_d
                701 -> R.drawable.icon_701_d
                711 -> R.drawable.icon_711_d
                721 -> R.drawable.icon_721_d
                731, 751, 761 -> R.drawable.icon_731_d
                741 -> R.drawable.icon_741_d
                762 -> R.drawable.icon_762_d
                771 -> R.drawable.icon_771_d
                781 -> R.drawable.icon_781_d
                800 -> if (isDay) R.drawable.icon_800_d else R.drawable.icon_800_n
                801, 802, 803 -> if (isDay) R.drawable.icon_801_d else R.drawable.icon_801_n
                804 -> R.drawable.icon_804_d
                else -> R.drawable.icon_800_n
            }
        }

        /**
         * Uses CoroutineStart.DEFAULT, so the block is scheduled on the scope's dispatcher right
         * away, and the returned Job can cancel it.
         */
        @JvmStatic
        fun launchCoroutine(
            coroutineScope: CoroutineScope,
            context: CoroutineContext = EmptyCoroutineContext,
            block: suspend CoroutineScope.() -> Unit
        ): Job = coroutineScope.launch(context, CoroutineStart.DEFAULT, block)

        // Starts the block through the dispatcher; a failure while starting is passed to the completion and rethrown.
        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun <R, T> startCoroutineCancellable(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
            try {
                // The coroutine is created without being started, wrapped by the context's
                // interceptor, and then started by resuming it with Unit through the cancellable
                // path. That is why the first step goes through the dispatcher instead of running
                // inline.
                block.createCoroutineUnintercepted(receiver, completion).intercepted()
                    .resumeCancellableWith(kotlin.Result.success(Unit), null)
            } catch (e: Throwable) {
                completion.resumeWith(kotlin.Result.failure(e))
                throw e
            }
        }

        /**
         * When the context has no Job, the CoroutineScope factory adds one, so the scope can be
         * cancelled as a whole.
         */
        @JvmStatic
        fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

        /**
         * Suspends until the block and every child it launched have finished; if a child fails,
         * the scope is cancelled and the failure is rethrown here.
         */
        @JvmStatic
        suspend fun <R> runCoroutineScope(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)

        @JvmStatic
        fun Result<Any?>.mapResult(onCancellation: ((Throwable) -> Unit)?): Any? {
            // A success with an onCancellation handler is wrapped so the handler stays with the
            // value. A plain success is stored as is. A failure becomes CompletedExceptionally,
            // the shape toResult maps back.
            val exception = exceptionOrNull()
                ?: return if (onCancellation != null) CompletedWithCancellation(getOrNull(), onCancellation) else getOrNull()
            return CompletedExceptionally(exception)
        }

        /**
         * Each half of the byte indexes HEX_DIGITS. For a byte of 0xAB (-85 as an Int), shr 4
         * gives -6, and masking with 0xf gives index 10; the low half gives index 11. The mask
         * removes the sign extension that comes from the arithmetic shift.
         */
        @JvmStatic
        fun byteToHex(b: Byte): String =
            charArrayOf(HEX_DIGITS[b.toInt() shr 4 and 0xf], HEX_DIGITS[b.toInt() and 0xf]).concatToString()


        /**
         * Compares byteCount bytes starting at each offset, and returns true at once when
         * byteCount is 0 or less. There is no explicit bounds check, so ranges that run past
         * either array surface as the array's own index exception.
         */
        @JvmStatic
        fun regionMatches(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        // Appends "SimpleName{identityHash}", or "null" for a null object.
        @JvmStatic
        fun appendShortClassTag(obj: Any?, out: StringBuilder) {
            val tail: String
            if (obj == null) {
                tail = "null"
            } else {
                // getSimpleName returns an empty string for anonymous classes. In that case the
                // full binary name is cut after its last dot, so a name such as app.util.Foo$1
                // becomes Foo$1.
                var simpleName = obj.javaClass.simpleName
                if (simpleName.length <= 0) {
                    simpleName = obj.javaClass.name
                    val end = simpleName.lastIndexOf('.')
                    if (end > 0) {
                        simpleName = simpleName.substring(end + 1)
                    }
                }
                out.append(simpleName)
                out.append('{')
                // The identity hash is used, so the tag stays the same even when the class
                // overrides hashCode.
                tail = Integer.toHexString(System.identityHashCode(obj))
            }
            out.append(tail)
        }

        /**
         * Counts downward including both ends, so (5, 2) gives 5, 4, 3, 2; when from is less than
         * to the progression is empty.
         */
        @JvmStatic
        fun intRangeDownTo(from: Int, to: Int): IntProgression = IntProgression.fromClosedRange(from, to, -1)

        /**
         * isSpaceChar also accepts the no-break spaces that Character.isWhitespace rejects, so
         * either test is enough to count the character as blank.
         */
        @JvmStatic
        inline fun isWhitespaceChar(ch: Char): Boolean = Character.isWhitespace(ch) || Character.isSpaceChar(ch)
        /**
         * The range 2..36 matches Character.MIN_RADIX and Character.MAX_RADIX, the radixes that
         * digit conversion supports.
         */
        @JvmStatic
        inline fun checkRadix(radix: Int): Int = if (radix in 2..36) radix else throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")

        /**
         * Rejects an inverted range before clamping; for example 15 clamped to 0..10 gives 10, and
         * -3 gives 0.
         */
        @JvmStatic
        inline fun Int.coerceInRange(minimumValue: Int, maximumValue: Int): Int {
            if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
            return when {
                this < minimumValue -> minimumValue
                this > maximumValue -> maximumValue
                else -> this
            }
        }

        /**
         * Unlike coerceInRange, this does not check that minimumValue is at most maximumValue.
         * With a minimum of 10 and a maximum of 3, the value 5 returns 10 because the lower bound
         * is tested first.
         */
        @JvmStatic
        inline fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
            if (this < minimumValue) {
                return minimumValue
            }
            if (this > maximumValue) {
                return maximumValue
            }
            return this
        }
        @JvmStatic
        inline fun isEmui(): Boolean = !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))

        /**
         * Counts as true whenever the property is non-empty; getSystemProperty returns "" both
         * when the property is unset and when the lookup fails.
         */
        @JvmStatic
        fun isMiui(): Boolean = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))

        /**
         * Drops the first character of the version property and parses the rest, so a value of V6
         * gives 6 and returns true. A value that does not parse returns false.
         */
        @JvmStatic
        fun isMiui6OrLater(): Boolean {
            val miuiVersion = if (isMiui()) {
                getSystemProperty("ro.miui.ui.version.name")
            } else {
                ""
            }
            if (miuiVersion.isEmpty()) {
                return false
            }
            return try {
                Integer.valueOf(miuiVersion.substring(1)) >= 6
            } catch (e: NumberFormatException) {
                false
            }
        }

        /**
         * Reads the display id and parses one digit at a fixed position: index 9 when the
         * lowercase value contains "os", otherwise index 6. The result is true when that digit is
         * 4 or higher, and a non-digit returns false.
         */
        @JvmStatic
        fun isFlyme4(): Boolean {
            val displayId = getSystemProperty("ro.build.display.id").lowercase(Locale.getDefault())
            var flymeVersion = ""
            if (displayId.contains("flyme")) {
                flymeVersion = getSystemProperty("ro.build.display.id")
            }
            if (flymeVersion.isEmpty()) {
                return false
            }
            return try {
                val versionDigit = if (flymeVersion.lowercase(Locale.getDefault()).contains("os")) {
                    flymeVersion.substring(9, 10)
                } else {
                    flymeVersion.substring(6, 7)
                }
                Integer.valueOf(versionDigit) >= 4
            } catch (e: NumberFormatException) {
                false
            }
        }

        /**
         * Sums the elevation of each ancestor that is a View and stops at the first parent that is
         * not a View, such as the view root. With ancestor elevations of 2 and 4 the drawable gets
         * 6. When the drawable's elevation overlay is disabled, nothing changes.
         */
        @JvmStatic
        fun updateParentOffset(view: View, drawable: MaterialShapeDrawable) {
            if (drawable.isElevationOverlayEnabled) {
                var parent: ViewParent? = view.parent
                var offset = 0f
                while (parent is View) {
                    offset += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                drawable.parentAbsoluteElevation = offset
            }
        }

        /**
         * Only id 1 picks a cut corner; 0 and every other id fall back to a rounded corner.
         */
        @JvmStatic
        fun createCornerTreatment(typeId: Int): CornerTreatment {
            return when (typeId) {
                0 -> RoundedCornerTreatment()
                1 -> CutCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }

        // Adds a leading empty animator as long as the longest child so the set runs for the full span.
        @JvmStatic
        fun playTogether(animatorSet: AnimatorSet, animators: MutableList<Animator>) {
            // For example, a 300 ms animator with a 100 ms delay and a 500 ms animator without a
            // delay give a total of 500. The filler is inserted at index 0 of the caller's list,
            // so that list is changed.
            var totalDuration = 0L
            for (i in 0 until animators.size) {
                val animator = animators[i]
                totalDuration = Math.max(totalDuration, animator.duration + animator.startDelay)
            }
            val filler: Animator = ValueAnimator.ofInt(0, 0)
            filler.duration = totalDuration
            animators.add(0, filler)
            animatorSet.playTogether(animators)
        }

        /**
         * The owner is stored as a view tag under a fixed id; passing null clears it.
         */
        @JvmStatic
        fun setViewTreeLifecycleOwner(view: View, owner: LifecycleOwner?) {
            view.setTag(R.id.view_tree_lifecycle_owner, owner)
        }

        @JvmStatic
        fun setViewTreeSavedStateRegistryOwner(view: View, owner: SavedStateRegistryOwner?) {
            view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        // Returns 2 before sunrise, 0 in daytime, 1 after sunset, otherwise 0.
        @JvmStatic
        fun getDayPeriod(): Int {
            // Only the hour is set, so the other calendar fields keep the values of the current
            // time.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            val startOfDay = calendar.getTimeInMillis() + Weather.instance.currentTimezoneOffset * 1000L

            // A lenient Calendar turns hour 24 into hour 0 of the next day, so endOfDay lies one
            // day after startOfDay.
            calendar.set(Calendar.HOUR_OF_DAY, 24)
            val endOfDay = calendar.getTimeInMillis() + Weather.instance.currentTimezoneOffset * 1000L

            val curTime = System.currentTimeMillis() + Weather.instance.currentTimezoneOffset * 1000L

            // sunRise and sunSet are in seconds and are multiplied by 1000 to get milliseconds.
            // Every time here gets the same offset, currentTimezoneOffset seconds, so the
            // comparisons are made on a shifted clock.
            val isBeforeSunrise = startOfDay <= curTime && curTime < Weather.instance.sunRise.toLong() * 1000 + Weather.instance.currentTimezoneOffset * 1000L
            if (isBeforeSunrise) {
                return 2
            }
            val sunRiseTime = Weather.instance.sunRise.toLong() * 1000 + Weather.instance.currentTimezoneOffset * 1000L
            val isDayTime = curTime < Weather.instance.sunSet.toLong() * 1000 + Weather.instance.currentTimezoneOffset * 1000L && sunRiseTime <= curTime
            if (isDayTime) {
                return 0
            }
            val isAfterSunset = Weather.instance.sunSet.toLong() * 1000 + Weather.instance.currentTimezoneOffset * 1000L <= curTime && curTime < endOfDay

            return when {
                isAfterSunset -> 1
                else -> 0
            }
        }


        /**
         * The property is read twice with the same rule. A value containing EmotionUI_3.0 or
         * EmotionUI_3.1, or exactly equal to EmotionUI 3, counts as a match.
         */
        @JvmStatic
        fun isEmui3(): Boolean {
            val emuiVersion = if (isEmui()) {
                getSystemProperty("ro.build.version.emui")
            } else {
                ""
            }
            if (emuiVersion.contains("EmotionUI_3.0")) {
                return true
            }
            val version = if (isEmui()) {
                getSystemProperty("ro.build.version.emui")
            } else {
                ""
            }
            return version == "EmotionUI 3" || version.contains("EmotionUI_3.1")
        }

        // Reads a system property through the hidden android.os.SystemProperties class; "" on failure.
        @JvmStatic
        fun getSystemProperty(propName: String): String {
            // android.os.SystemProperties is not public API, so its static get(name, default) is
            // found by reflection. Because the method is static, the receiver passed to invoke is
            // ignored, and the default "" comes back for unset properties.
            return try {
                val clazz = Class.forName("android.os.SystemProperties")
                clazz.getMethod("get", String::class.java, String::class.java).invoke(clazz, propName, "") as String
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Suspends until the block finishes in the merged context and returns its result,
         * switching dispatchers when the context names a different one.
         */
        @JvmStatic
        suspend fun <T> runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
            withContext(context, block)

        /**
         * Turns the task's saved state into a Result, either a failure from getExceptionalResult
         * or a success from getSuccessfulResult. Without undispatched it resumes the delegate
         * directly. With undispatched the delegate must be a DispatchedContinuation, because the
         * cast at the start of that branch fails otherwise.
         */
        @JvmStatic
        fun resumeWithDispatch(dispatch: DispatchedTask<*>, delegate: Continuation<Any?>, undispatched: Boolean) {
            val state = dispatch.takeState()
            val exception = dispatch.getExceptionalResult(state)
            val result: Result<Any?> = when {
                exception != null -> kotlin.Result.failure(exception)
                else -> {
                    val value: Any? = dispatch.getSuccessfulResult(state)
                    kotlin.Result.success(value)
                }
            }
            when {
                undispatched -> {
                    val dispatched = delegate as DispatchedContinuation<Any?>
                    val continuation = dispatched.continuation
                    val countOrElement = dispatched.countOrElement
                    val context = continuation.context
                    // Installs the thread-context elements of the continuation's context before it
                    // runs. When the returned old value is the noThreadElements marker, no
                    // undispatched completion is looked up.
                    val oldValue = updateThreadContext(context, countOrElement)
                    val undispatchedCompletion = if (oldValue !== noThreadElements) {
                        updateUndispatchedCompletion(continuation, context, oldValue)
                    } else {
                        null
                    }
                    try {
                        dispatched.continuation.resumeWith(result)
                    } finally {
                        // The old thread context is restored after the resume even if the resume
                        // throws, but only when there is no undispatched completion or when its
                        // clearThreadContext() returns true.
                        if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                            restoreThreadContext(context, oldValue)
                        }
                    }
                }
                else -> delegate.resumeWith(result)
            }
        }
    }
}
