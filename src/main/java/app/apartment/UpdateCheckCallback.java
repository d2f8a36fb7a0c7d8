package app.apartment;

import android.app.Activity;
import android.widget.Toast;

import app.callback.Combiner;
import dialog.AlertBuilder;
import dialog.AlertParams;
import http.HttpClient;
import localization.Localizer;
import result.UnitResult;
import strings.StringUtils;

// Result of the update check: reports the current state or shows the update dialog.
public final class UpdateCheckCallback implements Combiner {


	public final Activity activity;
	public final boolean showMessages;


	public UpdateCheckCallback(Activity activity, boolean showMessages) {
		this.activity = activity;
		this.showMessages = showMessages;
	}


	@Override  // app.callback.Combiner
	public final Object combine(Object p0, Object p1) {
		Activity activity = this.activity;
		boolean showMessages = this.showMessages;

		VersionInfo info = (VersionInfo) p0;
		String message = (String) p1;

				HttpClient client = UpdateManager.httpClient;
				if (activity.isFinishing() || activity.isDestroyed()) {
					return UnitResult.INSTANCE;
				}
				if (info == null) {
					if (showMessages) {
						if (message != null) {
							Toast.makeText(activity, message, 1).show();
						}
					} else {
						UpdateManager.updateRunning = false;
					}
					return UnitResult.INSTANCE;
				}
				long versionCode;
				try {
					android.content.pm.PackageInfo pInfo =
							activity.getPackageManager().getPackageInfo(
									activity.getPackageName(), 0);
					versionCode = pInfo.getLongVersionCode();
				} catch (Exception e) {
					versionCode = 0;
				}
				if (info.versionCode <= versionCode) {
					if (showMessages) {
						String msg = androidx.activity.g_2.h(
								"Güncel sürümü kullanıyorsunuz (", UpdateManager.getAppVersion(activity), ")");
						String msgResult = Localizer.localized(msg,
								"You're\u0020on\u0020the\u0020latest\u0020version\u0020("
										+ UpdateManager.getAppVersion(activity) + ")");
						Toast toast = Toast.makeText(activity, msgResult, 1);
						toast.show();
					}
					return UnitResult.INSTANCE;
				}
				boolean forced = versionCode < info.minVersionCode;
				AlertBuilder hp = new AlertBuilder(activity);
				String verSuffix = info.versionName;
				String linkResult = Localizer.localized("Yeni sürüm: ".concat(verSuffix),
						"New\u0020version:\u0020".concat(verSuffix));
				((AlertParams) hp.params).title = linkResult;
				String notes = StringUtils.isBlank(info.releaseNotes)
						? ""
						: info.releaseNotes.concat("\n\n");
				String currentVerResult = Localizer.localized("Mevcut sürüm: ".concat(UpdateManager.getAppVersion(activity)),
						"Current\u0020version:\u0020".concat(UpdateManager.getAppVersion(activity)));
				String mandatoryNote = forced
						? Localizer.localized("\n\nBu güncelleme zorunludur.",
						"\n\nThis\u0020update\u0020is\u0020required.")
						: "";
				((AlertParams) hp.params).message = notes + currentVerResult + mandatoryNote;
				hp.setPositiveButton(Localizer.localized("Güncelle", "Update"),
						new ActionClickListener(activity, info, 3));
				if (forced) {
					// Zorunlu güncellemede diyalog kapatılamaz.
					((AlertParams) hp.params).cancelable = false;
				} else {
					((AlertParams) hp.params).negativeButtonText = Localizer.localized("Vazgeç", "Cancel");
				}
				try {
					hp.show();
				} catch (Exception e2) {
				}
				return UnitResult.INSTANCE;

	}


}
