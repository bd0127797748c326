package app.error2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Центр управления ошибками.
 */
object AppErrors {
    /**
     * Main keeps both flow updates on one thread. SupervisorJob stops one failed launch from
     * cancelling later reports.
     */
    @JvmField
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // ═══════════════════════════════════════════════════════════════════════
    // FLOWS
    // ═══════════════════════════════════════════════════════════════════════

    /** Текущая ошибка (или null). */
    internal val _error = MutableStateFlow<AppError?>(null)
    /** The same state, as Java reads it. */
    @JvmField
    val errorState: MutableStateFlow<AppError?> = _error
    val errorFlow: StateFlow<AppError?> = _error.asStateFlow()

    /** События ошибок (разовые). */
    internal val _events = MutableSharedFlow<AppError>(
        replay = 0,
        extraBufferCapacity = 10
    )
    /**
     * With replay 0, events sent while nobody collects are lost. The buffer of ten lets emit
     * continue past slow collectors.
     */
    val eventFlow: SharedFlow<AppError> = _events.asSharedFlow()

    /** Состояние загрузки. */
    private val _loading = MutableStateFlow(true)
    val loadingFlow: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * String ids of the WARNING and INFO events, shown as snackbars. Network and WebSocket
     * errors are left out: the offline banner stands for them.
     */
    val messages: Flow<Int> = eventFlow
        .filter { error ->
            val category = error.code.category
            category != ErrorCategory.NETWORK && category != ErrorCategory.WEBSOCKET &&
                (error.severity == ErrorSeverity.WARNING || error.severity == ErrorSeverity.INFO)
        }
        .map { error -> error.code.messageRes }

    // ═══════════════════════════════════════════════════════════════════════
    // ПОЛЯ
    // ═══════════════════════════════════════════════════════════════════════

    var appContext: Context? = null
    var isInitialized = false

    @Volatile
    var isForeground = false

    @Volatile
    var isSuspended = false

    // ═══════════════════════════════════════════════════════════════════════
    // МЕТОДЫ
    // ═══════════════════════════════════════════════════════════════════════

    /** Публикует ошибку подписчикам. */
    fun report(error: AppError) {
        // This runs later, so errorFlow may still hold the old value when report returns.
        scope.launch {
            // The state is set before the event is emitted, so an event collector already sees
            // this error in errorFlow.
            _error.value = error
            _events.emit(error)
        }
    }

    /** Публикует ошибку с настройками по умолчанию для данного кода. */
    fun reportCode(code: ErrorKind) {
        report(AppError(code))
    }
}
