/*
 * Holds an animation's start and end parameters, its damping ratio wrapped in a FloatState, and a
 * ScopeHolder, all set once in the constructor.
 */
package app.callbacks;

import app.runtime.FloatState;

public final class AnimationConfig {
    public final SurfaceParams startState;
    public final TransitionParams endState;
    public final FloatState spring;
    public final ScopeHolder scopeHolder;

    public AnimationConfig(SurfaceParams start, TransitionParams end, float dampingRatio, ScopeHolder scopeHolder) {
        this.startState = start;
        this.endState = end;
        this.spring = new FloatState(dampingRatio);
        this.scopeHolder = scopeHolder;
    }
}
