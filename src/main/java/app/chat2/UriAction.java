package app.chat2;

import android.net.Uri;

import media.MediaUriHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Selects a viewer for uri by kind: 0 goes to MediaUriHandler, 1 to the full-screen PDF view, and
 * any other value to the video preview.
 */
public final class UriAction implements Function2 {
    public final int kind;
    public final Uri uri;
    public final Function0 content;

    public UriAction(Uri uri, Function0 content, int flags, int kind) {
        this.kind = kind;
        this.uri = uri;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Number) obj2).intValue();
                // The incoming int is only cast. Each branch forwards m2.s_2.C(1) in its place.
                int changed = m2.s_2.C(1);
                MediaUriHandler.handle(this.uri, this.content, (m2.r_2) obj, changed);
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                int changed2 = m2.s_2.C(1);
                UiHelpers.showFullScreenPdf(this.uri, this.content, (m2.r_2) obj, changed2);
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                int changed3 = m2.s_2.C(1);
                ChatUiHelpers.showVideoPreview(this.uri, this.content, (m2.r_2) obj, changed3);
                return Unit.INSTANCE;
        }
    }
}
