package app.storage2

/** Maps a match of StorageViewModel.URL_REGEX to the link it found (kind 0, the one the storage loader builds). */
class SqlIdFormatter(val kind: Int) : (MatchResult) -> String {
    override fun invoke(match: MatchResult): String = match.value
}
