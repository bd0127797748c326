/*
 * Holds a context and a URL and, when invoked with no arguments, opens the download page for that
 * URL and returns Unit.
 */
package app.security2;

import android.content.Context;

import app.chat2.UiHelpers;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ContextTextAction implements Function0 {
    public final int variant;
    public final Context context;
    public final String url;

    public ContextTextAction(int i, Context context, String str) {
        this.variant = i;
        this.context = context;
        this.url = str;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Context context = this.context;
        // Both branches make the same call, so every variant value, including 0, gives the same
        // result.
        switch (i) {
            case 0:
                UiHelpers.openDownloadPage(context, this.url);
                return Unit.INSTANCE;
            default:
                UiHelpers.openDownloadPage(context, this.url);
                return Unit.INSTANCE;
        }
    }
}
