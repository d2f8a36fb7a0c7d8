package app.apartment;

import kotlin.text.StringsKt;
import android.app.Activity;
import android.widget.Toast;

import kotlin.jvm.functions.Function2;
import ui.AlertBuilder;
import ui.AlertParams;
import okhttp3.OkHttpClient;
import localization.Localizer;
import kotlin.Unit;

// Result of the update check: reports the current state or shows the update dialog.
public final class UpdateCheckCallback implements Function2 {


	public final Activity activity;
	public final boolean showMessages;


	public UpdateCheckCallback(Activity activity, boolean showMessages) {
		this.activity = activity;
		this.showMessages = showMessages;
	}


	@Override  // kotlin.jvm.functions.Function2
	public final Object invoke(Object p0, Object p1) {
		Activity activity = this.activity;
		boolean showMessages = this.showMessages;

		UpdateInfo info = (UpdateInfo) p0;
		String message = (String) p1;

				OkHttpClient client = NetworkHelper.httpClient;
				if (activity.isFinishing() || activity.isDestroyed()) {
					return Unit.INSTANCE;
				}
				if (info == null) {
					if (showMessages) {
						if (message != null) {
							Toast.makeText(activity, message, 1).show();
						}
					} else {
						NetworkHelper.updateRunning = false;
					}
					return Unit.INSTANCE;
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
				if (info.code <= versionCode) {
					if (showMessages) {
						String msg = androidx.activity.g_2.h(
								"Güncel sürümü kullanıyorsunuz (", NetworkHelper.getAppVersion(activity), ")");
						String msgResult = Localizer.localized(msg,
								"You're\u0020on\u0020the\u0020latest\u0020version\u0020("
										+ NetworkHelper.getAppVersion(activity) + ")");
						Toast toast = Toast.makeText(activity, msgResult, 1);
						toast.show();
					}
					return Unit.INSTANCE;
				}
				boolean forced = versionCode < info.minCode;
				AlertBuilder hp = new AlertBuilder(activity);
				String verSuffix = info.name;
				String linkResult = Localizer.localized("Yeni sürüm: ".concat(verSuffix),
						"New\u0020version:\u0020".concat(verSuffix));
				((AlertParams) hp.params).title = linkResult;
				String notes = StringsKt.isBlank(info.notes)
						? ""
						: info.notes.concat("\n\n");
				String currentVerResult = Localizer.localized("Mevcut sürüm: ".concat(NetworkHelper.getAppVersion(activity)),
						"Current\u0020version:\u0020".concat(NetworkHelper.getAppVersion(activity)));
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
					((AlertParams) hp.params).negativeText = Localizer.localized("Vazgeç", "Cancel");
				}
				try {
					hp.show();
				} catch (Exception e2) {
				}
				return Unit.INSTANCE;

	}


}
