/*
 * Rebuilds one of many parcelable value types from an Android Parcel and allocates typed arrays
 * for them, with the integer kind fixed at construction choosing the type. Most kinds read a
 * bounded object. A header read gives an end position. A loop then reads an int field header,
 * sends its low 16 bits to a typed ParcelReader helper, and skips unknown ids until the end. A few
 * kinds instead read a bare string or int and resolve it through a lookup, wrapping that lookup's
 * failure in an unchecked exception. newArray uses the same kind numbers, so both methods must
 * change together.
 */
package parcel

import android.app.PendingIntent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ca.ParcelReader.beginObjectHeader
import ca.ParcelReader.finishObjectHeader
import ca.ParcelReader.readBooleanField
import ca.ParcelReader.readBooleanObjectField
import ca.ParcelReader.readByteArrayField
import ca.ParcelReader.readDoubleField
import ca.ParcelReader.readIntField
import ca.ParcelReader.readIntObjectField
import ca.ParcelReader.readLongField
import ca.ParcelReader.readParcelableField
import ca.ParcelReader.readStringArrayField
import ca.ParcelReader.readStringField
import ca.ParcelReader.readStringListField
import ca.ParcelReader.readTypedListField
import ca.ParcelReader.skipUnknownField
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.credentials.IdToken
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.u2f.api.common.RegisterRequestParams
import com.google.android.gms.fido.u2f.api.common.SignRequestParams
import gc.ParcelOverreadException
import v5.ParcelBox
import vc.ChallengeInfo
import vc.ChannelInfo
import vc.ChannelListItem
import vc.ParcelRecordA
import vc.ParcelRecordException
import vc.TransportException
import vc.TransportLookup
import vc.TransportSet
import app.cache2.CacheKey
import xb.ProtocolFlagsSet
import xb.ResponseBundle
import xb.ResponseDataBundle
import xb.ResponseDataSet
import xb.UserVerificationParams
import yb.PickerConfigBundle

/**
 * One instance serves one kind, and kind is a val that never changes. Values 0 to 28 each select
 * their own branch in both methods. Any other value, including a negative one, falls to the
 * HintRequest branches.
 */
class ParcelCreator(
    /** Selects which parcelable type this creator reads and creates arrays of. */
    @JvmField val kind: Int,
) : Parcelable.Creator<Any> {

    /**
     * Reads from the current position of src and leaves the position past the data it consumed, so
     * a caller reading several values in a row relies on each branch consuming exactly its own
     * bytes. It returns a non-null object of the type chosen by kind, and failures surface as
     * exceptions rather than null.
     */
    override fun createFromParcel(src: Parcel): Any {
        return when (kind) {
            // Kind 15 has no object header. It reads one string, which can be null, and passes it
            // to TransportLookup.parse. A TransportException is rethrown as a RuntimeException
            // that carries it as the cause.
            15 -> {
                val protocolName = src.readString()
                try {
                    TransportLookup.parse(protocolName)
                } catch (e: TransportException) {
                    throw RuntimeException(e)
                }
            }

            16 -> {
                // beginObjectHeader consumes the object's header and returns the absolute data
                // position where this object ends, which bounds the field loop below.
                val end = beginObjectHeader(src)
                var out0: String? = null
                var out1: String? = null
                // Primitive holders start at 0 and references at null, so any field absent from
                // the parcel reaches the constructor with that default.
                var out2 = 0
                var out3: ByteArray? = null
                // The loop stops once the position is no longer below end. An object with no
                // fields, whose end equals the position right after the header, reads nothing and
                // yields all defaults.
                while (src.dataPosition() < end) {
                    // Each field starts with an int header. Only its low 16 bits pick the field
                    // id, and the whole header is passed on to the reader helper. For example, h =
                    // 0x00050002 selects field 2.
                    val h = src.readInt()
                    // Ids are compared as chars. A repeated id overwrites the earlier value, and
                    // an id not listed goes to skipUnknownField, so unlisted fields do not stop
                    // parsing.
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out2 = readIntField(h, src)
                        '\u0002' -> out0 = readStringField(h, src)
                        '\u0003' -> out3 = readByteArrayField(h, src)
                        '\u0004' -> out1 = readStringField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                // Receives the same end value that beginObjectHeader returned. Kinds 21, 23 and 24
                // do not call this. They instead throw ParcelOverreadException themselves when the
                // final position differs from end.
                finishObjectHeader(end, src)

                // The argument order is not field-id order: field 2's string comes first, field
                // 4's string second, field 1's int third and field 3's bytes fourth.
                ChannelInfo(out0, out1, out2, out3)
            }

            13 -> {
                val end = beginObjectHeader(src)
                var out0: String? = null
                var out1 = 0
                var out2: String? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out1 = readIntField(h, src)
                        '\u0003' -> out0 = readStringField(h, src)
                        '\u0004' -> out2 = readStringField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                // Arguments are reordered: field 2's int (out1) goes first, then field 3's string
                // (out0), then field 4's string.
                ChallengeInfo(out1, out0, out2)
            }

            // Kind 0 reads three byte arrays (fields 2 to 4) and a string array (field 5). Field 1
            // is not listed, so it is skipped if present.
            0 -> {
                val end = beginObjectHeader(src)
                var out0: ByteArray? = null
                var out1: ByteArray? = null
                var out2: ByteArray? = null
                var out3: Array<String?>? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readByteArrayField(h, src)
                        '\u0003' -> out1 = readByteArrayField(h, src)
                        '\u0004' -> out2 = readByteArrayField(h, src)
                        '\u0005' -> out3 = readStringArrayField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                ByteArrayBundle(out0, out1, out2, out3)
            }

            2 -> {
                val end = beginObjectHeader(src)
                var out0: String? = null
                // Field 3 uses the boxed Boolean reader, so an absent field stays null rather than
                // false, which keeps "not sent" distinct from false.
                var out1: Boolean? = null
                var out2: String? = null
                var out3: String? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readStringField(h, src)
                        '\u0003' -> out1 = readBooleanObjectField(h, src)
                        '\u0004' -> out2 = readStringField(h, src)
                        '\u0005' -> out3 = readStringField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                StringBooleanHolder(out0, out1, out2, out3)
            }

            9 -> {
                // Kind 9 reads a bare int with no header for ErrorCodeLookup.lookup. An
                // ErrorCodeException becomes an IllegalArgumentException, unlike kinds 5, 12 and
                // 15, which wrap their failures in RuntimeException.
                val protocolCode = src.readInt()
                try {
                    ErrorCodeLookup.lookup(protocolCode)
                } catch (e: ErrorCodeException) {
                    throw IllegalArgumentException(e)
                }
            }

            11 -> {
                // ParcelBox is constructed with src before the int is read, so the int comes from
                // wherever src stands after construction. Keep this order.
                val out = ParcelBox(src)
                out.value = src.readInt()
                out
            }

            21 -> {
                val end = beginObjectHeader(src)
                // present records every field id seen, so the built object can tell a field sent
                // as 0 or null from one never sent. For example, a parcel holding only field 1
                // with value 0 yields present = {1} and out1 = 0.
                val present = HashSet<Int>()

                var out1 = 0
                var out2: ArrayList<ResponseBundle>? = null
                var out3: ResponseDataSet? = null
                var out4 = 0
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> {
                            out1 = readIntField(h, src)
                            present.add(1)
                        }

                        '\u0002' -> {
                            // Reads a typed list whose elements are built by
                            // ResponseBundle.CREATOR. The loop resumes from whatever position that
                            // reader leaves.
                            out2 = readTypedListField(src, h, ResponseBundle.CREATOR)
                            present.add(2)
                        }

                        '\u0003' -> {
                            // Field 3 is an int stored in out4, and field 4 is stored in out3. The
                            // constructor call below passes them back in field-id order, so
                            // swapping the variables would misassign them.
                            out4 = readIntField(h, src)
                            present.add(3)
                        }

                        '\u0004' -> {
                            out3 = readParcelableField(src, h, ResponseDataSet.CREATOR)
                            present.add(4)
                        }

                        else -> skipUnknownField(h, src)
                    }
                }
                // This kind checks the end itself instead of calling finishObjectHeader. A field
                // reader that moved past end leaves the position above it, and that raises
                // ParcelOverreadException with end in the message.
                if (src.dataPosition() != end) {
                    throw ParcelOverreadException("Overread allowed size end=$end", src)
                } else {
                    UserVerificationParams(present, out1, out2, out4, out3)
                }
            }

            17 -> {
                val end = beginObjectHeader(src)
                // Kind 17 keeps every holder nullable, and field 2 uses the boxed Int reader, so
                // absent fields reach the constructor as null rather than zero.
                var out0: Int? = null
                var out1: Double? = null
                var out2: Uri? = null
                var out3: ArrayList<ChannelInfo>? = null
                var out4: ArrayList<ChannelListItem>? = null
                var out5: ChallengeInfo? = null
                var out6: String? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readIntObjectField(h, src)
                        '\u0003' -> out1 = readDoubleField(h, src)
                        '\u0004' -> out2 = readParcelableField(src, h, Uri.CREATOR)
                        '\u0005' -> out3 = readTypedListField(src, h, ChannelInfo.CREATOR)
                        '\u0006' -> out4 = readTypedListField(src, h, ChannelListItem.CREATOR)
                        '\u0007' -> out5 = readParcelableField(src, h, ChallengeInfo.CREATOR)
                        '\b' -> out6 = readStringField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                // The seven arguments follow field ids 2 through 8 in order, out0 to out6.
                RegisterRequestParams(out0, out1, out2, out3, out4, out5, out6)
            }

            18 -> {
                // Kind 18 nests a whole TransportSet object at field 2. Fields 3 and 4 are
                // strings.
                val end = beginObjectHeader(src)
                var out0: TransportSet? = null
                var out1: String? = null
                var out2: String? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readParcelableField(src, h, TransportSet.CREATOR)
                        '\u0003' -> out1 = readStringField(h, src)
                        '\u0004' -> out2 = readStringField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                ChannelListItem(out0, out1, out2)
            }

            // Kind 20 has no object header and no field ids. It reads a string, then an int count,
            // then count key/value string pairs, strictly in that order.
            20 -> {
                // The !! makes a null string throw NullPointerException, and the same holds for
                // every key and value read below.
                val callingPackage = src.readString()!!
                val serviceUri = src.readInt()
                // The count is also the map's initial capacity, so a negative count throws
                // IllegalArgumentException here before any pair is read. A count of zero gives an
                // empty map.
                val metadata = LinkedHashMap<String, String>(serviceUri)
                var i = 0
                // For example, a count of 2 reads k1, v1, k2, v2. A repeated key replaces the
                // earlier value but keeps its first insertion position, so the map can end with
                // fewer entries than count.
                while (i < serviceUri) {
                    val key = src.readString()!!
                    val value = src.readString()!!
                    metadata.put(key, value)
                    i++
                }
                CacheKey(callingPackage, metadata)
            }

            19 -> {
                // Kind 19 matches kind 17 field for field, except that field 5 is a byte array
                // here instead of a ChannelInfo list.
                val end = beginObjectHeader(src)
                var out0: Int? = null
                var out1: Double? = null
                var out2: Uri? = null
                var out3: ByteArray? = null
                var out4: ArrayList<ChannelListItem>? = null
                var out5: ChallengeInfo? = null
                var out6: String? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readIntObjectField(h, src)
                        '\u0003' -> out1 = readDoubleField(h, src)
                        '\u0004' -> out2 = readParcelableField(src, h, Uri.CREATOR)
                        '\u0005' -> out3 = readByteArrayField(h, src)
                        '\u0006' -> out4 = readTypedListField(src, h, ChannelListItem.CREATOR)
                        '\u0007' -> out5 = readParcelableField(src, h, ChallengeInfo.CREATOR)
                        '\b' -> out6 = readStringField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                SignRequestParams(out0, out1, out2, out3, out4, out5, out6)
            }

            23 -> {
                val end = beginObjectHeader(src)
                // Kind 23 tracks presence the same way as kind 21, for fields 1 to 5.
                val present = HashSet<Int>()

                var out1 = 0
                var out2: ResponseDataBundle? = null
                var out3: String? = null
                var out4: String? = null
                var out5: String? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> {
                            out1 = readIntField(h, src)
                            present.add(1)
                        }

                        '\u0002' -> {
                            // Nests a ResponseDataBundle through its CREATOR. The nested read has
                            // to stop at its own end so that this loop's next header read is
                            // aligned.
                            out2 = readParcelableField(src, h, ResponseDataBundle.CREATOR)
                            present.add(2)
                        }

                        '\u0003' -> {
                            out3 = readStringField(h, src)
                            present.add(3)
                        }

                        '\u0004' -> {
                            out4 = readStringField(h, src)
                            present.add(4)
                        }

                        '\u0005' -> {
                            out5 = readStringField(h, src)
                            present.add(5)
                        }

                        else -> skipUnknownField(h, src)
                    }
                }
                // Same end check as kind 21. The constructor receives the presence set first, then
                // fields 1 to 5 in order.
                if (src.dataPosition() != end) {
                    throw ParcelOverreadException("Overread allowed size end=$end", src)
                } else {
                    ResponseBundle(present, out1, out2, out3, out4, out5)
                }
            }

            3 -> {
                // Kinds 3 and 4 share one shape: a nested envelope at field 2, a Uri at field 3
                // and a byte array at field 4. They differ only in the envelope type and the
                // result type.
                val end = beginObjectHeader(src)
                var out0: UriEnvelope? = null
                var out1: Uri? = null
                var out2: ByteArray? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readParcelableField(src, h, UriEnvelope.CREATOR)
                        '\u0003' -> out1 = readParcelableField(src, h, Uri.CREATOR)
                        '\u0004' -> out2 = readByteArrayField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                TypedUriPayload(out0, out1, out2)
            }

            // This branch reads a bare int resolved by ParcelRecordA.parse. ParcelRecordException
            // is rethrown as RuntimeException.
            12 -> {
                // The plain readInt consumes four bytes with no header, so no end position bounds
                // this value before parse sees it.
                val protocolCode2 = src.readInt()
                try {
                    ParcelRecordA.parse(protocolCode2)
                } catch (e: ParcelRecordException) {
                    throw RuntimeException(e)
                }
            }

            4 -> {
                val end = beginObjectHeader(src)
                var out0: ActionEnvelope? = null
                var out1: Uri? = null
                var out2: ByteArray? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readParcelableField(src, h, ActionEnvelope.CREATOR)
                        '\u0003' -> out1 = readParcelableField(src, h, Uri.CREATOR)
                        '\u0004' -> out2 = readByteArrayField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                ActionUriPayload(out0, out1, out2)
            }

            7 -> {
                // Kind 7 holds a single field 1, a list built by LongBytesTriple.CREATOR. An
                // absent field leaves the list null rather than empty.
                val end = beginObjectHeader(src)
                var out0: ArrayList<LongBytesTriple>? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out0 = readTypedListField(src, h, LongBytesTriple.CREATOR)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                ItemListHolder(out0)
            }

            6 -> {
                // In kind 6, field 1 is a long that defaults to 0, and fields 2 to 4 are byte
                // arrays left null when absent.
                val end = beginObjectHeader(src)
                var out0: Long = 0
                var out1: ByteArray? = null
                var out2: ByteArray? = null
                var out3: ByteArray? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out0 = readLongField(h, src)
                        '\u0002' -> out1 = readByteArrayField(h, src)
                        '\u0003' -> out2 = readByteArrayField(h, src)
                        '\u0004' -> out3 = readByteArrayField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                LongBytesTriple(out0, out1, out2, out3)
            }

            27 -> {
                // In kind 27, out0 is filled from field id 1000.
                val end = beginObjectHeader(src)
                var out0 = 0
                var out1 = false
                var out2 = false
                var out3 = false
                var out4 = 0
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out1 = readBooleanField(h, src)
                        '\u0002' -> out2 = readBooleanField(h, src)
                        '\u0003' -> out3 = readBooleanField(h, src)
                        '\u0004' -> out4 = readIntField(h, src)
                        else -> if ((h and 65535).toChar() == '\u03e8') {
                            out0 = readIntField(h, src)
                        } else {
                            skipUnknownField(h, src)
                        }
                    }
                }
                finishObjectHeader(end, src)

                // Field 1000's int goes first, then the booleans from fields 1 to 3, then field
                // 4's int.
                CredentialPickerConfig(out0, out1, out2, out3, out4)
            }

            8 -> {
                // Kind 8 has only field 1, a boolean that defaults to false.
                val end = beginObjectHeader(src)
                var out0 = false
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out0 = readBooleanField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                BooleanHolder(out0)
            }

            26 -> {
                // Kind 26 reads fields 1 to 6, then 9 ('\t') and 10 ('\n'). Ids 7 and 8 are not
                // listed and are skipped if present.
                val end = beginObjectHeader(src)
                var out0: String? = null
                var out1: String? = null
                var out2: Uri? = null
                var out3: ArrayList<IdToken>? = null
                var out4: String? = null
                var out5: String? = null
                var out6: String? = null
                var out7: String? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out0 = readStringField(h, src)
                        '\u0002' -> out1 = readStringField(h, src)
                        '\u0003' -> out2 = readParcelableField(src, h, Uri.CREATOR)
                        '\u0004' -> out3 = readTypedListField(src, h, IdToken.CREATOR)
                        '\u0005' -> out4 = readStringField(h, src)
                        '\u0006' -> out5 = readStringField(h, src)
                        '\t' -> out6 = readStringField(h, src)
                        '\n' -> out7 = readStringField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                // The arguments follow id order 1, 2, 3, 4, 5, 6, 9, 10.
                Credential(out0, out1, out2, out3, out4, out5, out6, out7)
            }

            25 -> {
                val end = beginObjectHeader(src)
                var out0 = 0
                var out1 = false
                var out2 = false
                var out3: Long = 0
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out0 = readIntField(h, src)
                        '\u0002' -> out1 = readBooleanField(h, src)
                        '\u0003' -> out3 = readLongField(h, src)
                        '\u0004' -> out2 = readBooleanField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                // Variables are reordered here: field 3's long (out3) is passed third and field
                // 4's boolean (out2) fourth. The call therefore follows field ids 1 to 4 even
                // though the variable names do not.
                ProtocolFlagsSet(out0, out1, out3, out2)
            }

            14 -> {
                // Kind 14 reads an int, a byte array, a string and a list built by
                // Transport.CREATOR. Kind 18 also reads this same type nested through
                // TransportSet.CREATOR.
                val end = beginObjectHeader(src)
                var out0 = 0
                var out1: ByteArray? = null
                var out2: String? = null
                var out3: ArrayList<Transport>? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out0 = readIntField(h, src)
                        '\u0002' -> out1 = readByteArrayField(h, src)
                        '\u0003' -> out2 = readStringField(h, src)
                        '\u0004' -> out3 = readTypedListField(src, h, Transport.CREATOR)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                TransportSet(out0, out1, out2, out3)
            }

            22 -> {
                // Kind 22 reads an int at field 1 and five string lists at fields 2 to 6. An
                // absent list stays null.
                val end = beginObjectHeader(src)
                var out0 = 0
                var out1: ArrayList<String>? = null
                var out2: ArrayList<String>? = null
                var out3: ArrayList<String>? = null
                var out4: ArrayList<String>? = null
                var out5: ArrayList<String>? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out0 = readIntField(h, src)
                        '\u0002' -> out1 = readStringListField(h, src)
                        '\u0003' -> out2 = readStringListField(h, src)
                        '\u0004' -> out3 = readStringListField(h, src)
                        '\u0005' -> out4 = readStringListField(h, src)
                        '\u0006' -> out5 = readStringListField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                ResponseDataSet(out0, out1, out2, out3, out4, out5)
            }

            28 -> {
                // Kind 28 fills out0 from field 1000 like kind 27. It nests two
                // CredentialPickerConfig objects at fields 3 and 4, read with that type's CREATOR.
                val end = beginObjectHeader(src)
                var out0 = 0
                var out1 = false
                var out2: Array<String?>? = null
                var out3: CredentialPickerConfig? = null
                var out4: CredentialPickerConfig? = null
                var out5 = false
                var out6: String? = null
                var out7: String? = null
                var out8 = false
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out1 = readBooleanField(h, src)
                        '\u0002' -> out2 = readStringArrayField(h, src)
                        '\u0003' -> out3 = readParcelableField(src, h, CredentialPickerConfig.CREATOR)
                        '\u0004' -> out4 = readParcelableField(src, h, CredentialPickerConfig.CREATOR)
                        '\u0005' -> out5 = readBooleanField(h, src)
                        '\u0006' -> out6 = readStringField(h, src)
                        '\u0007' -> out7 = readStringField(h, src)
                        '\b' -> out8 = readBooleanField(h, src)
                        else -> if ((h and 65535).toChar() == '\u03e8') {
                            out0 = readIntField(h, src)
                        } else {
                            skipUnknownField(h, src)
                        }
                    }
                }
                finishObjectHeader(end, src)

                // The order matches field 1000 first, then fields 1 to 8.
                PickerConfigBundle(out0, out1, out2, out3, out4, out5, out6, out7, out8)
            }

            5 -> {
                // Kind 5 reads a bare int for ProtocolCode.fromCode. A ProtocolException2 becomes
                // a RuntimeException.
                val protocolCode3 = src.readInt()
                try {
                    ProtocolCode.fromCode(protocolCode3)
                } catch (e: ProtocolException2) {
                    throw RuntimeException(e)
                }
            }

            10 -> {
                // Kind 10 has a single string at field 2. Field 1 is not listed.
                val end = beginObjectHeader(src)
                var out0: String? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readStringField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                StringHolder(out0)
            }

            24 -> {
                val end = beginObjectHeader(src)
                // Kind 24 tracks presence of fields 1 to 6 like kinds 21 and 23.
                val present = HashSet<Int>()

                var out1 = 0
                var out2: String? = null
                var out3 = 0
                var out4: ByteArray? = null
                var out5: PendingIntent? = null
                var out6: ProtocolFlagsSet? = null
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> {
                            out1 = readIntField(h, src)
                            present.add(1)
                        }

                        '\u0002' -> {
                            out2 = readStringField(h, src)
                            present.add(2)
                        }

                        '\u0003' -> {
                            out3 = readIntField(h, src)
                            present.add(3)
                        }

                        '\u0004' -> {
                            out4 = readByteArrayField(h, src)
                            present.add(4)
                        }

                        '\u0005' -> {
                            // The PendingIntent is read through the platform's
                            // PendingIntent.CREATOR, nested inside this object's bounds.
                            out5 = readParcelableField(src, h, PendingIntent.CREATOR)
                            present.add(5)
                        }

                        '\u0006' -> {
                            // The nested ProtocolFlagsSet has its own header, and its fields are
                            // bounded by that header's end.
                            out6 = readParcelableField(src, h, ProtocolFlagsSet.CREATOR)
                            present.add(6)
                        }

                        else -> skipUnknownField(h, src)
                    }
                }
                // Same end check as kinds 21 and 23.
                if (src.dataPosition() != end) {
                    throw ParcelOverreadException("Overread allowed size end=$end", src)
                } else {
                    ResponseDataBundle(present, out1, out2, out3, out4, out5, out6)
                }
            }

            1 -> {
                // Kind 1 reads two ints and a string at fields 2 to 4 and passes them in id order.
                val end = beginObjectHeader(src)
                var out0 = 0
                var out1: String? = null
                var out2 = 0
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0002' -> out0 = readIntField(h, src)
                        '\u0003' -> out1 = readStringField(h, src)
                        '\u0004' -> out2 = readIntField(h, src)
                        else -> skipUnknownField(h, src)
                    }
                }
                finishObjectHeader(end, src)

                TaggedValue(out0, out1, out2)
            }

            else -> {
                // Any kind outside 0 to 28 builds a HintRequest. Field 1000 gives out4, and fields
                // 1 to 7 fill the rest.
                val end = beginObjectHeader(src)
                var out0: CredentialPickerConfig? = null
                var out1: Array<String?>? = null
                var out2: String? = null
                var out3: String? = null
                var out4 = 0
                var out5 = false
                var out6 = false
                var out7 = false
                while (src.dataPosition() < end) {
                    val h = src.readInt()
                    when ((h and 65535).toChar()) {
                        '\u0001' -> out0 = readParcelableField(src, h, CredentialPickerConfig.CREATOR)
                        '\u0002' -> out5 = readBooleanField(h, src)
                        '\u0003' -> out6 = readBooleanField(h, src)
                        '\u0004' -> out1 = readStringArrayField(h, src)
                        '\u0005' -> out7 = readBooleanField(h, src)
                        '\u0006' -> out2 = readStringField(h, src)
                        '\u0007' -> out3 = readStringField(h, src)
                        else -> if ((h and 65535).toChar() == '\u03e8') {
                            out4 = readIntField(h, src)
                        } else {
                            skipUnknownField(h, src)
                        }
                    }
                }
                finishObjectHeader(end, src)

                // The constructor follows field order 1000, 1, 2, 3, 4, 5, 6, 7, which maps to
                // out4, out0, out5, out6, out1, out7, out2, out3.
                HintRequest(out4, out0, out5, out6, out1, out7, out2, out3)
            }
        }
    }

    /**
     * Allocates an array of size nulls whose runtime element type is the type for kind. The
     * mapping must stay in step with createFromParcel, including its else branch. A negative size
     * throws NegativeArraySizeException.
     */
    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            // The cast to Array<Any?> succeeds because every object array is an Object array on
            // the JVM. The array still rejects stores of other types with ArrayStoreException.
            0 -> arrayOfNulls<ByteArrayBundle>(size) as Array<Any?>
            1 -> arrayOfNulls<TaggedValue>(size) as Array<Any?>
            2 -> arrayOfNulls<StringBooleanHolder>(size) as Array<Any?>
            3 -> arrayOfNulls<TypedUriPayload>(size) as Array<Any?>
            4 -> arrayOfNulls<ActionUriPayload>(size) as Array<Any?>
            // For kinds 5, 9, 12 and 15, the element types are the types whose lookups
            // createFromParcel calls for those kinds: ProtocolCode, ErrorCodeLookup, ParcelRecordA
            // and TransportLookup.
            5 -> arrayOfNulls<ProtocolCode>(size) as Array<Any?>
            6 -> arrayOfNulls<LongBytesTriple>(size) as Array<Any?>
            7 -> arrayOfNulls<ItemListHolder>(size) as Array<Any?>
            8 -> arrayOfNulls<BooleanHolder>(size) as Array<Any?>
            9 -> arrayOfNulls<ErrorCodeLookup>(size) as Array<Any?>
            10 -> arrayOfNulls<StringHolder>(size) as Array<Any?>
            11 -> arrayOfNulls<ParcelBox>(size) as Array<Any?>
            12 -> arrayOfNulls<ParcelRecordA>(size) as Array<Any?>
            13 -> arrayOfNulls<ChallengeInfo>(size) as Array<Any?>
            14 -> arrayOfNulls<TransportSet>(size) as Array<Any?>
            15 -> arrayOfNulls<TransportLookup>(size) as Array<Any?>
            16 -> arrayOfNulls<ChannelInfo>(size) as Array<Any?>
            17 -> arrayOfNulls<RegisterRequestParams>(size) as Array<Any?>
            18 -> arrayOfNulls<ChannelListItem>(size) as Array<Any?>
            19 -> arrayOfNulls<SignRequestParams>(size) as Array<Any?>
            20 -> arrayOfNulls<CacheKey>(size) as Array<Any?>
            21 -> arrayOfNulls<UserVerificationParams>(size) as Array<Any?>
            22 -> arrayOfNulls<ResponseDataSet>(size) as Array<Any?>
            23 -> arrayOfNulls<ResponseBundle>(size) as Array<Any?>
            24 -> arrayOfNulls<ResponseDataBundle>(size) as Array<Any?>
            25 -> arrayOfNulls<ProtocolFlagsSet>(size) as Array<Any?>
            26 -> arrayOfNulls<Credential>(size) as Array<Any?>
            27 -> arrayOfNulls<CredentialPickerConfig>(size) as Array<Any?>
            28 -> arrayOfNulls<PickerConfigBundle>(size) as Array<Any?>
            else -> arrayOfNulls<HintRequest>(size) as Array<Any?>
        }
    }
}
