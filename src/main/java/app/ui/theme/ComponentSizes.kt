package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Fixed sizes of form controls: the main button, the progress ring inside it and status dots. */
object ComponentSizes {
    val ButtonHeight: Dp = 52.dp
    val ProgressSize: Dp = 20.dp
    val DotSize: Dp = 6.dp
}
