package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.MetersActivity;

// Meters screen buttons: 0 closes the screen, others go through LicenseHelper.requirePro.
public final class MetersClickListener implements View.OnClickListener {

	public final int action;

	public final MetersActivity activity;


	public MetersClickListener(MetersActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		int action = this.action;
		MetersActivity activity = this.activity;

		switch (action) {
			case 0: {
				activity.finish();
				return;
			}
			default: {
				LicenseHelper.requireLicense(activity, new ActionDispatcher(activity, 8));
				return;
			}
		}
	}
}
