package calls

/** Who may start a call in a group: every member, the admins only, or the owner only. */
enum class NiveauAppel {
    TOUS,
    ADMINS,
    PROPRIETAIRE
}
