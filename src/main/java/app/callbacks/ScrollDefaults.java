/*
 * Reads the platform scroll friction once at class load. rememberFlingDecay keeps one FlingDecay
 * per call site and rebuilds it when the density value changes.
 */
package app.callbacks;

import android.view.ViewConfiguration;

import app.call.FlingDecay;
import app.messaging.CompositionLocals;
import app.runtime.Composer;
import app.runtime.ComposerEmpty2;
import app.unit.DensityScope;
import auth.signin.internal.TypedHolder;

public abstract class ScrollDefaults {
  public static final float scrollFriction = ViewConfiguration.getScrollFriction();

  public static final FlingDecay rememberFlingDecay(Composer composer) {
    DensityScope density = (DensityScope) composer.consume(CompositionLocals.localDensity);
    // Tracks the density's float value, so a new density object with the same value keeps the
    // remembered decay.
    boolean spec = composer.changed(density.density());
    Object next = composer.rememberedValue();
    if (spec || next == ComposerEmpty2.EMPTY) {
      next = new FlingDecay(new TypedHolder(density));
      composer.updateRememberedValue(next);
    }
    return (FlingDecay) next;
  }
}
