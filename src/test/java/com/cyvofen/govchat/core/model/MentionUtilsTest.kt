package com.cyvofen.govchat.core.model

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules a group chat's @mentions rest on: when "@" opens the picker, what a pick writes, and how a mention is read and deleted. */
class MentionUtilsTest {

    @Test
    fun anAtOpensThePickerOnlyAtTheStartOfAWordAndNotInsideAMention() {
        assertEquals(6 to "an", MentionUtils.extractMentionQuery("Salut @an", 9))
        assertEquals(0 to "", MentionUtils.extractMentionQuery("@", 1))
        assertNull(MentionUtils.extractMentionQuery("mail@an", 7))
        assertNull(MentionUtils.extractMentionQuery("@[Ana](42) ", 2))
        assertNull(MentionUtils.extractMentionQuery("@" + "a".repeat(31), 32))
    }

    @Test
    fun aPickReplacesTheTypedQueryAndKeepsTheRest() {
        val text = MentionUtils.insertMention("Salut @an tu viens", 6, MentionCandidate("42", "Ana"))
        assertEquals("Salut @[Ana](42) tu viens", text)
        // A query of several words, the name's first ones, is replaced whole.
        assertEquals("Salut @[Jean Dupont](7) à demain", MentionUtils.insertMention("Salut @jean du à demain", 6, MentionCandidate("7", "Jean Dupont")))
        assertEquals("Salut @Ana tu viens", MentionUtils.toDisplayText(text))
        assertTrue(MentionUtils.isMentioned(text, "42"))
        assertFalse(MentionUtils.isMentioned(text, "7"))
        assertTrue(MentionUtils.isMentioned("@[Tous](__ALL__) réunion", "7"))
    }

    @Test
    fun deletingACharacterOfAMentionDeletesTheWholeMention() {
        val old = TextFieldValue("Hi @[Ana](42) !", TextRange(13))
        val fixed = MentionUtils.fixBrokenMentions(old, TextFieldValue("Hi @[Ana](42 !", TextRange(12)))
        assertEquals(TextFieldValue("Hi  !", TextRange(3)), fixed)
        // Typing, or deleting outside a mention, is left as it is.
        val outside = TextFieldValue("Hi @[Ana](42) ", TextRange(14))
        assertEquals(outside, MentionUtils.fixBrokenMentions(old, outside))
    }
}
