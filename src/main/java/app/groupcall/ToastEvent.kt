package app.groupcall

import androidx.annotation.StringRes

/** A short message of the group call screen: the text [messageRes], formatted with [count]. */
data class ToastEvent(@StringRes val messageRes: Int, val count: Int)
