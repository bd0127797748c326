package flags

/** Process-wide switch: while [disabled] is set, UpdateAvailableBanner is never composed. */
object UpdateBannerFlag {
    @JvmField
    var disabled: Boolean = false
}
