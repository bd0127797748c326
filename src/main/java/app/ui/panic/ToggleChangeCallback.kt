package app.ui.panic

/**
 * The remembered onCheckedChange of the toggle that PinVisibilityComposable (classId 0) draws as
 * the panic settings row's trailing content: any change runs [action], the row's own click, which
 * flips the setting; the new checked value itself is not used. Only kind 0 is known.
 */
class ToggleChangeCallback(
    private val kind: Int,
    private val action: () -> Any?,
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        action()
    }
}
