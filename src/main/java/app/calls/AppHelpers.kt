/*
 * Holds app-wide helpers: server address settings, Compose UI for a reset confirmation, an
 * account-switch dialog, a full-screen group call invite and a self-destruct countdown, and a
 * queue of pending share intents. It also parses ISO-8601 durations into kotlin.time raw values,
 * where parseIsoDuration uses parseOverLongIsoComponent and durationOfUnit, which encode through
 * durationOfNanos or makeLongDuration. Other helpers copy Compose text attributes onto Android
 * Spannables, guard serializers that need the Json format, and wrap or unwrap Result values. They
 * also map network and HTTP exceptions to localized error messages. Shared state is limited to the
 * mutable URL fields, the volatile enabled flag and pendingIntents, which are read and written
 * from outside this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR") // kotlin.time internals (raw Duration values, unit conversion)
package app.calls

import android.content.Context
import android.os.LocaleList
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.adapter.SourceAdapter
import app.adapter.SourceWrapper
*/
import app.error2.ErrorKind
import kotlin.time.Duration
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.source.Source
import app.source.UnsupportedSource
*/
import app.ui.avatar.Avatar
import app.ui.icons.autoDestructIcon
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimens
import app.ui.theme.Spacing
import app.ui.theme.AppTypography as TextStyles
import kotlin.time.convertDurationUnit
import kotlin.time.convertDurationUnitOverflow
/* Library code that R8 merged here, not built (the library's own copy runs):
import com.google.android.gms.internal.firebase_auth_api.zzahr
import auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.GithubAuthCredential
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.auth.PlayGamesAuthCredential
import com.google.firebase.auth.TwitterAuthCredential
*/
import com.sylisec.omniiasec.R
import kotlinx.coroutines.delay
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.time.DurationUnit

object AppHelpers {

    /**
     * Fixed default for baseUrl. Changing it only affects runs where no system property overrides
     * the address.
     */
    @JvmField
    val BASE_URL: String = "https://backend.example"

    /**
     * Fixed default for webSocketUrl, used the same way as BASE_URL.
     */
    @JvmField
    val WS_URL: String = "wss://backend.example/ws"

    /** Server addresses in use: BASE_URL / WS_URL unless the system properties app.baseUrl / app.wsUrl or a run sets them. */
    @JvmField
    var baseUrl: String = System.getProperty("app.baseUrl", BASE_URL)

    @JvmField
    var webSocketUrl: String = System.getProperty("app.wsUrl", WS_URL)

    /**
     * Reads the field at call time, so it returns whatever value was assigned to webSocketUrl most
     * recently.
     */
    @JvmStatic
    fun getWebSocketUrl(): String = webSocketUrl

    @Volatile
    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    @Composable
    fun showResetConfirmDialog(
        onConfirmReset: () -> Unit,
        onCancel: () -> Unit
    ) {
        // The empty onDismissRequest means a tap outside the dialog or the back gesture does
        // nothing. Only the OK or Cancel buttons close it, through the caller's callbacks.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(onClick = onConfirmReset) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = onCancel) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            icon = { Icon(Icons.Default.Warning, contentDescription = null) },
            title = { Text(stringResource(R.string.reset_confirm_title)) },
            text = { Text(stringResource(R.string.reset_confirm_message)) },
            shape = RoundedCornerShape(16),
            containerColor = ColorPalette.surface,
            titleContentColor = ColorPalette.onSurface,
            textContentColor = ColorPalette.onSurface
        )
    }

    @JvmStatic
    @Composable
    fun showGroupCallInvite(
        conversationSubject: String,
        initiatorName: String = "",
        isVideo: Boolean,
        onJoin: () -> Unit,
        onDecline: () -> Unit
    ) {
        // Fills the screen below the status bar and above the navigation bar. SpaceBetween pushes
        // the caller details to the top and the action buttons to the bottom.
        Column(
            modifier = Modifier.fillMaxSize().background(ColorPalette.background).statusBarsPadding().navigationBarsPadding(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.padding(top = 100.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The avatar is built from the conversation subject, not the initiator, so every
                // invite for the same conversation shows the same picture.
                Avatar(conversationSubject, 120.dp)
                Spacer(modifier = Modifier.height(24.dp))
                // The label depends only on isVideo. Apart from that, audio and video invites
                // render the same screen.
                Text(
                    text = if (isVideo) stringResource(R.string.group_call_video) else stringResource(R.string.group_call_audio),
                    color = ColorPalette.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = conversationSubject,
                    modifier = Modifier.padding(horizontal = 32.dp),
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
                // The initiator line and its spacer are left out when the name is blank, which
                // includes the default empty string.
                if (initiatorName.isNotBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.group_call_initiated_by, initiatorName),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                }
            }
            // Decline comes first and sits on the left, Join on the right. Each is a 72dp circular
            // button that only calls the matching callback.
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 80.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                IconButton(
                    onClick = onDecline,
                    modifier = Modifier.size(72.dp).background(ColorPalette.decline, CircleShape)
                ) {
                    Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                }
                IconButton(
                    onClick = onJoin,
                    modifier = Modifier.size(72.dp).background(ColorPalette.accept, CircleShape)
                ) {
                    Icon(Icons.Default.Call, contentDescription = null, tint = Color.White)
                }
            }
        }
    }

    @JvmStatic
    @Composable
    fun showCountdown(expireTimestamp: Long) {
        // Keyed on expireTimestamp, so a new timestamp resets the state instead of keeping the old
        // remainder. The first value is computed right away, so a timestamp already in the past
        // starts at zero or below.
        val remainingMillis = remember(expireTimestamp) {
            mutableLongStateOf(expireTimestamp - System.currentTimeMillis())
        }

        // Restarts whenever expireTimestamp changes. It recomputes the remainder from the wall
        // clock about once a second and stops once the remainder reaches zero. If the state starts
        // at zero or below, it never loops at all.
        LaunchedEffect(expireTimestamp) {
            while (remainingMillis.longValue > 0L) {
                delay(1000L)
                remainingMillis.longValue = expireTimestamp - System.currentTimeMillis()
            }
        }

        // Once expired, the composable renders nothing, so the badge disappears when the countdown
        // ends.
        if (remainingMillis.longValue <= 0) return

        // Only the largest nonzero unit is shown, truncated. For example, 90,061,000 ms gives
        // 90061 s, 1501 min, 25 h and 1 day, so the text is "1j". A remainder of 59,999 ms shows
        // "59s".
        val text = if (remainingMillis.longValue > 0) {
            val seconds = remainingMillis.longValue / 1000
            val minutes = seconds / 60
            val hours = minutes / 60
            val days = hours / 24
            when {
                days > 0 -> "${days}j"
                hours > 0 -> "${hours}h"
                minutes > 0 -> "${minutes}m"
                seconds > 0 -> "${seconds}s"
                else -> "<1s"
            }
        } else "<1s"

        // The icon and the text share this tint, so a change here recolors both.
        val iconTint = ColorPalette.warning.copy(alpha = 0.8f)
        Row(
            horizontalArrangement = Arrangement.spacedBy(Spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(Spacing.small))
            Icon(
                imageVector = autoDestructIcon(),
                contentDescription = stringResource(R.string.contact_auto_destruct),
                modifier = Modifier.size(Dimens.iconSmall),
                tint = iconTint
            )
            Text(
                text = text,
                color = iconTint,
                style = TextStyles.caption.copy(fontWeight = FontWeight.Medium)
            )
        }
    }

    /** Parses an ISO-8601 duration such as "PT1H30M" into its raw encoded duration value. */
    @JvmStatic
    fun parseIsoDuration(value: String): Long {
        // Works on raw kotlin.time values throughout. Each component is converted to a raw
        // duration and added through the Duration wrapper, so mixed nanosecond and millisecond
        // forms combine under kotlin.time's own rules.
        val length = value.length
        if (length == 0) throw IllegalArgumentException("The string is empty")
        // An optional leading '+' or '-' is skipped. Only '-' negates the final sum, at the end.
        var index = if (value[0] == '+' || value[0] == '-') 1 else 0
        val isNegative = index > 0 && value.startsWith('-')
        if (length <= index) throw IllegalArgumentException("No components")
        // After the optional sign, a 'P' is required, and at least one character must follow it.
        if (value[index] != 'P') throw IllegalArgumentException()
        index++
        if (index == length) throw IllegalArgumentException()
        // prevUnit enforces a strictly descending unit order. DurationUnit is ordered from
        // NANOSECONDS up to DAYS, so "PT1M1H" fails, and so does a repeated unit such as "PT1H1H".
        var prevUnit: DurationUnit? = null
        var result = 0L
        var isTimeComponent = false
        while (index < length) {
            // A 'T' switches to time units. A second 'T', or a 'T' at the end of the string as in
            // "PT", is rejected.
            if (value[index] == 'T') {
                if (isTimeComponent || ++index == length) throw IllegalArgumentException()
                isTimeComponent = true
                continue
            }
            var end = index
            while (end < value.length) {
                val ch = value[end]
                if (ch !in '0'..'9' && !"+-.".contains(ch)) break
                end++
            }
            val component = value.substring(index, end)
            if (component.isEmpty()) throw IllegalArgumentException()
            index += component.length
            // A number with no unit letter after it, as in "PT5", ends here.
            if (index < 0 || index >= value.length) {
                throw IllegalArgumentException("Missing unit for value $component")
            }
            val unitChar = value[index]
            index++
            val unit = if (!isTimeComponent) {
                if (unitChar != 'D') {
                    throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                }
                DurationUnit.DAYS
            } else {
                // Before 'T' only 'D' is accepted. After it only H, M and S are accepted, so
                // weeks, months and years are all rejected.
                when (unitChar) {
                    'H' -> DurationUnit.HOURS
                    'M' -> DurationUnit.MINUTES
                    'S' -> DurationUnit.SECONDS
                    else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                }
            }
            if (prevUnit != null && prevUnit <= unit) {
                throw IllegalArgumentException("Unexpected order of duration components")
            }
            // Fractions are handled only for seconds with at least one digit before the dot. In
            // any other unit, or in a value starting with '.', the dot reaches toLong, which
            // throws.
            val dotIndex = component.indexOf('.')
            if (unit == DurationUnit.SECONDS && dotIndex > 0) {
                // The whole-seconds part is added first. For example, "PT1.5S" adds 1 s here and
                // then 0.5 s, which is 500,000,000 ns, below.
                val whole = (Duration(result) + Duration(durationOfUnit(parseOverLongIsoComponent(component.substring(0, dotIndex)), unit))).rawValue
                val fraction = component.substring(dotIndex).toDouble()
                val nanos = convertDurationUnit(fraction, unit, DurationUnit.NANOSECONDS)
                if (nanos.isNaN()) throw IllegalArgumentException("Duration value cannot be NaN.")
                val roundedNanos = nanos.roundToLong()
                // The rounded fraction is stored as nanoseconds while it fits the nanosecond
                // range. Otherwise it is converted to milliseconds and clamped, which keeps very
                // large fractional values from overflowing.
                result = (Duration(whole) + Duration(
                    if (roundedNanos in -4611686018426999999L..4611686018426999999L) durationOfNanos(roundedNanos)
                    else durationOfMillisClamped(convertDurationUnit(fraction, unit, DurationUnit.MILLISECONDS).roundToLong())
                )).rawValue
            } else {
                // Integers are parsed with saturation and then converted by durationOfUnit, which
                // picks the nanosecond or millisecond form by magnitude. For example, "PT1H30M"
                // adds 3,600,000,000,000 ns and then 1,800,000,000,000 ns.
                result = (Duration(result) + Duration(durationOfUnit(parseOverLongIsoComponent(component), unit))).rawValue
            }
            prevUnit = unit
        }
        // Negation is applied once to the total, so "-P1DT1H" means minus 25 hours, not minus one
        // day plus one hour.
        return if (isNegative) (-Duration(result)).rawValue else result
    }

    @JvmStatic
    fun requireJsonEncoder(encoder: Encoder) {
        // Throws for any non-Json encoder, so serializers that call this fail fast under other
        // formats.
        if (encoder !is JsonEncoder) throw IllegalStateException("This serializer can be used only with Json format." +
                "Expected Encoder to be JsonEncoder, got ${encoder::class}")
    }

    /**
     * Returns the decoder cast to JsonDecoder, so callers can go on to use Json-specific reads.
     */
    @JvmStatic
    fun requireJsonDecoder(decoder: Decoder): JsonDecoder = decoder as? JsonDecoder
            ?: throw IllegalStateException("This serializer can be used only with Json format." +
                    "Expected Decoder to be JsonDecoder, got ${decoder::class}")

    /**
     * Wraps the exception without throwing it. throwOnFailure rethrows it later.
     */
    @JvmStatic
    fun createFailure(exception: Throwable): Result<Nothing> = Result.failure(exception)

    // Raw durations: nanoseconds shifted left by one, or milliseconds shifted left with the low bit set.
    @JvmStatic
    fun makeLongDuration(rawValue: Long): Long = (rawValue shl 1) + 1L

    /**
     * Up to ±4,611,686,018,426 ms, multiplying by 1,000,000 still fits the nanosecond range, whose
     * limit is ±4,611,686,018,426,999,999. Beyond that the milliseconds are clamped to ±(2^62 - 1)
     * and stored in millisecond form.
     */
    @JvmStatic
    fun durationOfMillisClamped(value: Long): Long {
        return if (value in -4611686018426L..4611686018426L) durationOfNanos(value * 1_000_000L)
        else makeLongDuration(value.coerceIn(-4611686018427387903L, 4611686018427387903L))
    }

    /**
     * A low bit of 0 marks the nanosecond form. The caller must keep v within
     * ±4,611,686,018,426,999,999, or the shift loses the sign or high bits.
     */
    @JvmStatic
    fun durationOfNanos(v: Long): Long = v shl 1

    /** Parses a component value, saturating to Long.MIN_VALUE/MAX_VALUE when it has more than 16 significant digits. */
    @JvmStatic
    fun parseOverLongIsoComponent(value: String): Long {
        // Saturation is only considered when the number has more than 16 characters after the
        // sign. Leading zeros are then skipped, so "00000000000000000001" still parses as 1.
        val length = value.length
        val startIndex = if (length > 0 && "+-".contains(value[0])) 1 else 0
        if (length - startIndex > 16) {
            run {
                var firstSignificant = startIndex
                for (i in startIndex until length) {
                    val ch = value[i]
                    if (ch == '0') {
                        if (firstSignificant == i) firstSignificant++
                    } else if (ch !in '1'..'9') {
                        // A non-digit character stops the saturation check and leaves rejection to
                        // toLong below. For example, "12345678901234567.5" reaches toLong and
                        // throws.
                        return@run
                    }
                }
                // The saturated value is picked by the first character. It is then passed to
                // durationOfUnit, which clamps it, so 17 or more significant digits lead to the
                // largest representable duration with that sign.
                if (length - firstSignificant > 16) {
                    return if (value[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
                }
            }
        }
        // A '+' directly followed by a digit is dropped before parsing. "+-5" is left whole, so
        // toLong rejects it.
        if (value.startsWith("+") && length > 1) {
            val ch = value[1]
            if (ch in '0'..'9') return value.drop(1).toLong()
        }
        return value.toLong()
    }

    @JvmStatic
    fun lineHeightInPx(lineHeight: TextUnit, fontSizePx: Float, density: Density): Float {
        val type = lineHeight.type
        val factor: Float
        if (type == TextUnitType.Sp) {
            // At font scales up to 1.05, an sp line height is converted directly. Above that, it
            // is kept proportional to the font size instead. For example, 24sp over a 16sp font
            // gives a factor of 1.5, so the result is 1.5 times fontSizePx.
            if (!(density.fontScale > 1.05)) {
                return with(density) { lineHeight.toPx() }
            }
            val fontSizeSp = with(density) { fontSizePx.toSp() }
            factor = lineHeight.value / fontSizeSp.value
        } else {
            // An em value is used directly as the multiplier. Any other unit type, such as
            // Unspecified, returns NaN, which callers must check for.
            if (type != TextUnitType.Em) return Float.NaN
            factor = lineHeight.value
        }
        return factor * fontSizePx
    }

    @JvmStatic
    fun setColorSpan(spannable: Spannable, color: Color, start: Int, end: Int) {
        if (color != Color.Unspecified) {
            // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
            // the range does not take on the color. With Color.Unspecified, no span is added.
            spannable.setSpan(ForegroundColorSpan(color.toArgb()), start, end, 33)
        }
    }

    @JvmStatic
    fun setFontSizeSpan(spannable: Spannable, fontSize: TextUnit, density: Density, start: Int, end: Int) {
        val type = fontSize.type
        if (type == TextUnitType.Sp) {
            // Sp sizes are converted to whole pixels with the density, and the false flag tells
            // AbsoluteSizeSpan the size is in pixels, not dips.
            spannable.setSpan(AbsoluteSizeSpan(with(density) { fontSize.toPx() }.roundToInt(), false), start, end, 33)
            return
        }
        if (type == TextUnitType.Em) {
            // Em sizes become a multiplier of the surrounding text size. Unspecified or other unit
            // types add no span.
            spannable.setSpan(RelativeSizeSpan(fontSize.value), start, end, 33)
        }
    }

    @JvmStatic
    fun setLocaleSpan(spannable: Spannable, localeList: androidx.compose.ui.text.intl.LocaleList?, start: Int, end: Int) {
        if (localeList != null) {
            // Each Compose locale is mapped to its java.util.Locale so the platform LocaleList can
            // be built. A null list leaves the text unchanged.
            val locales = localeList.map { it.platformLocale }.toTypedArray()
            spannable.setSpan(LocaleSpan(LocaleList(*locales)), start, end, 33)
        }
    }

    @JvmStatic
    fun throwOnFailure(result: Result<*>) {
        // A successful Result returns normally. A failure rethrows the stored exception itself,
        // not a wrapper.
        result.exceptionOrNull()?.let { throw it }
    }

    @JvmStatic
    /* Library code that R8 merged here, not built (the library's own copy runs):
    fun addAdapted(source: Source, list: ArrayList<Any?>) {
        if (source is UnsupportedSource) {
            // UnsupportedSource is rejected before the adapter check. An adapter is unwrapped to
            // its target rather than wrapped again.
            throw NullPointerException()
        }
        if (source is SourceAdapter) {
            list.add(source.target)
            return
        }
        list.add(SourceWrapper(source))
    }

    @JvmStatic
    */
    fun durationOfIntUnit(value: Int, unit: DurationUnit): Long {
        // Up to SECONDS, any Int value fits the nanosecond range: Int.MAX_VALUE seconds is about
        // 2.1e18 ns, below the 4.6e18 limit. So the range check in durationOfUnit is skipped.
        if (unit <= DurationUnit.SECONDS) {
            return durationOfNanos(convertDurationUnitOverflow(value.toLong(), unit, DurationUnit.NANOSECONDS))
        }
        return durationOfUnit(value.toLong(), unit)
    }

    @JvmStatic
    fun durationOfUnit(value: Long, unit: DurationUnit): Long {
        // valueInUnit is the nanosecond limit expressed in the target unit. For SECONDS it is
        // 4,611,686,018,426. Values inside that limit are stored as nanoseconds, and larger ones
        // as clamped milliseconds.
        val maxNanos = 4611686018426999999L
        val valueInUnit = convertDurationUnitOverflow(maxNanos, DurationUnit.NANOSECONDS, unit)
        return if (value in -valueInUnit..valueInUnit) durationOfNanos(convertDurationUnitOverflow(value, unit, DurationUnit.NANOSECONDS))
        else makeLongDuration(convertDurationUnit(value, unit, DurationUnit.MILLISECONDS).coerceIn(-4611686018427387903L, 4611686018427387903L))
    }

    private fun errorKindOf(e: Throwable): ErrorKind {
        // The specific socket exceptions must be checked before IOException, because they are its
        // subclasses and would otherwise map to NETWORK_ERROR.
        return when (e) {
            is UnknownHostException -> ErrorKind.NETWORK_ERROR
            is ConnectException -> ErrorKind.NETWORK_ERROR
            is SocketTimeoutException -> ErrorKind.TIMEOUT
            is HttpException -> {
                when (e.code()) {
                    // 504 counts as a timeout. Every other HTTP code, including client errors
                    // other than 401 and 403, maps to SERVER_ERROR.
                    401, 403 -> ErrorKind.UNAUTHORIZED
                    500, 502, 503 -> ErrorKind.SERVER_ERROR
                    504 -> ErrorKind.TIMEOUT
                    else -> ErrorKind.SERVER_ERROR
                }
            }
            is IOException -> ErrorKind.NETWORK_ERROR
            else -> ErrorKind.UNKNOWN_ERROR
        }
    }

    @JvmStatic
    fun errorMessage(context: Context, e: Throwable): String {
        // The exception is reduced to a string resource from its error kind, so the message shows
        // only the category, not the exception's own text.
        return context.getString(errorKindOf(e).messageRes)
    }
    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun toZzahr(credential: AuthCredential, tenantId: String?): zzahr {
        // Checks run in a fixed order. Any credential not matching the five named types must be a
        // d0_2, otherwise it is rejected.
        if (GoogleAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val google = credential as GoogleAuthCredential
            return zzahr(google.a, google.b, "google.com", null, null, null, tenantId, null, null)
        }
        if (FacebookAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val facebook = credential as FacebookAuthCredential
            return zzahr(null, facebook.a, "facebook.com", null, null, null, tenantId, null, null)
        }
        if (TwitterAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val twitter = credential as TwitterAuthCredential
            return zzahr(null, twitter.a, "twitter.com", null, twitter.b, null, tenantId, null, null)
        }
        if (GithubAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val github = credential as GithubAuthCredential
            return zzahr(null, github.a, "github.com", null, null, null, tenantId, null, null)
        }
        if (PlayGamesAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
            val playGames = credential as PlayGamesAuthCredential
            return zzahr(null, null, "playgames.google.com", null, null, playGames.a, tenantId, null, null)
        }
        if (!d0_2::class.java.isAssignableFrom(credential.javaClass)) {
            throw IllegalArgumentException("Unsupported credential type.")
        }
        val defaultCredential = credential as d0_2
        // A d0_2 that already carries a zzahr is returned unchanged, and tenantId is ignored in
        // that case.
        val existing = defaultCredential.d
        if (existing != null) {
            return existing
        }
        return zzahr(
            defaultCredential.b,
            defaultCredential.c,
            defaultCredential.a,
            null,
            defaultCredential.f,
            null,
            tenantId,
            defaultCredential.e,
            defaultCredential.s
    */

    /**
     * Share intents received while the app could not take them yet (locked, or before the start
     * screen has run). Once unlocked, startup routing and the home screen open share_target while
     * this holds any; SecurityGate.verify() empties it when share_target is left.
     */
    @JvmField
    val pendingIntents: MutableList<android.content.Intent> = java.util.concurrent.CopyOnWriteArrayList()

    /**
     * The dialog shown while AuthState is AccountSwitchRequired: another account's data is on this
     * device. onPrimaryAction erases it and goes on, onSecondaryAction keeps it and cancels.
     */
    @JvmStatic
    fun accountSwitchDialog(
        onPrimaryAction: () -> Unit,
        onSecondaryAction: () -> Unit,
        composer: androidx.compose.runtime.Composer,
        i: Int
    ) {
        // Unlike the reset dialog, dismissing this one from outside runs onSecondaryAction, so a
        // dismissal counts as cancelling.
        ui.compose.runComposable(composer, i) {
            AlertDialog(
                onDismissRequest = onSecondaryAction,
                confirmButton = {
                    TextButton(onClick = onPrimaryAction) {
                        Text(stringResource(R.string.btn_continue))
                    }
                },
                dismissButton = {
                    TextButton(onClick = onSecondaryAction) {
                        Text(stringResource(R.string.btn_cancel))
                    }
                },
                icon = { Icon(Icons.Default.Warning, contentDescription = null) },
                title = { Text(stringResource(R.string.reset_confirm_title)) },
                text = { Text(stringResource(R.string.reset_confirm_message)) },
                shape = RoundedCornerShape(16),
                containerColor = ColorPalette.surface,
                titleContentColor = ColorPalette.onSurface,
                textContentColor = ColorPalette.onSurface
            )
        }
    }
}
