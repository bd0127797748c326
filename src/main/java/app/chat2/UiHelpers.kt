@file:JvmName("UiHelpers")
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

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
import androidx.compose.runtime.currentComposer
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
import kotlinx.coroutines.ensureActive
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
import app.call5.UpdateScreenContent
import app.update.Confirmation as Available
import app.update.ReadyToInstall as Downloaded
import app.update.DownloadProgress as Downloading
import app.update.Failure as Failed
import app.update.Idle
import app.update.InstallPermissionRequired
import app.update.Idle as Unavailable
import app.update.UpdateManager
import app.update.DownloadEvent as UpdateState
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.ParserException

@Composable
fun FullScreenPdfViewer(uri: Uri, onDismiss: () -> Unit) {
    val context = LocalContext.current
    BackHandler { onDismiss() }
    val renderer = remember(uri) {
        try {
            // content URIs go through the resolver. file URIs use their path, and any other scheme
            // uses the whole string as a file path. Any failure yields null and the error text.
            val fd = if (uri.scheme == "content") context.contentResolver.openFileDescriptor(uri, "r")
            else (if (uri.scheme == "file") uri.path else uri.toString())?.let {
                ParcelFileDescriptor.open(File(it), ParcelFileDescriptor.MODE_READ_ONLY)
            }
            fd?.let {
                try { PdfDocument(it, PdfRenderer(it)) } catch (e: Exception) { it.close(); throw e }
            }
        } catch (e: Exception) { Log.e("FullScreenPdfViewer", "Ouverture PDF impossible: ${e.message}"); null }
    }
    DisposableEffect(renderer) {
        onDispose {
            // The renderer reads from the descriptor, so it is closed first, under the page lock.
            renderer?.renderer?.let { synchronized(it) { it.close() } }
            renderer?.fileDescriptor?.close()
        }
    }
    val listState = rememberLazyListState()
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (renderer == null) {
            Text(
                text = stringResource(R.string.chat_pdf_open_error),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                style = AppTypography.label
            )
        } else {
            val pageCount = renderer.renderer.pageCount
            // Pages are rendered at the screen width in pixels, so bitmaps match the display
            // width.
            val targetWidth = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                items(pageCount) { index -> PdfPageThumbnail(renderer, index, targetWidth) }
            }
            Text(
                text = stringResource(R.string.chat_pdf_page_of, listState.firstVisibleItemIndex + 1, pageCount),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp)
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = 13.sp
            )
        }
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(16.dp)
        ) {
            Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
        }
    }
}

fun intRectOf(offset: IntOffset, size: IntSize): IntRect =
    IntRect(offset.x, offset.y, offset.x + size.width, offset.y + size.height)

@Composable
fun SegmentedSelector(
    items: List<String>,
    selectedIndex: Int,
    onSelectedChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // A single segment would leave nothing to switch between.
    require(items.size >= 2) { "Need at least 2 segments" }
    require(selectedIndex in items.indices) { "selectedIndex out of range" }

    val segmentCount = items.size
    // The indicator offset is a fraction of the full width. With 3 segments and index 2, the
    // target is 2/3, so the indicator starts at two thirds of maxWidth.
    val fraction by animateFloatAsState(
        targetValue = selectedIndex.toFloat() / segmentCount,
        animationSpec = tween(durationMillis = 180, easing = AppMotion.easing),
        label = "segmentFraction"
    )
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(AppDimens.segmentHeight)
            .clip(CircleShape)
            .border(AppDimens.borderWidth, AppColors.border, CircleShape)
    ) {
        // Sliding indicator behind the selected segment
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .layout { measurable, constraints ->
                    val segmentWidth = constraints.maxWidth / segmentCount
                    val placeable = measurable.measure(
                        constraints.copy(minWidth = segmentWidth, maxWidth = segmentWidth)
                    )
                    // Reports the full width so the offset indicator stays inside this box's
                    // bounds.
                    layout(constraints.maxWidth, placeable.height) {
                        placeable.placeRelative((constraints.maxWidth * fraction).roundToInt(), 0)
                    }
                }
                .clip(CircleShape)
                .background(AppColors.accent)
        )
        Row(modifier = Modifier.fillMaxSize()) {
            items.forEachIndexed { index, label ->
                val selected = index == selectedIndex
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(CircleShape)
                        .clickable { onSelectedChange(index) }
                        .padding(horizontal = AppSpacing.small),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = label,
                        color = if (selected) AppColors.onAccent else AppColors.accent,
                        style = AppTypography.label.copy(
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
                        )
                    )
                }
            }
        }
    }
}

@Composable
fun PdfPageThumbnail(renderer: PdfDocument, pageIndex: Int, targetWidth: Int) {
    // Placeholder ratio (A4 portrait) until the page has been rendered
    var aspectRatio by remember { mutableStateOf(0.7072136f) }
    val bitmap by produceState<Bitmap?>(null, renderer, pageIndex) {
        value = withContext(Dispatchers.IO) {
            // PdfRenderer allows only one open page at a time, and thumbnails render concurrently
            // on Dispatchers.IO, so every openPage must hold this lock.
            synchronized(renderer.renderer) {
                ensureActive()
                renderer.renderer.openPage(pageIndex).use { page ->
                    aspectRatio = page.width.toFloat() / page.height
                    // Integer product first, then float division. A 595×842 page at width 1080
                    // gives 909360 / 595 = 1528.3, so the height is 1528. The floor of 1 keeps
                    // createBitmap from getting a zero height.
                    val height = (targetWidth * page.height / page.width.toFloat()).toInt().coerceAtLeast(1)
                    Bitmap.createBitmap(targetWidth, height, Bitmap.Config.ARGB_8888).also {
                        // Unpainted page areas would otherwise stay transparent and show the black
                        // viewer background.
                        it.eraseColor(android.graphics.Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)
            .aspectRatio(aspectRatio)
    ) {
        val page = bitmap
        if (page != null) {
            Image(bitmap = page.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize())
        } else {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center).size(28.dp),
                color = Color.White
            )
        }
    }
/* Library code that R8 merged here, not built (the library's own copy runs):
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
*/
}

@Composable
fun UpdateAvailableBanner(dto: ServerInfoDTO, downloadUrl: String, context: Context) {
    // When the flag is set, the banner is never composed.
    if (UpdateBannerFlag.disabled) return
    // Closing hides the banner only for this composition; it reappears when the composable is
    // recreated.
    var visible by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) { }
    Box(modifier = Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(12.dp),
            enter = slideInVertically { -it } + fadeIn(),
            exit = slideOutVertically { -it } + fadeOut()
        ) {
            Surface(
                shape = MaterialTheme.shapes.large,
                color = MaterialTheme.colorScheme.surfaceVariant,
                tonalElevation = 6.dp,
                shadowElevation = 6.dp
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextButton(
                        onClick = { openDownloadPage(context, downloadUrl) },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(dto.latestVersion.orEmpty())
                    }
                    IconButton(onClick = { visible = false }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            }
        }
    }
}

@Composable
fun UpdateGate() {
    val serverInfo by ServerInfoStore.serverInfo.collectAsState()
    val updateState by UpdateManager.state.collectAsState()
    // Nothing is shown until server info is known.
    val dto = serverInfo ?: return
    // Only http and https URLs count; any other value is treated as no download link.
    val downloadUrl = dto.downloadUrl?.takeIf { it.startsWith("https://") || it.startsWith("http://") }
    val showProgress = updateState !is Idle && updateState !is Unavailable
    // Nothing is shown when there is neither a usable link nor an update in progress.
    if (downloadUrl == null && !showProgress) return
    val hidden = UpdateGateFlag.disabled || UiFlags.updateGateHidden.collectAsState().value
    if (hidden) return
    val context = LocalContext.current
    // A required update wins over an in-progress banner, which wins over the plain available
    // banner.
    if (dto.updateRequired("1.1.7")) {
        UpdateRequiredScreen(dto, downloadUrl, updateState, context)
    } else if (showProgress) {
        UpdateProgressBanner(dto, updateState, context)
    } else if (downloadUrl != null && dto.updateAvailable("1.1.7")) {
        UpdateAvailableBanner(dto, downloadUrl, context)
    }
}

@Composable
fun UpdateProgressBanner(dto: ServerInfoDTO, state: UpdateState, context: Context) {
    // Dismissal is remembered per kind of state, so a new kind shows the banner again
    val dismissed = remember(state::class) { mutableStateOf(false) }
    if (dismissed.value) return
    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(12.dp),
            shape = MaterialTheme.shapes.large,
            color = MaterialTheme.colorScheme.surfaceVariant,
            tonalElevation = 6.dp,
            shadowElevation = 6.dp
        ) {
            // The update card (UpdateScreenContent's mode 2): its buttons install, allow, or on mobile
            // data download now or wait for Wi-Fi, and its close button dismisses it.
            UpdateScreenContent(state, context, dismissed, dto)(currentComposer, 0)
        }
    }
}

@Composable
fun UpdateRequiredScreen(dto: ServerInfoDTO, downloadUrl: String?, state: UpdateState, context: Context) {
    // Back navigation is swallowed while an update is required
    BackHandler { }
    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = null,
                modifier = Modifier.size(52.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = stringResource(R.string.update_required_title),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = stringResource(R.string.update_required_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            when (state) {
                is Available -> {
                    Text(
                        text = stringResource(
                            R.string.update_data_body,
                            dto.latestVersion ?: "",
                            formatMegabytes(state.sizeOctets)
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Button(onClick = { UpdateManager.acceptPendingUpdate(context) }) {
                        Text(stringResource(R.string.update_download))
                    }
                    TextButton(onClick = { UpdateManager.acknowledgeAvailable(context) }) {
                        Text(stringResource(R.string.update_cancel))
                    }
                }
                is Downloading -> {
                    val percent = state.percent
                    // The percent is clamped to 0..100 before scaling to the 0..1 progress.
                    val progress by animateFloatAsState(
                        targetValue = percent.coerceIn(0, 100) / 100f,
                        animationSpec = tween(durationMillis = 650, easing = LinearEasing),
                        label = "avancement"
                    )
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.fillMaxWidth(0.6f).height(5.dp),
                        strokeCap = StrokeCap.Round
                    )
                    Text(
                        text = stringResource(R.string.update_percent, percent),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                is Downloaded, is Failed, is InstallPermissionRequired -> {
                    if (state is InstallPermissionRequired) {
                        Text(
                            text = stringResource(R.string.update_allow_body),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    Button(onClick = { UpdateManager.dispatchState(context) }) {
                        Text(
                            stringResource(
                                if (state is InstallPermissionRequired) R.string.update_allow else R.string.update_install
                            )
                        )
                    }
                }
                else -> {}
            }
            if (downloadUrl != null) {
                // The site link is the main button only when no in-app update is in progress;
                // otherwise it is a secondary text button.
                if (state is Idle || state is Unavailable) {
                    Button(onClick = { openDownloadPage(context, downloadUrl) }) {
                        Text(stringResource(R.string.update_open_site))
                    }
                } else {
                    TextButton(onClick = { openDownloadPage(context, downloadUrl) }) {
                        Text(stringResource(R.string.update_open_site))
                    }
                }
            }
            Text(
                text = stringResource(R.string.about_version, "1.1.7", "28"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs): kotlinx.serialization's buildSerialDescriptor
fun buildSerialDescriptor(
    serialName: String,
    kind: SerialKind,
    vararg typeParameters: SerialDescriptor
): uk.f_2 {
    if (serialName.isBlank()) {
        throw IllegalArgumentException("Blank serial names are prohibited")
    }
    // CLASS descriptors are rejected here and must use buildClassSerialDescriptor.
    if (kind == StructureKind.CLASS) {
        throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
    }
    val builder = uk.a_2(serialName)
    return uk.f_2(serialName, kind, builder.b.size, typeParameters.toList(), builder)
}
*/

fun requirePositiveSizeAndStep(size: Int, step: Int) {
    if (size <= 0 || step <= 0) {
        // When size equals step, both are non-positive, so a single value is reported. For
        // example, size 0 and step 3 names both.
        val message = if (size != step) "Both size $size and step $step must be greater than zero."
        else "size $size must be greater than zero."
        throw IllegalArgumentException(message)
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs):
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
*/

@Throws(IOException::class)
fun decodeBitmap(data: ByteArray, length: Int, maxSize: Int): Bitmap {
    var rotation = 0
    val options: BitmapFactory.Options?
    if (maxSize != -1) {
        options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, length, options)
        var largestSide = maxOf(options.outWidth, options.outHeight)
        options.inJustDecodeBounds = false
        options.inSampleSize = 1
        // inSampleSize grows in powers of two until the largest side fits. A 4000×3000 image with
        // maxSize 1000 halves 4000 → 2000 → 1000, giving inSampleSize 4. If the bounds decode
        // fails, the sizes are negative and no sampling is applied.
        while (largestSide > maxSize) {
            options.inSampleSize *= 2
            largestSide /= 2
        }
    } else {
        options = null
    }
    val bitmap = BitmapFactory.decodeByteArray(data, 0, length, options)
    if (options != null) {
        options.inSampleSize = 1
    }
    // A null bitmap means the bytes are not a decodable image; this is thrown before EXIF is read.
    if (bitmap == null) {
        throw ParserException.createForMalformedContainer("Could not decode image data", IllegalStateException())
    }
    val exif = ByteArrayInputStream(data).use { ExifInterface(it) }
    // EXIF orientation to clockwise rotation in degrees
    when (exif.getAttributeInt("Orientation", 1)) {
        3, 4 -> rotation = 180
        5, 8 -> rotation = 270
        6, 7 -> rotation = 90
    }
    if (rotation != 0) {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        // Returns a new rotated bitmap. The decoded one is not returned.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }
    return bitmap
}

/* Library code that R8 merged here, not built (the library's own copy runs):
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
*/

fun openDownloadPage(context: Context, url: String) {
    try {
        // NEW_TASK lets a non-Activity context start the browser. A failure such as no handling
        // app is logged and ignored.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        Log.w("UpdateGate", "Ouverture du site de t\u00e9l\u00e9chargement impossible: ${e.message}")
    }
}

fun Rect.roundToIntRect(): IntRect =
    IntRect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom))

/* Library code that R8 merged here, not built (the library's own copy runs):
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

fun sniffHeic(input: m7.k, findMotionPhotoBox: Boolean): Boolean {
    val scratch = u6.t_2(16)
    var atFirstBox = true
    while (true) {
        scratch.J(8)
        // A failed header read ends the scan with false instead of throwing.
        if (!input.c(scratch.a, 0, 8, true)) {
            return false
        }
        var boxSize = scratch.B()
        val boxType = scratch.m()
        val headerSize: Int
        // ISO BMFF box header: 32-bit size, then 32-bit type. A size of 1 means a 64-bit size
        // follows, so the header is 16 bytes.
        if (boxSize == 1L) {
            // 64-bit extended box size
            if (!input.c(scratch.a, 8, 8, true)) {
                return false
            }
            boxSize = scratch.F()
            headerSize = 16
        } else {
            headerSize = 8
        }
        // A size of 0, meaning "to end of file", lands here as well as any size smaller than its
        // own header, and ends the scan with false.
        if (boxSize < headerSize.toLong()) {
            return false
        }
        var remaining = (boxSize - headerSize).toInt()
        if (atFirstBox) {
            // First box must be "ftyp" with major brand "heic"
            if (boxType != 0x66747970 || remaining < 8) {
                return false
            }
            scratch.J(4)
            input.c(scratch.a, 0, 4, false)
            if (scratch.m() != 0x68656963) {
                return false
            }
            if (findMotionPhotoBox) {
                // The major brand is already read, so skip the rest of ftyp and scan later boxes.
                remaining -= 4
                input.k(remaining, false)
                atFirstBox = false
                continue
            }
        } else if (boxType != 0x6D707664) {
            // Skip boxes until "mpvd"
            if (remaining != 0) {
                input.k(remaining, false)
            }
            continue
        }
        // Without findMotionPhotoBox this is reached right after the brand check; with it, only on
        // the first mpvd box.
        return true
    }
}
*/

fun formatMegabytes(bytes: Long): String {
    // Zero or negative sizes give an empty string. The divisor is 1024 × 1024, so 5,242,880 bytes
    // gives "5 Mo".
    if (bytes <= 0L) {
        return ""
    }
    return String.format(Locale.getDefault(), "%.0f Mo", bytes / 1.048576E6)
}

/* Library code that R8 merged here, not built (the library's own copy runs):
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
*/
