/*
 * Draws the two entry screens and the small pieces they share. WelcomeScreen fills the screen
 * height without scrolling; the logo and title block sit between flexible space, with the sign-up
 * and sign-in buttons and the encryption footer at the bottom. IntroScreen scrolls instead and
 * lists four points in a SettingsCard before its continue button. Both screens use TitleBlock,
 * which always puts the same tagline under the given title. The screens hold no state and only
 * pass their callbacks on to AppButton.
 */
package app.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.ui.buttons.ButtonVariant
import app.ui.components.AppButton
import app.ui.components.SettingsCard
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.ComponentSizes
import app.ui.theme.Dimensions
import app.ui.theme.Dimens
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R

/**
 * The landing page of a new install (route `welcome`): the app's name and tagline, then the two
 * ways in. onSignUp leads to the presentation (`intro`) that comes before the sign-up form;
 * onSignIn opens the log-in tab of the account screen.
 */
@Composable
fun WelcomeScreen(onSignUp: () -> Unit, onSignIn: () -> Unit) {
    // The insets are padded after the background, so the colour extends behind the system bars
    // while the content stays inside them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.Background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // No scroll here, so the two weighted spacers can centre the name between the top and
        // the buttons.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Dimensions.ScreenPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Paired with the equal weight below, this splits the leftover height evenly above the
            // logo and below the title block.
            Spacer(Modifier.weight(1f))
            // The circle is the large icon size plus the screen padding, and the lock is the icon
            // size plus spacingSm, so both follow the theme dimensions.
            Box(
                modifier = Modifier
                    .size(Dimens.iconLarge + Dimensions.ScreenPadding)
                    .clip(CircleShape)
                    .background(ColorPalette.surface),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.Lock,
                    contentDescription = null,
                    tint = ColorPalette.logoTint,
                    modifier = Modifier.size(Dimens.iconSize + Dimensions.spacingSm),
                )
            }
            Spacer(Modifier.height(Dimensions.ScreenPadding))
            // The app's name in the heading style; TitleBlock adds the tagline under it.
            TitleBlock(stringResource(R.string.app_name), TextStyles.heading)
            Spacer(Modifier.weight(1f))
            // A fixed gap after the weighted spacer keeps the buttons apart from the title block
            // even when there is no height left to share.
            Spacer(Modifier.height(Dimensions.HeaderTopSpacing))
            // Sign-up comes first as the filled primary button; sign-in below it is outlined.
            AppButton(
                stringResource(R.string.account_btn_signup),
                onSignUp,
                Modifier.fillMaxWidth(),
                ButtonVariant.Primary,
            )
            Spacer(Modifier.height(Dimensions.FieldSpacing))
            AppButton(
                stringResource(R.string.account_btn_signin),
                onSignIn,
                Modifier.fillMaxWidth(),
                ButtonVariant.Outlined,
            )
            Spacer(Modifier.height(Dimensions.FooterTopSpacing))
            // The footer brings its own bottom padding, so nothing follows it in the column.
            EncryptionFooter()
        }
    }
}

/**
 * The presentation shown before signing up (route `intro`): what the app offers, point by point,
 * then a button that goes on to the sign-up form.
 */
@Composable
fun IntroScreen(onContinue: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.Background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // This column scrolls, unlike WelcomeScreen, so it uses no weights and its content may be
        // taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Dimensions.ScreenPadding)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(Dimensions.HeaderTopSpacing))
            TitleBlock(stringResource(R.string.intro_title), TextStyles.Title)
            Spacer(Modifier.height(Dimensions.ScreenPadding))
            // The first and last points reuse the strings of other screens: the encryption footer
            // line and the no-backup description.
            SettingsCard {
                IntroPoint(Icons.Filled.Lock, stringResource(R.string.account_footer_e2e))
                IntroPoint(Icons.Filled.Person, stringResource(R.string.intro_point_pseudonym))
                IntroPoint(Icons.Filled.QrCode, stringResource(R.string.intro_point_invite))
                IntroPoint(Icons.Filled.PhoneAndroid, stringResource(R.string.storage_no_backup_desc))
            }
            Spacer(Modifier.height(Dimensions.HeaderTopSpacing))
            AppButton(
                stringResource(R.string.btn_continue),
                onContinue,
                Modifier.fillMaxWidth(),
                ButtonVariant.Primary,
            )
            // Bottom space so the button does not touch the edge when the page is scrolled to its
            // end.
            Spacer(Modifier.height(Dimensions.ScreenPadding))
        }
    }
}

/** The title block of the entry screens: [title] in the accent colour, the tagline under it. */
@Composable
private fun TitleBlock(title: String, style: TextStyle) {
    // The title takes the caller's style but always the Primary colour, so both screens match in
    // colour at different sizes.
    Text(title, color = ColorPalette.Primary, style = style, textAlign = TextAlign.Center)
    Spacer(Modifier.height(Dimensions.TitleSubtitleSpacing))
    // The tagline is the same fixed resource whatever title is passed.
    Text(
        stringResource(R.string.welcome_tagline),
        color = ColorPalette.TextSecondary,
        style = TextStyles.Body,
        textAlign = TextAlign.Center,
    )
}

/** One point of the presentation: an icon, then its line of text. */
@Composable
private fun IntroPoint(icon: ImageVector, text: String) {
    // The row is padded by contentPadding on every side, and the same value separates the icon
    // from the text.
    Row(
        modifier = Modifier.fillMaxWidth().padding(Dimensions.contentPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = ColorPalette.textSecondary, modifier = Modifier.size(Dimens.iconSize))
        Spacer(Modifier.width(Dimensions.contentPadding))
        // The text takes the remaining width through its weight, so long lines wrap beside the
        // icon instead of pushing it aside.
        Text(text, color = ColorPalette.textPrimary, style = TextStyles.body, modifier = Modifier.weight(1f))
    }
}

/** The green dot and "end-to-end encrypted" line at the foot of the entry screens. */
@Composable
private fun EncryptionFooter() {
    // The dot and the text are centred vertically on each other. The bottom padding is the last
    // space of WelcomeScreen's column.
    Row(
        modifier = Modifier.padding(bottom = Dimensions.ScreenPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A plain filled circle of DotSize in the Indicator colour, with no semantics of its own.
        Box(
            Modifier
                .size(ComponentSizes.DotSize)
                .clip(CircleShape)
                .background(ColorPalette.Indicator),
        )
        // Spacer.size sets both width and height to FooterIconGap; in a Row only the width
        // matters, as the gap between the dot and the text.
        Spacer(Modifier.size(Dimensions.FooterIconGap))
        Text(
            stringResource(R.string.account_footer_e2e),
            color = ColorPalette.TextSecondary,
            style = TextStyles.Caption,
        )
    }
}
