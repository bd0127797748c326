package loaders

/** Loads one value, suspending until it is there. */
fun interface ValueLoader {
    suspend fun load(): Any?
}
