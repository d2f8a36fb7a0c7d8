/*
 * Loads building 1's demirbas rows and draws one card per fixture, with the name, a detail line,
 * an optional next-service line and any notes. Taps go to ActionClickListener2 in mode 2, and long
 * presses go to DeleteLongClickListener in mode 3. loadFixtures runs on each resume and clears the
 * list before reading, so edits show up when the screen returns.
 */
package com.bradetor.apartmankolay;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.apartment.ActionClickListener2;
import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.DeleteLongClickListener;
import app.apartment.Fixture;
import app.apartment.FixturesClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import localization.Localizer;
import money.MoneyFormat;
import ui.BaseActivity;

/**
 * Fixtures of the building with their next service date; a card whose service date has passed is
 * marked. Tap a card to set the next service, hold it to delete.
 */
public final class FixturesActivity extends BaseActivity {
    public LinearLayout contentBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentBox = AppStyle.setScreen(this, AppStyle.createTopBar(this, Localizer.pick("Demirbaş & Bakım", "Fixtures & Service"), new FixturesClickListener(this, 0), Localizer.pick("Demirbaş", "Fixture"), new FixturesClickListener(this, 1)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadFixtures();
    }

    public final void loadFixtures() {
        contentBox.removeAllViews();
        ArrayList<Fixture> fixtures = new ArrayList<>();
        // Ordered by alim_tarihi DESC, id DESC: the latest purchase comes first, and among equal
        // dates the higher id comes first. The cursor closes when the block ends.
        try (Cursor c = ApartmentDatabase.Companion.getInstance(this).getReadableDatabase().rawQuery("SELECT id, bina_id, ad, marka_model, seri_no, alim_tarihi, tutar_kurus, garanti_bitis, sonraki_bakim_tarihi, notlar, foto FROM demirbas WHERE bina_id = ? ORDER BY alim_tarihi DESC, id DESC", new String[]{"1"})) {
            while (c.moveToNext()) {
                fixtures.add(new Fixture(c.getLong(0), c.getLong(1), c.getString(2), c.getString(3), c.getString(4), c.getLong(5), c.getLong(6), c.getLong(7), c.getLong(8), c.getString(9), c.getString(10)));
            }
        }
        if (fixtures.isEmpty()) {
            contentBox.addView(AppStyle.createEmptyText(this, Localizer.pick("Henüz demirbaş kaydı yok.\n(Asansör motoru, hidrofor, yangın tüpü gibi cihazları bakım tarihleriyle kaydedin.)", "No fixtures yet.")));
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        for (Fixture f : fixtures) {
            LinearLayout card = AppStyle.createCard(this);
            card.setOnClickListener(new ActionClickListener2(this, f, 2));
            card.setOnLongClickListener(new DeleteLongClickListener(this, f, 3));
            card.addView(AppStyle.createTextView(this, f.name, 15.5f, AppStyle.colorText, true));
            // Brand/model and serial number drop out when blank. The purchase date and cost always
            // appear, so the line has two to four parts.
            String sub = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{
                    StringsKt.isBlank(f.brandModel) ? null : f.brandModel,
                    StringsKt.isBlank(f.serialNo) ? null : "Seri No: " + f.serialNo,
                    format.format(new Date(f.purchaseDate)),
                    MoneyFormat.format(f.costKurus)}), "  •  ", "", "", -1, "...", null);
            card.addView(AppStyle.createTextView(this, sub, 12.0f, AppStyle.colorMuted, false));
            // A next-service date of 0 or below counts as unset, and no service line is shown.
            if (f.nextServiceDate > 0L) {
                // isServiceDue decides the style: a due service gets a warning sign, the DUE
                // suffix and red, and any other gets green.
                boolean due = f.isServiceDue();
                String next = Localizer.pick("Sonraki bakım: ", "Next service: ") + format.format(new Date(f.nextServiceDate));
                card.addView(AppStyle.createTextView(this, due ? "⚠️ " + next + Localizer.pick(" (BAKIM ZAMANI)", " (DUE)") : next, 13.0f, due ? AppStyle.colorRed : AppStyle.colorGreen, true));
            }
            // Blank or whitespace-only notes are left off the card.
            if (!StringsKt.isBlank(f.notes)) {
                card.addView(AppStyle.createTextView(this, f.notes, 12.5f, AppStyle.colorMuted, false));
            }
            contentBox.addView(card, AppStyle.createMarginParams(0, 10, this, 31));
        }
    }
}
