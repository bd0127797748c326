package app.error2

/**
 * Структурированная ошибка приложения.
 *
 * @property code     Код ошибки из [ErrorKind].
 * @property message  Кастомное сообщение.
 * @property details  Технические детали.
 * @property cause    Исходное исключение (если есть).
 * @property severity Уровень серьёзности.
 * @property action   Рекомендуемое действие.
 * @property context  Доп данные.
 * @property timestamp Момент создания.
 */
data class AppError(
    @JvmField
    val code: ErrorKind,
    val message: String? = null,
    val details: String? = null,
    val cause: Throwable? = null,
    val severity: ErrorSeverity = code.defaultSeverity,
    @JvmField
    val action: ErrorAction = code.defaultAction,
    val context: Map<String, Any?> = emptyMap(),
    val timestamp: Long = System.currentTimeMillis()
)
