/*
 * Reads this year's isletme_projesi rows for building 1, sums their estimated yearly amounts, and
 * derives a monthly total and a monthly figure per flat. renderBudget draws a summary card with a
 * share button, whose ActionTask gets the BudgetSummary, and then one card per item that can be
 * deleted by a long press. onResume re-renders each time, so the screen shows current rows when it
 * returns.
 */
package com.bradetor.apartmankolay;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.apartment.ActionTask;
import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.BudgetClickListener;
import app.apartment.BudgetItem;
import app.apartment.BudgetSummary;
import app.apartment.DeleteLongClickListener;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.text.StringsKt;
import localization.Localizer;
import money.MoneyFormat;
import ui.BaseActivity;

/**
 * The yearly operating project (KMK 37) of this year: estimated expenses by category, and what
 * they come to a month and a flat a month, shared as text.
 */
public final class BudgetProjectActivity extends BaseActivity {
    /**
     * Fixed when the activity is created, so a screen left open into a new year keeps showing the
     * old year.
     */
    public int year = Calendar.getInstance().get(Calendar.YEAR);
    public LinearLayout contentBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentBox = AppStyle.setScreen(this, AppStyle.createTopBar(this, Localizer.pick("İşletme Projesi ", "Yearly Budget ") + year, new BudgetClickListener(this, 0), Localizer.pick("Kalem", "Item"), new BudgetClickListener(this, 1)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        renderBudget();
    }

    public final void renderBudget() {
        contentBox.removeAllViews();
        ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(this);
        ArrayList<BudgetItem> items = new ArrayList<>();
        long annual = 0L;
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT id, bina_id, yil, kategori, tahmini_yillik_kurus, dagitim_turu, aciklama FROM isletme_projesi WHERE bina_id = ? AND yil = ? ORDER BY id", new String[]{"1", String.valueOf(year)})) {
            while (c.moveToNext()) {
                items.add(new BudgetItem(c.getLong(0), c.getLong(1), c.getInt(2), c.getString(3), c.getLong(4), c.getString(5), c.getString(6)));
                // The total is summed in kuruş as longs. Items of 120000 and 60000 give 180000.
                annual += c.getLong(4);
            }
        }
        // The flat count comes from listFlats for building 1. The null and 2 arguments are passed
        // as they stand.
        int flats = ApartmentDatabase.listFlats(db, 1L, null, 2).size();
        // Integer division drops the remainder: 180000 a year gives 15000 a month, and 100 a year
        // gives 8.
        long monthly = annual / 12;
        // With zero flats the division would fail, so the per-flat figure is 0. Otherwise 15000
        // over 8 flats gives 1875, with the remainder dropped.
        BudgetSummary summary = new BudgetSummary(year, annual, monthly, items, flats == 0 ? 0L : monthly / flats);

        LinearLayout card = AppStyle.createCard(this);
        card.addView(AppStyle.createTextView(this, year + Localizer.pick(" YILI TAHMİNİ BÜTÇE", " ESTIMATED BUDGET"), 13.0f, AppStyle.colorMuted, true));
        card.addView(AppStyle.createTextView(this, Localizer.pick("Yıllık toplam: ", "Yearly total: ") + MoneyFormat.format(summary.totalAnnualKurus), 15.5f, AppStyle.colorText, true));
        card.addView(AppStyle.createTextView(this, Localizer.pick("Aylık: ", "Monthly: ") + MoneyFormat.format(summary.totalMonthlyKurus), 14.0f, AppStyle.colorText, false));
        card.addView(AppStyle.createTextView(this, Localizer.pick("Daire başına aylık: ", "Per flat per month: ") + MoneyFormat.format(summary.estimatedMonthlyPerFlatKurus), 14.0f, AppStyle.colorNavy, true));
        card.addView(AppStyle.createPrimaryButton(this, Localizer.pick("📲 Projeyi Paylaş", "📲 Share Project"), new ActionTask(this, summary, 0)), AppStyle.createMarginParams(12, 0, this, 55));
        contentBox.addView(card, AppStyle.createMarginParams(0, 12, this, 23));

        // The summary card is already shown even when there are no items, with every total at 0.
        if (items.isEmpty()) {
            contentBox.addView(AppStyle.createEmptyText(this, Localizer.pick("Bu yıl için tahmini gider kalemi yok.", "No items for this year.")));
            return;
        }
        for (BudgetItem item : items) {
            LinearLayout itemCard = AppStyle.createCard(this);
            itemCard.setOnLongClickListener(new DeleteLongClickListener(this, item, 0));
            itemCard.addView(AppStyle.createTextView(this, item.category, 15.5f, AppStyle.colorText, true));
            if (!StringsKt.isBlank(item.description)) {
                itemCard.addView(AppStyle.createTextView(this, item.description, 12.5f, AppStyle.colorMuted, false));
            }
            // Each item's monthly figure is also truncated, so item lines can sum to less than the
            // monthly total. Items of 5 and 7 show 0 each, while the total of 12 shows 1 a month.
            itemCard.addView(AppStyle.createTextView(this, Localizer.pick("Yıllık ", "Yearly ") + MoneyFormat.format(item.estimatedAnnualKurus) + Localizer.pick("  •  Aylık ~", "  •  Monthly ~") + MoneyFormat.format(item.estimatedAnnualKurus / 12), 13.5f, AppStyle.colorText, false));
            contentBox.addView(itemCard, AppStyle.createMarginParams(0, 10, this, 31));
        }
    }
}
