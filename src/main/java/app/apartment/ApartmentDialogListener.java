/*
 * Handles a dialog button press in one of two ways, chosen by the mode fixed in the constructor.
 * Mode 0 reads the payload as a LateFeeResult and the secondary object as an ApartmentDatabase,
 * then opens a second confirmation dialog carrying a UiTask built from them, the flat and the
 * activity. Any other mode reads the payload as a FlatStatement and the secondary object as the
 * building name, and builds a WhatsApp-formatted statement text. It sends that text to the flat's
 * phone through a wa.me link, falls back to the system share chooser, and shows an error alert if
 * sharing fails. A payload or secondary object of the wrong type fails with ClassCastException at
 * the cast.
 */
package app.apartment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bradetor.apartmankolay.ApartmentsActivity;

import localization.Localizer;

import money.MoneyFormat;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

// Konut yöneticisi panelinde ve dökümlerinde kullanılan etkileşimli arayüzleri işleten tıklama dinleyicisi:
// type 0: Daire gecikme tazminatı tahakkuk/yansıtma diyaloğu
// diğer type değerleri: Daire cari hesap dökümünü WhatsApp üzerinden hesap pusulası formatında paylaşma işlemi
public final class ApartmentDialogListener implements DialogInterface.OnClickListener {

    /**
     * Branch selector read on each click: 0 opens the late-fee confirmation, and every other value
     * shares the statement.
     */
    public final int type;
    /**
     * The meaning of this and payload depends on type: an ApartmentDatabase (secondary) and a
     * LateFeeResult (payload) for type 0, and otherwise the building name String and a
     * FlatStatement.
     */
    public final Object secondary;
    public final Flat flat;
    public final ApartmentsActivity activity;
    public final Object payload;

    /**
     * Stores the arguments without checking them; their types are tested only by the casts in
     * onClick.
     */
    public ApartmentDialogListener(ApartmentsActivity activity, Flat flat, Object payload, Object secondary, int type) {
        this.type = type;
        this.activity = activity;
        this.flat = flat;
        this.payload = payload;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = type;
        Object payload = this.payload;
        Flat flat = this.flat;
        Object secondary = this.secondary;

        switch (i) {
            case 0: {
                LateFeeResult lateFeeResult = (LateFeeResult) payload;
                ApartmentDatabase db = (ApartmentDatabase) secondary;
                
                String title = Localizer.text("Gecikme Tazminatı Yansıtılsın mı?", "Apply Late Fee?");
                String message = "Daire " + flat.no + " hesabına " + MoneyFormat.format(lateFeeResult.lateFeeKurus) + " tutarında KMK Madde 20 gecikme tazminatı tahakkuku eklensin mi?";
                String applyLabel = Localizer.text("Evet, Yansıt", "Yes, Apply");
                
                ApartmentsActivity activity = this.activity;
                UiTask action = new UiTask(db, flat, lateFeeResult, activity);
                // The UiTask goes to the dialog as its action, together with the apply label; this
                // click itself writes nothing to the database.
                LicenseHelper.showMessageDialog(activity, title, message, applyLabel, action, 48);
                return;
            }

            default: {
                FlatStatement statement = (FlatStatement) payload;
                String buildingName = (String) secondary;
                
                Locale locale = Locale.getDefault();
                // One formatter serves both the statement date and each entry date below, using
                // the device's default locale; the statement date is the moment of the click.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", locale);
                String currentDate = sdf.format(new Date());
                
                StringBuilder sb = new StringBuilder();
                sb.append("🏢 *");
                sb.append(buildingName);
                sb.append("*\n");
                sb.append("📄 *DAİRE CARİ HESAP PUSULASI*\n");
                sb.append("Daire: No ");
                sb.append(flat.no);
                sb.append(" - ");
                sb.append(flat.displayName());
                sb.append("\n");
                sb.append("Tarih: ");
                sb.append(currentDate);
                sb.append("\n");
                // A row of box-drawing characters separates the header from the totals; the
                // asterisks around titles mark bold text in WhatsApp formatting.
                sb.append("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
                sb.append("• Toplam Tahakkuk: ");
                sb.append(MoneyFormat.format(statement.totalDebitsKurus));
                sb.append("\n");
                sb.append("• Toplam Tahsilat: ");
                sb.append(MoneyFormat.format(statement.totalCreditsKurus));
                sb.append("\n");
                sb.append("👉 *NET GÜNCEL BAKİYE: ");
                sb.append(MoneyFormat.format(statement.closingBalanceKurus));
                sb.append("*\n");
                sb.append("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
                sb.append("📋 *Son Hareketler:*\n");
                
                // Keeps only the last ten entries, in list order. With 25 entries, start is 15 and
                // indices 15 through 24 are copied. Ten or fewer entries are taken whole, and an
                // empty list adds no movement lines.
                ArrayList entries = statement.entries;
                Iterable lastEntries;
                int size = entries.size();
                if (10 >= size) {
                    lastEntries = CollectionsKt.toList(entries);
                } else {
                    ArrayList fastIt = new ArrayList(10);
                    int start = size - 10;
                    for (int k = start; k < size; k++) {
                        fastIt.add(entries.get(k));
                    }
                    lastEntries = fastIt;
                }
                
                Iterator it = lastEntries.iterator();
                while (it.hasNext()) {
                    StatementEntry entry = (StatementEntry) it.next();
                    long time = entry.dateMs;
                    String dateStr = sdf.format(new Date(time));
                    long debitKurus = entry.debitKurus;
                    // A positive debit picks the "+" form of the debit amount. Any other entry
                    // uses the "-" form of the credit amount, so an entry with zero debit and zero
                    // credit still shows under "-".
                    String amountStr = debitKurus > 0 ? androidx.activity.g_2.r("+", MoneyFormat.format(debitKurus)) : androidx.activity.g_2.r("-", MoneyFormat.format(entry.creditKurus));
                    
                    sb.append("• ");
                    sb.append(dateStr);
                    sb.append(" | ");
                    androidx.activity.g_2.q(sb, entry.description, " (", amountStr, ")\n");
                }
                
                ApartmentsActivity activity = this.activity;
                // Reads the IBAN from the private preferences file "apartman_ayarlar". A missing
                // key gives the empty default, and the null check makes sure isBlank gets a
                // String.
                SharedPreferences prefs = activity.getSharedPreferences("apartman_ayarlar", 0);
                String iban = prefs.getString("iban", "");
                if (iban == null) iban = "";
                // A blank or whitespace-only IBAN adds no bank section.
                if (StringsKt.isBlank(iban) != true) {
                    sb.append("\n🏦 *Aidat Hesabı IBAN:*\n");
                    sb.append(iban);
                    sb.append("\n");
                }
                
                // The two disclaimer lines are appended in every case, after the optional IBAN
                // block.
                sb.append("\nBu belge resmî mali fatura ya da fiş değildir; apartman içi yönetim bilgilendirme dökümüdür.\n");
                sb.append("Bilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.");
                String messageText = sb.toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(messageText, "toString(...)");
                
                // Reduces the phone to digits for the wa.me path by trimming the ends and removing
                // spaces and dashes.
                String cleanedPhone = StringsKt.trim(flat.phone).toString();
                cleanedPhone = StringsKt.replace(cleanedPhone, " ", "", false);
                cleanedPhone = StringsKt.replace(cleanedPhone, "-", "", false);
                // So are a leading plus and parentheses: "+90 (532) ..." gives "90532...".
                cleanedPhone = cleanedPhone.replaceAll("[+()]", "");
                
                // An empty number skips WhatsApp entirely and goes straight to the generic share
                // chooser.
                if (cleanedPhone.length() > 0) {
                    String finalPhone = cleanedPhone;
                    // Turns a local number into the form with the 90 prefix. "0532 123 45 67"
                    // becomes "05321234567" and then "905321234567". "5321234567" gains the 90
                    // prefix, and a number already starting with 90 is kept as is.
                    if (StringsKt.startsWith(finalPhone, "0", false)) {
                        String sub = cleanedPhone.substring(1);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sub, "substring(...)");
                        finalPhone = "90".concat(sub);
                    } else if (!StringsKt.startsWith(finalPhone, "90", false)) {
                        finalPhone = "90".concat(finalPhone);
                    }
                    // Uri.encode escapes the newlines, emoji and asterisks, so the whole statement
                    // survives as the text query parameter.
                    Uri waUri = Uri.parse("https://wa.me/" + finalPhone + "?text=" + Uri.encode(messageText));
                    // If starting the VIEW intent throws, for example when nothing can open the
                    // link, control falls through to the share chooser; on success the return
                    // skips the chooser.
                    try {
                        Intent waIntent = new Intent("android.intent.action.VIEW", waUri);
                        activity.startActivity(waIntent);
                        return;
                    } catch (Exception ignored) {
                        // Fallback below
                    }
                }
                
                // Plain-text SEND through a chooser, reached when the phone is empty or the
                // WhatsApp launch failed.
                try {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", messageText);
                    Intent chooser = Intent.createChooser(shareIntent, Localizer.text("Hesap Pusulasını Paylaş", "Share Statement"));
                    activity.startActivity(chooser);
                } catch (Exception ex) {
                    String errorTitle = Localizer.text("Hata", "Error");
                    String errorMsg = Localizer.text("Paylaşım yapılamadı.", "Could not share.");
                    ui.AlertBuilder alertBuilder = new ui.AlertBuilder(activity);
                    ui.AlertParams alertParams = alertBuilder.params;
                    alertParams.title = errorTitle;
                    alertParams.message = errorMsg;
                    androidx.activity.g_2.o("Tamam", "OK", alertBuilder, null);
                }
                return;
            }
        }
    }
}
