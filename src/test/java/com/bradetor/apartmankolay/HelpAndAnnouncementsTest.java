/*
 * Checks the help and announcement screens by reading what they hand to other apps from
 * Robolectric's record of started intents and from the clipboard. Nothing is really launched.
 * Sharing is run twice: first normally, then with checkActivities(true), so that an intent no app
 * resolves fails and the screen must show its own info dialog instead.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

public class HelpAndAnnouncementsTest extends AppCase {
    @Test
    public void backLeavesHelpAndAnnouncements() {
        HelpActivity help = Ui.start(HelpActivity.class);
        Ui.click(help, "←");
        assertTrue(help.isFinishing());
        AnnouncementsActivity announcements = Ui.start(AnnouncementsActivity.class);
        Ui.click(announcements, "←");
        assertTrue(announcements.isFinishing());
    }

    @Test
    public void supportIsContactedOnWhatsApp() {
        HelpActivity help = Ui.start(HelpActivity.class);
        Ui.click(help, "WhatsApp ile Destek");
        // getNextStartedActivity returns the intent the click asked the system to start, so the
        // action and the data can be checked directly.
        Intent support = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertTrue(support.getDataString().startsWith("https://wa.me/900000000000?text="));
        // getQueryParameter decodes the text parameter, so the check reads the message as the user
        // would see it.
        assertTrue(support.getData().getQueryParameter("text").contains("destek talebi"));
    }

    @Test
    public void anAnnouncementIsSharedWithTheDisclaimerOrTheInfoShownWhenNoAppTakesIt() {
        // The building name saved under bina_adi ends up in the signature line: Lale Apt gives
        // Lale Apt Yönetimi.
        Ui.app().getSharedPreferences("apartman_ayarlar", 0).edit().putString("bina_adi", "Lale Apt").commit();
        AnnouncementsActivity screen = Ui.start(AnnouncementsActivity.class);
        Ui.click(screen, "📤 Paylaş");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share goes through a chooser, so the actual send intent is wrapped inside
        // EXTRA_INTENT and its text is read from there.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Sayın sakinlerimiz, bu ayın aidat") && text.contains("Lale Apt Yönetimi"));
        assertTrue(text, text.endsWith("apartman içi yönetim bilgilendirme dökümüdür."));
        // From here on Robolectric throws ActivityNotFoundException for any intent no activity
        // resolves, as on a device with no sharing app.
        shadowOf(screen.getApplication()).checkActivities(true);
        Ui.click(screen, "📤 Paylaş");
        assertTrue(Ui.dialogText().contains("Paylaşım için uygun bir uygulama bulunamadı."));
    }

    @Test
    public void anAnnouncementIsCopied() {
        AnnouncementsActivity screen = Ui.start(AnnouncementsActivity.class);
        // The copy is read back from the clipboard service, and a confirmation dialog must follow
        // it.
        Ui.click(screen, "📋 Kopyala");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Sayın sakinlerimiz") && copied.contains("bilgilendirme dökümüdür."));
        assertTrue(Ui.dialogText().contains("Duyuru metni panoya kopyalandı."));
    }
}
