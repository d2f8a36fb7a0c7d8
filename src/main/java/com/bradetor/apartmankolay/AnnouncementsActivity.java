/*
 * Builds a screen of four fixed notices, each chosen through Localizer.pick and followed by a
 * signature holding the building name. Each card shows its text with two buttons wired to
 * AnnouncementActionListener, mode 0 for share and mode 1 for copy, and both get the full signed
 * message. The list is built once, in onCreate.
 */
package com.bradetor.apartmankolay;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apartment.AnnouncementActionListener;
import app.apartment.AppStyle;
import app.apartment.NavigationClickListener;

import localization.Localizer;
import prefs.AppPrefs;
import ui.BaseActivity;

/** Ready notices for the residents, each to share or to copy. */
public final class AnnouncementsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = AppStyle.setScreen(this, AppStyle.createTopBar(this, Localizer.pick("Duyurular", "Announcements"), new NavigationClickListener(0, this), null, null));
        // The signature follows two newlines, so each message reads as body, a blank line, then
        // the building name plus the localized management suffix.
        String signature = "\n\n" + AppPrefs.getBuildingName(this) + Localizer.pick(" Yönetimi", " Management");
        String[] messages = {
                Localizer.pick("Sayın sakinlerimiz, bu ayın aidat ödemelerinin ay sonuna kadar yapılmasını rica ederiz.", "Dear residents, please pay this month's dues by the end of the month."),
                Localizer.pick("Sayın sakinlerimiz, yıllık olağan genel kurul toplantımıza tüm kat maliklerimiz davetlidir. Tarih ve yer ayrıca bildirilecektir.", "Dear residents, all owners are invited to the yearly general meeting. Date and place will follow."),
                Localizer.pick("Sayın sakinlerimiz, planlı bakım nedeniyle binamızda kısa süreli su kesintisi olacaktır. Anlayışınız için teşekkür ederiz.", "Dear residents, there will be a short water cut for planned maintenance. Thank you for your patience."),
                Localizer.pick("Sayın sakinlerimiz, ortak alanların temiz tutulması ve çöplerin saatinde çıkarılması konusunda duyarlılığınızı rica ederiz.", "Dear residents, please keep the common areas clean and put out the rubbish on time.")};
        for (String text : messages) {
            // The signed text is built once per notice and captured by both listeners, so share
            // and copy act on the same text.
            String message = text + signature;
            LinearLayout card = AppStyle.createCard(this);
            card.addView(AppStyle.createTextView(this, message, 14.0f, AppStyle.colorText, false));
            LinearLayout buttons = new LinearLayout(this);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.addView(smallButton(Localizer.pick("📤 Paylaş", "📤 Share"), new AnnouncementActionListener(message, this, 0)));
            buttons.addView(smallButton(Localizer.pick("📋 Kopyala", "📋 Copy"), new AnnouncementActionListener(message, this, 1)));
            card.addView(buttons, AppStyle.createMarginParams(10, 0, this, 55));
            content.addView(card, AppStyle.createMarginParams(0, 10, this, 31));
        }
    }

    private TextView smallButton(String text, AnnouncementActionListener listener) {
        TextView button = AppStyle.createTextView(this, text, 13.0f, AppStyle.colorBlue, true);
        // An 18 passed through dpToPx becomes the right padding that spaces the two buttons apart.
        button.setPadding(0, 0, AppStyle.dpToPx(this, 18), 0);
        button.setOnClickListener(listener);
        return button;
    }
}
