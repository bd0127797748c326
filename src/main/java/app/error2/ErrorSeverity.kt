package app.error2

/** How serious an [AppError] is; INFO and WARNING are shown as snackbars. */
enum class ErrorSeverity {
    INFO,
    WARNING,
    ERROR
}
