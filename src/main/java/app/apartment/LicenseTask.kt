/*
 * Runs one of three license actions for LicenseActivity when invoked as a function: copying the
 * device identifier, opening a wa.me link with a prefilled request, or activating with a key. The
 * deviceId argument carries the identifier in the first two modes and the entered license key in
 * activation mode. Activation posts the device code and the normalized key through LicenseManager,
 * then passes the result to LicenseStatusRunnable on the UI thread.
 */
package app.apartment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.g_2
import com.bradetor.apartmankolay.LicenseActivity
import ui.AlertBuilder
import ui.AlertParams
import localization.Localizer
import org.json.JSONObject
import java.util.Locale

/**
 * LicenseActivity için lisans işlemleri.
 * mode: 0 → cihaz kimliğini kopyalar
 *       1 → WhatsApp ile lisans talebi
 *       diğer → lisans anahtarıyla etkinleştirme
 */
class LicenseTask(
    private val activity: LicenseActivity,
    private val deviceId: String,
    private val mode: Int
) : () -> Unit {

    // WhatsApp modu (1) için
    constructor(deviceId: String, activity: LicenseActivity) : this(activity, deviceId, 1)

    override fun invoke() {
        val host: LicenseActivity = activity
        val defaultMode: Int
        when (mode) {
            1 -> {
                // WhatsApp ile lisans talebi
                val deviceId: String = deviceId
                defaultMode = LicenseActivity.DEFAULT_MODE
                // Uri.encode escapes spaces and non-ASCII letters so that the whole message stays
                // one text query parameter.
                val msg = Uri.encode("Merhaba, Apartman Yönetimi Kolay lisansı almak istiyorum. Cihaz kimliğim: $deviceId")
                try {
                    host.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/900000000000?text=$msg")))
                } catch (e: Exception) {
                    // If no activity can open the link, the alert still shows the device
                    // identifier so the user can send it another way.
                    val title = Localizer.pick("Lisans Bilgisi", "License Info")
                    val messageText = Localizer.pick("WhatsApp açılamadı. Cihaz kimliğiniz: $deviceId", "Could not open WhatsApp. Your device ID: $deviceId")
                    val builder = AlertBuilder(host)
                    val params = builder.params as AlertParams
                    params.title = title
                    params.message = messageText
                    g_2.o("Tamam", "OK", builder, null)
                }
                return
            }
            0 -> {
                // cihaz kimliğini kopyala
                defaultMode = LicenseActivity.DEFAULT_MODE
                val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is localized, while the clipped content is the raw identifier.
                clipboard.setPrimaryClip(ClipData.newPlainText(Localizer.pick("Cihaz Kimliği", "Device ID"), deviceId))
                Toast.makeText(host, Localizer.pick("Cihaz kimliği kopyalandı", "Device ID copied"), Toast.LENGTH_SHORT).show()
                return
            }
            else -> {
                // lisans anahtarıyla etkinleştirme
                val key: String = deviceId
                defaultMode = LicenseActivity.DEFAULT_MODE
                val resp = LicenseManager.httpClient
                val path = "/activate"
                // Locale.ROOT keeps the uppercase mapping independent of the device language, so a
                // Turkish locale does not turn i into İ; for example " ab cd 12 " becomes
                // "ABCD12".
                val body = key.trim().uppercase(Locale.ROOT).replace(Regex("\\s+"), "")
                // The request body pairs LicenseHelper's device code under "d" with the normalized
                // key under "key".
                val obj = JSONObject().put("d", LicenseHelper.deviceCode(host)).put("key", body)
                val result = LicenseManager.postLicenseRequest(host, path, obj)
                // The result goes through runOnUiThread, so invoke may run off the main thread
                // while LicenseStatusRunnable still handles it on the UI thread.
                host.runOnUiThread(LicenseStatusRunnable(host, false, result))
                return
            }
        }
    }
}
