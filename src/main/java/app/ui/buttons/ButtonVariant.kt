package app.ui.buttons

/** Look of an action button: filled, outlined, outlined in the danger color, or filled in the danger color. */
enum class ButtonVariant {
    Primary,
    Outlined,
    OutlinedDanger,
    Danger,
}
