package chat;

import app.backnav.ResultLauncher;
import functions.Callback0;
import lang.Unit;

public final class ActivityPermissionAction implements Callback0 {
    public final ResultLauncher activity;
    public final int kind;

    public ActivityPermissionAction(ResultLauncher launcher, int i) {
        this.kind = i;
        this.activity = launcher;
    }

    @Override // functions.Callback0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.activity.launch("*/*");
                break;
            default:
                this.activity.launch("android.permission.CAMERA");
                break;
        }
        return Unit.INSTANCE;
    }
}
