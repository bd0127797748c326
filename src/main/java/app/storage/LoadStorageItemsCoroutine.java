/*
 * Runs one of two jobs against a StorageViewModel, chosen by classId: clear the cache and reload
 * the contact, or purge files and rebuild the storage lists. create copies the view model, contact
 * id and job into a fresh instance, and invoke builds one and runs invokeSuspend straight through,
 * since neither path has a suspension point. The scan path queries messages newest first,
 * optionally for one contact, and resolves each sender's display name. It turns file rows into
 * media or document items and other text into one link item per URL, with previews from
 * link_previews. It then sums sizes, ranks contacts when no contact is given, and publishes a
 * single state.
 */
package app.storage;

import android.database.Cursor;
import android.util.Log;

import com.cyvofen.govchat.data.remote.model.FileAttachment;
import com.cyvofen.govchat.ui.common.FileManager;

import app.contacts.NameResolver;

import app.files.MimeTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.ralmero.SecureDatabase;

import sorting.MessageComparator;

import app.storage2.ContactStorageInfo;
import app.storage2.SqlIdFormatter;
import app.storage2.StorageItem;
import app.storage2.StorageItemType;
import app.storage2.StorageRepository;
import app.storage2.StorageUiState;
import app.storage2.StorageViewModel;

/**
 * The storage overview's dialogs: classId 0 (clear) empties the app's cache folder, then calls
 * loadContact. Any other value (purge) deletes the files of known size and their messages, then
 * scans the messages table, splits rows into media, document and link items, and publishes them
 * to mutableState.
 */
public final class LoadStorageItemsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Zero selects the cache-clear path and any other value selects the purge-and-scan path.
     */
    public final int classId;
    public final StorageViewModel $state;
    /**
     * Null means all contacts: the query has no WHERE clause and top contacts are ranked. A value
     * limits rows to that contact and leaves top contacts empty.
     */
    public final String $contactId;

    public LoadStorageItemsCoroutine(StorageViewModel storageViewModel, String str, Continuation continuation, int i) {
        // Arity 2 matches the (CoroutineScope, Continuation) pair that invoke receives.
        super(2, continuation);
        this.classId = i;
        this.$state = storageViewModel;
        this.$contactId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the classId literal differs between the branches, so any non-zero classId becomes 1
        // in the copy.
        switch (this.classId) {
            case 0:
                {
                    String str = this.$contactId;
                    return new LoadStorageItemsCoroutine(this.$state, str, continuation, 0);
                }
            default:
                {
                    String str = this.$contactId;
                    return new LoadStorageItemsCoroutine(this.$state, str, continuation, 1);
                }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int id = this.classId;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (id) {
            case 0:
                {
                    // invokeSuspend's return value is discarded and Unit is returned, because
                    // neither path has a suspension point.
                    LoadStorageItemsCoroutine coroutine = (LoadStorageItemsCoroutine) create(coroutineScope, continuation);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    LoadStorageItemsCoroutine coroutine = (LoadStorageItemsCoroutine) create(coroutineScope, continuation);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int id = this.classId;
        StorageViewModel storageViewModel = this.$state;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        String str2 = this.$contactId;
        switch (id) {
            case 0:
                {
                    kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                    // Rethrows if the coroutine was resumed with a failed Result, before any work
                    // starts.
                    kotlin.ResultKt.throwOnFailure(obj);
                    StorageRepository.INSTANCE.clearCache(storageViewModel.getApplication());
                    // The contact reload starts only after clearCache has returned.
                    storageViewModel.loadContact(str2);
                    return unit;
                }
            default:
                {
                    kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                    kotlin.ResultKt.throwOnFailure(obj);
                    // The purge finishes before the query, so the scan reads the messages table as
                    // it stands after purgeFiles.
                    StorageRepository.INSTANCE.purgeFiles(storageViewModel.getApplication());
                    MutableStateFlow mutableStateFlow = storageViewModel.mutableState;
                    // Publishes true as copyState's first flag before any database work. Every
                    // exit below, including the null-database and exception exits, publishes it
                    // again as false.
                    mutableStateFlow.setValue(StorageStates.copyState((StorageUiState) mutableStateFlow.getValue(), true, null, null, null, null, false, false, 0L, 0L,
                            0L, null, 2046));
                    try {
                        SQLiteDatabase database = SecureDatabase.getDatabase();
                        // With no database, only the flag is reset. The lists and totals in the
                        // state are left as they were.
                        if (database == null) {
                            mutableStateFlow.setValue(StorageStates.copyState((StorageUiState) mutableStateFlow.getValue(), false, null, null, null, null, false,
                                    false, 0L, 0L, 0L, null, 2046));
                            return unit;
                        }
                        ArrayList mediaItems = new ArrayList<>();
                        ArrayList documentItems = new ArrayList<>();
                        ArrayList linkItems = new ArrayList<>();
                        // For example, contact id "c1" gives selection contact_id = ? with args
                        // ["c1"], while null gives no selection and every message is scanned.
                        String selection = str2 != null ? "contact_id = ?" : null;
                        String[] selectionArgs = str2 != null ? new String[]{str2} : null;
                        // Items are appended in cursor order, so every list stays sorted newest
                        // first.
                        Cursor cursor = database.query("messages",
                                new String[]{"message_id", "contact_id", "content", "timestamp", "local_uri",
                                "is_from_me"}, selection, selectionArgs, null, null, "timestamp DESC");
                        // On failure the cursor is closed before the error is passed on
                        try {
                            // A row missing message_id, contact_id or content is skipped.
                            // local_uri may be null and is stored unchanged.
                            while (cursor.moveToNext()) {
                                String messageId = cursor.getString(0);
                                if (messageId == null) {
                                    continue;
                                }
                                String contactId = cursor.getString(1);
                                if (contactId == null) {
                                    continue;
                                }
                                String content = cursor.getString(2);
                                if (content == null) {
                                    continue;
                                }
                                long timestamp = cursor.getLong(3);
                                String localUri = cursor.getString(4);
                                // is_from_me counts as true only when it equals exactly 1.
                                boolean isFromMe = cursor.getInt(5) == 1;
                                CoroutineScope resolverScope = NameResolver.scope;
                                // The name is resolved for every kept row before the content is
                                // inspected, including rows that end up producing no item.
                                String contactName = NameResolver.INSTANCE.getDisplayName(contactId);
                                // The prefix tests are case-sensitive because the third argument
                                // is false.
                                if (kotlin.text.StringsKt.startsWith(content, "FILE:", false) || kotlin.text.StringsKt.startsWith(content, "FILE_PENDING:", false)) {
                                    FileAttachment attachment = FileManager.INSTANCE.extractMetaFromRaw(content);
                                    // A file row adds nothing when its metadata can't be extracted
                                    // or its filename contains the literal checked here.
                                    if (attachment != null
                                            && !kotlin.text.StringsKt.contains(attachment.getFilename(), "cyvofen_voice_", false)) {
                                        String mimeType = attachment.getMimeType();
                                        Object mimeTypes = MimeTypes.INSTANCE;
                                        // The first matching check wins, in the order image,
                                        // video, audio. A MIME type that passes none of them
                                        // becomes DOCUMENT.
                                        StorageItemType type = MimeTypes.isImageMimeType(mimeType) ? StorageItemType.IMAGE
                                                : MimeTypes.isVideoMimeType(mimeType) ? StorageItemType.VIDEO
                                                : MimeTypes.isAudioMimeType(mimeType) ? StorageItemType.AUDIO : StorageItemType.DOCUMENT;
                                        String filename = attachment.getFilename();
                                        long size = attachment.getSize();
                                        String fileId = attachment.getFileId();
                                        StorageItem storageItem = new StorageItem(messageId, contactId, contactName, timestamp, type, filename, mimeType,
                                                size, localUri, fileId, null, null, null, isFromMe);
                                        // Uses the same three checks as the type choice, so
                                        // DOCUMENT items land in documentItems and IMAGE, VIDEO
                                        // and AUDIO items land in mediaItems.
                                        if (!MimeTypes.isImageMimeType(mimeType) && !MimeTypes.isVideoMimeType(mimeType) && !MimeTypes.isAudioMimeType(mimeType)) {
                                            documentItems.add(storageItem);
                                        } else {
                                            mediaItems.add(storageItem);
                                        }
                                    }
                                } else if (!kotlin.text.StringsKt.startsWith(content, "CALL:", false) && !kotlin.text.StringsKt.startsWith(content, "SYSTEM:", false)) {
                                    // Content that is not a CALL: or SYSTEM: row is searched for
                                    // URLs, and each match is mapped through SqlIdFormatter(0).
                                    // Two matches yield two LINK items; no match yields none.
                                    kotlin.sequences.Sequence matches = StorageViewModel.Companion.getURL_REGEX().findAll(content, 0);
                                    SqlIdFormatter formatter = new SqlIdFormatter(0);
                                    Iterator iterator = kotlin.sequences.SequencesKt.toList(new kotlin.sequences.TransformingSequence(matches, formatter)).iterator();
                                    while (iterator.hasNext()) {
                                        String url = (String) iterator.next();
                                        String title = null;
                                        String description = null;
                                        // A failing preview lookup is swallowed, so the link item
                                        // is still added, with null title and description.
                                        try {
                                            Cursor previewCursor = database.rawQuery("SELECT title, description FROM link_previews WHERE url = ?",
                                                    new String[]{url});
                                            try {
                                                // Only the first matching preview row is read. With
                                                // no match, title and description stay null.
                                                if (previewCursor.moveToFirst()) {
                                                    title = previewCursor.getString(0);
                                                    description = previewCursor.getString(1);
                                                }
                                            } catch (Throwable t) {
                                                // Closes the preview cursor with the error attached
                                                // and then rethrows. On success the cursor is closed
                                                // right after.
                                                kotlin.io.CloseableKt.closeFinally(previewCursor, t);
                                                throw t;
                                            }
                                            previewCursor.close();
                                        } catch (Exception ignored) {
                                        }
                                        linkItems.add(new StorageItem(messageId, contactId, contactName, timestamp, StorageItemType.LINK, null, null, 0L, null, null,
                                                url, title, description, isFromMe));
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            kotlin.io.CloseableKt.closeFinally(cursor, t);
                            throw t;
                        }
                        cursor.close();
                        // Sums fileSize per list. For example, media totalling 5,000 bytes and
                        // documents totalling 3,000 give an overall total of 8,000 in the final
                        // state.
                        int size = mediaItems.size();
                        int i1 = 0;
                        long mediaSize = 0L;
                        while (i1 < size) {
                            Object item = mediaItems.get(i1);
                            i1++;
                            mediaSize += ((StorageItem) item).fileSize;
                        }
                        int size1 = documentItems.size();
                        int i2 = 0;
                        long documentsSize = 0L;
                        while (i2 < size1) {
                            Object item = documentItems.get(i2);
                            i2++;
                            documentsSize += ((StorageItem) item).fileSize;
                        }
                        List topContacts;
                        // Contacts are ranked only in the all-contacts view; a single-contact view
                        // gets an empty list.
                        if (str2 == null) {
                            // Documents come before media here. Within a group the first item,
                            // whose contact name labels the group, is therefore a document
                            // whenever that contact has one.
                            ArrayList allFiles = (ArrayList) kotlin.collections.CollectionsKt.plus(documentItems, mediaItems);
                            ArrayList sizedFiles = new ArrayList<>();
                            int size2 = allFiles.size();
                            int i3 = 0;
                            while (i3 < size2) {
                                Object item = allFiles.get(i3);
                                i3++;
                                // Items whose size is zero or negative are excluded, so a contact
                                // whose files all have size 0 gets no entry.
                                if (((StorageItem) item).fileSize > 0L) {
                                    sizedFiles.add(item);
                                }
                            }
                            // LinkedHashMap keeps groups in first-seen order, which is the order
                            // contactInfos has before sorting.
                            LinkedHashMap byContact = new LinkedHashMap<>();
                            int size3 = sizedFiles.size();
                            int i4 = 0;
                            while (i4 < size3) {
                                Object item = sizedFiles.get(i4);
                                i4++;
                                String itemContactId = ((StorageItem) item).contactId;
                                Object group = byContact.get(itemContactId);
                                if (group == null) {
                                    group = new ArrayList<>();
                                    byContact.put(itemContactId, group);
                                }
                                ((List) group).add(item);
                            }
                            int size4 = byContact.size();
                            ArrayList contactInfos = new ArrayList<>(size4);
                            for (Map.Entry entry : (Set<Map.Entry>) byContact.entrySet()) {
                                String key = (String) entry.getKey();
                                List value = (List) entry.getValue();
                                // A group is created only when an item is added to it, so it is
                                // never empty and first cannot fail.
                                String groupContactName = ((StorageItem) kotlin.collections.CollectionsKt.first(value)).getContactName();
                                Iterator iterator = ((Iterable) value).iterator();
                                long totalSize = 0L;
                                while (iterator.hasNext()) {
                                    // For example, files of 1,000 and 2,500 bytes for one contact
                                    // give a ContactStorageInfo total of 3,500.
                                    totalSize += ((StorageItem) iterator.next()).fileSize;
                                }
                                contactInfos.add(new ContactStorageInfo(key, groupContactName, totalSize));
                            }
                            // The per-contact totals go through MessageComparator(7), and 5 is
                            // passed to take.
                            topContacts = kotlin.collections.CollectionsKt.take((Iterable) kotlin.collections.CollectionsKt.sortedWith(contactInfos, new MessageComparator(7)), 5);
                        } else {
                            topContacts = kotlin.collections.EmptyList.INSTANCE;
                        }
                        // The three lists, both totals, their sum and the top contacts go out in
                        // one setValue, so observers never see a partly filled result.
                        mutableStateFlow.setValue(StorageStates.copyState((StorageUiState) mutableStateFlow.getValue(), false, mediaItems, documentItems, linkItems, null, false,
                                false, mediaSize, documentsSize, mediaSize + documentsSize, topContacts, 112));
                        return unit;
                    } catch (Exception e) {
                        // Errors from the query, scan or totals are logged under tag StorageVM and
                        // reduced to the same reset as the null-database case. Any partly built
                        // lists are dropped.
                        Log.e("StorageVM", "Error loading storage items", e);
                        mutableStateFlow.setValue(StorageStates.copyState((StorageUiState) mutableStateFlow.getValue(), false, null, null, null, null, false, false, 0L,
                                0L, 0L, null, 2046));
                        return unit;
                    }
                }
        }
    }
}
