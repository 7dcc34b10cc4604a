/*
 * A dialog click listener with two behaviours picked by caseId. Case 0 passes the dialog and the
 * clicked button index to DialogHelper.a. Every other value asks the platform to open the
 * exact-alarm permission settings for this app, using the Context held by the
 * CookingNotificationHandler target.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalrolia.sevenTech.CookingNotificationHandler;
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util.DialogHelper;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int caseId;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.caseId) {
            case 0:
                DialogHelper.a((DialogHelper) this.target, dialogInterface, i);
                return;
            default:
                Context activity = ((CookingNotificationHandler) this.target).activity;
                try {
                    Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                    // The package: URI narrows the settings screen to this app. Any exception from
                    // building or starting the intent is swallowed, so the click then does
                    // nothing.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
