/*
 * Renders a password-creation form inside a column: a header with a close button, two masked
 * fields with visibility toggles, a strength meter, error and hint lines, a warning banner and a
 * Cancel/submit button row. The card keeps no state of its own; every field value, visibility flag
 * and the hint text live in MutableState objects owned by the caller, and this function only reads
 * and writes them. Typing in either field clears showHintState. The submit button either writes
 * one of two caller-supplied strings into showHintState or clears it and hands the current
 * password to validator, depending on readOnly. The strength level is computed by the caller and
 * only displayed here.
 */
package app.auth.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LockPerson
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R

/**
 * Password creation form, shown as the content of a card.
 */
@Composable
internal fun ColumnScope.CreatePasswordCard(
    strengthLevel: Int,
    readOnly: Boolean,
    onCreate: () -> Unit,
    passwordState: MutableState<String>,
    passwordVisibleState: MutableState<Boolean>,
    showHintState: MutableState<String?>,
    confirmState: MutableState<String>,
    confirmVisibleState: MutableState<Boolean>,
    enabled: Boolean,
    recovery: String,
    email: String,
    validator: (String) -> Unit,
    credentialActive: Boolean,
) {
    Column(
        modifier = Modifier.padding(20.dp),
    ) {
        // Card header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(R.string.security_create_password),
                color = AppColors.TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The close icon calls onCreate, the same callback the Cancel button at the bottom
            // uses, so both controls lead to the same handling in the caller.
            IconButton(
                onClick = onCreate,
                modifier = Modifier.size(28.dp),
            ) {
                Icon(
                    Icons.Default.Close,
                    contentDescription = null,
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            stringResource(R.string.security_password_will_encrypt),
            color = AppColors.TextSecondary,
            fontSize = 12.sp,
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Password field
        OutlinedTextField(
            value = passwordState.value,
            onValueChange = { password: String ->
                passwordState.value = password
                showHintState.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.security_password_label)) },
            placeholder = { Text("••••••••") },
            trailingIcon = {
                IconButton(onClick = { passwordVisibleState.value = !passwordVisibleState.value }) {
                    // Shows VisibilityOff while the password is in plain text and Visibility while
                    // it is masked. Each tap flips passwordVisibleState, which also selects the
                    // visualTransformation a few lines below, so the icon and the masking always
                    // change together.
                    Icon(
                        if (passwordVisibleState.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = null,
                    )
                }
            },
            isError = false,
            visualTransformation = if (passwordVisibleState.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )

        // Password strength indicator
        if (passwordState.value.isNotEmpty()) {
            // The meter appears only once the password is non-empty; strengthLevel is passed in
            // and is not derived from passwordState here.
            Spacer(modifier = Modifier.height(8.dp))
            PasswordStrengthMeter(strengthLevel)
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Confirm password field
        OutlinedTextField(
            value = confirmState.value,
            onValueChange = { confirm: String ->
                confirmState.value = confirm
                showHintState.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.security_confirm_password_label)) },
            trailingIcon = {
                IconButton(onClick = { confirmVisibleState.value = !confirmVisibleState.value }) {
                    // The confirmation field uses its own confirmVisibleState, so the two fields
                    // can be shown or masked independently. Its transformation test is written
                    // negated but gives the same result as the first field's.
                    Icon(
                        if (confirmVisibleState.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = null,
                    )
                }
            },
            isError = confirmState.value.isNotEmpty() && !readOnly,
            visualTransformation = if (!confirmVisibleState.value) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )

        // Mismatch error
        if (confirmState.value.isNotEmpty() && !readOnly) {
            // The condition depends only on confirmState and readOnly, the same as the field's
            // isError, so the red outline and this message appear and disappear together.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                stringResource(R.string.account_error_password_mismatch),
                color = AppColors.Error,
                fontSize = 11.sp,
            )
        }

        // Custom hint display
        val hint = showHintState.value
        // The hint is set by the submit button and cleared by either field's onValueChange, so it
        // stays on screen only until the next keystroke.
        if (hint != null) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                hint,
                color = AppColors.Error,
                fontSize = 11.sp,
            )
        }

        // Password warning
        Spacer(modifier = Modifier.height(16.dp))
        // clip comes before background so the 10% warning tint follows the rounded 8dp corners,
        // and padding comes after background so the spacing sits inside the tinted area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(AppColors.Warning.copy(alpha = 0.1f))
                .padding(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                Icons.Default.Warning,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppColors.Warning,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                stringResource(R.string.security_password_warning),
                color = AppColors.Warning,
                fontSize = 11.sp,
                lineHeight = 14.sp,
            )
        }
        Spacer(modifier = Modifier.height(20.dp))

        // Both buttons take weight(1f), so they split the row width equally after the 12dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Cancel invokes onCreate rather than a separate dismiss callback.
            OutlinedButton(
                onClick = onCreate,
                modifier = Modifier.weight(1f).height(48.dp),
                shape = RoundedCornerShape(12.dp),
            ) {
                Text(stringResource(android.R.string.cancel))
            }

            // Create vault button
            val onSubmit = remember(enabled, recovery, readOnly, email, validator) {
                {
                    // The lambda is remembered with enabled, recovery, readOnly, email and
                    // validator as keys and is rebuilt when any of them changes.
                    // passwordState.value is read at click time, so the password passed on is the
                    // one typed at the moment of the click. When readOnly is false no validation
                    // runs: with enabled true the hint becomes recovery, otherwise it becomes
                    // email.
                    if (!readOnly) {
                        showHintState.value = if (enabled) recovery else email
                    } else {
                        // When readOnly is true, any earlier hint is cleared first, then validator
                        // receives the current password text.
                        showHintState.value = null
                        validator(passwordState.value)
                    }
                }
            }
            // Clickability depends only on credentialActive; the enabled parameter never disables
            // this button and only chooses which hint string is shown.
            Button(
                onClick = onSubmit,
                modifier = Modifier.weight(1f).height(48.dp),
                enabled = credentialActive,
                shape = RoundedCornerShape(12.dp),
            ) {
                // This is the only icon in the card with a content description; the others pass
                // null.
                Icon(
                    Icons.Default.LockPerson,
                    contentDescription = stringResource(R.string.security_lock),
                    modifier = Modifier.size(20.dp),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(stringResource(R.string.security_create_vault))
            }
        }
    }
}
