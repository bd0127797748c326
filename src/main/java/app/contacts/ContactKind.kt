package app.contacts

/** What an id names in the [NameResolver] caches: a person or a group. */
enum class ContactKind {
    USER,
    GROUP
}
