package app.ui.buttons

/** Look of an action button: filled, outlined, or outlined in the danger color. */
enum class ButtonVariant {
    Primary,
    Outlined,
    OutlinedDanger,
}
