/*
 * Rebuilds objects from a Parcel in one of thirty branches, chosen by the kind number fixed at
 * construction, and newArray uses that same number to choose the array element type. Most branches
 * read a framed object: readHeader yields an end position, the low 16 bits of each field header
 * name a field id, the matching AlertDialogHost reader consumes the value, unknown ids are
 * skipped, and finishHeader follows the loop. Six kinds instead read one string and hand it to a
 * static parse method. Several branches nest objects of types that other branches also build, so
 * case numbers in both methods must stay aligned.
 */
package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelreader.AlertDialogHost;

import com.google.android.gms.fido.common.Transport;

import java.util.ArrayList;

import parcel.ActionEnvelope;
import parcel.AdhocCallSignals;
import parcel.AuthViewModel;
import parcel.BooleanHolder;
import parcel.ByteArrayBundle;
import parcel.ByteArrayQuintet;
import parcel.ByteFlagHolder;
import parcel.CallEventSource;
import parcel.ChatMessageComposablesAlt;
import parcel.CodeRecord;
import parcel.CredentialFields;
import parcel.DispatchCallback;
import parcel.EnabledHolder;
import parcel.FlagHolder;
import parcel.GenericCredential;
import parcel.GroupCallSignals;
import parcel.ItemListHolder;
import parcel.ItemsHolder;
import parcel.LabeledCount;
import parcel.LongHolder;
import parcel.MeasurePolicy;
import parcel.MediaUriDialog;
import parcel.MessageBundle;
import parcel.NameHolder;
import parcel.NestedByteArrays;
import parcel.PayloadCodec;
import parcel.PayloadException;
import parcel.ScopeCodec;
import parcel.ScopeException;
import parcel.SessionBundle;
import parcel.StringBooleanHolder;
import parcel.StringHolder;
import parcel.StringPair;
import parcel.StringTriple;
import parcel.TaggedValue;
import parcel.TextHolder;
import parcel.TokenHolder;
import parcel.ToggleHolder;
import parcel.UriEnvelope;
import parcel.UriScope;
import parcel.ViewHost;

/**
 * An instance keeps no state besides the final kind, so a given instance yields the same type and
 * the same array type on every call.
 */
public final class ParcelCreator implements Parcelable.Creator {
    // Selects which parcelable type this creator builds.
    public final int kind;

    /**
     * No range check is made here: any value outside 0 to 28, negative ones included, reaches the
     * default branches and produces ByteArrayQuintet objects and ByteArrayQuintet arrays.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every branch ends in a return or a throw, so no case falls through into the next one.
        switch (kind) {
            case 0: {
                // The returned value bounds the field loop below, which runs only while
                // dataPosition is before it; fields may therefore arrive in any order, and a
                // repeated id overwrites the value read earlier.
                int end = AlertDialogHost.readHeader(parcel);
                // If field 1 or 2 never appears, AppScreens receives 0 and null; note that the
                // constructor takes the list first although its field id is the larger one.
                int screenCount = 0;
                ArrayList<ScreenItem> screens = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting to char keeps only the low 16 bits as the field id, so a header of
                    // 0x00100002 selects field 2, while the full header is still handed to the
                    // reader it is dispatched to.
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            // Ids this branch does not read are consumed by skipField, which
                            // leaves the position at the next header instead of letting the loop
                            // misread the unknown value as one.
                            AlertDialogHost.skipField(header, parcel);
                        } else {
                            // The list is read with ScreenItem.CREATOR for its elements and
                            // replaces any list read from an earlier field 2.
                            screens = AlertDialogHost.readTypedList(parcel, header, ScreenItem.CREATOR);
                        }
                    } else {
                        screenCount = AlertDialogHost.readIntField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new AppScreens(screens, screenCount);
            }
            case 1: {
                // This kind has no field framing at all: the parcel holds a single string, passed
                // to PayloadCodec.parse exactly as read, null included.
                String json = parcel.readString();
                try {
                    return PayloadCodec.parse(json);
                } catch (PayloadException error) {
                    // createFromParcel cannot declare checked exceptions, so the parse failure is
                    // rethrown wrapped in an unchecked RuntimeException that carries the original
                    // as its cause.
                    throw new RuntimeException(error);
                }
            }
            case 2: {
                int end = AlertDialogHost.readHeader(parcel);
                // Kinds 2, 4, 5, 19 and 26 share this single-boolean layout and differ only in the
                // holder constructed; a parcel without field 1 yields false.
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only id 1 is read, so every other id, 0 included, is passed to skipField.
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                    } else {
                        flag = AlertDialogHost.readBooleanField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new FlagHolder(flag);
            }
            case 3: {
                int end = AlertDialogHost.readHeader(parcel);
                // A parcel without field 1 yields 0L rather than null, so a missing value and an
                // explicit zero cannot be told apart afterwards.
                long value = 0L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                    } else {
                        value = AlertDialogHost.readLongField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new LongHolder(value);
            }
            case 4: {
                int end = AlertDialogHost.readHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                    } else {
                        flag = AlertDialogHost.readBooleanField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new ToggleHolder(flag);
            }
            case 5: {
                int end = AlertDialogHost.readHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                    } else {
                        flag = AlertDialogHost.readBooleanField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new CallEventSource(flag);
            }
            case 6: {
                int end = AlertDialogHost.readHeader(parcel);
                // Stays null when field 1 is absent, which TextHolder then receives unchanged.
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                    } else {
                        text = AlertDialogHost.readStringField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new TextHolder(text);
            }
            case 7: {
                int end = AlertDialogHost.readHeader(parcel);
                byte[][] values = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                        continue;
                    }
                    // Field 1 holds a count followed by that many byte arrays; an empty field resets the value.
                    int size = AlertDialogHost.readEmbeddedSize(header, parcel);
                    // The position just after the size is saved so the reader can jump to start
                    // plus size afterwards, e.g. start 200 and size 36 resume at 236 whatever
                    // createByteArray actually consumed.
                    int start = parcel.dataPosition();
                    // With size 0 no count or arrays follow, so the loop moves on to the next
                    // header without adjusting the position.
                    if (size == 0) {
                        values = null;
                        continue;
                    }
                    // A negative count makes the array allocation throw
                    // NegativeArraySizeException, while a count of 0 yields an empty but non-null
                    // array.
                    int count = parcel.readInt();
                    values = new byte[count][];
                    for (int i = 0; i < count; i++) {
                        values[i] = parcel.createByteArray();
                    }
                    parcel.setDataPosition(start + size);
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new NestedByteArrays(values);
            }
            case 8: {
                // Field ids 2 to 12 feed the UriEnvelope constructor in id order; id 1 and
                // anything above 12 go to skipField, and the boxed Double and Integer stay null
                // when absent, unlike primitives.
                int end = AlertDialogHost.readHeader(parcel);
                StringTriple triple = null;
                CredentialFields bundle = null;
                byte[] token = null;
                ArrayList<LabeledCount> options = null;
                Double score = null;
                ArrayList<GroupCallSignals> matches = null;
                StringBooleanHolder mapping = null;
                Integer count = null;
                StringPair nested = null;
                String title = null;
                MessageBundle action = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The switch compares the 16-bit field id against constant labels, so it is
                    // equivalent to the nested if chains other branches use.
                    switch ((char) header) {
                        case 2: {
                            // Nested objects are decoded through the given CREATOR and cast back,
                            // since the helper's result is cast here rather than returned as
                            // StringTriple; StringTriple is the type kind 13 builds.
                            triple = (StringTriple) AlertDialogHost.readTypedObjectField(parcel, header, StringTriple.CREATOR);
                            break;
                        }
                        case 3: {
                            bundle = (CredentialFields) AlertDialogHost.readTypedObjectField(parcel, header, CredentialFields.CREATOR);
                            break;
                        }
                        case 4: {
                            token = AlertDialogHost.readByteArrayField(header, parcel);
                            break;
                        }
                        case 5: {
                            // The elements are LabeledCount objects, the type kind 11 builds, and
                            // under id 7 come GroupCallSignals, the type kind 10 builds.
                            options = AlertDialogHost.readTypedList(parcel, header, LabeledCount.CREATOR);
                            break;
                        }
                        case 6: {
                            score = AlertDialogHost.readDoubleField(header, parcel);
                            break;
                        }
                        case 7: {
                            matches = AlertDialogHost.readTypedList(parcel, header, GroupCallSignals.CREATOR);
                            break;
                        }
                        case 8: {
                            mapping = (StringBooleanHolder) AlertDialogHost.readTypedObjectField(parcel, header, StringBooleanHolder.CREATOR);
                            break;
                        }
                        case 9: {
                            // A boxed Integer is read so that an absent id 9 leaves null instead
                            // of 0.
                            count = AlertDialogHost.readIntegerField(header, parcel);
                            break;
                        }
                        case 10: {
                            nested = (StringPair) AlertDialogHost.readTypedObjectField(parcel, header, StringPair.CREATOR);
                            break;
                        }
                        case 11: {
                            title = AlertDialogHost.readStringField(header, parcel);
                            break;
                        }
                        case 12: {
                            action = (MessageBundle) AlertDialogHost.readTypedObjectField(parcel, header, MessageBundle.CREATOR);
                            break;
                        }
                        default: {
                            AlertDialogHost.skipField(header, parcel);
                            break;
                        }
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                // Argument order matches ids 2 to 12 one for one, so adding a field means changing
                // both the switch and this call together.
                return new UriEnvelope(triple, bundle, token, options, score, matches, mapping, count, nested, title, action);
            }
            case 9: {
                // Ids 1 to 8 map one to one onto the MeasurePolicy constructor arguments; the
                // nested SessionBundle and ByteArrayQuintet are types that kind 24 and the default
                // branch also build.
                int end = AlertDialogHost.readHeader(parcel);
                String scopeId = null;
                String className = null;
                byte[] id = null;
                ByteArrayBundle values = null;
                ByteArrayQuintet blocks = null;
                TaggedValue tag = null;
                SessionBundle nested = null;
                String caller = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            scopeId = AlertDialogHost.readStringField(header, parcel);
                            break;
                        }
                        case 2: {
                            className = AlertDialogHost.readStringField(header, parcel);
                            break;
                        }
                        case 3: {
                            id = AlertDialogHost.readByteArrayField(header, parcel);
                            break;
                        }
                        case 4: {
                            values = (ByteArrayBundle) AlertDialogHost.readTypedObjectField(parcel, header, ByteArrayBundle.CREATOR);
                            break;
                        }
                        case 5: {
                            // ByteArrayQuintet is the five-array type read by the default branch
                            // below.
                            blocks = (ByteArrayQuintet) AlertDialogHost.readTypedObjectField(parcel, header, ByteArrayQuintet.CREATOR);
                            break;
                        }
                        case 6: {
                            tag = (TaggedValue) AlertDialogHost.readTypedObjectField(parcel, header, TaggedValue.CREATOR);
                            break;
                        }
                        case 7: {
                            nested = (SessionBundle) AlertDialogHost.readTypedObjectField(parcel, header, SessionBundle.CREATOR);
                            break;
                        }
                        case 8: {
                            caller = AlertDialogHost.readStringField(header, parcel);
                            break;
                        }
                        default: {
                            AlertDialogHost.skipField(header, parcel);
                            break;
                        }
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new MeasurePolicy(scopeId, className, id, values, blocks, tag, nested, caller);
            }
            case 10: {
                int end = AlertDialogHost.readHeader(parcel);
                String label = null;
                byte[] payload = null;
                // Transport elements are read with the FIDO common library's own CREATOR; id 1 is
                // not read by this branch and is skipped along with any other unknown id.
                ArrayList<Transport> transports = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    // The nested ifs test ids 2, 3 and 4 in turn and send everything else to
                    // skipField, the same dispatch a switch would give.
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                AlertDialogHost.skipField(header, parcel);
                            } else {
                                transports = AlertDialogHost.readTypedList(parcel, header, Transport.CREATOR);
                            }
                        } else {
                            payload = AlertDialogHost.readByteArrayField(header, parcel);
                        }
                    } else {
                        label = AlertDialogHost.readStringField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                // GroupCallSignals objects built here are also read as list elements by kinds 8
                // and 12.
                return new GroupCallSignals(label, payload, transports);
            }
            case 11: {
                int end = AlertDialogHost.readHeader(parcel);
                String label = null;
                // Boxed so that a missing id 3 leaves null instead of 0, while a missing id 2
                // leaves a null label.
                Integer value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            AlertDialogHost.skipField(header, parcel);
                        } else {
                            value = AlertDialogHost.readIntegerField(header, parcel);
                        }
                    } else {
                        label = AlertDialogHost.readStringField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new LabeledCount(label, value);
            }
            case 12: {
                // Ids 2 to 10 map in order onto the ActionEnvelope constructor; id 10 is read as a
                // boxed Long, so an absent length stays null.
                int end = AlertDialogHost.readHeader(parcel);
                byte[] image = null;
                Double ratio = null;
                // This local shadows the creator's kind field inside this block only; the outer
                // switch has already read the field, so the string from id 4 cannot change which
                // branch runs.
                String kind = null;
                ArrayList<GroupCallSignals> groups = null;
                Integer rank = null;
                StringPair nested = null;
                String tag = null;
                MessageBundle bundle = null;
                Long length = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            image = AlertDialogHost.readByteArrayField(header, parcel);
                            break;
                        }
                        case 3: {
                            ratio = AlertDialogHost.readDoubleField(header, parcel);
                            break;
                        }
                        case 4: {
                            kind = AlertDialogHost.readStringField(header, parcel);
                            break;
                        }
                        case 5: {
                            groups = AlertDialogHost.readTypedList(parcel, header, GroupCallSignals.CREATOR);
                            break;
                        }
                        case 6: {
                            rank = AlertDialogHost.readIntegerField(header, parcel);
                            break;
                        }
                        case 7: {
                            nested = (StringPair) AlertDialogHost.readTypedObjectField(parcel, header, StringPair.CREATOR);
                            break;
                        }
                        case 8: {
                            tag = AlertDialogHost.readStringField(header, parcel);
                            break;
                        }
                        case 9: {
                            bundle = (MessageBundle) AlertDialogHost.readTypedObjectField(parcel, header, MessageBundle.CREATOR);
                            break;
                        }
                        case 10: {
                            // The object variant of the long reader is used so that null can mark
                            // an absent field, unlike the primitive read in kind 3.
                            length = AlertDialogHost.readLongObjectField(header, parcel);
                            break;
                        }
                        default: {
                            AlertDialogHost.skipField(header, parcel);
                            break;
                        }
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new ActionEnvelope(image, ratio, kind, groups, rank, nested, tag, bundle, length);
            }
            case 13: {
                int end = AlertDialogHost.readHeader(parcel);
                String first = null;
                String second = null;
                String third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                AlertDialogHost.skipField(header, parcel);
                            } else {
                                third = AlertDialogHost.readStringField(header, parcel);
                            }
                        } else {
                            second = AlertDialogHost.readStringField(header, parcel);
                        }
                    } else {
                        first = AlertDialogHost.readStringField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                // StringTriple objects built from ids 2 to 4 are also nested by kind 8 under its
                // id 2.
                return new StringTriple(first, second, third);
            }
            case 14: {
                // As in kind 1, the whole object is one string; a ViewHost.parse failure surfaces
                // as a RuntimeException wrapping the GenericCredential.
                String value = parcel.readString();
                try {
                    return ViewHost.parse(value);
                } catch (GenericCredential error) {
                    throw new RuntimeException(error);
                }
            }
            case 15: {
                int end = AlertDialogHost.readHeader(parcel);
                // Id 2 holds bytes and ids 3 to 5 hold strings, yet the constructor takes the
                // three strings first and the bytes last.
                byte[] value = null;
                String first = null;
                String second = null;
                String third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                if (field != 5) {
                                    AlertDialogHost.skipField(header, parcel);
                                } else {
                                    third = AlertDialogHost.readStringField(header, parcel);
                                }
                            } else {
                                second = AlertDialogHost.readStringField(header, parcel);
                            }
                        } else {
                            first = AlertDialogHost.readStringField(header, parcel);
                        }
                    } else {
                        value = AlertDialogHost.readByteArrayField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new CredentialFields(first, second, third, value);
            }
            case 16: {
                String value = parcel.readString();
                try {
                    // Unlike kinds 1, 14, 17, 20 and 22, a null string is replaced by the empty
                    // string before it reaches parse.
                    return TokenHolder.parse(value == null ? "" : value);
                } catch (AuthViewModel error) {
                    throw new RuntimeException(error);
                }
            }
            case 17: {
                String value = parcel.readString();
                try {
                    // A parse failure surfaces wrapped in RuntimeException, as in the other
                    // string-parsing kinds.
                    return NameHolder.parse(value);
                } catch (ChatMessageComposablesAlt error) {
                    throw new RuntimeException(error);
                }
            }
            case 18: {
                int end = AlertDialogHost.readHeader(parcel);
                String action = null;
                String route = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            AlertDialogHost.skipField(header, parcel);
                        } else {
                            route = AlertDialogHost.readStringField(header, parcel);
                        }
                    } else {
                        action = AlertDialogHost.readStringField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                // Id 2 supplies the first argument and id 3 the second; StringPair is nested by
                // kind 8 under id 10 and by kind 12 under id 7.
                return new StringPair(action, route);
            }
            case 19: {
                int end = AlertDialogHost.readHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                    } else {
                        flag = AlertDialogHost.readBooleanField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new EnabledHolder(flag);
            }
            case 20: {
                String json = parcel.readString();
                try {
                    // The string is passed to UriScope.parse without a null check, and a
                    // MediaUriDialog thrown by parse is rethrown unchecked.
                    return UriScope.parse(json);
                } catch (MediaUriDialog error) {
                    throw new RuntimeException(error);
                }
            }
            case 21: {
                int end = AlertDialogHost.readHeader(parcel);
                ArrayList<CodeRecord> records = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                    } else {
                        // The elements are CodeRecord objects, the type kind 23 builds, and
                        // ItemsHolder is in turn nested by kind 24 under id 1.
                        records = AlertDialogHost.readTypedList(parcel, header, CodeRecord.CREATOR);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new ItemsHolder(records);
            }
            case 22: {
                String uri = parcel.readString();
                try {
                    // Same single-string layout as kinds 1 and 20, with ScopeException as the
                    // wrapped parse failure.
                    return ScopeCodec.parse(uri);
                } catch (ScopeException error) {
                    throw new RuntimeException(error);
                }
            }
            case 23: {
                int end = AlertDialogHost.readHeader(parcel);
                // All three values default to 0 when their ids are absent from the parcel.
                int mask = 0;
                short directPriority = 0;
                short channelId = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                AlertDialogHost.skipField(header, parcel);
                            } else {
                                // Ids 2 and 3 are size-checked against 4 bytes, read as int and
                                // narrowed to short, which keeps the low 16 bits: 70000 becomes
                                // 4464 and 40000 becomes -25536.
                                AlertDialogHost.assertSize(parcel, header, 4);
                                channelId = (short) parcel.readInt();
                            }
                        } else {
                            AlertDialogHost.assertSize(parcel, header, 4);
                            directPriority = (short) parcel.readInt();
                        }
                    } else {
                        // The mask is kept as a full int, unlike the two short fields that follow.
                        mask = AlertDialogHost.readIntField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new CodeRecord(mask, directPriority, channelId);
            }
            case 24: {
                int end = AlertDialogHost.readHeader(parcel);
                // Ids 1 to 4 hold one nested object each, of the types kinds 21, 27, 26 and 28
                // build, passed to SessionBundle in id order and null when absent.
                ItemsHolder records = null;
                DispatchCallback dispatch = null;
                AdhocCallSignals adhoc = null;
                ByteFlagHolder data = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    AlertDialogHost.skipField(header, parcel);
                                } else {
                                    data = (ByteFlagHolder) AlertDialogHost.readTypedObjectField(parcel, header, ByteFlagHolder.CREATOR);
                                }
                            } else {
                                adhoc = (AdhocCallSignals) AlertDialogHost.readTypedObjectField(parcel, header, AdhocCallSignals.CREATOR);
                            }
                        } else {
                            dispatch = (DispatchCallback) AlertDialogHost.readTypedObjectField(parcel, header, DispatchCallback.CREATOR);
                        }
                    } else {
                        records = (ItemsHolder) AlertDialogHost.readTypedObjectField(parcel, header, ItemsHolder.CREATOR);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new SessionBundle(records, dispatch, adhoc, data);
            }
            case 25: {
                int end = AlertDialogHost.readHeader(parcel);
                // Ids 2 to 11 each carry one nested holder, seven of them types that kinds 2 to 7
                // and 19 build; any absent id leaves its argument null.
                StringHolder text = null;
                ItemListHolder items = null;
                EnabledHolder enabled = null;
                FlagHolder flagHolder = null;
                LongHolder longHolder = null;
                ToggleHolder toggle = null;
                BooleanHolder bool = null;
                TextHolder textHolder = null;
                CallEventSource event = null;
                NestedByteArrays nested = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            text = (StringHolder) AlertDialogHost.readTypedObjectField(parcel, header, StringHolder.CREATOR);
                            break;
                        }
                        case 3: {
                            items = (ItemListHolder) AlertDialogHost.readTypedObjectField(parcel, header, ItemListHolder.CREATOR);
                            break;
                        }
                        case 4: {
                            enabled = (EnabledHolder) AlertDialogHost.readTypedObjectField(parcel, header, EnabledHolder.CREATOR);
                            break;
                        }
                        case 5: {
                            flagHolder = (FlagHolder) AlertDialogHost.readTypedObjectField(parcel, header, FlagHolder.CREATOR);
                            break;
                        }
                        case 6: {
                            longHolder = (LongHolder) AlertDialogHost.readTypedObjectField(parcel, header, LongHolder.CREATOR);
                            break;
                        }
                        case 7: {
                            toggle = (ToggleHolder) AlertDialogHost.readTypedObjectField(parcel, header, ToggleHolder.CREATOR);
                            break;
                        }
                        case 8: {
                            bool = (BooleanHolder) AlertDialogHost.readTypedObjectField(parcel, header, BooleanHolder.CREATOR);
                            break;
                        }
                        case 9: {
                            textHolder = (TextHolder) AlertDialogHost.readTypedObjectField(parcel, header, TextHolder.CREATOR);
                            break;
                        }
                        case 10: {
                            event = (CallEventSource) AlertDialogHost.readTypedObjectField(parcel, header, CallEventSource.CREATOR);
                            break;
                        }
                        case 11: {
                            nested = (NestedByteArrays) AlertDialogHost.readTypedObjectField(parcel, header, NestedByteArrays.CREATOR);
                            break;
                        }
                        default: {
                            AlertDialogHost.skipField(header, parcel);
                            break;
                        }
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                // Argument order follows ids 2 to 11; id 1 and ids above 11 are skipped.
                return new MessageBundle(text, items, enabled, flagHolder, longHolder, toggle, bool, textHolder, event, nested);
            }
            case 26: {
                int end = AlertDialogHost.readHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        AlertDialogHost.skipField(header, parcel);
                    } else {
                        // Same layout as kinds 2, 4, 5 and 19; AdhocCallSignals is nested by kind
                        // 24 under id 3.
                        flag = AlertDialogHost.readBooleanField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new AdhocCallSignals(flag);
            }
            case 27: {
                int end = AlertDialogHost.readHeader(parcel);
                // Two byte arrays under ids 1 and 2, each null when absent; DispatchCallback is
                // nested by kind 24 under id 2.
                byte[] first = null;
                byte[] second = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            AlertDialogHost.skipField(header, parcel);
                        } else {
                            second = AlertDialogHost.readByteArrayField(header, parcel);
                        }
                    } else {
                        first = AlertDialogHost.readByteArrayField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new DispatchCallback(first, second);
            }
            case 28: {
                int end = AlertDialogHost.readHeader(parcel);
                byte[] value = null;
                // Id 1 is the boolean and id 2 the bytes, while the ByteFlagHolder constructor
                // takes the bytes first.
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            AlertDialogHost.skipField(header, parcel);
                        } else {
                            value = AlertDialogHost.readByteArrayField(header, parcel);
                        }
                    } else {
                        flag = AlertDialogHost.readBooleanField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new ByteFlagHolder(value, flag);
            }
            default: {
                // Reached by every kind other than 0 to 28; ids 2 to 6 are five byte arrays passed
                // in id order, while id 1 and unknown ids are skipped.
                int end = AlertDialogHost.readHeader(parcel);
                byte[] payload = null;
                byte[] authenticatorData = null;
                byte[] signature = null;
                byte[] credentialId = null;
                byte[] userHandle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                if (field != 5) {
                                    if (field != 6) {
                                        AlertDialogHost.skipField(header, parcel);
                                    } else {
                                        // Id 6 is the last one read; any higher id reaches
                                        // skipField like id 1.
                                        userHandle = AlertDialogHost.readByteArrayField(header, parcel);
                                    }
                                } else {
                                    credentialId = AlertDialogHost.readByteArrayField(header, parcel);
                                }
                            } else {
                                signature = AlertDialogHost.readByteArrayField(header, parcel);
                            }
                        } else {
                            authenticatorData = AlertDialogHost.readByteArrayField(header, parcel);
                        }
                    } else {
                        payload = AlertDialogHost.readByteArrayField(header, parcel);
                    }
                }
                AlertDialogHost.finishHeader(end, parcel);
                return new ByteArrayQuintet(payload, authenticatorData, signature, credentialId, userHandle);
            }
        }
    }

    /**
     * The size comes straight from the caller; a negative size makes each allocation throw
     * NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int size) {
        // Case numbers mirror createFromParcel; for the string-parsing kinds 1, 14, 16, 17, 20 and
        // 22 the element type is the class whose static parse was called.
        switch (kind) {
            case 0:
                return new AppScreens[size];
            case 1:
                return new PayloadCodec[size];
            case 2:
                return new FlagHolder[size];
            case 3:
                return new LongHolder[size];
            case 4:
                return new ToggleHolder[size];
            case 5:
                return new CallEventSource[size];
            case 6:
                return new TextHolder[size];
            case 7:
                return new NestedByteArrays[size];
            case 8:
                return new UriEnvelope[size];
            case 9:
                return new MeasurePolicy[size];
            case 10:
                return new GroupCallSignals[size];
            case 11:
                return new LabeledCount[size];
            case 12:
                return new ActionEnvelope[size];
            case 13:
                return new StringTriple[size];
            case 14:
                return new ViewHost[size];
            case 15:
                return new CredentialFields[size];
            case 16:
                return new TokenHolder[size];
            case 17:
                return new NameHolder[size];
            case 18:
                return new StringPair[size];
            case 19:
                return new EnabledHolder[size];
            case 20:
                return new UriScope[size];
            case 21:
                return new ItemsHolder[size];
            case 22:
                return new ScopeCodec[size];
            case 23:
                return new CodeRecord[size];
            case 24:
                return new SessionBundle[size];
            case 25:
                return new MessageBundle[size];
            case 26:
                return new AdhocCallSignals[size];
            case 27:
                return new DispatchCallback[size];
            case 28:
                return new ByteFlagHolder[size];
            default:
                // As in createFromParcel, every kind outside 0 to 28 yields ByteArrayQuintet
                // arrays.
                return new ByteArrayQuintet[size];
        }
    }
}
