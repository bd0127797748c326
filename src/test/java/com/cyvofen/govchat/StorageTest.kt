package com.cyvofen.govchat

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.sylisec.omniiasec.R
import java.util.UUID
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.openApp
import standin.openProfile
import standin.signUpWithPassword
import standin.tap
import standin.text
import standin.waitForText

/** The storage screens, run from MainActivity through the screens. */
@RunWith(AppStartRunner::class)
class StorageTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theProfileOpensTheStorageUsage() {
        compose.openApp()
        compose.signUpWithPassword("ana-" + UUID.randomUUID().toString().take(8), "Secret123!")
        compose.openProfile()
        compose.tap(text(R.string.settings_storage_manage))
        compose.waitForText(text(R.string.storage_title))
        compose.waitForText(text(R.string.storage_total))
    }
}
