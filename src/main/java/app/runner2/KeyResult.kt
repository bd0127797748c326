package app.runner2

/**
 * Issue d'une obtention de la clé maîtresse (mot de passe, YubiKey) : en cours, succès avec la clé,
 * ou échec avec un message.
 */
sealed class KeyResult
