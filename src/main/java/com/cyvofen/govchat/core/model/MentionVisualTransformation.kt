/*
 * Hides the stored @[name](id) mention syntax in a Compose text field and shows @name instead,
 * while the field's value keeps the full syntax. filter rebuilds the visible string in one pass
 * over the matches and fills two lookup tables as it goes: originalIndices gives the visible
 * position of each stored offset, and transformedIndices gives the stored position of each visible
 * offset. The returned OffsetMapping only reads these tables.
 */
package com.cyvofen.govchat.core.model

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Transformation visuelle qui masque la syntaxe brute @[Nom](id)
 * Remplace par @Nom tout en gardant le stockage technique inchangé.
 */
class MentionVisualTransformation : VisualTransformation {

    /**
     * Name and id each need at least one character, so a shown mention is always shorter than its
     * stored form.
     */
    private val mentionRegex = """@\[([^\]]+)]\(([^)]+)\)""".toRegex()

    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.text
        // Without "@[" no match is possible, so text and offsets pass through unchanged.
        if (!originalText.contains("@[")) {
            return TransformedText(text, OffsetMapping.Identity)
        }

        val transformedSb = StringBuilder()
        val originalIndices = IntArray(originalText.length + 1) // Plus 1 pour gérer l'index en fin de texte
        // Holds one entry per visible character plus one for the end offset.
        val transformedIndices = mutableListOf<Int>()

        var lastIndex = 0

        mentionRegex.findAll(originalText).forEach { match ->
            // Partie avant la mention
            for (i in lastIndex until match.range.first) {
                originalIndices[i] = transformedSb.length
                transformedIndices.add(i)
                transformedSb.append(originalText[i])
            }

            // La mention : @[Nom](id) -> @Nom (strictement @ + nom)
            val groups = match.groupValues
            val displayString = "@${groups[1]}" // ID (groupe 2) totalement ignoré, groupe 1 est le nom
            val start = match.range.first
            val end = match.range.last

            for (k in displayString.indices) {
                val origPos = start + k
                transformedIndices.add(if (origPos <= end) origPos else end)
            }

            // Example: "hi @[Ann](u1)" has its mention at 3..12 and shows "hi @Ann". Stored
            // offsets 3..6 map to 3..6, stored 7..12 all map to 6, the last shown character, and
            // stored 13 maps to 7.
            for (i in start..end) {
                val mappedPos = transformedSb.length + (i - start)
                originalIndices[i] = if (mappedPos <= transformedSb.length + displayString.length - 1) {
                    mappedPos
                } else {
                    transformedSb.length + displayString.length - 1
                }
            }

            transformedSb.append(displayString)
            lastIndex = match.range.last + 1
        }

        // Partie restante
        for (i in lastIndex until originalText.length) {
            originalIndices[i] = transformedSb.length
            transformedIndices.add(i)
            transformedSb.append(originalText[i])
        }

        // Gestion de l'index en fin de texte
        originalIndices[originalText.length] = transformedSb.length
        transformedIndices.add(originalText.length)

        val finalTransformedText = transformedSb.toString()

        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // Offsets outside the tables are clamped instead of indexed.
                return originalIndices[offset.coerceIn(0, originalText.length)]
            }
            override fun transformedToOriginal(offset: Int): Int {
                return transformedIndices[offset.coerceIn(0, transformedIndices.size - 1)]
            }
        }

        return TransformedText(
            AnnotatedString(finalTransformedText),
            offsetMapping
        )
    }
}
