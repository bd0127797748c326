package auth

/** Steps of the unlock PIN setup: entering the PIN, then entering it again to confirm it. */
enum class PinStep {
    ENTER_PIN,
    CONFIRM_PIN
}
