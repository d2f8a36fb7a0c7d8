package app.apartment;

import android.content.Context;

import com.bradetor.apartmankolay.App;
import kotlin.io.FilesKt;

// Yakalanmamış hatayı cokme.log dosyasına ekler, sonra önceki işleyiciye devreder.
public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {


	public final App app;
	public final Thread.UncaughtExceptionHandler defaultHandler;


	public CrashLogHandler(App app, Thread.UncaughtExceptionHandler defaultHandler) {
		this.app = app;
		this.defaultHandler = defaultHandler;
	}


	@Override  // java.lang.Thread.UncaughtExceptionHandler
	public final void uncaughtException(Thread thread, Throwable throwable) {
		Context context = this.app;
			try {
				java.io.StringWriter stringWriter = new java.io.StringWriter();
				java.io.PrintWriter printWriter = new java.io.PrintWriter(stringWriter);
				throwable.printStackTrace(printWriter);
				java.text.SimpleDateFormat android = new java.text.SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
				java.util.Date date = new java.util.Date();
				String str = android.format(date);
				FilesKt.appendText(
						new java.io.File(context.getExternalFilesDir((String) null), "cokme.log"),
						"[" + str + "] thread=" + thread.getName()
								+ " sürüm=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
								+ "\n" + stringWriter + "\n----\n", kotlin.text.Charsets.UTF_8);
			}
			catch(Throwable unused) {
			}
			Thread.UncaughtExceptionHandler d2 = this.defaultHandler;
			if (d2 != null)
				d2.uncaughtException(thread, throwable);
	}


}
