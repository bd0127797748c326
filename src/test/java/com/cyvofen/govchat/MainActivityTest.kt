package com.cyvofen.govchat

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.sylisec.omniiasec.R
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.allowPermissions
import standin.screen

/**
 * The start: GovChatApp and MainActivity as a new install opens them, against the stand-in server. It
 * also writes what the first screen shows, its text and a PNG, under target/start (the README's start).
 */
@RunWith(AppStartRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun aNewInstallOpensOnTheWelcomeScreenWithItsSignUpAndLogInButtons() {
        // A new install asks for its permissions first; the user allows them.
        compose.waitForIdle()
        allowPermissions(compose.activity)
        compose.waitForIdle()

        val out = File("target/start").apply { mkdirs() }
        val shown = compose.screen().joinToString("\n")
        File(out, "first-screen.txt").writeText(shown + "\n")
        val root = compose.activity.window.decorView
        val image = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File(out, "first-screen.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen (target/start/first-screen.png):\n$shown")

        val resources = compose.activity.resources
        compose.onNodeWithText(resources.getString(R.string.welcome_tagline)).assertExists()
        compose.onNodeWithText(resources.getString(R.string.account_btn_signup)).assertHasClickAction()
        compose.onNodeWithText(resources.getString(R.string.account_btn_signin)).assertHasClickAction()
    }
}
