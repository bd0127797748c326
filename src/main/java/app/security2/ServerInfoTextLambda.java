/*
 * Keeps server info, a text and a context, and each time it is invoked with a composer draws
 * UpdateAvailableBanner from them and returns Unit.
 */
package app.security2;

import android.content.Context;

import com.cyvofen.govchat.data.remote.model.ServerInfoDTO;

import app.chat2.UiHelpers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Both variants make the identical UpdateAvailableBanner call, so the variant value does not change the
 * output.
 */
public final class ServerInfoTextLambda implements Function2 {
    public final int variant;
    public final ServerInfoDTO serverInfo;
    public final String text;
    public final Context context;

    /**
     * The last argument sets the variant, and the first three are stored as server info, text and
     * context.
     */
    public ServerInfoTextLambda(ServerInfoDTO serverInfoDTO, String str, Context context, int i, int i2) {
        this.variant = i2;
        this.serverInfo = serverInfoDTO;
        this.text = str;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // The Composer cast and the Integer unboxing come before the switch, so bad arguments fail
        // in both variants, and the unboxed value is discarded.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // No changed mask is stored here, so the flags are built from the constant 1.
                UiHelpers.UpdateAvailableBanner(this.serverInfo, this.text, this.context, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                UiHelpers.UpdateAvailableBanner(this.serverInfo, this.text, this.context, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
