/*
 * Shows the recorded meter readings as a scrollable list of cards. Each card gives the flat
 * number, meter type, first and last index, consumption, total amount and date. onCreate builds a
 * fixed frame: a navy header above a ScrollView whose inner vertical LinearLayout is kept in
 * contentBox. refreshReadings runs on every onResume; it empties that box, reads every row of
 * sayac_okuma joined with daire and donem into MeterReading objects, then adds one card per
 * reading or a single empty-state text. Readings not yet flagged as transferred get a button wired
 * to RowActionListener with the shared database and the reading.
 */
package com.bradetor.apartmankolay;

import kotlin.text.StringsKt;
import localization.Localizer;

import money.MoneyFormat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.g_2;

import kotlin.jvm.internal.Intrinsics;

import ui.BaseActivity;

import numbers.DoubleBoxer;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.MeterReading;
import app.apartment.MetersClickListener;
import app.apartment.RowActionListener;

public final class MetersActivity extends BaseActivity {
    public static final int $stable = 0;
    /**
     * Inner list container, created in onCreate and cleared and refilled by refreshReadings; it is
     * set before the first refresh because Android always calls onCreate before onResume.
     */
    public LinearLayout contentBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        MetersActivity metersActivity = this;
        Bundle bundle = savedInstanceState;
        super.onCreate(bundle);
        LinearLayout root = new LinearLayout(metersActivity);
        // Orientation 1 is LinearLayout.VERTICAL, so the header sits above the scrolling list.
        root.setOrientation(1);
        root.setBackgroundColor(AppStyle.colorGray100);
        AppStyle.keepPaddingOnInsets(root);
        LinearLayout header = new LinearLayout(metersActivity);
        header.setOrientation(0);
        header.setBackgroundColor(AppStyle.colorNavy);
        header.setPadding(AppStyle.dpToPx(metersActivity, 16), AppStyle.dpToPx(metersActivity, 14), AppStyle.dpToPx(metersActivity, 16), AppStyle.dpToPx(metersActivity, 14));
        // Gravity 16 is Gravity.CENTER_VERTICAL, which lines up the back arrow, the title and the
        // button on one row.
        header.setGravity(16);
        TextView back = new TextView(metersActivity);
        back.setText("←");
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, used for all text on the navy header.
        back.setTextColor(-1);
        back.setTextSize(22.0f);
        back.setPadding(0, 0, AppStyle.dpToPx(metersActivity, 14), 0);
        // The same listener class is built with 0 here and with 1 on the read-meter button, so
        // that int is what tells the two clicks apart.
        back.setOnClickListener(new MetersClickListener(metersActivity, 0));
        header.addView(back);
        TextView title = new TextView(metersActivity);
        title.setText(Localizer.localize("Sayaç Okuma & Pay Ölçer", "Meter Reading"));
        title.setTextColor(-1);
        title.setTextSize(17.5f);
        title.setTypeface(Typeface.create("sans-serif-medium", 1));
        g_2.l(0, -2, 1.0f, title);
        header.addView(title);
        TextView openBtn = new TextView(metersActivity);
        openBtn.setText("+ " + Localizer.localize("Sayaç Oku", "Read Meter"));
        openBtn.setTextColor(-1);
        openBtn.setTextSize(13.5f);
        openBtn.setTypeface(Typeface.create("sans-serif-medium", 1));
        openBtn.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorBlue, 10, metersActivity, (Integer) null));
        openBtn.setPadding(AppStyle.dpToPx(metersActivity, 10), AppStyle.dpToPx(metersActivity, 6), AppStyle.dpToPx(metersActivity, 10), AppStyle.dpToPx(metersActivity, 6));
        openBtn.setOnClickListener(new MetersClickListener(metersActivity, 1));
        header.addView(openBtn);
        root.addView(header);
        ScrollView scrollView = new ScrollView(metersActivity);
        // Height 0 with weight 1 makes the ScrollView take all vertical space left under the
        // header instead of wrapping its content.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LinearLayout container = new LinearLayout(metersActivity);
        container.setOrientation(1);
        container.setPadding(AppStyle.dpToPx(metersActivity, 16), AppStyle.dpToPx(metersActivity, 14), AppStyle.dpToPx(metersActivity, 16), AppStyle.dpToPx(metersActivity, 20));
        this.contentBox = container;
        scrollView.addView(container);
        root.addView(scrollView);
        setContentView(root);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding on every resume means readings changed while another screen was on top are
        // shown again from the database when the user returns.
        refreshReadings();
    }

    /**
     * Rebuilds the list from scratch: it clears contentBox, loads all readings with one raw query
     * into a list, closes the cursor, and then either adds the empty hint or one card per reading
     * in query order.
     */
    public final void refreshReadings() {
        LinearLayout box = this.contentBox;
        if (box == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentBox");
            box = null;
        }
        // Cleared first because this runs on every resume; without it, each refresh would append a
        // second copy of every card.
        box.removeAllViews();
        ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(this);
        SQLiteDatabase rawDb = db.getReadableDatabase();
        ArrayList<MeterReading> list = new ArrayList<>();
        // Newest tarih comes first, and within the same tarih d.no is cast to INTEGER so flats
        // sort numerically: 2 comes before 10, where text order would put "10" before "2". The
        // LEFT JOIN keeps readings with no matching donem row, and COALESCE gives them an empty
        // name, so column 6 never reaches the not-null check as NULL.
        Cursor cursor = rawDb.rawQuery("\n            SELECT s.id, s.daire_id, d.no, d.malik_adi, d.kiraci_adi, s.donem_id, COALESCE(p.ad, ''), s.sayac_turu, s.ilk_endeks, s.son_endeks, s.birim_fiyat_kurus, s.toplam_kurus, s.foto, s.tarih, s.tahakkuka_aktarildi\n            FROM sayac_okuma s\n            JOIN daire d ON s.daire_id = d.id\n            LEFT JOIN donem p ON s.donem_id = p.id\n            \n            ORDER BY s.tarih DESC, CAST(d.no AS INTEGER) ASC\n        ", null);
        try {
            while (cursor.moveToNext()) {
                String ownerName = cursor.getString(3);
                String tenantName = cursor.getString(4);
                // Throws when kiraci_adi is SQL NULL, so only a blank or empty tenant name falls
                // back to the owner below.
                Intrinsics.checkNotNull(tenantName);
                // The owner is shown when no tenant is recorded
                if (StringsKt.isBlank(tenantName)) {
                    tenantName = ownerName;
                }
                long id = cursor.getLong(0);
                long flatId = cursor.getLong(1);
                String flatNo = cursor.getString(2);
                Intrinsics.checkNotNullExpressionValue(flatNo, "getString(...)");
                Intrinsics.checkNotNull(tenantName);
                // isNull is checked first so that a reading without a period keeps periodId as
                // null instead of reading a number.
                Long periodId = cursor.isNull(5) ? null : Long.valueOf(cursor.getLong(5));
                String periodName = cursor.getString(6);
                Intrinsics.checkNotNullExpressionValue(periodName, "getString(...)");
                String meterType = cursor.getString(7);
                Intrinsics.checkNotNullExpressionValue(meterType, "getString(...)");
                double previousIndex = cursor.getDouble(8);
                double currentIndex = cursor.getDouble(9);
                long unitPriceKurus = cursor.getLong(10);
                long totalKurus = cursor.getLong(11);
                String photo = cursor.getString(12);
                Intrinsics.checkNotNullExpressionValue(photo, "getString(...)");
                // Column 13 is passed as epoch milliseconds, because it is later wrapped in new
                // Date. The transferred flag is true only when column 14 equals exactly 1.
                MeterReading meterReading = new MeterReading(id, flatId, flatNo, tenantName, periodId, periodName, meterType, previousIndex, currentIndex, unitPriceKurus, totalKurus, photo, cursor.getLong(13), cursor.getInt(14) == 1);
                list.add(meterReading);
            }
        } catch (Throwable th) {
            kotlin.io.CloseableKt.closeFinally(cursor, th);
            throw th;
        }
        cursor.close();
        // An empty result shows one centred hint and returns before the card loop.
        if (list.isEmpty()) {
            LinearLayout emptyBox = this.contentBox;
            if (emptyBox == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                emptyBox = null;
            }
            TextView tvEmpty = AppStyle.createTextView(this, Localizer.localize("Henüz sayaç okuma kaydı bulunmuyor.\n(Merkezi su, sıcak su veya kalorifer pay ölçer değerlerini buradan girip doğrudan daire borcuna aktarabilirsiniz.)", "No meter readings yet."), 15.0f, AppStyle.colorMuted, false);
            // 17 is Gravity.CENTER.
            tvEmpty.setGravity(17);
            tvEmpty.setPadding(0, AppStyle.dpToPx(this, 40), 0, 0);
            emptyBox.addView(tvEmpty);
            return;
        }
        for (MeterReading reading : list) {
            ViewGroup card = AppStyle.createCard(this);
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(0);
            row.setGravity(16);
            TextView numTv = new TextView(this);
            numTv.setText(reading.flatNo);
            numTv.setTextColor(-1);
            numTv.setTextSize(15.0f);
            numTv.setTypeface(Typeface.DEFAULT_BOLD);
            numTv.setGravity(17);
            numTv.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorNavy, 10, this, (Integer) null));
            // Square 34dp badge that holds the flat number.
            int numSize = AppStyle.dpToPx(this, 34);
            numTv.setLayoutParams(new LinearLayout.LayoutParams(numSize, numSize));
            row.addView(numTv);
            LinearLayout col = new LinearLayout(this);
            col.setOrientation(1);
            col.setPadding(AppStyle.dpToPx(this, 12), 0, AppStyle.dpToPx(this, 8), 0);
            col.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            String titleText = "Daire " + reading.flatNo + " — " + reading.meterType;
            col.addView(AppStyle.createTextView(this, titleText, 15.5f, AppStyle.colorText, true));
            double currentIndex = reading.currentIndex;
            double previousIndex = reading.previousIndex;
            String prettyStart = DoubleBoxer.toText(previousIndex);
            String prettyEnd = DoubleBoxer.toText(currentIndex);
            // Consumption is clamped at zero. Previous 100 and current 135.25 give 35.25, while a
            // current index below the previous, such as 118 after 120.5, shows 0 instead of a
            // negative amount.
            String prettyDelta = DoubleBoxer.toText(Math.max(0.0d, currentIndex - previousIndex));
            String usageText = new StringBuilder("İlk: ").append(prettyStart).append(" → Son: ").append(prettyEnd).append(" | Tüketim: ").append(prettyDelta).append(" birim").toString();
            col.addView(AppStyle.createTextView(this, usageText, 12.0f, AppStyle.colorMuted, false));
            row.addView(col);
            // The amount shown is the stored toplam_kurus value; it is not recomputed here from
            // the consumption and the unit price.
            row.addView(AppStyle.createTextView(this, MoneyFormat.format(reading.totalAmountKurus), 16.0f, AppStyle.colorText, true));
            card.addView(row);
            LinearLayout actionRow = new LinearLayout(this);
            actionRow.setOrientation(0);
            actionRow.setGravity(16);
            actionRow.setPadding(0, AppStyle.dpToPx(this, 10), 0, 0);
            // reading.date is epoch milliseconds. The pattern is fixed, and Locale.US keeps the
            // digits ASCII whatever the device locale is.
            TextView dateTv = AppStyle.createTextView(this, new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(reading.date)), 12.0f, AppStyle.colorMuted, false);
            g_2.l(0, -2, 1.0f, dateTv);
            actionRow.addView(dateTv);
            // Transferred readings get a static green label and no click handler; only
            // untransferred ones get the button.
            if (reading.isTransferredToAccrual) {
                actionRow.addView(AppStyle.createTextView(this, Localizer.localize("Tahakkuka Aktarıldı ✓", "Transferred ✓"), 12.5f, AppStyle.colorGreen, true));
            } else {
                TextView transferBtn = new TextView(this);
                transferBtn.setText("⚡ " + Localizer.localize("Aidat Borcuna Aktar", "Add to Debt"));
                transferBtn.setTextColor(-1);
                transferBtn.setTextSize(12.5f);
                transferBtn.setTypeface(Typeface.create("sans-serif-medium", 1));
                transferBtn.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorBlue, 8, this, (Integer) null));
                transferBtn.setPadding(AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 5), AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 5));
                // Receives the database instance, this reading and this activity. The same
                // RowActionListener class is used with 0 here and with 1 in PeriodsActivity for
                // dues definitions.
                transferBtn.setOnClickListener(new RowActionListener(db, reading, this, 0));
                actionRow.addView(transferBtn);
            }
            card.addView(actionRow);
            LinearLayout cardBox = this.contentBox;
            if (cardBox == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                cardBox = null;
            }
            // Each card is appended in list order, so the on-screen order matches the ORDER BY
            // above.
            cardBox.addView(card, AppStyle.createMarginParams(0, 10, this, 31));
        }
    }
}
