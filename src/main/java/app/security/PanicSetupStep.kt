package app.security

/** Steps of the panic PIN setup: the overview, entering the PIN, then confirming it. */
enum class PanicSetupStep {
    OVERVIEW,
    ENTER_PIN,
    CONFIRM_PIN
}
