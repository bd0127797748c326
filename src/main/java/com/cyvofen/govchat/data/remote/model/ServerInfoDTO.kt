/*
 * Describes server release info and decides, by numeric comparison of dotted versions, whether the
 * current build is older than the latest or minimum version.
 */
package com.cyvofen.govchat.data.remote.model

// ===============================
// Infos serveur
// ===============================
data class ServerInfoDTO(
    val latestVersion: String? = null,
    val minVersion: String? = null,
    val downloadUrl: String? = null,
    val versionCode: Long? = null,
    val sha256: String? = null,
    val apkPath: String? = null,
    val sizeBytes: Long? = null,
    val rolloutPercent: Int? = null,
    val notes: String? = null
) {
    companion object {
        // --- Aides versioning « x.y.z » (null si non parsable) ---
        private fun parse(version: String?): List<Int>? {
            // For example "v1.2.3-beta" becomes "1.2.3"; blank or null input gives null.
            val cleaned = version?.trim()?.removePrefix("v")?.substringBefore('-')?.takeIf { it.isNotBlank() }
            // Any non-numeric segment, such as in "1.x", makes the whole version unparsable.
            val nums = cleaned?.split('.')?.map { it.toIntOrNull() ?: return null } ?: return null
            return nums.takeIf { it.isNotEmpty() }
        }

        fun compareVersions(a: String?, b: String?): Int {
            // If either side is unparsable, the versions count as equal, so neither update check
            // fires.
            val pa = parse(a) ?: return 0
            val pb = parse(b) ?: return 0
            val n = maxOf(pa.size, pb.size)
            for (i in 0 until n) {
                // Missing segments count as zero, so "1.2" equals "1.2.0", and "1.10" is newer
                // than "1.9".
                val x = pa.getOrElse(i) { 0 }
                val y = pb.getOrElse(i) { 0 }
                if (x != y) return x.compareTo(y)
            }
            return 0
        }
    }

    /** true si `currentVersion` est plus ancienne que `latestVersion`. */
    fun updateAvailable(currentVersion: String): Boolean =
        compareVersions(currentVersion, latestVersion) < 0

    /** true si `currentVersion` est plus ancienne que `minVersion` : mise à jour obligatoire. */
    fun updateRequired(currentVersion: String): Boolean =
        compareVersions(currentVersion, minVersion) < 0
}
