/*
 * Builds two finance outputs for ReportsActivity from ApartmentDatabase and AppPrefs, and invoke
 * picks one by kind. The PDF path sums collections and paid expenses, then draws a single A4 page
 * with a totals box, up to eight expense rows and up to 24 flat rows. It writes the page to a
 * cache file and offers it through a share chooser. If drawing or writing throws, it writes a
 * plain-text summary to the same file and shares that as text/plain. The other path gathers
 * dashboard and account totals into a ReportData, shows them in a scrollable dialog, and hands
 * that ReportData to the dialog's share button.
 */
package app.apartment;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import localization.Localizer;
import prefs.AppPrefs;
import money.MoneyFormat;
import kotlin.io.FilesKt;
import kotlin.Unit;
import ui.AlertBuilder;
import ui.AlertParams;

import com.bradetor.apartmankolay.ReportsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

// Runs one of the report actions of ReportsActivity: kind 0 shares the notice board PDF,
// any other kind shows the KMK auditor summary dialog.
public final class ReportPdfTask implements Function0 {
    /**
     * Only the value 0 selects the PDF share; every other value, including a negative one, selects
     * the summary dialog.
     */
    public final int kind;
    public final ReportsActivity activity;

    public ReportPdfTask(ReportsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return sharePanelPdf(activity);
            default:
                return showAuditorReport(activity);
        }
    }

    /**
     * Amounts stay as integers from the *_kurus columns until MoneyFormat formats them for
     * drawing. The method never throws from the share step, because share failures are logged. A
     * failing write in the text fallback does leave the method.
     */
    private static Unit sharePanelPdf(ReportsActivity activity) {
    File dir = new File(activity.getCacheDir(), "paylasim");
    // The directory must exist before the file is opened. The name carries the current year and
    // month, so repeated shares in one month overwrite the same file.
    dir.mkdirs();
    java.util.Calendar cal = java.util.Calendar.getInstance();
    // Calendar.MONTH is zero-based, hence the + 1; month index 2 becomes "03". %04d/%02d zero-pad
    // so the key always has the form YYYY-MM.
    String periodKey = String.format("%04d-%02d", cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH) + 1);
    File out = new File(dir, "apartman_panosu_" + periodKey + ".pdf");

    ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(activity);
    db.getBuilding();
    String apartmentName = AppPrefs.getBuildingName(activity);
    String manager = AppPrefs.getManagerName(activity);
    String phone = AppPrefs.getManagerPhone(activity);
    String iban = AppPrefs.getIban(activity);

    ArrayList<Period> periods = db.listPeriods();
    Period activePeriod = null;
    // The first open period in listPeriods order wins. With none open, the expense query below
    // gets a null period id.
    for (Period p : periods) {
        if (p.isOpen()) {
            activePeriod = p;
            break;
        }
    }

    String periodName;
    if (activePeriod != null) {
        periodName = activePeriod.name;
    } else {
        // Eğer açık dönem yoksa takvim yılı / mevcut ay alınır
        java.util.Calendar cal2 = java.util.Calendar.getInstance();
        periodName = String.format("%04d-%02d", cal2.get(java.util.Calendar.YEAR), cal2.get(java.util.Calendar.MONTH) + 1);
    }

    ArrayList<Flat> flats = ApartmentDatabase.listFlats(db, 0L, null, 3);
    // Only the first eight of these rows reach the PDF table.
    ArrayList<Expense> expenses = ApartmentDatabase.listExpenses(db, activePeriod != null ? Long.valueOf(activePeriod.id) : null, 20, 1);
    long totalCollected = 0;
    // This sums every row of tahsilat, regardless of period or building. COALESCE turns an empty
    // table into 0 instead of NULL, so getLong never sees a null.
    try (android.database.Cursor c1 = db.getReadableDatabase().rawQuery("SELECT COALESCE(SUM(tutar_kurus), 0) FROM tahsilat", null)) {
        if (c1.moveToFirst()) totalCollected = c1.getLong(0);
    }

    long totalExpenses = 0;
    // Only expenses marked odendi = 1 count, again across all periods. Unpaid expenses therefore
    // do not lower the balance.
    try (android.database.Cursor c2 = db.getReadableDatabase().rawQuery("SELECT COALESCE(SUM(tutar_kurus), 0) FROM gider WHERE odendi = 1", null)) {
        if (c2.moveToFirst()) totalExpenses = c2.getLong(0);
    }
    // The balance is negative when paid expenses exceed collections; MoneyFormat receives the
    // signed value. For example, 150000 collected and 40000 paid gives 110000.
    long balance = totalCollected - totalExpenses;
    String mimeType = "application/pdf";

    try {
            PdfDocument pdf = new PdfDocument();
            // 595 x 842 points is A4 at 72 points per inch. Everything is drawn on this one page,
            // so rows that do not fit are dropped rather than moved to a second page.
            PdfDocument.PageInfo pi = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            PdfDocument.Page page = pdf.startPage(pi);
            android.graphics.Canvas cv = page.getCanvas();
            
            // Typographic definitions
            android.graphics.Paint pTitle1 = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            pTitle1.setTextSize(15f);
            pTitle1.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            pTitle1.setColor(android.graphics.Color.rgb(15, 23, 42));
            
            android.graphics.Paint pNormal = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            pNormal.setTextSize(9.5f);
            pNormal.setColor(android.graphics.Color.rgb(71, 85, 105));
            
            android.graphics.Paint pBold = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            pBold.setTextSize(11f);
            pBold.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            pBold.setColor(android.graphics.Color.rgb(15, 23, 42));
            
            android.graphics.Paint pTableHead = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            pTableHead.setTextSize(9f);
            pTableHead.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            pTableHead.setColor(android.graphics.Color.rgb(30, 41, 59));
            
            android.graphics.Paint pTableText = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            pTableText.setTextSize(8.5f);
            pTableText.setColor(android.graphics.Color.rgb(51, 65, 85));
            
            android.graphics.Paint lineP = new android.graphics.Paint();
            lineP.setColor(android.graphics.Color.rgb(226, 232, 240));
            lineP.setStrokeWidth(1f);
            
            android.graphics.Paint rectP = new android.graphics.Paint();
            rectP.setColor(android.graphics.Color.rgb(248, 250, 252));
            rectP.setStyle(android.graphics.Paint.Style.FILL);
            
            // x is the left margin. Lines and boxes span 523 points, which leaves 36 on the right
            // as well (36 + 523 + 36 = 595). y is the current text baseline and only grows as
            // sections are added.
            int x = 36;
            float y = 48;
            
            // Header Block
            cv.drawText(apartmentName.toUpperCase(java.util.Locale.forLanguageTag("tr")), x, y, pTitle1);
            
            // The same formatter is reused for the header date and for every expense row date.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US);
            String curDate = sdf.format(new java.util.Date(System.currentTimeMillis()));
            // The date sits at a fixed offset near the right edge; its width is not measured.
            cv.drawText("Tarih: " + curDate, x + 433, y, pNormal);
            
            y += 14;
            cv.drawText(periodName + " DÖNEMİ APARTMAN YÖNETİM & MALİ BİLGİLENDİRME RAPORU", x, y, pBold);
            y += 12;
            cv.drawLine(x, y, x + 523, y, lineP);
            
            y += 14;
            // Bilgi Kutusu
            cv.drawRect(x, y, x + 523, y + 44, rectP);
            cv.drawLine(x, y, x + 523, y, lineP);
            cv.drawLine(x, y + 44, x + 523, y + 44, lineP);
            
            // KPI Info Box inside box, three equal columns of the 523 pt wide box
            float colWidth = 174.33333f;
            float col1X = x + 10;
            float col2X = x + colWidth + 10;
            float col3X = 2 * colWidth + x + 10;
            
            cv.drawText("TOPLAM TAHSİLAT", col1X, y + 16, pNormal);
            // Each amount gets its own copy of pTableHead, recoloured in an anonymous-subclass
            // initializer, so the shared header paint keeps its colour and size.
            cv.drawText(MoneyFormat.format(totalCollected), col1X, y + 32, new android.graphics.Paint(pTableHead) {{ setColor(android.graphics.Color.rgb(22, 163, 74)); setTextSize(11f); }});
            
            cv.drawText("ÖDENEN GİDERLER", col2X, y + 16, pNormal);
            cv.drawText(MoneyFormat.format(totalExpenses), col2X, y + 32, new android.graphics.Paint(pTableHead) {{ setColor(android.graphics.Color.rgb(220, 38, 38)); setTextSize(11f); }});
            
            cv.drawText("KASA MEVCUDU", col3X, y + 16, pNormal);
            cv.drawText(MoneyFormat.format(balance), col3X, y + 32, new android.graphics.Paint(pTableHead) {{ setColor(android.graphics.Color.rgb(15, 23, 42)); setTextSize(11.5f); }});
            
            y += 62;
            
            // Expenses section
            cv.drawText("BU DÖNEM YAPILAN MASRAFLAR & HARCAMALAR", x, y, pBold);
            y += 10;
            cv.drawLine(x, y, x + 523, y, lineP);
            
            y += 12;
            // Table Header
            cv.drawText("Tarih", x, y, pTableHead);
            cv.drawText("Kategori", x + 60, y, pTableHead);
            cv.drawText("Açıklama", x + 130, y, pTableHead);
            cv.drawText("Belge / Fat. No", x + 340, y, pTableHead);
            cv.drawText("Tutar", x + 463, y, pTableHead);
            
            y += 8;
            cv.drawLine(x, y, x + 523, y, lineP);
            y += 12;
            
            if (expenses.isEmpty()) {
                cv.drawText("Bu dönem için henüz kaydedilmiş bir masraf bulunmamaktadır.", x, y, pTableText);
                y += 14;
            } else {
                // take limits the table to the first eight expenses, which keeps this section at
                // most 8 × 12 points tall above the flats list.
                for (Expense ex : (List<Expense>) CollectionsKt.take(expenses, 8)) {
                    String dDate = sdf.format(new java.util.Date(ex.date));
                    cv.drawText(dDate, x, y, pTableText);
                    // Text fields are cut to fixed character counts so they stay inside their
                    // column. For example, a 50-character description keeps only its first 38
                    // characters.
                    cv.drawText(StringsKt.take(ex.category, 14), x + 60, y, pTableText);
                    cv.drawText(StringsKt.take(ex.description, 38), x + 130, y, pTableText);
                    // An empty invoice number is printed as "-" so the column is never blank.
                    cv.drawText(StringsKt.take(ex.invoiceNo.isEmpty() ? "-" : ex.invoiceNo, 16), x + 340, y, pTableText);
                    cv.drawText(MoneyFormat.format(ex.amountKurus), x + 463, y, pTableHead);
                    y += 12;
                }
            }
            
            y += 8;
            cv.drawLine(x, y, x + 523, y, lineP);
            y += 18;
            
            // Daire Borç Dökümü
            cv.drawText("DAİRELER AİDAT & GÜNCEL BORÇ DURUM LİSTESİ", x, y, pBold);
            y += 10;
            cv.drawLine(x, y, x + 523, y, lineP);
            y += 12;
            
            cv.drawText("Daire", x, y, pTableHead);
            cv.drawText("Kat Maliki / Kiracı", x + 40, y, pTableHead);
            cv.drawText("Arsa Payı", x + 230, y, pTableHead);
            cv.drawText("Durum", x + 310, y, pTableHead);
            cv.drawText("Güncel Borç/Bakiye", x + 443, y, pTableHead);
            
            y += 8;
            cv.drawLine(x, y, x + 523, y, lineP);
            y += 12;
            
            // Rows stop after 24 flats, or earlier once y passes 741. This keeps them above the
            // footer line pinned at 754.
            for (Flat f : (List<Flat>) CollectionsKt.take(flats, 24)) {
                cv.drawText("D: " + f.no, x, y, pTableHead);
                cv.drawText(StringsKt.take(f.displayName(), 34), x + 40, y, pTableText);
                cv.drawText(f.landShare + " pay", x + 230, y, pTableText);
                
                // A balance of zero or below counts as paid. Zero prints a fixed "0,00 ₺", and a
                // negative balance is shown as a credit. For example, -2500 becomes "(+" followed
                // by the formatted 2500 and ")".
                if (f.balanceKurus <= 0) {
                    cv.drawText("ÖDENDİ ✓", x + 310, y, new android.graphics.Paint(pTableHead) {{ setColor(android.graphics.Color.rgb(22, 163, 74)); }});
                    cv.drawText(f.balanceKurus < 0 ? "(+" + MoneyFormat.format(-f.balanceKurus) + ")" : "0,00 ₺", x + 443, y, new android.graphics.Paint(pTableHead) {{ setColor(android.graphics.Color.rgb(22, 163, 74)); }});
                } else {
                    cv.drawText("BORÇLU", x + 310, y, new android.graphics.Paint(pTableHead) {{ setColor(android.graphics.Color.rgb(220, 38, 38)); }});
                    cv.drawText(MoneyFormat.format(f.balanceKurus), x + 443, y, new android.graphics.Paint(pTableHead) {{ setColor(android.graphics.Color.rgb(220, 38, 38)); }});
                }
                y += 12.5f;
                
                if (y > 741) {
                   // stop before the footer area
                   break;
                }
            }
            
            // The footer position is fixed whatever the table height, so a short table leaves
            // white space above it.
            y = 754;
            cv.drawLine(x, y, x + 523, y, lineP);
            y += 12;
            
            String disclaimer1 = null;
            if (!StringsKt.isBlank(manager)) {
                disclaimer1 = "Yönetici: " + manager;
            }
            String disclaimer2 = null;
            if (!StringsKt.isBlank(phone)) {
                disclaimer2 = "Tel: " + phone;
            }
            // filterNotNull drops the parts whose pref is blank. The footer is therefore both
            // parts joined by "  •  ", one part alone, or an empty string. The remaining arguments
            // are joinToString's defaults, with -1 meaning no limit.
            String footer = CollectionsKt.joinToString(kotlin.collections.ArraysKt.filterNotNull(new String[]{disclaimer1, disclaimer2}), "  •  ", "", "", -1, "...", null);
            if (!StringsKt.isBlank(footer)) {
                cv.drawText(footer, x, y, pTableHead);
            }
            
            // The IBAN shares the footer baseline at x + 263, about mid-page. It is drawn even
            // when the manager/phone text is empty.
            if (!StringsKt.isBlank(iban)) {
                cv.drawText("Aidat Banka Hesabı IBAN: " + iban, x + 263, y, pTableHead);
            }
            
            y += 14;
            cv.drawText("Bu belge resmî mali fatura ya da fiş değildir; apartman içi yönetim bilgilendirme dökümüdür.", x, y, pNormal);
            y += 10;
            cv.drawText("Bilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.", x, y, pNormal);
            y += 10;
            cv.drawText("Apartman Yönetimi Kolay — uygulama.example", x, y, pNormal);

            // finishPage must come before writeTo. The stream is closed by try-with-resources
            // before the document itself is closed.
            pdf.finishPage(page);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                pdf.writeTo(fos);
            }
            pdf.close();
    } catch (Throwable t) {
        // PDF üretilemezse aynı dosyaya düz metin özet yazılır
        StringBuilder txt = new StringBuilder();
        // Any Throwable from building, drawing, writing or closing the PDF lands here. Unlike the
        // PDF, this text lists every flat and no expense rows. The file keeps its .pdf name while
        // the shared type becomes text/plain.
        txt.append(apartmentName).append(" — ").append(periodName).append(" DÖNEMİ APARTMAN PANOSU").append("\n");
        txt.append("Tarih: ").append(new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis()))).append("\n");
        txt.append("Toplam Tahsilat: ").append(MoneyFormat.format(totalCollected)).append(" | Kasa: ").append(MoneyFormat.format(balance));
        txt.append("\n--------------------------------------------------\n");
        for (Flat f : flats) {
            txt.append("Daire ").append(f.no).append(" (").append(f.displayName()).append("): ").append(MoneyFormat.format(f.balanceKurus)).append("\n");
        }
        txt.append("\n").append("Bu belge resmî mali fatura ya da fiş değildir; apartman içi yönetim bilgilendirme dökümüdür.").append("\n");
        txt.append("Bilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.").append("\n");
        txt.append("Apartman Yönetimi Kolay — uygulama.example").append("\n");
        // writeText replaces whatever partial PDF bytes are already in out. This write sits
        // outside any try, so its failure propagates out of invoke.
        FilesKt.writeText(out, txt.toString(), kotlin.text.Charsets.UTF_8);
        mimeType = "text/plain";
    }
    
    String title = Localizer.pick("Apartman Panosu PDF Raporu", "Apartment Notice Board PDF");
    try {
        // The authority has to match a FileProvider declared as packageName + ".files" whose paths
        // cover the cache "paylasim" folder. Otherwise getUriForFile throws and the error goes to
        // the log.
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", out);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType(mimeType);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets whichever app the user picks open the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(i, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(chooser);
    } catch (Exception ee) {
        // Only the exception message is logged, one line per failure.
        String line = "sharePdf error: " + ee.getMessage() + "\n";
        // Log writes lock LicenseHelper.INSTANCE, so they are serialised with any other code that
        // locks the same object.
        synchronized (LicenseHelper.INSTANCE) {
            // All logging errors are swallowed, so a failed share never escapes this method.
            try {
                // getExternalFilesDir can return null when shared storage is unavailable; nothing
                // is logged in that case.
                File logDir = activity.getExternalFilesDir(null);
                if (logDir != null) {
                    File log = new File(logDir, "olaylar.log");
                    // Log 2 MB'ı aşınca ".1" yedeğine taşınır
                    if (log.exists() && log.length() > 2097152L) {
                        // The old backup is deleted first, so at most one backup exists and the
                        // log plus backup stay near 4 MB (2 × 2097152 bytes). Appending always
                        // targets the file currently named olaylar.log.
                        File backup = new File(logDir, "olaylar.log".concat(".1"));
                        backup.delete();
                        log.renameTo(backup);
                    }
                    log.exists();
                    FilesKt.appendText(log, line, kotlin.text.Charsets.UTF_8);
                }
            } catch (Exception ignored) {
            }
        }
    }
        return Unit.INSTANCE;
}

    /**
     * Reads building, dashboard and account totals and shows them in a dialog. It takes the first
     * open period, else the first period listed, else the name "Genel" when there are none. Its
     * collection and expense sums cover only building id 1, unlike the PDF, which sums all rows.
     */
    private static Unit showAuditorReport(ReportsActivity activity) {
    ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(activity);
    Building b = db.getBuilding();
    BuildingSummary sum = db.getDashboardSummary();
    AccountBalanceSummary accounts = db.getAccountTotals();

    ArrayList<Period> periods = db.listPeriods();
    Period activePeriod = null;
    for (Period p : periods) {
        if (p.isOpen()) {
            activePeriod = p;
            break;
        }
    }
    if (activePeriod == null) {
        // listPeriods is queried a second time here; an empty list leaves activePeriod null.
        activePeriod = (Period) CollectionsKt.firstOrNull(db.listPeriods());
    }
    String periodName = activePeriod != null ? activePeriod.name : "Genel";

    // Hesapla
    long totalCollected = 0;
    // The join to daire restricts collections to flats whose bina_id is 1. The id is bound as the
    // string "1", and COALESCE again turns no rows into 0.
    try (android.database.Cursor c1 = db.getReadableDatabase().rawQuery("SELECT COALESCE(SUM(t.tutar_kurus), 0) FROM tahsilat t JOIN daire d ON t.daire_id = d.id WHERE d.bina_id = ?", new String[]{String.valueOf(1L)})) {
        if (c1.moveToFirst()) totalCollected = c1.getLong(0);
    }

    long totalExpenses = 0;
    // Only paid expenses (odendi = 1) of building 1 count.
    try (android.database.Cursor c2 = db.getReadableDatabase().rawQuery("SELECT COALESCE(SUM(tutar_kurus), 0) FROM gider WHERE bina_id = ? AND odendi = 1", new String[]{String.valueOf(1L)})) {
        if (c2.moveToFirst()) totalExpenses = c2.getLong(0);
    }

    // A missing building row falls back to fixed Turkish defaults for the name and manager.
    String apartmentName = b != null ? b.name : "Apartman";
    String managerName = b != null ? b.managerName : "Yönetici";
    long reportDate = System.currentTimeMillis();
    long cash = accounts.cashInHandKurus;
    long bank = accounts.bankAccountKurus;
    // The grand total is taken as getAccountTotals returns it, not recomputed from cash + bank.
    long grandTotal = accounts.totalBalanceKurus;
    long receivables = sum.totalReceivablesKurus;
    int flatCount = sum.totalFlats;
    int debtorCount = sum.flatsWithDebtCount;
    // The values shown in the dialog are frozen into this ReportData. The share button's listener
    // receives it with the code 1, so sharing sends exactly what was displayed.
    ReportData reportData = new ReportData(
            apartmentName,
            managerName,
            reportDate,
            periodName,
            totalCollected,
            totalExpenses,
            cash,
            bank,
            grandTotal,
            receivables,
            flatCount,
            debtorCount
    );

    LinearLayout box = new LinearLayout(activity);
    box.setOrientation(LinearLayout.VERTICAL);
    box.setPadding(AppStyle.dp(activity, 16), AppStyle.dp(activity, 12), AppStyle.dp(activity, 16), AppStyle.dp(activity, 16));

    box.addView(AppStyle.label(activity, apartmentName, 17, AppStyle.titleColor, true));
    box.addView(AppStyle.label(activity, Localizer.pick("KMK Madde 41 Denetim Raporu Özeti", "Auditor Summary"), 13, AppStyle.colorMuted, false));

    LinearLayout summaryCard = AppStyle.card(activity);
    summaryCard.setPadding(AppStyle.dp(activity, 12), AppStyle.dp(activity, 12), AppStyle.dp(activity, 12), AppStyle.dp(activity, 12));
    LinearLayout content = new LinearLayout(activity);
    content.setOrientation(LinearLayout.VERTICAL);
    // Labels stay in Turkish, while the row captions below switch language through Localizer.pick.
    content.addView(AppStyle.label(activity, "Yönetici: " + managerName, 13.5f, AppStyle.textColor, false));
    content.addView(AppStyle.label(activity, "Dönem: " + periodName, 13.5f, AppStyle.textColor, false));
    String curDate = new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US).format(new java.util.Date(reportDate));
    TextView dateTv = AppStyle.label(activity, "Tarih: " + curDate, 13.5f, AppStyle.colorMuted, false);
    // The bottom padding separates the header lines from the amount rows.
    dateTv.setPadding(0, 0, 0, AppStyle.dp(activity, 6));
    content.addView(dateTv);
    content.addView(activity.createRow(Localizer.pick("Toplam Tahsilat (+):", "Collections:"), MoneyFormat.format(totalCollected), AppStyle.positiveColor, false));
    content.addView(activity.createRow(Localizer.pick("Toplam Harcama (-):", "Expenses:"), MoneyFormat.format(totalExpenses), AppStyle.negativeColor, false));
    content.addView(activity.createRow(Localizer.pick("• Eldeki Nakit Kasa:", "• Cash:"), MoneyFormat.format(cash), AppStyle.textColor, false));
    content.addView(activity.createRow(Localizer.pick("• Banka Mevcudu:", "• Bank:"), MoneyFormat.format(bank), AppStyle.textColor, false));
    // The total and receivables rows pass true as the last createRow argument, unlike the other
    // rows.
    content.addView(activity.createRow(Localizer.pick("Genel Kasa/Banka Mevcut:", "Total Cash/Bank:"), MoneyFormat.format(grandTotal), AppStyle.textColor, true));
    content.addView(activity.createRow(Localizer.pick("Bekleyen Aidat Alacakları:", "Receivables:"), MoneyFormat.format(receivables), AppStyle.negativeColor, true));
    content.addView(activity.createRow(Localizer.pick("Daire Durumu:", "Flats:"), flatCount + " Daire / " + debtorCount + " Borçlu", AppStyle.textColor, false));
    summaryCard.addView(content);
    box.addView(summaryCard, AppStyle.cardParams(10, 12, activity, 23));

    TextView startTv = AppStyle.label(activity, "\u2696\ufe0f 634 sayılı Kat Mülkiyeti Kanunu Madde 41 gereğince denetçi, kat malikleri kuruluna vereceği raporda gelir-gider hesaplarının ve kasa mevcudunun usulüne uygunluğunu inceler ve açıklar.\nBilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.", 12f, AppStyle.colorMuted, false);
    box.addView(startTv);

    // Any dialog already stored on the activity is dismissed first, so activity.dialog holds only
    // the newest report dialog.
    if (activity.dialog != null) activity.dialog.dismiss();
    AlertBuilder builder = new AlertBuilder(activity);
    AlertParams params = (AlertParams) builder.params;
    params.title = Localizer.pick("KMK Denetçi Raporu", "Auditor Report");
    // The ScrollView keeps the long legal notice reachable when the summary is taller than the
    // screen.
    ScrollView sv = new ScrollView(activity);
    sv.addView(box);
    params.view = sv;
    // No listener is attached to the positive button.
    builder.setPositiveButton(Localizer.pick("Tamam", "OK"), null);
    builder.setNegativeButton(Localizer.pick("📲 WhatsApp ile Paylaş", "📲 Share on WhatsApp"), new ActionClickListener(activity, reportData, 1));
    // The created dialog is stored on the activity before show, so a later call can dismiss it at
    // the step above.
    activity.dialog = builder.create();
    activity.dialog.show();
        return Unit.INSTANCE;
}

}
