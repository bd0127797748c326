package serialization

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Collects element metadata in parallel lists, where the same index in each list describes one
 * added element.
 */
class DescriptorBuilder(val serialName: String) {
    val elementNames = ArrayList<String>()
    val elementNameSet = HashSet<String>()
    val elementDescriptors = ArrayList<SerialDescriptor>()
    val elementAnnotations = ArrayList<List<Annotation>>()
    val elementOptionals = ArrayList<Boolean>()

    fun addElement(
        elementName: String,
        descriptor: SerialDescriptor
    ) {
        // The set check runs first, so a duplicate name throws IllegalArgumentException before any
        // list grows, keeping all lists the same length.
        require(elementNameSet.add(elementName)) { "Element with name '$elementName' is already registered in $serialName" }
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(emptyList())
        elementOptionals.add(false)
    }
}
