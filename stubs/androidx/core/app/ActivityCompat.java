// Stand-in for androidx.core's ActivityCompat, which is not served here: only the member that the
// project calls. It asks the context whether this process holds the permission.
package androidx.core.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
