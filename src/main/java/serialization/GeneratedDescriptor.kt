package serialization

import kotlinx.serialization.descriptors.SerialDescriptor

import app.chat2.ChatUiHelpers

import app.serialization.ints.DescriptorArrays

import app.serialization.ints.NamedElements

/**
 * Implements SerialDescriptor over a DescriptorBuilder's lists, read into arrays at construction.
 * Index lookups read those arrays, and name lookups go through a name-to-index map. Equality
 * compares serial name, type parameters, element count and each element's serial name and kind;
 * the hash uses only serial name and type parameters, so equal descriptors always hash alike.
 */
class GeneratedDescriptor(
    override val serialName: String,
    override val kind: ChatUiHelpers,
    override val elementsCount: Int,
    info: List<SerialDescriptor>?,
    builder: DescriptorBuilder
) : SerialDescriptor, NamedElements {
    override val annotations: List<Annotation>
        get() {
            return emptyList()
        }
    override val isInline: Boolean
        get() {
            return false
        }
    override val isNullable: Boolean
        get() {
            return false
        }
    val uniqueNames: HashSet<String> = builder.elementNames.toHashSet()
    val elementNamesArray: Array<String> = builder.elementNames.toTypedArray()
    val elementDescriptors: Array<SerialDescriptor> = DescriptorArrays.compact(builder.elementDescriptors)
    val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    val elementOptional: BooleanArray = builder.elementOptionals.toBooleanArray()
    /**
     * Maps each name to its position, e.g. elements [id, text] give {id=0, text=1}.
     */
    val indexByName: Map<String, Int> = elementNamesArray.withIndex().map { it.value to it.index }.toMap()
    val typeParameterDescriptors: Array<SerialDescriptor> = DescriptorArrays.compact(info)
    /**
     * Lazy, so the hash is computed once on first use and then reused.
     */
    val hashCodeLazy: Lazy<Int> = lazy {
        31 * serialName.hashCode() + typeParameterDescriptors.contentHashCode()
    }

    override fun getElementIndex(name: String): Int {
        // -3 is CompositeDecoder.UNKNOWN_NAME, which decoders treat as an unknown key.
        return indexByName[name] ?: -3
    }

    override fun getElementName(index: Int): String {
        // An index outside 0 until elementsCount throws ArrayIndexOutOfBoundsException here and in
        // the other index getters.
        return elementNamesArray[index]
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return elementDescriptors[index]
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {
        return elementAnnotations[index]
    }

    override fun isElementOptional(index: Int): Boolean {
        return elementOptional[index]
    }

    override val elementNames: Set<String>
        get() {
            return uniqueNames
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedDescriptor) return false
        // Cheap checks come first; the element loop runs only when these all match.
        if (serialName != other.serialName || !typeParameterDescriptors.contentEquals(
                other.typeParameterDescriptors
            ) || elementsCount != other.elementsCount
        ) return false
        val size = elementsCount
        for (i in 0 until size) {
            // Elements match on serial name and kind only; element names, annotations and optional
            // flags are not compared.
            if (elementDescriptors[i].serialName != other.getElementDescriptor(i)
                    .serialName || elementDescriptors[i].kind != other.getElementDescriptor(i).kind
            ) return false
        }
        return true
    }

    override fun hashCode(): Int {
        return hashCodeLazy.value
    }

    override fun toString(): String {
        // E.g. "Message(id: kotlin.Int, text: kotlin.String)".
        return (0 until elementsCount).joinToString(
            separator = ", ",
            prefix = "$serialName(",
            postfix = ")",
            transform = { "${getElementName(it)}: ${getElementDescriptor(it).serialName}" }
        )
    }


}
