/*
 * Collects static helpers in one companion object so screens and Java callers can use them without
 * an instance. The invite flow runs from InviteRoute, which gathers AddContactViewModel state and
 * builds the clipboard, share and redeem callbacks, through InviteContent to one of two tabs:
 * QrInviteSection, which draws the token as a QR image and opens the validity dialog before each
 * generation, or PasteCodeSection, which checks a typed or pasted code before redeeming it. Other
 * helpers look up CallViewModel from a fragment, schedule one unique health-report job, store and
 * find a saved-state owner on view tags, turn error names into Status objects and wrap EdgeEffect
 * calls by API level. The two volatile flags are the only shared mutable state.
 */
package app.calls

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.core.graphics.set
import androidx.core.graphics.withSave
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.savedstate.SavedStateRegistryOwner
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.gms.common.api.Status
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.sante.RapportSanteWorker
import com.sylisec.omniiasec.R
import java.util.concurrent.TimeUnit
import app.call5.CallViewModel
import app.callsupport.DailyLog
import app.contact.AddContactUiState
import app.contact.AddContactViewModel
import app.contacts.InviteRepository
import com.cyvofen.govchat.data.remote.model.InviteInfo
import androidx.core.viewtree.getParentOrViewTreeDisjointParent
import androidx.compose.runtime.ReusableContentHost as AddContactSwitch
import app.ui.theme.AppColors
import app.ui.theme.Dimens as AppDimens

/**
 * All behaviour lives in the companion object, so subclasses only supply the three abstract values
 * below, and the static helpers work without any ChatScreens instance.
 */
abstract class ChatScreens {

    abstract val session: app.chat.ChatSession
    abstract val title: String
    /**
     * Nullable, so an implementation can report that it has no time value.
     */
    abstract val timestamp: Long?

companion object {

    // @Volatile makes a write on one thread visible to reads on other threads. @JvmField exposes
    // it to Java as a plain static field with no getter or setter.
    @Volatile
    @JvmField
    var inviteReady: Boolean = false

    // Read and written both directly and through isVideoCallActive below, so both names share this
    // one backing field.
    @Volatile
    @JvmField
    var inviteBusy: Boolean = false

    /** [inviteBusy] under the name the outgoing call sets it by: whether the call is a video call. */
    var isVideoCallActive: Boolean
        get() = inviteBusy
        set(value) { inviteBusy = value }

    // Looks for the store owner in the activity first when useActivityScope is set, and otherwise
    // in the parent fragment. It throws when neither exists. The instance then lives as long as
    // that owner's ViewModelStore.
    @JvmStatic
    fun obtainViewModel(
        fragment: Fragment,
        useActivityScope: Boolean,
    ): CallViewModel {
        // The factory owner and the store owner are always assigned together, so both come from
        // the same activity or fragment.
        var factoryOwner: HasDefaultViewModelProviderFactory? = null
        var storeOwner: ViewModelStoreOwner? = null
        // A detached fragment has a null activity. In that case the activity scope is skipped and
        // the parent fragment is tried next, even when useActivityScope is true.
        if (useActivityScope) {
            val activity = fragment.activity
            if (activity != null) {
                factoryOwner = activity
                storeOwner = activity
            }
        }
        if (factoryOwner == null) {
            // parentFragment is null for a fragment hosted directly by an activity, which leaves
            // both owners null and leads to the exception below.
            val parent = fragment.parentFragment
            factoryOwner = parent
            storeOwner = parent
        }
        if (factoryOwner == null) {
            throw IllegalStateException("view model not found")
        }

        // storeOwner is always set together with factoryOwner, so it is non-null once the check
        // above passes. Passing the owner's default creation extras lets a factory that needs
        // SavedStateHandle build the model.
        val provider = ViewModelProvider(
            storeOwner!!.viewModelStore,
            factoryOwner.defaultViewModelProviderFactory,
            factoryOwner.defaultViewModelCreationExtras
        )
        val modelClass = CallViewModel::class
        // qualifiedName is null only for local or anonymous classes. CallViewModel is a named
        // class, so it always has one.
        val name = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key follows the DefaultKey prefix plus class name pattern that ViewModelProvider
        // uses for its plain class lookup. A caller that fetches CallViewModel that way from the
        // same owner therefore gets the same instance.
        return provider["androidx.lifecycle.ViewModelProvider.DefaultKey:$name", modelClass]
    }

    /** Helper pour rapport */
    @JvmStatic
    fun enqueueSanteReport() {
        // When DailyLog holds no application context, the method returns without scheduling
        // anything and without reporting an error.
        val context = DailyLog.appContext ?: return

        // The job waits one minute and then runs only while a connected network is available.
        val req = OneTimeWorkRequestBuilder<RapportSanteWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInitialDelay(1, TimeUnit.MINUTES)
            .build()

        // REPLACE under a fixed unique name cancels any job still pending and restarts the delay.
        // For example, calls at 0 s and 40 s produce one run at about 1 min 40 s, once the network
        // is up.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "sante-rapport-session",
                ExistingWorkPolicy.REPLACE,
                req
            )
    /* Library code that R8 merged here, not built (the library's own copy runs):
    /** Regroupe plusieurs callbacks caméra en un seul. */
    @JvmStatic
    fun combineStateCallbacks(callbacks: ArrayList<CameraDevice.StateCallback>): CameraDevice.StateCallback {
        // An empty list still yields a callback and never null. A single callback is returned as
        // it is, without wrapping.
        if (callbacks.isEmpty()) {
            return x.b0_2()
        }
        if (callbacks.size == 1) {
            return callbacks[0]
        }
        return livekit.org.webrtc.q_2(callbacks)
    */
    }

    // ─────────────────────────────────────────────────────────────────────────────
// Écran d'invitation : onglets "Partager" / "Coller un code reçu"
// ─────────────────────────────────────────────────────────────────────────────
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun InviteContent(
        uiState: AddContactUiState,
        selectedTab: Int,
        onTabSelected: (Int) -> Unit = {},
        onBack: () -> Unit = {},
        onGenerateClick: () -> Unit = {},
        onValidityChange: (Int) -> Unit = {},
        onCopyClick: (String) -> Unit = {},
        onShareClick: (String) -> Unit = {},
        onScanResult: (String) -> Unit = {},
        onPaste: () -> String? = { null },
        onScanAction: () -> Unit = {},
    ) {
        // A stateless layout: the selected tab and every action arrive as parameters, so the
        // caller decides what each button does.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            // The back icon has no content description, so accessibility services
                            // announce it without a label.
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                )
            },
            containerColor = AppColors.Background,
        ) { padding ->
            Column(Modifier.padding(padding)) {
                // selectedTab is not changed here. The tabs only report clicks through
                // onTabSelected, and the highlight moves when the caller passes a new index.
                TabRow(selectedTabIndex = selectedTab) {
                    Tab(
                        selected = selectedTab == 0,
                        onClick = { onTabSelected(0) },
                        text = { Text(stringResource(R.string.invite_share_title)) },
                    )
                    Tab(
                        selected = selectedTab == 1,
                        onClick = { onTabSelected(1) },
                        text = { Text(stringResource(R.string.invite_paste_title)) },
                    )
                }
                // Only index 0 shows the QR section. Any other value, not just 1, shows the paste
                // section.
                if (selectedTab == 0) {
                    QrInviteSection(
                        uiState = uiState,
                        onGenerateClick = onGenerateClick,
                        onValidityChange = onValidityChange,
                        onCopyClick = onCopyClick,
                        onShareClick = onShareClick,
                    )
                } else {
                    // Pasted codes reach the redeem action through the parameter named
                    // onScanResult. The camera scanner in InviteRoute calls redeem directly
                    // instead.
                    PasteCodeSection(
                        uiState = uiState,
                        onRedeem = onScanResult,
                        onPaste = onPaste,
                        onScan = onScanAction,
                    )
                }
            }
        }
    }

    // The stateful entry point for the invite screens. It owns the tab index and the scanner flag
    // and turns the view model's state flow into Compose state. The default viewModel() is scoped
    // to the nearest ViewModelStoreOwner in the composition.
    @JvmStatic
    @Composable
    fun InviteRoute(
        viewModel: AddContactViewModel = viewModel(),
        onBack: () -> Unit,
        onContactAdded: (InviteInfo) -> Unit,
    ) {
        // collectAsState recomposes this function each time the flow emits a new
        // AddContactUiState.
        val uiState by viewModel.uiStateFlow.collectAsState()

        val context = LocalContext.current
        // remember keeps the value across recompositions but not across a configuration change, so
        // after a rotation the tab goes back to 0.
        val selectedTab = remember { mutableIntStateOf(0) }
        val showScanner = remember { mutableStateOf(false) }

        // While the scanner is shown it replaces the whole invite UI. A result hides the scanner
        // first and then redeems the token.
        if (showScanner.value) {
            QrScannerScreen(
                onDismiss = { showScanner.value = false },
                onResult = { token ->
                    showScanner.value = false
                    viewModel.redeem(token, onContactAdded)
                },
            )
            // Returning early removes InviteContent from the composition. Its remembered state,
            // such as the typed code and the dialog flag, is dropped and starts fresh when the
            // scanner closes.
            return
        }

        // ── Messages ───────────────────────────────────────────────────────
        val copiedMsg = stringResource(R.string.invite_code_copied)
        // stringResource can only run during composition and not inside the click lambda, so the
        // template is read here with a literal %TOKEN% as its argument. The real token is
        // substituted when sharing.
        val shareProposal = stringResource(R.string.invite_share_text, "%TOKEN%")
        val shareTitle = stringResource(R.string.invite_share_chooser)

        // Each lambda below captures context and the strings read above. The clipboard and share
        // actions need no view-model call.
        InviteContent(
            uiState = uiState,
            selectedTab = selectedTab.intValue,
            onTabSelected = { selectedTab.intValue = it },
            onBack = onBack,
            onGenerateClick = { viewModel.generate() },
            onValidityChange = { viewModel.setValidity(it) },
            onCopyClick = { token ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(null, token))
                Toast.makeText(context, copiedMsg, Toast.LENGTH_SHORT).show()
            },
            onShareClick = { token ->
                val intent = Intent(Intent.ACTION_SEND).apply {
                    // The text/plain type lets the chooser offer any app that accepts plain text.
                    type = "text/plain"
                    // If the resource places its argument inside the sentence, the formatted
                    // template holds %TOKEN% at that spot, and replace swaps in the actual token
                    // just before sending.
                    putExtra(Intent.EXTRA_TEXT, shareProposal.replace("%TOKEN%", token))
                }
                context.startActivity(Intent.createChooser(intent, shareTitle))
            },
            onScanResult = { code ->
                viewModel.redeem(code, onContactAdded)
            },
            onPaste = {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.primaryClip
                    ?.takeIf { it.itemCount > 0 }
                    ?.getItemAt(0)
                    ?.coerceToText(context)
                    ?.toString()
            },
            onScanAction = { showScanner.value = true },
        )
    }

    // Keeps the typed code locally and reports it only through onRedeem. Loading and error display
    // come entirely from uiState.
    @JvmStatic
    @Composable
    fun PasteCodeSection(
        uiState: AddContactUiState,
        onRedeem: (String) -> Unit = {},
        onPaste: () -> String? = { null },
        onScan: () -> Unit = {},
    ) {
        val isLoading = uiState.isLoading
        // The typed code starts empty and, because it uses remember, is lost on a configuration
        // change or when this section leaves the composition.
        var inputCode by remember {
            mutableStateOf("")
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(24.dp))
            // Scanning is blocked while a redeem is loading, so a second request cannot start from
            // here.
            Button(
                onClick = onScan,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary),
                content = InviteSlots.ScanButtonContent,
            )
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both dividers have weight 1f, so they share the width left beside the text
                // equally and keep the "or" label centred.
                HorizontalDivider(Modifier.weight(1f), color = AppColors.TextSecondary.copy(alpha = 0.2f))
                Text(
                    text = stringResource(R.string.invite_or),
                    color = AppColors.TextSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
                HorizontalDivider(Modifier.weight(1f), color = AppColors.TextSecondary.copy(alpha = 0.2f))
            }
            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.invite_paste_title),
                color = AppColors.Primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(16.dp))

            // Reads the label text shown in front of the length counter.
            val requiredLength = stringResource(R.string.invite_code_length)
            // Redeem is enabled once the input holds a code of 64 characters, as is or inside a
            // link (/invite/<code>), with no load in progress.
            val codeLength = 64

            // Input is not filtered, so spaces, links and any other characters are kept as typed.
            // The counter shows the raw input length, which differs from the extracted length
            // checked below whenever the input holds more than the bare code.
            OutlinedTextField(
                value = inputCode,
                onValueChange = {
                    inputCode = it
                },
                modifier = Modifier.fillMaxWidth(),
                label = InviteSlots.CodeLabel,
                placeholder = InviteSlots.CodePlaceholder,
                trailingIcon = {
                    IconButton(onClick = { onPaste()?.let { inputCode = it } }) {
                        // onPaste returns null when the clipboard is empty or has no items. In
                        // that case the field keeps its text; otherwise the clipboard text
                        // replaces the whole input.
                        Icon(Icons.Filled.ContentPaste, contentDescription = null)
                    }
                },
                supportingText = { Text("$requiredLength (${inputCode.length}/$codeLength)") },
                maxLines = 3,
                shape = RoundedCornerShape(12.dp),
            )
            Spacer(Modifier.height(20.dp))

            // Recomputed on every recomposition, so the button updates as each character is typed
            // and again when loading ends.
            val isValid = InviteRepository.extractInviteCode(inputCode).length == codeLength && !isLoading
            // onRedeem gets the raw input, including any text around the code, not the extracted
            // code.
            Button(
                onClick = { onRedeem(inputCode) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = isValid,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary),
            ) {
                // The spinner replaces the label only while loading, and the button is disabled
                // for that whole time through isValid.
                if (uiState.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Text(stringResource(R.string.invite_paste_title))
                }
            }

            // The warning card and the resolve-error card below are independent, so both can show
            // at once.
            if (uiState.error != null) {
                Spacer(Modifier.height(20.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = AppColors.Warning.copy(alpha = 0.15f)),
                ) {
                    // The !! reads the property again after the null check. It relies on uiState
                    // not changing between the two reads within one composition.
                    Text(uiState.error!!, modifier = Modifier.padding(16.dp), color = AppColors.Warning)
                }
            }

            // Shown in the error colour, unlike the warning-coloured card above.
            if (uiState.resolveError != null) {
                Spacer(Modifier.height(16.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = AppColors.Error.copy(alpha = 0.15f)),
                ) {
                    Text(uiState.resolveError!!, modifier = Modifier.padding(16.dp), color = AppColors.Error)
                }
            }

            Spacer(Modifier.height(32.dp))
            // A small dot in the primary colour sits in front of the note text.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(AppColors.Primary)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.invite_secure_note),
                    color = AppColors.TextSecondary.copy(alpha = 0.6f),
                    fontSize = 11.sp,
                )
            }
        }
    }

    // Dialog for editing a whole number. It is used here for the invite validity. The edited value
    // is reported only through onConfirm.
    @JvmStatic
    @Composable
    fun CodeDigitsBadge(
        value: Int,
        onConfirm: (Int) -> Unit,
        onDismiss: () -> Unit,
    ) {
        // remember has no key, so the text is taken from value once. Later changes to value are
        // ignored while the dialog stays in the composition.
        val input = remember { mutableStateOf(value.toString()) }

        // Confirm always closes the dialog. An empty field, or a number too large for Int such as
        // 99999999999, makes toIntOrNull return null, so onConfirm is skipped without any message.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = {
                    input.value.toIntOrNull()?.let(onConfirm)
                    onDismiss()
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = InviteSlots.ValidityDialogTitle,
            text = {
                OutlinedTextField(
                    value = input.value,
                    onValueChange = { input.value = it.filter(Char::isDigit) },
                    singleLine = true,
                )
            },
        )
    }

    // Maps each status to an icon. SENDING, SENT and DELIVERED use the passed tint. READ and
    // FAILED ignore it and use fixed colours.
    @JvmStatic
    @JvmName("MessageStatusIcon")
    @Composable
    fun MessageStatusIcon(
        status: MessageStatus,
        value: Color,
        onRetry: (() -> Unit)?,
    ) {
        when (status) {
            MessageStatus.SENDING -> {
                Icon(
                    imageVector = Icons.Filled.AccessTime,
                    contentDescription = stringResource(R.string.cd_msg_sending),
                    modifier = Modifier.size(AppDimens.StatusIconSize),
                    tint = value,
                )
            }
            MessageStatus.SENT -> {
                Icon(
                    imageVector = Icons.Filled.Done,
                    contentDescription = stringResource(R.string.cd_msg_sent),
                    modifier = Modifier.size(AppDimens.StatusIconSize),
                    tint = value,
                )
            }
            // DELIVERED and READ use the same double-check icon and differ only in tint and in
            // their content description.
            MessageStatus.DELIVERED -> {
                Icon(
                    imageVector = Icons.Filled.DoneAll,
                    contentDescription = stringResource(R.string.cd_msg_delivered),
                    modifier = Modifier.size(AppDimens.StatusIconSize),
                    tint = value,
                )
            }
            MessageStatus.READ -> {
                Icon(
                    imageVector = Icons.Filled.DoneAll,
                    contentDescription = stringResource(R.string.cd_msg_read),
                    modifier = Modifier.size(AppDimens.StatusIconSize),
                    tint = AppColors.Read,
                )
            }
            MessageStatus.FAILED -> {
                // The description is read before the modifier is built because stringResource must
                // run during composition, not inside the click handler.
                val description = stringResource(R.string.cd_msg_failed)
                var iconModifier: Modifier = Modifier.size(AppDimens.StatusIconSize)
                // Icône cliquable uniquement si un renvoi est possible
                if (onRetry != null) {
                    // The click target is the icon's own area, so making it clickable adds no
                    // extra space around it.
                    iconModifier = iconModifier.clickable { onRetry() }
                }
                Icon(
                    imageVector = Icons.Filled.Error,
                    contentDescription = description,
                    modifier = iconModifier,
                    tint = AppColors.Error,
                )
            }
        }
    }

    // Shows the token as a QR image with copy and share actions when a token exists. Otherwise it
    // shows an empty state with a generate button. Both paths open the validity dialog before any
    // generation.
    @JvmStatic
    @Composable
    fun QrInviteSection(
        uiState: AddContactUiState,
        onGenerateClick: () -> Unit = {},
        onValidityChange: (Int) -> Unit = {},
        onCopyClick: (String) -> Unit = {},
        onShareClick: (String) -> Unit = {},
    ) {
        // A null inviteToken selects the empty-state layout below. A non-null one selects the QR
        // card.
        val value = uiState.inviteToken
        // Controls whether the validity dialog is shown. It starts closed each time this section
        // enters the composition.
        val value2 = remember { mutableStateOf(false) }

        if (value2.value) {
            // On confirm the new validity is sent first and generation is requested second. The
            // dialog then calls onDismiss itself, which resets the flag.
            CodeDigitsBadge(
                value = uiState.validity,
                onConfirm = { validity ->
                    onValidityChange(validity)
                    onGenerateClick()
                },
                onDismiss = { value2.value = false },
            )
        }

        val ctx = LocalContext.current

        // Built once for the lifetime of this section, because remember has no key. A missing
        // drawable throws during composition instead of producing a null logo.
        val logo: Bitmap? = remember {
            val drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_qr_logo)
                ?: throw IllegalStateException("Drawable ${R.drawable.ic_qr_logo} introuvable")
            val bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // A drawable paints only inside its bounds, which start at zero size. Without this
            // call nothing would be drawn into the 128 by 128 bitmap.
            drawable.setBounds(0, 0, 128, 128)
            drawable.draw(canvas)
            bitmap
        }

        // Keyed on the token, so the image is encoded again only when the token changes. Any
        // exception during encoding or drawing yields null, and the card then shows just the copy
        // and share buttons.
        val qrGen =
            remember(value) {
                try {
                    if (value != null) {
                        // A margin of 1 keeps a one-module quiet zone around the code inside the
                        // 512-pixel image.
                        val hints = mapOf(
                            EncodeHintType.MARGIN to 1,
                            EncodeHintType.CHARACTER_SET to "UTF-8",
                            // H = ~30 % de correction → le centre peut être occulté sans perte
                            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                        )
                        // QRCodeWriter scales the modules up to fill the requested 512 by 512
                        // size.
                        val matrix = QRCodeWriter().encode(
                            value, BarcodeFormat.QR_CODE, 512, 512, hints
                        )
                        // Dessiner le QR code classique (noir sur blanc)
                        val baseQr = createBitmap(512, 512)
                        // Sets 512 × 512 = 262,144 pixels one at a time. This runs inside remember
                        // on the composition thread each time the token changes.
                        for (x in 0 until 512) {
                            for (y in 0 until 512) {
                                val isBlack = matrix[x, y]
                                baseQr[x, y] = if (isBlack) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                            }
                        }

                        if (logo == null) {
                            return@remember baseQr
                        }

                        // Logo détouré en cercle au centre du QR code
                        val qrSize = (512 * 0.22f).toInt()
                        val scaley =
                            logo.scale(qrSize, qrSize, true)

                        // The centre is 256 on both axes and the offset is (512 − 112) / 2 = 200,
                        // so the logo covers pixels 200 to 312.
                        val centerX = 512 / 2f
                        val centerY = 512 / 2f
                        val offset = (512 - qrSize) / 2f

                        val canvas = Canvas(baseQr)
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            color = android.graphics.Color.WHITE}

                        // A white disc with the same 56-pixel radius as the clip below. It sits
                        // behind the logo, so transparent pixels of the logo show white and not QR
                        // modules.
                        canvas.drawCircle(centerX, centerY, qrSize / 2f, paint)

                        // withSave restores the canvas after the block, so the circular clip
                        // affects only the logo.
                        canvas.withSave {
                            clipPath(Path().apply {
                                addCircle(centerX, centerY, qrSize / 2f, Path.Direction.CW)})
                            drawBitmap(scaley, offset, offset, null)
                        }

                        baseQr
                    } else null
                } catch (e: Exception) { null }
            }

        // imePadding keeps the content above the soft keyboard when it is open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
                .imePadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))

            if (value != null) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = AppColors.Surface),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // qrGen is null when encoding failed. The copy and share actions still
                        // work because they use the token text.
                        if (qrGen != null) {
                            Image(
                                bitmap = qrGen.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier.size(240.dp),
                            )
                        }
                        Row {
                            // Copy and share both receive the raw token string, not the image.
                            IconButton(onClick = { onCopyClick(value) }) {
                                Icon(Icons.Filled.ContentCopy, contentDescription = null)
                            }
                            IconButton(onClick = { onShareClick(value) }) {
                                Icon(Icons.Filled.Share, contentDescription = null)
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                // Regenerating opens the validity dialog rather than generating at once.
                // Generation starts only from the dialog's confirm.
                TextButton(
                    onClick = { value2.value = true },
                    content = InviteSlots.RegenerateButtonContent,
                )
            } else {
                Spacer(Modifier.height(40.dp))
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape)
                        .background(AppColors.Primary.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.QrCode,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = AppColors.Primary,
                    )
                }
                Spacer(Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.invite_share_title),
                    color = AppColors.Primary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.invite_share_desc),
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = AppColors.TextSecondary,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(40.dp))
                // Like the regenerate link, this opens the dialog first. It is disabled while
                // isGenerating is true, which blocks a second request from here.
                Button(
                    onClick = { value2.value = true },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    enabled = !uiState.isGenerating,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary),
                ) {
                    if (uiState.isGenerating) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                    } else {
                        Text(stringResource(R.string.invite_share_title))
                    }
                }
            }

            // The generate error is shown under either layout, so it stays visible after a failed
            // first attempt as well as after a failed regeneration.
            if (uiState.generateError != null) {
                Spacer(Modifier.height(16.dp))
                Text(
                    text = uiState.generateError!!,
                    color = AppColors.Error,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(Modifier.height(24.dp))
            // A small dot in the primary colour sits in front of the note, the same pattern as in
            // the paste section.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(AppColors.Primary)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text =
                        stringResource(R.string.invite_qr_local),
                    color = AppColors.TextSecondary.copy(alpha = 0.6f),
                    fontSize = 11.sp,
                )
            }
        }
    }

    // AddContactSwitch is Compose's ReusableContentHost under an import alias. isAdded is passed
    // as its active flag, and onToggle is the content it hosts.
    @JvmStatic
    @Composable
    fun ContactSwitch(
        isAdded: Boolean,
        onToggle: @Composable () -> Unit,
    ) {
        AddContactSwitch(isAdded, onToggle)
    }

    // Draws a rounded, clickable preview made of a coloured bar, a one-line name and up to two
    // lines of text. The clip comes before the background and the click, so both keep the rounded
    // shape.
    @JvmStatic
    @JvmName("SenderMessage")
    @Composable
    fun SenderMessage(
        modifier: Modifier = Modifier,
        senderName: String,
        content: String,
        senderColor: Color,
        backgroundColor: Color,
        textColor: Color = Color.DarkGray.copy(alpha = 0.9f),
        onClick: () -> Unit = {},
    ) {
        // IntrinsicSize.Min gives the row the height of its tallest child. This lets the bar's
        // fillMaxHeight match the text column instead of growing without limit.
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .clickable { onClick() }
                .height(IntrinsicSize.Min),
        ) {
            // Barre verticale à la couleur de l'expéditeur
            Box(
                Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .background(senderColor)
            )
            // fillMaxWidth takes the width left after the 4 dp bar.
            Column(
                Modifier
                    .padding(horizontal = 8.dp, vertical = 6.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = senderName,
                    color = senderColor,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(Modifier.height(2.dp))
                // The explicit fontSize overrides the size from the bodySmall style.
                Text(
                    text = content,
                    color = textColor,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    // A pill-shaped toggle label. Its height comes from the parent through fillMaxHeight, and
    // isActive switches the fill colour, text colour and weight together.
    @JvmStatic
    @Composable
    fun StatusText(
        text: String,
        isActive: Boolean,
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
    ) {
        // The modifier order matters: padding comes before clip, so the rounded pill sits 4 dp
        // inside its slot. clip comes before clickable, so the ripple stays inside the pill.
        Box(
            modifier = modifier
                .fillMaxHeight()
                .padding(4.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(if (isActive) AppColors.Primary else Color.White)
                .clickable { onClick() },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                color = if (isActive) AppColors.OnPrimary else AppColors.TextSecondary,
                fontSize = 14.sp,
                fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
    }

    @JvmStatic
    /* Library code that R8 merged here, not built (the library's own copy runs):
    @Composable
    fun VideoTrackView(
        track: gj.t0_2?,
        modifier: Modifier = Modifier,
        session: yi.c1_2? = null,
        mirror: Boolean = false,
    ) {
        val rendererType = si.b_2.Texture

        // In edit mode no session or track is touched, and only a black box is drawn.
        if (LocalView.current.isInEditMode) {
            // Aperçu Android Studio : on affiche juste un cadre noir
            Box(
                modifier = Modifier.background(Color.Black).then(modifier)
            )
            return
        }

        val currentSession = session ?: ri.b_2.a.current

        // A fresh visibility object is created whenever the session or track changes.
        val visibility = remember(currentSession, track) {
            si.a_2().also {
                it.b = it.b()
                it.c = it.d()
            }
        }

        val boundTrack =
            remember {
                mutableStateOf<gj.t0_2?>(null)
            }

        val rendererState =
            remember {
                mutableStateOf<si.d_2?>(null)
            }

        val frameCallback = remember { mutableStateOf<(() -> Unit)?>(null) }
        frameCallback.value = null
        val frameListener = remember { mutableStateOf(si.i(frameCallback)) }

        // The mirror setting is reapplied whenever a renderer appears or the mirror flag changes.
        // renderer.a selects which view type the cast expects.
        DisposableEffect(rendererState.value, mirror) {
            val renderer = rendererState.value
            if (renderer != null) {
                when (renderer.a) {
                    0 -> (renderer.b as xi.a_2).setMirror(mirror)
                    else -> (renderer.b as xi.b_2).setMirror(mirror)
                }
            }
            onDispose { }
        }

        // When the session or track changes, or the view leaves composition, the previous binding
        // is released by binding a null track.
        DisposableEffect(currentSession, track) {
            onDispose {
                val renderer = rendererState.value
                if (renderer != null) {
                    bindTrack(visibility, boundTrack, rendererState, null, renderer.a())
                }
            }
        }

        // This effect is keyed on the composition position, so leaving or moving in the tree
        // clears the renderer holder.
        val compositionKey = currentCompositeKeyHash.toString()
        DisposableEffect(compositionKey) {
            onDispose {
                rendererState.value = null
            }
        }

        // rendererType is fixed, so only one branch ever runs. The two branches differ only in the
        // trailing flag passed to the helpers.
        when (rendererType.ordinal) {
            0 -> AndroidView(
                factory = si.f_2(currentSession, track, frameListener, visibility, boundTrack, rendererState, 1),
                modifier = modifier.onGloballyPositioned(si.e_2(visibility, 1)),
                update = si.g_2(track, visibility, boundTrack, rendererState, 1),
            )

            1 -> AndroidView(
                factory = si.f_2(currentSession, track, frameListener, visibility, boundTrack, rendererState, 0),
                modifier = modifier.onGloballyPositioned(si.e_2(visibility, 0)),
                update = si.g_2(track, visibility, boundTrack, rendererState, 0),
            )

            else -> {}
        }
    }

    /** Rattache le renderer à la piste vidéo, en le détachant de l'ancienne piste si besoin. */
    @JvmStatic
    fun bindTrack(
        visibility: si.a_2,
        boundTrack: MutableState<gj.t0_2?>,
        rendererState: MutableState<si.d_2?>,
        track: gj.t0_2?,
        sink: VideoSink,
    ) {
        // Binding the track that is already bound is a no-op, so repeated update calls do not
        // reattach the sink.
        if (boundTrack.value != track) {
            val renderer = rendererState.value
            // The old track is detached from the current renderer's sink before the new one is
            // attached. If no renderer is held, the old track is not detached, but it is still
            // replaced.
            if (renderer != null) {
                boundTrack.value?.h(renderer.a())
            }

            boundTrack.value = null

            boundTrack.value = track

            if (track != null) {
                // This subtype is attached with the visibility object as well as the sink. All
                // other tracks receive the sink only.
                if (track is gj.t_2) {
                    track.i(sink, visibility)
                    return
                }
                track.f(sink)
            }
        }
    }

    @JvmStatic
    fun updateRenderer(
        track: gj.t0_2?,
        visibility: si.a_2,
        boundTrack: MutableState<gj.t0_2?>,
        rendererState: MutableState<si.d_2?>,
        layout: FrameLayout,
    ) {
        // The layout's tag must hold the renderer holder, otherwise the cast throws.
        val holder =
            layout.tag as si.d_2

        // This runs on every AndroidView update, so the track binding and the scaling type are
        // reapplied each time.
        bindTrack(visibility, boundTrack, rendererState, track, holder.a())

        val scalingType = livekit.org.webrtc.v1_2.SCALE_ASPECT_FILL
        when (holder.a) {
            0 -> (holder.b as xi.a_2)
                .setScalingType(scalingType)

            else -> (holder.b as xi.b_2)
                .setScalingType(scalingType)
        }
    }

    @JvmStatic
    */
    fun View.setSavedStateOwner(owner: SavedStateRegistryOwner?) {
        // Stores the owner under the view-tree id. Passing null clears it for this view, so
        // lookups continue up to the parents.
        setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }

    // Walks from this view toward the root and returns the first owner found. It returns null when
    // no view on the path holds one.
    @JvmStatic
    fun View.findSavedStateOwner(): SavedStateRegistryOwner? {
        var view: View? = this
        while (view != null) {
            // as? turns a tag of another type into null, so the search moves on instead of
            // throwing.
            val owner = view.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner
            if (owner != null) {
                return owner
            }
            // Uses the parent, or the registered disjoint parent when the view has no parent. The
            // walk stops when the next step is missing or is not a View.
            view = view.getParentOrViewTreeDisjointParent() as? View
        }
        return null
    }

    // Turns an error name into a Status code. Several names share one code, for example
    // INVALID_EMAIL and INVALID_IDENTIFIER. Matching is exact and case-sensitive, so "timeout"
    // falls through to the default.
    @JvmStatic
    fun statusFromCode(value: String, second: String?): Status {

        // Any name not listed gets the fallback 17499, which also marks the unknown case checked
        // below.
        val code = when (value) {
            "USER_CANCELLED" -> 18001
            "INVALID_RECIPIENT_EMAIL" -> 17033
            "WEB_CONTEXT_ALREADY_PRESENTED" -> 17057
            "INTERNAL_SUCCESS_SIGN_OUT" -> 17091
            "INVALID_IDP_RESPONSE","INVALID_LOGIN_CREDENTIALS",
            "INVALID_PENDING_TOKEN" -> 17004
            "DYNAMIC_LINK_NOT_ACTIVATED" -> 17068
            "QUOTA_EXCEEDED" -> 17052
            "WEB_NETWORK_REQUEST_FAILED" -> 17061
            "INVALID_RECAPTCHA_VERSION" -> 17206
            "RECAPTCHA_NOT_ENABLED" -> 17200
            "EXPIRED_OOB_CODE" -> 17029
            "UNAUTHORIZED_DOMAIN" -> 17038
            "INVALID_OOB_CODE" -> 17030
            "MISSING_EMAIL" -> 17034
            "INVALID_CODE" -> 17044
            "INVALID_HOSTING_LINK_DOMAIN" -> 17214
            "TOKEN_EXPIRED" -> 17021
            "INVALID_TENANT_ID" -> 17079
            "ALTERNATE_CLIENT_IDENTIFIER_REQUIRED" -> 18002
            "INVALID_SESSION_INFO" -> 17046
            "SECOND_FACTOR_EXISTS" -> 17087
            "INVALID_EMAIL","INVALID_IDENTIFIER" -> 17008
            "ADMIN_ONLY_OPERATION" -> 17085
            "MISSING_OR_INVALID_NONCE" -> 17094
            "INVALID_CERT_HASH" -> 17064
            "NO_SUCH_PROVIDER" -> 17016
            "MFA_ENROLLMENT_NOT_FOUND" -> 17084
            "MISSING_PASSWORD" -> 17035
            "CREDENTIAL_TOO_OLD_LOGIN_AGAIN" -> 17014
            "TIMEOUT","<<Network Error>>" -> 17020
            "INVALID_REQ_TYPE" -> 17207
            "INVALID_RECAPTCHA_ACTION" -> 17203
            "OPERATION_NOT_ALLOWED","PASSWORD_LOGIN_DISABLED" -> 17006
            "WEB_INTERNAL_ERROR" -> 17062
            "SECOND_FACTOR_LIMIT_EXCEEDED" -> 17088
            "MISSING_MFA_ENROLLMENT_ID" -> 17082
            "USER_NOT_FOUND", "EMAIL_NOT_FOUND" -> 17011
            "CAPTCHA_CHECK_FAILED" -> 17056
            "WEAK_PASSWORD" -> 17026
            "UNSUPPORTED_FIRST_FACTOR" -> 17089
            "INVALID_SENDER" -> 17032
            "MISSING_PHONE_NUMBER" -> 17041
            "INVALID_DYNAMIC_LINK_DOMAIN" -> 17074
            "MISSING_MFA_PENDING_CREDENTIAL" -> 17081
            "UNSUPPORTED_PASSTHROUGH_OPERATION" -> 17095
            "EMAIL_EXISTS" -> 17007
            "INVALID_ID_TOKEN" -> 17017
            "WEB_STORAGE_UNSUPPORTED" -> 17065
            "MISSING_CLIENT_TYPE" -> 17204
            "MISSING_RECAPTCHA_VERSION" -> 17205
            "UNVERIFIED_EMAIL" -> 17086
            "REJECTED_CREDENTIAL" -> 17075
            "INVALID_MFA_PENDING_CREDENTIAL" -> 17083
            "INVALID_VERIFICATION_PROOF" -> 17049
            "INVALID_PROVIDER_ID" -> 17071
            "CREDENTIAL_MISMATCH" -> 17002
            "WEB_CONTEXT_CANCELED" -> 17058
            "REQUIRES_SECOND_FACTOR_AUTH" -> 17078
            "MISSING_CLIENT_IDENTIFIER" -> 17093
            "INVALID_MESSAGE_PAYLOAD" -> 17031
            "RESET_PASSWORD_EXCEED_LIMIT","TOO_MANY_ATTEMPTS_TRY_LATER" -> 17010
            "INVALID_CUSTOM_TOKEN" -> 17000
            "INVALID_PASSWORD" -> 17009
            "INVALID_RECAPTCHA_TOKEN" -> 17202
            "SESSION_EXPIRED" -> 17051
            "MISSING_CODE" -> 17043
            "FEDERATED_USER_ID_ALREADY_LINKED" -> 17025
            "MISSING_RECAPTCHA_TOKEN" -> 17201
            "USER_DISABLED" -> 17005
            "INVALID_PHONE_NUMBER" -> 17042
            "INVALID_APP_CREDENTIAL" -> 17028
            "MISSING_CONTINUE_URI" -> 17040
            "MISSING_SESSION_INFO" -> 17045
            "EMAIL_CHANGE_NEEDS_VERIFICATION" -> 17090
            "UNSUPPORTED_TENANT_OPERATION" -> 17073
            else -> 17499
        }
        // Code inconnu : le message garde le code d'origine
        return if (code == 17499) {
            // Unknown names keep their text in the message. For example, ("FOO", "bar") gives
            // Status(17499, "FOO:bar") and ("FOO", null) gives Status(17499, "FOO").
            if (second!= null) {
                Status(code, "$value:$second")
            } else {
                Status(code, value)
            }
        } else {
            // Known names drop the name and keep only the detail, which may be null. For example,
            // ("TIMEOUT", "x") gives Status(17020, "x").
            Status(code, second)
        }
    }

    // Parses text of the form "NAME: detail" and passes both parts to statusFromCode.
    @JvmStatic
    fun parseStatus(try20: String?): Status {
        // TextUtils.isEmpty is true for both null and "". Blank text such as "  " passes this
        // check, trims to "", and then gets the fallback code with the message "".
        if (TextUtils.isEmpty(try20)) {
            return Status(17499, null)
        }
        // The limit of 2 splits only at the first colon, so later colons stay in the detail. The
        // !! holds because null was returned above.
        val separate = try20!!.split(":", limit = 2).toTypedArray()
        // The predicate trims spaces and control characters from both ends. For example, "
        // INVALID_EMAIL : bad: x " gives Status(17008, "bad: x").
        separate[0] = separate[0].trim { it <= ' ' }
        if (separate.size > 1) {
            separate[1] = separate[1].trim { it <= ' ' }
        }
        // Copying into a list keeps the same one or two elements, so the size check below sees the
        // split result unchanged.
        val list = listOf<String?>(*separate)
        return if (list.size > 1) {
            statusFromCode(list[0]!!, list[1])
        } else {
            statusFromCode(list[0]!!, null)
        }
    }

    // Before API 31 the edge effect does not track a pull distance, so 0 is reported.
    @JvmStatic
    fun getEdgeDistance(edgeEffect: EdgeEffect): Float { return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { edgeEffect.distance } else { 0f } }

    // On API 31 and later the platform returns the distance it actually consumed.
    @JvmStatic
    fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float { return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { edgeEffect.onPullDistance(deltaDistance, displacement) } else {
        // Older edge effects only record the pull, so the whole delta is reported as consumed.
        edgeEffect.onPull(deltaDistance, displacement)
        deltaDistance
    } }

}

}
