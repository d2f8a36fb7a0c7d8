/*
 * Builds a fixed help screen: a top bar, then one card per note with a bold title over a muted
 * body, then a WhatsApp support button at the end. Every text goes through Localizer.pick while
 * the views are being built. The language chosen at that moment therefore stays until the screen
 * is created again.
 */
package com.bradetor.apartmankolay;

import android.os.Bundle;
import android.widget.LinearLayout;

import app.apartment.ActionDispatcher;

import app.apartment.AppStyle;
import app.apartment.NavigationClickListener;

import localization.Localizer;
import ui.BaseActivity;

/** Short notes on the main jobs, and support on WhatsApp. */
public final class HelpActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = AppStyle.setScreen(this, AppStyle.createTopBar(this, Localizer.pick("Yardım", "Help"), new NavigationClickListener(1, this), null, null));
        // Each row is a pair: index 0 is the card title and index 1 is its body, so adding a note
        // only needs another pair here.
        String[][] notes = {
                {Localizer.pick("Aidat", "Dues"), Localizer.pick("Dönemler ekranında dönem açın, aidat tanımlarını girin ve tahakkuk ettirin. Dağıtım eşit, arsa payına, katsayıya göre ya da daire başı sabit olabilir.", "Open a period, define the dues and generate the accruals. Dues are split equally, by land share, by coefficient or as a fixed amount per flat.")},
                {Localizer.pick("Tahsilat ve Borç", "Collections and Debt"), Localizer.pick("Ödemeler borcun en eskisinden düşülür. Geciken borca KMK Madde 20 gecikme tazminatı eklenebilir.", "Payments settle the oldest debt first. A KMK Art. 20 late fee can be added to overdue debt.")},
                {Localizer.pick("Genel Kurul ve Bütçe", "Meetings and Budget"), Localizer.pick("Genel kurulda hazirun ve kararları kaydedin; İşletme Projesi (KMK 37) ile yıllık bütçeyi paylaşın; denetçi raporu (KMK 41) Raporlar ekranındadır.", "Record attendance and decisions at meetings, share the yearly budget (KMK 37); the auditor report (KMK 41) is on the Reports screen.")},
                {Localizer.pick("Yedek", "Backup"), Localizer.pick("Ayarlar ekranından verilerinizi yedekleyip geri yükleyebilirsiniz.", "Back up and restore your data from the Settings screen.")}};
        for (String[] note : notes) {
            LinearLayout card = AppStyle.createCard(this);
            card.addView(AppStyle.createTextView(this, note[0], 15.5f, AppStyle.colorText, true));
            card.addView(AppStyle.createTextView(this, note[1], 13.5f, AppStyle.colorMuted, false));
            // Cards are added in array order, so the notes appear in the order listed above.
            content.addView(card, AppStyle.createMarginParams(0, 10, this, 31));
        }
        // The button is added after the loop, so it always sits below the last card; its action is
        // ActionDispatcher with code 7.
        content.addView(AppStyle.createPrimaryButton(this, Localizer.pick("💬 WhatsApp ile Destek", "💬 Support on WhatsApp"), new ActionDispatcher(this, 7)), AppStyle.createMarginParams(10, 0, this, 55));
    }
}
