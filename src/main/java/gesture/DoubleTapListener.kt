package gesture

import android.view.GestureDetector
import android.view.MotionEvent

import touch.TapHandler

/**
 * Only double taps are overridden. Other gestures keep SimpleOnGestureListener's defaults.
 */
class DoubleTapListener(val callback: TapHandler) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Obtenir les coordonnées en pixels
        val xPixel = e.x
        val yPixel = e.y

        return true // Retourne true si l'événement a été consommé
    }
}
