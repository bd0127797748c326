package app.security3

/**
 * Mode de déverrouillage choisi par l'utilisateur ; son [name] est la valeur stockée sous
 * "security_mode" dans les préférences chiffrées "gov_security".
 */
enum class SecurityMode {
    NONE,
    PASSWORD,
    PIN,
    YUBIKEY
}
