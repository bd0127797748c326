package app.config

/**
 * The app's build mode as DefaultValueFactory kind 26 reads it; 0, the only value the tree
 * knows, is the normal build.
 */
object AppConfig {
    @JvmField
    val mode: Int = 0
}
