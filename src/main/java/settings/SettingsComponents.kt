package settings

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import app.chat2.composableValue
import com.sylisec.omniiasec.R

object SettingsComponents {

    /**
     * Value shown on the auto-lock row of the security settings for a delay of [minutes]: the
     * delay in the current locale's short form ("5 min"); a negative value (no delay stored, the
     * default -1 of SecurityUiState) shows "Off".
     */
    @JvmStatic
    fun autoLockLabel(minutes: Int, composer: Composer): String {
        if (minutes < 0) {
            return composableValue(composer) { stringResource(R.string.profile_biometric_off) }
        }
        val locale = composableValue(composer) { LocalConfiguration.current.locales[0] }
        return MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.SHORT)
            .format(Measure(minutes, MeasureUnit.MINUTE))
    }
}
