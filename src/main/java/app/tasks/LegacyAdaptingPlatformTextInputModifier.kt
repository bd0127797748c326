/*
 * Compose modifier element that creates and reconfigures a MeasurePolicy node holding a text input
 * service adapter, a legacy state handle and a selection manager. On update, an attached node is
 * detached from its old adapter and registered with the new one. equals and hashCode cover the
 * same three values.
 */
package app.tasks

import app.compose.ModifierNodeElement
import app.calls.coroutines.ContinuationHolder
import app.input.CancelHandle
import app.util.Preconditions

internal class LegacyAdaptingPlatformTextInputModifier(
    val serviceAdapter: TextInputServiceAdapter,
    val legacyTextFieldState: CancelHandle,
    val textFieldSelectionManager: ContinuationHolder,
) : ModifierNodeElement<MeasurePolicy>() {

    override fun create(): MeasurePolicy {
        return MeasurePolicy(serviceAdapter, legacyTextFieldState, textFieldSelectionManager)
    }

    override fun update(node: MeasurePolicy) {
        node.apply {
            // The old adapter is disposed and detached only while the node is attached, because
            // registration with an adapter also happens only when attached.
            if (attached) {
                (adapter as PlatformTextInputServiceAdapter).dispose()
                adapter.detach(this)
            }
            adapter = serviceAdapter
            if (attached) {
                serviceAdapter.apply {
                    // An adapter holds at most one node, so an adapter that already has one throws
                    // instead of being overwritten.
                    if (this.node != null) {
                        Preconditions.throwIllegalState("Expected textInputModifierNode to be null")
                    }
                    this.node = node
                }
            }
            legacyState = legacyTextFieldState
            selectionManager = textFieldSelectionManager
        }
    }

    override fun hashCode(): Int {
        // Combines the three fields with the multiply-by-31 scheme, matching what equals compares.
        var result = serviceAdapter.hashCode()
        result = result * 31 + legacyTextFieldState.hashCode()
        result = result * 31 + textFieldSelectionManager.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegacyAdaptingPlatformTextInputModifier) return false
        if (serviceAdapter != other.serviceAdapter) return false
        if (legacyTextFieldState != other.legacyTextFieldState) return false
        if (textFieldSelectionManager != other.textFieldSelectionManager) return false
        return true
    }

    override fun toString(): String {
        return "LegacyAdaptingPlatformTextInputModifier(" +
            "serviceAdapter=$serviceAdapter, " +
            "legacyTextFieldState=$legacyTextFieldState, " +
            "textFieldSelectionManager=$textFieldSelectionManager" +
            ")"
    }
}
