package app.navigation;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

/* Library code that R8 merged here, not built (the library's own copy runs):
import h3.p0_2;
*/

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.descriptors.SerialDescriptor;

import androidx.compose.runtime.MutableIntState;
/* Library code that R8 merged here, not built (the library's own copy runs):
import m2.w2_2;
*/

import okhttp3.OkHttpClient;

import org.signal.libsignal.internal.NativeKt;

import calls.NiveauAppel;

import app.call3.NotificationHelper;

import app.config.AppConfig;

import app.error2.AppErrors;

import app.groupcall.ui.ParticipantTiles;

/**
 * Each id yields a fixed default value or runs one side effect; ids above 28 and negative ids fall
 * to default.
 */
public final class DefaultValueFactory implements Function0 {
    public final int id;

    public DefaultValueFactory(int i) {
        this.id = i;
    }

    /**
     * The serializer argument is not kept; this constructor only fixes id 22.
     */
/* Library code that R8 merged here, not built (the library's own copy runs):
    public DefaultValueFactory(wk.k0_2 serializer) {
        this.id = 22;
    }
*/

    @Override
    public final Object invoke() {
        Method declaredMethod;
        switch (this.id) {
            case 0:
                // Ids 0, 1 and 2 all run the same init and return Unit.
                NotificationHelper.init();
                return Unit.INSTANCE;
            case 1:
                NotificationHelper.init();
                return Unit.INSTANCE;
            case 2:
                NotificationHelper.init();
                return Unit.INSTANCE;
            case 3:
                // A new client is built on every call, each with its own connection pool and
                // dispatcher.
                return new OkHttpClient();
            case 4:
/* Library code that R8 merged here, not built (the library's own copy runs):
                return NativeKt.a();
*/
                return null;
            case 5:
                return null;
            case 6:
                return Unit.INSTANCE;
            case 7:
/* Library code that R8 merged here, not built (the library's own copy runs):
                return new p0_2(h3.z_2.c(1308617531));
*/
                return null;
            case 8: {
/* Library code that R8 merged here, not built (the library's own copy runs):
                w2_2 local = r1.q_2.a;
*/
                return null;
            }
            case 9:
                // Ids 9 and 10 return equal values built from 0L.
/* Library code that R8 merged here, not built (the library's own copy runs):
                return new x4.j_2(0L);
*/
                return null;
            case 10:
/* Library code that R8 merged here, not built (the library's own copy runs):
                return new x4.j_2(0L);
*/
                return null;
            case 11:
                // Id 11 always throws with this message and never yields a value.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 12:
                // Ids 12 and 18 produce their value from the same empty-string argument.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf("", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 13: {
                kotlin.enums.EnumEntries entries = NiveauAppel.getEntries();
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf("everyone", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
            case 14:
                NotificationHelper.enabled.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 15:
                NotificationHelper.enabled.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 16: {
                float tileWidth = ParticipantTiles.tileWidth;
                return Unit.INSTANCE;
            }
            case 17: {
/* Library code that R8 merged here, not built (the library's own copy runs):
                w2_2 local = v2.b_2.a;
                return v2.a_2.a;
*/
                return null;
            }
            case 18:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf("", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 19:
                return androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
            case 20:
                try {
                    // getThreadSession is not public, so it is looked up by reflection; any
                    // failure leaves null instead of throwing.
                    declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                } catch (Throwable unused) {
                    declaredMethod = null;
                }
                return declaredMethod;
            case 21:
/* Library code that R8 merged here, not built (the library's own copy runs):
                try {
                    // Looks up beginTransaction taking (int, listener, int, CancellationSignal) on
                    // the return type of the lazily held method; a missing method or any error
                    // returns null.
                    Method method = (Method) ((Lazy) w9.b_2.d).getValue();
                    if (method != null) {
                        return method.getReturnType().getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                    }
                } catch (Throwable unused2) {
                }
*/
                return null;
            case 22: {
/* Library code that R8 merged here, not built (the library's own copy runs):
                uk.h_2 kind = uk.h_2.e;
                SerialDescriptor[] descriptors = new SerialDescriptor[0];
                if (pk.q_2.H0("kotlin.Unit")) {
                    throw new IllegalArgumentException("Blank serial names are prohibited");
                }
                if (kind.equals(uk.h_2.b)) {
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                uk.a_2 builder = new uk.a_2("kotlin.Unit");
                // Descriptor for kotlin.Unit with an empty descriptor array; its element count is
                // read from the builder.
                return new uk.f_2("kotlin.Unit", kind, builder.b.size(), tj.m_2.g0(descriptors), builder);
*/
                return null;
            }
            case 23:
/* Library code that R8 merged here, not built (the library's own copy runs):
                return new x2.d_2(new LinkedHashMap<>());
*/
                return null;
            case 24: {
/* Library code that R8 merged here, not built (the library's own copy runs):
                w2_2 local = x2.h_2.a;
*/
                return null;
            }
            case 25: {
                CoroutineScope scope = AppErrors.scope;
                // Clears the error state by writing null.
                AppErrors.errorState.setValue(null);
                return Unit.INSTANCE;
            }
            case 26: {
                int mode = AppConfig.mode;
                return Unit.INSTANCE;
            }
            case 27:
/* Library code that R8 merged here, not built (the library's own copy runs):
                return xk.u_2.b;
*/
                return null;
            case 28:
/* Library code that R8 merged here, not built (the library's own copy runs):
                return xk.r_2.b;
*/
                return null;
            default:
/* Library code that R8 merged here, not built (the library's own copy runs):
                return xk.p_2.b;
*/
                return null;
        }
    }
}
