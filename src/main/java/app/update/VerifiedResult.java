package app.update;

import app.model.EnumEntriesFactory;

/**
 * Successful package check; callers test with instanceof against this shared instance.
 */
public final class VerifiedResult extends EnumEntriesFactory {
    public static final VerifiedResult INSTANCE = new VerifiedResult();
}
