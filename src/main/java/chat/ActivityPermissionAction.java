package chat;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ActivityPermissionAction implements Function0 {
    public final ActivityResultLauncher activity;
    public final int kind;

    public ActivityPermissionAction(ActivityResultLauncher launcher, int i) {
        this.kind = i;
        this.activity = launcher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.activity.launch("*/*");
                break;
            default:
                this.activity.launch("android.permission.CAMERA");
                break;
        }
        // Unit is returned so the object satisfies Kotlin's Function0 contract.
        return Unit.INSTANCE;
    }
}
