/*
 * Animates a packed color through Animations.animateValue, remembering a converter built for the
 * color's color space.
 */
package app.callbacks;

import app.call.AnimSpec;
import app.call.AnimationFactory;
import app.call.Animations;
import app.call.DefaultAnimSpec;
import app.call.ValueConverter;
import app.colorspace.ColorSpaceInfo;
import app.graphics.ColorValues;
import app.runtime.Composer;
import app.runtime.ComposerEmpty2;
import app.runtime.State;

public abstract class ColorAnimations {
    public static final DefaultAnimSpec defaultSpec =
            AnimationFactory.createSpec(7, null);

    public static final State rememberColorAnimation(long color,
                                         AnimSpec spec,
                                         String label, Composer composer, int i, int groups) {
        // Bit 2 of groups selects the default spec and bit 4 the default label.
        if ((groups & 2) != 0) spec = defaultSpec;
        if ((groups & 4) != 0) label = "ColorAnimation";

        // The converter is rebuilt only when the color space instance changes or nothing is
        // remembered yet, so animating between colors in one space reuses it.
        boolean changed = composer.changedInstance(ColorValues.colorSpaceOf(color));
        Object next = composer.rememberedValue();
        if (changed || next == ComposerEmpty2.EMPTY) {
            ColorSpaceInfo cv = ColorValues.colorSpaceOf(color);
            next = new ValueConverter(
                    AnimationDefaults.colorConversion,
                    new DispatchingLambda(cv, 1));
            composer.updateRememberedValue(next);
        }
        ValueConverter converter = (ValueConverter) next;
        return Animations.animateValue(
                new ColorValues(color), converter,
                spec, null, label, composer,
                (i << 3 & 0x380) | (i << 6 & 0xe000), 8);
    }
}
