package nh

import app.call5.CallViewModel

/**
 * Remembered callback of the incoming-call header (UiUtils.renderCallTargetHeader, kind 2): built
 * from the call view model alone and handed to the header beside the decline action, so it is
 * read as the accept action; its argument is taken as the header's video flag.
 * The original body is not in the tree: this is a guess from the call site. Only kind 2 is known.
 */
class c_2(private val viewModel: CallViewModel, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        viewModel.acceptCall(p1 as Boolean)
    }
}
