package app.groupdetails

import app.ralmero.DirectoryDao
import com.cyvofen.govchat.core.model.ContactUI
import groups.GroupDetailsViewModel

/**
 * The contacts that the group [viewModel] shows may still add: the user's contacts, in directory
 * order, without those already in [memberIds].
 */
fun mapMembers(viewModel: GroupDetailsViewModel, memberIds: List<String>): List<ContactUI> {
    val members = memberIds.toHashSet()
    return DirectoryDao.getContacts().filter { it.id !in members }
}
