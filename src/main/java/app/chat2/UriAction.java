package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import android.net.Uri;

import preview.UriPreviewKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Selects a viewer for uri by kind: 0 goes to the image preview, 1 to the full-screen PDF view, and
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
                // The incoming int is only cast. Each branch forwards updateChangedFlags(1) in its place.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                UriPreviewKt.UriPreview(this.uri, this.content, (Composer) obj, changed);
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(1);
                UiHelpers.FullScreenPdfViewer(this.uri, this.content, (Composer) obj, changed2);
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatUiHelpers.showVideoPreview(this.uri, this.content, (Composer) obj, changed3);
                return Unit.INSTANCE;
        }
    }
}
