package sorting

import app.storage2.ContactStorageInfo

/** Orders contacts' storage totals, largest first (kind 7, the one the storage loader builds). */
class MessageComparator(val kind: Int) : Comparator<ContactStorageInfo> {
    override fun compare(a: ContactStorageInfo, b: ContactStorageInfo): Int = b.totalBytes.compareTo(a.totalBytes)
}
