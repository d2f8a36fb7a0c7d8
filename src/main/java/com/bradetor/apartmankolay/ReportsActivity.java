/*
 * Shows a scrollable reports screen of cash totals, dues and debt figures, a list of flats in
 * debt, and expenses summed per category, followed by three report buttons. onCreate builds only
 * the top bar and an empty vertical container, which it stores in contentBox. onResume clears that
 * container and refills it from the database each time the screen comes to the front, so the
 * figures stay current. Values computed in onResume, such as the two totals, the summary and the
 * debtor list, are handed to the share task when its button is built.
 */
package com.bradetor.apartmankolay;

import localization.Localizer;

import money.MoneyFormat;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.g_2;

import ui.ActiveDialog;
import ui.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.apartment.AccountBalanceSummary;
import app.apartment.ActionHandler;
import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.BuildingSummary;
import app.apartment.Expense;
import app.apartment.Flat;
import app.apartment.NavigationClickListener;
import app.apartment.ReportPdfTask;
import app.apartment.RowComparator;
import app.apartment.ShareReportTask;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.collections.CollectionsKt;

/**
 * Detaylı Rapor ve Kasa Defteri Modülü.
 */
public final class ReportsActivity extends BaseActivity {
    /**
     * Holds the vertical container inside the scroll view. It is set in onCreate and read by
     * onResume, which checks it for null before each use.
     */
    public LinearLayout contentBox;
    /**
     * Dialog owned by this screen, if one is showing. onDestroy dismisses it and clears the
     * reference.
     */
    public ActiveDialog dialog;

    /**
     * Builds one horizontal row: the label first, then the value. The label always uses
     * AppStyle.textColor, the value uses valueColor, and isBold applies to both texts.
     */
    public final LinearLayout createRow(String label, String value, int valueColor, boolean isBold) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(0);
        row.setPadding(0, AppStyle.dp(this, 4), 0, AppStyle.dp(this, 4));
        TextView textLabel = AppStyle.label(this, label, 14.0F, AppStyle.textColor, isBold);
        g_2.l(0, -2, 1.0F, textLabel);
        row.addView(textLabel);
        // The value text is slightly larger than the label (14.5 against 14).
        TextView textValue = AppStyle.label(this, value, 14.5F, valueColor, isBold);
        row.addView(textValue);
        return row;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Only the static frame is built here. All data-driven cards are added in onResume, which
        // Android always runs after onCreate.
        super.onCreate(savedInstanceState);
        LinearLayout mainContainer = new LinearLayout(this);
        // Orientation 1 stacks children vertically; the top bar below uses 0 for a horizontal row.
        mainContainer.setOrientation(1);
        mainContainer.setBackgroundColor(AppStyle.backgroundColor);
        AppStyle.setupRoot(mainContainer);
        LinearLayout topBar = new LinearLayout(this);
        topBar.setOrientation(0);
        topBar.setBackgroundColor(AppStyle.primaryColor);
        topBar.setPadding(AppStyle.dp(this, 16), AppStyle.dp(this, 14), AppStyle.dp(this, 16), AppStyle.dp(this, 14));
        // Gravity 16 centres the back arrow and title vertically within the bar.
        topBar.setGravity(16);
        TextView btnBack = new TextView(this);
        btnBack.setText("←");
        // Color -1 is opaque white, used for both the arrow and the title.
        btnBack.setTextColor(-1);
        btnBack.setTextSize(22.0F);
        btnBack.setPadding(0, 0, AppStyle.dp(this, 14), 0);
        btnBack.setOnClickListener(new NavigationClickListener(3, this));
        topBar.addView(btnBack);
        TextView title = new TextView(this);
        title.setText(Localizer.text("Raporlar & Kasa Defteri", "Reports & Ledger"));
        title.setTextColor(-1);
        title.setTextSize(18.0F);
        title.setTypeface(Typeface.create("sans-serif-medium", 1));
        g_2.l(0, -2, 1.0F, title);
        topBar.addView(title);
        mainContainer.addView(topBar);
        ScrollView scrollArea = new ScrollView(this);
        // Zero height with weight 1 makes the scroll area fill all the height left below the top
        // bar.
        scrollArea.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(1);
        content.setPadding(AppStyle.dp(this, 16), AppStyle.dp(this, 16), AppStyle.dp(this, 16), AppStyle.dp(this, 20));
        // Stored so onResume can empty and refill the same container without rebuilding the frame.
        this.contentBox = content;
        scrollArea.addView(content);
        mainContainer.addView(scrollArea);
        this.setContentView(mainContainer);
    }

    @Override
    public final void onDestroy() {
        // Copied to a local before the null check, then cleared after dismissal so the destroyed
        // screen no longer holds the dialog.
        ActiveDialog activeDialog = this.dialog;
        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        this.dialog = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Runs on every return to the screen, so all cards and figures are rebuilt from fresh
        // queries.
        super.onResume();
        Integer d4 = 4;
        Integer d8 = 8;
        LinearLayout boxToClear = this.contentBox;
        // contentBox is filled in onCreate, so this branch is reached only if onResume runs
        // without it. The thrown exception reports the missing field by name.
        if (boxToClear == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentBox");
            throw null;
        } else {
            // Removing old views first stops cards from being appended twice when the screen
            // resumes again.
            boxToClear.removeAllViews();
            // The transform results of this handler on 4 and 8 are used below as vertical padding
            // for rows and card titles.
            ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(this);
            ActionHandler dpToPx = new ActionHandler(9, this);
            SharedPreferences prefs = this.getSharedPreferences("apartman_ayarlar", 0);
            String buildingName = prefs.getString("bina_adi", "");
            String actualBuildingName = "Huzur Apartmanı";
            // A null or empty stored name falls back to the fixed default, so the share report
            // always gets a building name.
            if (!(buildingName == null || buildingName.length() == 0)) {
                actualBuildingName = buildingName;
            }

            // Supplies the total flat count, the count of flats with debt and the total
            // receivables for the dues card. The same object is also passed to the share task.
            BuildingSummary stats = db.getDashboardSummary();
            final int debtorCount = stats.flatsWithDebtCount;
            ArrayList<Flat> allFlats = ApartmentDatabase.listFlats(db, 0L, null, 3);
            ArrayList<Expense> allExpenses = ApartmentDatabase.listExpenses(db, null, 0, 7);
            ViewGroup cashCard = AppStyle.card(this);
            TextView cardTitle = AppStyle.label(this, Localizer.text("KASA & GELİR-GİDER ÖZETİ", "CASH & INCOME/EXPENSE"), 13.0F, AppStyle.titleColor, true);
            cardTitle.setPadding(0, 0, 0, ((Number) dpToPx.transform(d8)).intValue());
            cashCard.addView(cardTitle);

            // The LongRef holder lets this total be filled inside the cursor block and then passed
            // to the share task as a single object.
            final Ref.LongRef totalCol = new Ref.LongRef();
            SQLiteDatabase readableDb = db.getReadableDatabase();
            // COALESCE turns the NULL that SUM gives over an empty table into 0, so the total
            // reads 0 when there are no collections.
            Cursor cursor = readableDb.rawQuery("SELECT COALESCE(SUM(tutar_kurus), 0) FROM tahsilat", null);

            // Closes the cursor with the failure attached when reading throws.
            try {
                if (cursor.moveToFirst()) {
                    totalCol.element = cursor.getLong(0);
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, e);
                }
            }
            // Reached only when reading succeeded; on failure the cursor is closed in the catch
            // block and the error propagates.
            cursor.close();

            final Ref.LongRef totalExp = new Ref.LongRef();
            SQLiteDatabase expenseDb = db.getReadableDatabase();
            // Only rows with odendi = 1 count toward this expense total.
            Cursor expenseCursor = expenseDb.rawQuery("SELECT COALESCE(SUM(tutar_kurus), 0) FROM gider WHERE odendi = 1", null);

            // Same close pattern as the collections query: close with the error attached on
            // failure, plain close afterwards.
            try {
                if (expenseCursor.moveToFirst()) {
                    totalExp.element = expenseCursor.getLong(0);
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(expenseCursor, e);
                }
            }
            expenseCursor.close();

            // Cash, bank and total balance come from this summary, while the two rows above come
            // from the direct queries. The five rows therefore draw on two separate sources.
            AccountBalanceSummary totals = db.getAccountTotals();
            LinearLayout rowCollection = this.createRow(Localizer.text("Toplam Yapılan Tahsilat (+):", "Total Collections:"), MoneyFormat.format(totalCol.element), AppStyle.positiveColor, false);
            LinearLayout rowExpense = this.createRow(Localizer.text("Toplam Ödenen Giderler (-):", "Total Expenses:"), MoneyFormat.format(totalExp.element), AppStyle.negativeColor, false);
            LinearLayout rowNakit = this.createRow(Localizer.text("• Eldeki Nakit Kasa:", "• Cash in Hand:"), MoneyFormat.format(totals.cashInHandKurus), AppStyle.textColor, false);
            LinearLayout rowBanka = this.createRow(Localizer.text("• Banka Hesabı:", "• Bank Account:"), MoneyFormat.format(totals.bankAccountKurus), AppStyle.textColor, false);
            LinearLayout rowToplamKasa = this.createRow(Localizer.text("Toplam Mevcut Bakiye:", "Total Current Balance:"), MoneyFormat.format(totals.totalBalanceKurus), AppStyle.textColor, true);
            cashCard.addView(rowCollection);
            cashCard.addView(rowExpense);
            cashCard.addView(rowNakit);
            cashCard.addView(rowBanka);
            cashCard.addView(rowToplamKasa);
            LinearLayout boxForCash = this.contentBox;
            if (boxForCash == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                throw null;
            } else {
                boxForCash.addView(cashCard);
                ViewGroup debtCard = AppStyle.card(this);
                TextView debtTitle = AppStyle.label(this, Localizer.text("AİDAT & BORÇ BİLGİSİ", "DUES & RECEIVABLES"), 13.0F, AppStyle.titleColor, true);
                debtTitle.setPadding(0, 0, 0, ((Number) dpToPx.transform(d8)).intValue());
                debtCard.addView(debtTitle);
                debtCard.addView(this.createRow(Localizer.text("Toplam Daire Sayısı:", "Total Flats:"), String.valueOf(stats.totalFlats), AppStyle.textColor, false));
                // The count is shown in the negative colour when any flat is in debt, and in the
                // positive colour when it is zero.
                debtCard.addView(this.createRow(Localizer.text("Borcu Olan Daire Sayısı:", "Flats in Debt:"), String.valueOf(debtorCount), debtorCount > 0 ? AppStyle.negativeColor : AppStyle.positiveColor, false));
                debtCard.addView(this.createRow(Localizer.text("Tahsil Edilecek Toplam Borç:", "Total Receivables:"), MoneyFormat.format(stats.totalReceivablesKurus), AppStyle.negativeColor, true));
                LinearLayout boxForDebt = this.contentBox;
                if (boxForDebt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                    throw null;
                } else {
                    boxForDebt.addView(debtCard, AppStyle.cardParams(12, 0, this, 55));
                    // Keeps only flats whose balance is above zero. A flat with a zero or negative
                    // balance is not listed.
                    ArrayList flatsWithDebt = new ArrayList();
                    int flatTotal = allFlats.size();

                    for (int index = 0; index < flatTotal; ++index) {
                        Object element = allFlats.get(index);
                        if (((Flat) element).balanceKurus > 0L) {
                            flatsWithDebt.add(element);
                        }
                    }

                    // The filtered flats are sorted by RowComparator(3). The sorted list feeds
                    // both the debtor card and the share task.
                    final List<Flat> debtors = CollectionsKt.sortedWith(flatsWithDebt, new RowComparator(3));
                    // With no debtors the whole list card is skipped rather than shown empty.
                    if (!debtors.isEmpty()) {
                        ViewGroup listCard = AppStyle.card(this);
                        TextView listTitle = AppStyle.label(this, Localizer.text("BORÇLU DAİRELER LİSTESİ", "FLATS IN DEBT LIST"), 13.0F, AppStyle.titleColor, true);
                        listTitle.setPadding(0, 0, 0, ((Number) dpToPx.transform(d8)).intValue());
                        listCard.addView(listTitle);
                        Iterator debtorIterator = debtors.iterator();

                        while (debtorIterator.hasNext()) {
                            Flat f = (Flat) debtorIterator.next();
                            LinearLayout rowFlat = new LinearLayout(this);
                            rowFlat.setOrientation(0);
                            rowFlat.setPadding(0, ((Number) dpToPx.transform(d4)).intValue(), 0, ((Number) dpToPx.transform(d4)).intValue());
                            // Each row reads "Daire", then the flat number, then the display name,
                            // with the debt on the right in bold negative colour.
                            TextView flatName = AppStyle.label(this, "Daire " + f.no + " - " + f.displayName(), 14.0F, AppStyle.textColor, false);
                            g_2.l(0, -2, 1.0F, flatName);
                            rowFlat.addView(flatName);
                            TextView flatDebt = AppStyle.label(this, MoneyFormat.format(f.balanceKurus), 14.0F, AppStyle.negativeColor, true);
                            rowFlat.addView(flatDebt);
                            listCard.addView(rowFlat);
                        }

                        LinearLayout boxForDebtors = this.contentBox;
                        if (boxForDebtors == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                            throw null;
                        }

                        boxForDebtors.addView(listCard, AppStyle.cardParams(12, 0, this, 55));
                    }

                    // The category card is built only when listExpenses returned at least one
                    // expense.
                    if (!allExpenses.isEmpty()) {
                        ViewGroup gCard = AppStyle.card(this);
                        TextView gTitle = AppStyle.label(this, Localizer.text("GİDERLERİN KATEGORİ DAĞILIMI", "EXPENSES BY CATEGORY"), 13.0F, AppStyle.titleColor, true);
                        gTitle.setPadding(0, 0, 0, ((Number) dpToPx.transform(d8)).intValue());
                        gCard.addView(gTitle);
                        // LinkedHashMap keeps categories in the order they first appear in the
                        // list. For example, expenses A 100, B 50, A 25 become A [100, 25] then B
                        // [50].
                        Map byCategory = new LinkedHashMap();
                        int expenseTotal = allExpenses.size();

                        Object value;
                        for (int index = 0; index < expenseTotal; ++index) {
                            Object element = allExpenses.get(index);
                            String key = ((Expense) element).category;
                            value = byCategory.get(key);
                            Object list;
                            // The first expense of a category creates its list; later ones reuse
                            // it.
                            if (value == null) {
                                list = new ArrayList();
                                byCategory.put(key, list);
                            } else {
                                list = value;
                            }

                            ((List) list).add(element);
                        }

                        Iterator entryIterator = byCategory.entrySet().iterator();

                        String catName;
                        long catSum;
                        while (entryIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) entryIterator.next();
                            catName = (String) entry.getKey();
                            List expenses = (List) entry.getValue();
                            // Sums every expense in the category as returned by listExpenses, with
                            // no odendi filter. In the example above, A gives 125 and B gives 50,
                            // shown in that order.
                            long runningSum = 0L;
                            Iterator expenseIterator = expenses.iterator();

                            while (expenseIterator.hasNext()) {
                                value = expenseIterator.next();
                                catSum = runningSum + ((Expense) value).amountKurus;
                                runningSum = catSum;
                            }

                            final String categoryName = catName;
                            final long categorySum = runningSum;
                            LinearLayout rowCat = this.createRow(categoryName, MoneyFormat.format(categorySum), AppStyle.textColor, false);
                            gCard.addView(rowCat);
                        }

                        LinearLayout boxForCategories = this.contentBox;
                        if (boxForCategories == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                            throw null;
                        }

                        boxForCategories.addView(gCard, AppStyle.cardParams(12, 0, this, 55));
                    }

                    // ReportPdfTask is built with 0 here and with 1 for the auditor button below;
                    // that argument is the only difference between the two actions.
                    final Button btnPdf = AppStyle.primaryButton(this, "📄 " + Localizer.text("Apartman Panosu Raporu (A4 PDF)", "Notice Board Report (A4 PDF)"), new ReportPdfTask(this, 0));
                    boxForDebt = this.contentBox;
                    if (boxForDebt == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                        throw null;
                    } else {
                        boxForDebt.addView(btnPdf, AppStyle.cardParams(18, 0, this, 55));
                        // The share task receives the LongRef holders, the summary and the sorted
                        // debtors computed during this resume, together with the resolved building
                        // name.
                        final Button btnShare = AppStyle.secondaryButton(this, "📲 " + Localizer.text("Raporu WhatsApp'ta Paylaş", "Share on WhatsApp"), new ShareReportTask(this, actualBuildingName, totalCol, totalExp, stats, debtors));
                        LinearLayout boxForShare = this.contentBox;
                        if (boxForShare == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                            throw null;
                        } else {
                            boxForShare.addView(btnShare, AppStyle.cardParams(10, 0, this, 55));
                            // The three buttons are added last, so they always sit below whichever
                            // cards were shown.
                            final Button btnDenetci = AppStyle.tertiaryButton(this, "📋 " + Localizer.text("KMK Denetçi Raporu (Madde 41)", "Auditor Report (KMK 41)"), new ReportPdfTask(this, 1));
                            LinearLayout boxForAudit = this.contentBox;
                            if (boxForAudit == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                                throw null;
                            } else {
                                boxForAudit.addView(btnDenetci, AppStyle.cardParams(10, 0, this, 55));
                            }
                        }
                    }
                }
            }
        }
    }
}
