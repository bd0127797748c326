package contacts

import androidx.compose.runtime.State

/** Something that exposes a contact list's state, read as a [ContactsState]. */
interface StateHolder {
    val state: State<*>
}
