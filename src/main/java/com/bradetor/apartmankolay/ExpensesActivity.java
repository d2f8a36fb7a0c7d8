/*
 * Builds an apartment expenses screen in code with a header, a two-tab strip and a scrolling list,
 * then fills that list from the app database with either recorded expenses or shared bills.
 * onCreate creates the view tree once and keeps the scrolling column in contentBox. onResume and
 * the two show methods then only clear and refill that column, and selectedTab picks which list is
 * drawn. Expenses come from ApartmentDatabase.listExpenses, while shared bills are read with a
 * direct SQL query on the ortak_fatura table. Each row becomes a card with a bold title, a muted
 * summary line built from its non-null parts, and an amount on the right.
 */
package com.bradetor.apartmankolay;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import localization.Localizer;

import money.MoneyFormat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.g_2;

import ui.BaseActivity;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.apartment.ActionClickListener2;
import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.DeleteLongClickListener;
import app.apartment.Expense;
import app.apartment.ExpenseTabListener;
import app.apartment.ExpensesClickListener;
import app.apartment.SharedBill;


public final class ExpensesActivity extends BaseActivity {

    /**
     * Value of selectedTab that selects the expense list; onResume treats any other value as the
     * shared-bills tab.
     */
    public static final int TAB_EXPENSES = 0;

    /**
     * Assigned only in onCreate; both show methods call removeAllViews on it before adding cards,
     * so they rely on the Android lifecycle running onCreate before onResume.
     */
    public LinearLayout contentBox;

    // Seçili sekme; TAB_EXPENSES dışındaki değerde ortak faturalar gösterilir.
    public int selectedTab = TAB_EXPENSES;

    /**
     * Builds the whole screen once: a vertical root holding the header row, the tab strip and a
     * ScrollView; no data is loaded here, since onResume does that.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout linearLayout = new LinearLayout(this);
        // Orientation 1 is VERTICAL, so header, tabs and list stack top to bottom.
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundColor(AppStyle.COLOR_GRAY100);
        AppStyle.keepPaddingOnInsets(linearLayout);

        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(0);
        linearLayout2.setBackgroundColor(AppStyle.COLOR_NAVY);
        linearLayout2.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14));
        // Gravity 16 is CENTER_VERTICAL, which lines up the arrow, title and button in the header
        // row.
        linearLayout2.setGravity(16);

        TextView textView = new TextView(this);
        textView.setText("\u2190");
        // Colour -1 is opaque white (0xFFFFFFFF), used for all text on the navy header.
        textView.setTextColor(-1);
        textView.setTextSize(22.0f);
        textView.setPadding(0, 0, AppStyle.dpToPx(this, 14), 0);
        // The back arrow and the add button use the same ExpensesClickListener class and differ
        // only by the second argument, 0 here and 1 on the add button.
        textView.setOnClickListener(new ExpensesClickListener(this, 0));
        linearLayout2.addView(textView);

        TextView textView2 = new TextView(this);
        textView2.setText(Localizer.localize("Giderler & Faturalar", "Expenses & Bills"));
        textView2.setTextColor(-1);
        textView2.setTextSize(18.0f);
        // Style 1 is Typeface.BOLD.
        textView2.setTypeface(Typeface.create("sans-serif-medium", 1));
        g_2.l(0, -2, 1.0f, textView2);
        linearLayout2.addView(textView2);

        TextView textView3 = new TextView(this);
        textView3.setText("+ ".concat(Localizer.localize("Gider Ekle", "Add Expense")));
        textView3.setTextColor(-1);
        textView3.setTextSize(14.0f);
        textView3.setTypeface(Typeface.create("sans-serif-medium", 1));
        textView3.setBackground(AppStyle.createRoundedDrawable(AppStyle.COLOR_AMBER, 10, this, null));
        textView3.setPadding(AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 6), AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 6));
        textView3.setOnClickListener(new ExpensesClickListener(this, 1));
        linearLayout2.addView(textView3);
        linearLayout.addView(linearLayout2);

        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setOrientation(0);
        linearLayout3.setBackgroundColor(-1);
        // With a weight sum of 2 and weight 1 on each tab label, each tab takes exactly half the
        // strip width.
        linearLayout3.setWeightSum(2.0f);

        TextView textView4 = new TextView(this);
        textView4.setText(Localizer.localize("Apartman Giderleri", "Expenses"));
        textView4.setTextSize(14.5f);
        textView4.setTypeface(Typeface.create("sans-serif-medium", 1));
        // Blue for this tab and muted for the other match the default selectedTab of TAB_EXPENSES,
        // so the first render shows the correct highlight.
        textView4.setTextColor(AppStyle.COLOR_BLUE);
        textView4.setGravity(17);
        textView4.setPadding(0, AppStyle.dpToPx(this, 12), 0, AppStyle.dpToPx(this, 12));
        textView4.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        // Each tab listener gets its own label, the whole strip and its tab index (0 here, 1 for
        // shared bills).
        textView4.setOnClickListener(new ExpenseTabListener(this, textView4, linearLayout3, 0));
        linearLayout3.addView(textView4);

        TextView textView5 = new TextView(this);
        textView5.setText(Localizer.localize("Ortak Faturalar", "Shared Bills"));
        textView5.setTextSize(14.5f);
        textView5.setTypeface(Typeface.create("sans-serif-medium", 1));
        textView5.setTextColor(AppStyle.COLOR_MUTED);
        textView5.setGravity(17);
        textView5.setPadding(0, AppStyle.dpToPx(this, 12), 0, AppStyle.dpToPx(this, 12));
        textView5.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        textView5.setOnClickListener(new ExpenseTabListener(this, textView5, linearLayout3, 1));
        linearLayout3.addView(textView5);
        linearLayout.addView(linearLayout3);

        ScrollView scrollView = new ScrollView(this);
        // Height 0 with weight 1 makes the ScrollView fill the height left below the header and
        // tabs.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));

        LinearLayout linearLayout4 = new LinearLayout(this);
        linearLayout4.setOrientation(1);
        linearLayout4.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 20));
        // Only the inner column is kept; the show methods refill it without touching the rest of
        // the tree.
        this.contentBox = linearLayout4;
        scrollView.addView(linearLayout4);
        linearLayout.addView(scrollView);
        setContentView(linearLayout);
    }

    @Override
    public final void onResume() {
        // Redraws on every resume, including the first one after onCreate, so the list is rebuilt
        // from the database each time the screen comes back into view.
        super.onResume();
        if (selectedTab == TAB_EXPENSES) {
            showExpenses();
        } else {
            showSharedBills();
        }
    }

    /**
     * Kaydedilmiş giderleri listeler.
     * Her giderin açıklaması, tarihi, kategorisi ve tutarı gösterilir.
     */
    public final void showExpenses() {
        LinearLayout linearLayout = this.contentBox;
        linearLayout.removeAllViews();

        // The arguments null, 0 and 7 are passed unchanged; each element of the result is cast to
        // Expense below.
        ArrayList arrayList = ApartmentDatabase.listExpenses(ApartmentDatabase.INSTANCE.getInstance(this), null, 0, 7);
        // On an empty result a single centred message replaces the cards, and the method returns
        // early.
        if (arrayList.isEmpty()) {
            LinearLayout linearLayout2 = this.contentBox;
            TextView textView = AppStyle.createTextView(this, Localizer.localize("Hen\u00fcz kaydedilmi\u015f gider bulunmuyor.", "No expenses recorded yet."), 15.0f, AppStyle.COLOR_MUTED, false);
            textView.setGravity(17);
            textView.setPadding(0, AppStyle.dpToPx(this, 40), 0, 0);
            linearLayout2.addView(textView);
            return;
        }

        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Expense expense = (Expense) arrayList.get(i);
            LinearLayout linearLayout3 = AppStyle.createCard(this);
            // Only expense cards get a long-click listener; it receives the expense itself and the
            // value 2.
            linearLayout3.setOnLongClickListener(new DeleteLongClickListener(this, expense, 2));

            LinearLayout linearLayout4 = new LinearLayout(this);
            linearLayout4.setOrientation(0);
            linearLayout4.setGravity(16);

            LinearLayout linearLayout5 = new LinearLayout(this);
            linearLayout5.setOrientation(1);
            // Width 0 with weight 1 lets the text column take all free width, which pushes the
            // amount to the right edge.
            linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));

            String invoiceNo = expense.invoiceNo;
            TextView textView2 = AppStyle.createTextView(this, expense.description, 15.5f, AppStyle.COLOR_TEXT, true);
            linearLayout5.addView(textView2);

            // Day.month.year pattern with Locale.US; a new formatter is created for each row.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
            long timestamp = expense.date;
            // expense.date is read as milliseconds since the epoch, as Date(long) expects.
            Date date = new Date(timestamp);
            String format = simpleDateFormat.format(date);

            // listOfNotNull drops each null part and joinToString puts the separator between the
            // rest, with no prefix, postfix or limit (-1); for example, invoice "A12", no photo
            // and a null category give date, then "Fat. No: A12", then the payment-status label.
            String joinedString = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{format, expense.category, StringsKt.isBlank(invoiceNo) ? null : "Fat. No: ".concat(invoiceNo), StringsKt.isBlank(expense.photoPath) ? null : "\ud83d\udcf7 Foto\u011frafl\u0131", expense.isPaid ? "\u00d6dendi" : "\u00d6denecek"}), "  \u2022  ", "", "", -1, "...", null);

            TextView textView3 = AppStyle.createTextView(this, joinedString, 12.0f, AppStyle.COLOR_MUTED, false);

            linearLayout5.addView(textView3);
            linearLayout4.addView(linearLayout5);

            // Expense amounts are drawn in red with a "- " prefix, unlike shared-bill amounts.
            TextView textView4 = AppStyle.createTextView(this, g_2.r("- ", MoneyFormat.format(expense.amountKurus)), 16.0f, AppStyle.COLOR_RED, true);
            linearLayout4.addView(textView4);
            linearLayout3.addView(linearLayout4);

            LinearLayout linearLayout2 = this.contentBox;
            linearLayout2.addView(linearLayout3, AppStyle.createMarginParams(0, 10, this, 31));
        }
    }

    /**
     * Apartmana ait ortak faturaları listeler (elektrik, su, doğalgaz vb.).
     * Dağıtılmamış faturaların altında "Dönem Tahakkukuna Dağıt" butonu bulunur.
     */
    public final void showSharedBills() {
        LinearLayout linearLayout = this.contentBox;
        linearLayout.removeAllViews();

        // Shared bills are read here with raw SQL instead of through a list helper like the one
        // used for expenses.
        SQLiteOpenHelper aptDb = ApartmentDatabase.INSTANCE.getInstance(this);
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase db = aptDb.getReadableDatabase();

        // The column order in this SELECT fixes the cursor indexes 0 to 9 used below, so
        // reordering columns means updating every getter.
        String query = "SELECT id, bina_id, donem_id, tur, aciklama, tutar_kurus, fatura_no, tarih, foto, dagitildi FROM ortak_fatura WHERE bina_id = ? ORDER BY tarih DESC";
        // The building id is bound as the string "1", so only bills of building 1 are listed,
        // newest date first.
        String[] selectionArgs = {String.valueOf(1L)};
        Cursor cursor = db.rawQuery(query, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long buildingId = cursor.getLong(1);
                // A NULL donem_id becomes a null Long rather than 0.
                Long periodId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
                String billType = cursor.getString(3);
                String description = cursor.getString(4);
                long amountKurus = cursor.getLong(5);
                String invoiceNo = cursor.getString(6);
                long date = cursor.getLong(7);
                String photo = cursor.getString(8);
                // Only the stored value 1 counts as distributed; 0, NULL or any other number gives
                // false.
                boolean distributed = cursor.getInt(9) == 1;
                arrayList.add(new SharedBill(id, buildingId, periodId, billType, description, amountKurus, invoiceNo, date, photo, distributed));
            }
        } finally {
            // Closing in finally releases the cursor even when a getter throws in the middle of
            // the loop.
            cursor.close();
        }

        // Same empty-state handling as the expense list, with a longer hint message.
        if (arrayList.isEmpty()) {
            LinearLayout linearLayout2 = this.contentBox;
            TextView textView = AppStyle.createTextView(this, Localizer.localize("Hen\u00fcz ortak fatura girilmemi\u015f.\n(Elektrik, su, do\u011falgaz vb. faturalar\u0131 buradan girip aidata da\u011f\u0131tabilirsiniz.)", "No shared bills."), 15.0f, AppStyle.COLOR_MUTED, false);
            textView.setGravity(17);
            textView.setPadding(0, AppStyle.dpToPx(this, 40), 0, 0);
            linearLayout2.addView(textView);
            return;
        }

        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            SharedBill sharedBill = (SharedBill) arrayList.get(i);
            LinearLayout linearLayout3 = AppStyle.createCard(this);

            LinearLayout linearLayout4 = new LinearLayout(this);
            linearLayout4.setOrientation(0);
            linearLayout4.setGravity(16);

            LinearLayout linearLayout5 = new LinearLayout(this);
            linearLayout5.setOrientation(1);
            linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));

            String description = sharedBill.description;
            boolean distributed = sharedBill.isDistributed;
            String invoiceNo = sharedBill.invoiceNo;

            TextView textView2 = AppStyle.createTextView(this, description, 15.5f, AppStyle.COLOR_TEXT, true);
            linearLayout5.addView(textView2);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

            Date date = new Date(sharedBill.date);
            String format = simpleDateFormat.format(date);

            // Same joining as for expenses but without the photo part; a bill of type "Su" with
            // invoice "9" reads as date, then "Su", then "Fat: 9", then the distribution label.
            String joinedString2 = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{format, sharedBill.billType, StringsKt.isBlank(invoiceNo) ? null : "Fat: ".concat(invoiceNo), distributed ? "DA\u011eITILDI \u2713" : "Da\u011f\u0131t\u0131lmad\u0131"}), "  \u2022  ", "", "", -1, "...", null);

            TextView textView3 = AppStyle.createTextView(this, joinedString2, 12.0f, AppStyle.COLOR_MUTED, false);

            linearLayout5.addView(textView3);
            linearLayout4.addView(linearLayout5);

            // Shared-bill amounts use normal text colour and no minus sign.
            TextView textView4 = AppStyle.createTextView(this, MoneyFormat.format(sharedBill.amountKurus), 16.0f, AppStyle.COLOR_TEXT, true);
            linearLayout4.addView(textView4);
            linearLayout3.addView(linearLayout4);

            // The distribute button is added below the row only while the bill is not yet
            // distributed; distributed bills show only the status in the summary line.
            if (!distributed) {
                TextView textView5 = new TextView(this);
                textView5.setText("\u26a1 ".concat(Localizer.localize("D\u00f6nem Tahakkukuna Da\u011f\u0131t", "Distribute to Period")));
                textView5.setTextColor(-1);
                textView5.setTextSize(13.0f);
                textView5.setTypeface(Typeface.create("sans-serif-medium", 1));
                textView5.setBackground(AppStyle.createRoundedDrawable(AppStyle.COLOR_BLUE, 8, this, null));
                textView5.setPadding(AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 6), AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 6));
                // The button listener receives the bill object and the value 1.
                textView5.setOnClickListener(new ActionClickListener2(this, sharedBill, 1));

                linearLayout3.addView(textView5, AppStyle.createMarginParams(10, 0, this, 55));
            }

            LinearLayout linearLayout6 = this.contentBox;
            // Each card is added with the same margin parameters as the expense cards.
            linearLayout6.addView(linearLayout3, AppStyle.createMarginParams(0, 10, this, 31));
        }
    }
}
