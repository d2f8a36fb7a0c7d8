package app.apartment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

// Dialog button listener: runs a callback, passes the clicked button on, or opens
// the unknown-sources settings page of this app.
public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final int action;

	public final Object target;


	public DialogClickListener(int marker, Object target) {
		this.action = marker;
		this.target = target;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (this.action) {
			case 0: {
				((Function0) target).invoke();
				return;
			}
			case 1: {
				((Function1) target).invoke(which);
				return;
			}
			default: {
				Activity maintenanceActivity = (Activity) target;
				try {
					maintenanceActivity.startActivity(
							new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
									Uri.parse("package:" + maintenanceActivity.getPackageName())));
				} catch (Exception e2) {
				}
				return;
			}
		}
	}
}
