@file:JvmName("UiHelpersCopies")

package app.chat2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.govchat.data.remote.model.ServerInfoDTO
import com.sylisec.omniiasec.R
import flags.UpdateBannerFlag
import flags.UpdateGateFlag
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import server.ServerInfoStore
import state.UiFlags
import app.ui.theme.AppColors
import app.ui.theme.Dimens as AppDimens
import theme.AppMotion
import app.ui.theme.Spacing as AppSpacing
import app.ui.theme.AppTypography
import update.Available
import update.Downloaded
import update.Downloading
import update.Failed
import app.update.Idle
import app.update.InstallPermissionRequired
import update.Unavailable
import app.update.UpdateManager
import update.UpdateState

// Library code that R8 had merged into the UiHelpers facade, moved here unchanged. The app's own
// code calls none of it; the file stays out of the build (not-built.txt). Each function copies:
//   checkedPrimitiveDescriptor: kotlinx-serialization-core, kotlinx.serialization.internal
//     PrimitiveDescriptorSafe (Primitives.kt)
//   NavGraphBuilder.composable: androidx.navigation.compose.NavGraphBuilderKt.composable
//   filterTraceFrames, attachComposeTrace: compose-runtime's composition stack trace helpers
//   sampleGrid: com.google.zxing.common.DefaultGridSampler.sampleGrid

fun checkedPrimitiveDescriptor(serialName: String): wk.q0_2 {
    // The kind is fixed; only the name is checked.
    val kind = uk.d_2.j
    if (serialName.isBlank()) {
        throw IllegalArgumentException("Blank serial names are prohibited")
    }
    // A serial name equal to that of any serializer in wk.r0_2.a.values is rejected, so names stay
    // unique.
    for (serializer in wk.r0_2.a.values) {
        if (serialName == serializer.descriptor.serialName) {
            throw IllegalArgumentException(
                ("\n                The name of serial descriptor should uniquely identify associated serializer.\n                For serial name " +
                    serialName + " there already exists " + serializer::class.simpleName +
                    ".\n                Please refer to SerialDescriptor documentation for additional information.\n            ").trimIndent()
            )
        }
    }
    return wk.q0_2(serialName, kind)
}

fun x8.u_2.composable(route: String, arguments: List<x8.g_2> = emptyList(), content: u2.e_2) {
    val deepLinks = emptyList<x8.q_2>()
    val navigator = f.b(x8.i.d(y8.i::class.java)) as y8.i
    val builder = y8.j_2(navigator, route, content)
    for (argument in arguments) {
        builder.c[argument.a] = argument.b
    }
    for (deepLink in deepLinks) {
        builder.d.add(deepLink)
    }
    h.add(builder.a())
}

fun filterTraceFrames(trace: z2.a_2): ArrayList<z2.b_2> {
    val skippedKeys = intArrayOf(201, 202, 204, 206, 207, 125, -127, 126665345, 200)
    val frames = trace.a
    val size = frames.size
    val result = ArrayList<z2.b_2>()
    var index = 0
    while (index < size) {
        val next = index + 1
        val frame = frames[index]
        // Frames with a skipped key are dropped. Key 100 also removes the last kept frame, and
        // removeLast throws on an empty list, so a kept frame must precede it.
        if (frame.a !in skippedKeys) {
            if (frame.a == 100) {
                val lookAhead = index + 2
                // A 1000 key two frames after a 100 frame ends the scan and returns what was kept
                // so far.
                if (lookAhead < size && frames[lookAhead].a == 1000) {
                    return result
                }
                result.removeLast()
            } else {
                result.add(frame)
            }
        }
        index = next
    }
    return result
}

@Throws(oe.g_2::class)
fun sampleGrid(image: se.b_2, dimensionX: Int, dimensionY: Int, transform: se.g_2): se.b_2 {
    if (dimensionX <= 0 || dimensionY <= 0) {
        throw oe.g_2.a()
    }
    val bits = se.b_2(dimensionX, dimensionY)
    // points holds interleaved x, y pairs, so one row of dimensionX samples needs twice as many
    // floats.
    val max = dimensionX * 2
    val points = FloatArray(max)
    for (y in 0 until dimensionY) {
        val rowCenter = y + 0.5f
        var x = 0
        while (x < max) {
            // Samples sit at cell centres: x = 0, 2, 4 map to 0.5, 1.5, 2.5.
            points[x] = (x / 2) + 0.5f
            points[x + 1] = rowCenter
            x += 2
        }
        // Perspective transform of the sampling points
        val a11 = transform.a
        val a12 = transform.b
        val a13 = transform.c
        val a21 = transform.d
        val a22 = transform.e
        val a23 = transform.f
        val a31 = transform.g
        val a32 = transform.h
        val a33 = transform.i
        val lastOffset = max - 1
        var i = 0
        while (i < lastOffset) {
            val px = points[i]
            val py = points[i + 1]
            // Homogeneous transform on each point: x' = (a11·x + a21·y + a31) / d and y' = (a12·x
            // + a22·y + a32) / d, with d = a13·x + a23·y + a33.
            val denominator = a23 * py + a13 * px + a33
            points[i] = (a21 * py + a11 * px + a31) / denominator
            points[i + 1] = (py * a22 + px * a12 + a32) / denominator
            i += 2
        }
        // Points just outside the image are nudged onto its border, others fail
        val width = image.a
        val height = image.b
        var nudged = true
        var offset = 0
        // Only points from each end are nudged, and the scan stops at the first point that needed
        // no change, so interior points go unchecked here; the ArrayIndexOutOfBoundsException
        // catch below turns those into the same failure.
        while (offset < lastOffset && nudged) {
            val px = points[offset].toInt()
            val py = points[offset + 1].toInt()
            // toInt truncates toward zero, so a value in (-1, 1) gives 0 and px is -1 only for
            // values in (-2, -1]. Anything past one pixel outside the image fails the whole grid.
            if (px < -1 || px > width || py < -1 || py > height) {
                throw oe.g_2.a()
            }
            nudged = false
            if (px == -1) {
                points[offset] = 0.0f
                nudged = true
            } else if (px == width) {
                points[offset] = (width - 1).toFloat()
                nudged = true
            }
            if (py == -1) {
                points[offset + 1] = 0.0f
                nudged = true
            } else if (py == height) {
                points[offset + 1] = (height - 1).toFloat()
                nudged = true
            }
            offset += 2
        }
        nudged = true
        offset = max - 2
        // Second pass from the far end, with the same rules, so a grid that leaves the image on
        // either side is caught.
        while (offset >= 0 && nudged) {
            val px = points[offset].toInt()
            val py = points[offset + 1].toInt()
            if (px < -1 || px > width || py < -1 || py > height) {
                throw oe.g_2.a()
            }
            nudged = false
            if (px == -1) {
                points[offset] = 0.0f
                nudged = true
            } else if (px == width) {
                points[offset] = (width - 1).toFloat()
                nudged = true
            }
            if (py == -1) {
                points[offset + 1] = 0.0f
                nudged = true
            } else if (py == height) {
                points[offset + 1] = (height - 1).toFloat()
                nudged = true
            }
            offset -= 2
        }
        var column = 0
        while (column < max) {
            try {
                if (image.b(points[column].toInt(), points[column + 1].toInt())) {
                    // column / 2 turns the pair offset back into the cell index.
                    bits.i(column / 2, y)
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                throw oe.g_2.a()
            }
            column += 2
        }
    }
    return bits
}

fun attachComposeTrace(throwable: Throwable, traceProvider: () -> z2.a_2?): Boolean {
    val suppressedList = throwable.suppressedExceptions
    for (index in suppressedList.indices) {
        // If a trace is already suppressed on this throwable, nothing is added, so repeated calls
        // attach at most one.
        if (suppressedList[index] is z2.f_2) {
            return false
        }
    }
    var attached = false
    var suppressed: Throwable? = null
    try {
        val trace = traceProvider()
        // A null or empty trace attaches nothing and returns false.
        if (trace != null && trace.a.isNotEmpty()) {
            attached = true
        }
        if (attached) {
            suppressed = z2.f_2(trace!!)
        }
    } catch (e: Throwable) {
        suppressed = e
    }
    if (suppressed != null) {
        throwable.addSuppressed(suppressed)
    }
    return attached
}
