/*
 * Handles a click on an announcement action by combining the announcement text with a fixed
 * disclaimer through g_2.g, then acting on it by mode. Mode 0 offers the text to other apps
 * through a share chooser, and any other mode puts it on the clipboard. The copy path always ends
 * in a localized alert built with AlertBuilder and shown through g_2.o. The share path shows that
 * alert only when the chooser cannot be started.
 */
package app.apartment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.g_2
import com.bradetor.apartmankolay.AnnouncementsActivity
import ui.AlertBuilder
import ui.AlertParams
import localization.Localizer

class AnnouncementActionListener(
    private val message: String,
    private val activity: AnnouncementsActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        // Both the share path and the copy path use this composed text, so the disclaimer goes
        // with every shared or copied announcement.
        val composed = g_2.g(
            message,
            "\n\nBu belge resmî mali fatura ya da fiş değildir; apartman içi yönetim bilgilendirme dökümüdür."
        )

        // Only 0 means share; every other value, including negative ones, falls through to the
        // clipboard branch.
        if (mode == 0) {

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, composed)
            }

            try {
                activity.startActivity(
                    Intent.createChooser(shareIntent, "Duyuruyu Paylaş")
                )
            } catch (e: Exception) {

                // Any exception from starting the chooser lands here and becomes an informational
                // alert instead of escaping from onClick.
                val title = Localizer.pick(
                    "Bilgi",
                    "Info"
                )

                val messageText = Localizer.pick(
                    "Paylaşım için uygun bir uygulama bulunamadı.",
                    "No app available to share."
                )

                val builder = AlertBuilder(activity)
                // The cast assumes builder.params is an AlertParams, and it throws
                // ClassCastException otherwise.
                val params = builder.params as AlertParams
                params.title = title
                params.message = messageText
                g_2.o("Tamam", "OK", builder, null)
            }

        } else {

            val clipboard = activity.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager

            clipboard.setPrimaryClip(
                ClipData.newPlainText(
                    "Apartman Duyurusu",
                    composed
                )
            )

            val title = Localizer.pick(
                "Kopyalandı",
                "Copied"
            )

            val messageText = Localizer.pick(
                "Duyuru metni panoya kopyalandı.",
                "Copied to clipboard."
            )

            val builder = AlertBuilder(activity)
            val params = builder.params as AlertParams
            params.title = title
            params.message = messageText
            g_2.o("Tamam", "OK", builder, null)
        }
    }
}
