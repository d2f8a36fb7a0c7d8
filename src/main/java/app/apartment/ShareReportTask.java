/*
 * Assembles a WhatsApp-formatted financial summary and hands it to the system share chooser.
 * Income and expense totals come from the LongRef holders given at construction, and account
 * balances are read from the ApartmentDatabase instance when invoke runs. Flat counts and
 * receivables come from the BuildingSummary, and the debtor lines come from the supplied list of
 * flats. Sections appear in a fixed order: header and date, cash status, dues status, optional
 * debtors, optional IBAN, then the disclaimer.
 */
package app.apartment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bradetor.apartmankolay.ReportsActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import localization.Localizer;

import money.MoneyFormat;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

// Finansal rapor özetini (kasa durumu, aidat durumu ve borçlu daireler) Türkçe bir metne döker ve paylaşım sayfasını açar.
public final class ShareReportTask implements Function0 {

    public final BuildingSummary dues;
    public final ReportsActivity activity;
    public final String apartmentName;
    /**
     * Shared mutable holders whose element values are read only when invoke runs, so changes made
     * after construction still reach the report.
     */
    public final Ref.LongRef expenses;
    public final Ref.LongRef income;
    public final List debtors;

    public ShareReportTask(ReportsActivity activity, String apartmentName, Ref.LongRef income, Ref.LongRef expenses, BuildingSummary dues, List debtors) {
        this.activity = activity;
        this.apartmentName = apartmentName;
        this.income = income;
        this.expenses = expenses;
        this.dues = dues;
        this.debtors = debtors;
    }
    @Override
    public final Object invoke() {
        long expenseTotal = expenses.element;
        long incomeTotal = income.element;

        StringBuilder sb = new StringBuilder();
        sb.append("📊 *");
        sb.append(apartmentName);
        sb.append(" — Mali Durum & Aidat Raporu*\n");

        long currentTimeMillis = System.currentTimeMillis();
        // The US locale keeps the dd.MM.yyyy date in ASCII digits whatever the device locale is;
        // the date is taken when invoke runs.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        String format = simpleDateFormat.format(new Date(currentTimeMillis));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(...)");

        sb.append("Tarih: " + format + "\n\n");

        // Balances come from the database at share time, so the cash, bank and total lines reflect
        // its state then, independently of the income and expense refs.
        LicenseHelper companion = ApartmentDatabase.Companion;
        Context context = activity;

        ApartmentDatabase db = companion.getInstance(context);
        AccountBalanceSummary balance = db.getAccountBalances();

        sb.append("*KASA DURUMU*\n");
        sb.append("• Toplam Tahsilat: " + MoneyFormat.format(incomeTotal) + "\n");
        sb.append("• Toplam Gider: " + MoneyFormat.format(expenseTotal) + "\n");
        sb.append("• Eldeki Nakit: " + MoneyFormat.format(balance.cashInHandKurus) + "\n");
        sb.append("• Banka Hesabı: " + MoneyFormat.format(balance.bankAccountKurus) + "\n");
        sb.append("• Toplam Mevcut: *" + MoneyFormat.format(balance.totalBalanceKurus) + "*\n\n");

        sb.append("*AİDAT DURUMU*\n");
        BuildingSummary buildingSummary = dues;
        sb.append("• Toplam Daire: " + buildingSummary.totalFlats + "\n");
        sb.append("• Borçlu Daire: " + buildingSummary.flatsWithDebtCount + "\n");
        sb.append("• Tahsil Edilecek: *" + MoneyFormat.format(buildingSummary.totalReceivablesKurus) + "*\n\n");

        // Debtors are printed in the given list order with number, display name and balance; an
        // empty list leaves out the whole section, including its trailing blank line.
        List list = debtors;
        if (list.isEmpty() != true) {
            sb.append("*BORÇLU DAİRELER*\n");
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Flat flat = (Flat) it.next();
                sb.append("• Daire " + flat.no + " (" + flat.displayName() + "): " + MoneyFormat.format(flat.balanceKurus) + "\n");
            }
            sb.append("\n");
        }

        // Same private preferences file and key as the flat statement share, and a blank IBAN is
        // again left out.
        SharedPreferences prefs = context.getSharedPreferences("apartman_ayarlar", 0);
        String iban = prefs.getString("iban", "");
        if (iban == null) iban = "";
        if (!StringsKt.isBlank(iban)) {
            sb.append("Aidat Hesabı IBAN: " + iban + "\n\n");
        }

        sb.append("Bu belge resmî mali fatura ya da fiş değildir; apartman içi yönetim bilgilendirme dökümüdür.\n");
        sb.append("Bilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.");

        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        intent.setType("text/plain");

        // A failure to start the chooser is swallowed, so the user gets no feedback and invoke
        // still returns Unit.
        try {
            Intent chooser = Intent.createChooser(intent, Localizer.text("Raporu Paylaş", "Share Report"));
            context.startActivity(chooser);
        } catch (Exception ignored) {}

        return kotlin.Unit.INSTANCE;
    }
}
