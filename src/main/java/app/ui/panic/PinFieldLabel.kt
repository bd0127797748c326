@file:JvmName("PinFieldLabel")

package app.ui.panic

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R

/** The label of the PIN field that re-authentication shows (PinScreenLambdas.PIN_FIELD_DEFAULT). */
val pinFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.pin_unlock_title)) }
