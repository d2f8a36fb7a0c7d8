/*
 * Shows up to 100 payments from ApartmentDatabase.listPayments, one card each with the flat
 * number, a joined detail line and the amount. renderCollections runs on each resume and clears
 * the list first, so a new payment, or one deleted by a long press, is reflected when the screen
 * returns.
 */
package com.bradetor.apartmankolay;

import android.os.Bundle;
import android.widget.LinearLayout;

import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.Collection;
import app.apartment.CollectionsClickListener;
import app.apartment.DeleteLongClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import localization.Localizer;
import money.MoneyFormat;
import ui.BaseActivity;

/** Payments received from the flats, newest first; hold a card to delete it. */
public final class CollectionsActivity extends BaseActivity {
    public LinearLayout contentBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentBox = AppStyle.setScreen(this, AppStyle.createTopBar(this, Localizer.pick("Tahsilatlar", "Collections"), new CollectionsClickListener(this, 0), Localizer.pick("Tahsilat Al", "Receive"), new CollectionsClickListener(this, 1)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        renderCollections();
    }

    public final void renderCollections() {
        contentBox.removeAllViews();
        // The limit of 100 is passed to listPayments, and the row order comes from that call.
        ArrayList<Collection> payments = ApartmentDatabase.listPayments(ApartmentDatabase.Companion.getInstance(this), 100);
        if (payments.isEmpty()) {
            contentBox.addView(AppStyle.createEmptyText(this, Localizer.pick("Henüz tahsilat kaydı yok.", "No collections yet.")));
            return;
        }
        // One formatter serves the whole loop, giving day.month.year with plain digits.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        for (Collection p : payments) {
            LinearLayout card = AppStyle.createCard(this);
            card.setOnLongClickListener(new DeleteLongClickListener(this, p, 1));
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout col = new LinearLayout(this);
            col.setOrientation(LinearLayout.VERTICAL);
            // A width of 0 with weight 1 gives the text column all the space the amount leaves,
            // which pushes the amount to the right edge.
            col.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            col.addView(AppStyle.createTextView(this, "Daire " + p.flatNo, 15.5f, AppStyle.colorText, true));
            // A blank receipt number or description becomes null, and listOfNotNull drops it, so
            // no empty bullet parts appear. A date, a method with account type and a description
            // give three parts. The limit of -1 means the joined text is never cut short.
            String sub = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{
                    format.format(new Date(p.date)), p.method + " / " + p.accountType,
                    StringsKt.isBlank(p.receiptNo) ? null : "Makbuz: " + p.receiptNo,
                    StringsKt.isBlank(p.description) ? null : p.description}), "  •  ", "", "", -1, "...", null);
            col.addView(AppStyle.createTextView(this, sub, 12.0f, AppStyle.colorMuted, false));
            row.addView(col);
            row.addView(AppStyle.createTextView(this, MoneyFormat.format(p.amountKurus), 15.5f, AppStyle.colorGreen, true));
            card.addView(row);
            contentBox.addView(card, AppStyle.createMarginParams(0, 10, this, 31));
        }
    }
}
