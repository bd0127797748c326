package flags

/** Process-wide switch: while [disabled] is set, UpdateGate shows none of its update screens or banners. */
object UpdateGateFlag {
    @JvmField
    var disabled: Boolean = false
}
