/*
 * Drives the poll screen through its UI helpers and checks what it writes to the database. A poll
 * is created through the gated form, flats vote through two pickers shown one after the other, and
 * the test reads back the list, the counts and the shared text. Each test starts from the fresh
 * state that AppCase gives, so flats and polls are set up inside the test.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.apartment.ActionDispatcher;

import org.junit.Test;

public class PollsActivityTest extends AppCase {
    /**
     * Starts the screen and runs the dispatcher. It then submits the question, an empty second
     * field and a comma-separated option list, and returns the screen so the caller can vote on
     * it.
     */
    private static PollsActivity pollWithOptions(String options) {
        PollsActivity screen = Ui.start(PollsActivity.class);
        new ActionDispatcher(screen, 9).invoke();
        Ui.submit("Mantolama yapılsın mı?", "", options);
        return screen;
    }

    /**
     * A vote opens the flat picker and then the option picker. Both arguments are zero-based
     * positions in those lists, so flat 0 is the first flat added.
     */
    private static void vote(PollsActivity screen, int flat, int option) {
        Ui.click(screen, "Daire Oyu Ver");
        Ui.choose(flat);
        Ui.choose(option);
    }

    @Test
    public void backLeavesTheScreen() {
        PollsActivity screen = Ui.start(PollsActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pollsAreListedWithVotesCountsAndPercentages() {
        flat("1", "Ali", "", "", 0L);
        flat("2", "Veli", "", "", 0L);
        flat("3", "Can", "", "", 0L);
        PollsActivity screen = pollWithOptions("Evet, Hayır");
        // Two of the three votes go to the first option. 2*100/3 shows as %66 and 1*100/3 as %33,
        // so the percentages are cut down rather than rounded up to 67.
        vote(screen, 0, 0);
        vote(screen, 1, 0);
        vote(screen, 2, 1);
        String shown = Ui.text(screen);
        assertTrue(shown, shown.contains("Mantolama yapılsın mı?") && shown.contains("3 Oy"));
        assertTrue(shown, shown.contains("2 oy (%66)") && shown.contains("1 oy (%33)"));
    }

    @Test
    public void aPollIsGatedThenNeedsAQuestionAndTwoOptions() {
        PollsActivity screen = Ui.start(PollsActivity.class);
        assertTrue(Ui.text(screen).contains("Henüz başlatılmış bir oylama"));
        Ui.click(screen, "+ Anket Aç");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        new ActionDispatcher(screen, 9).invoke();
        // A question of only spaces is refused before the options are looked at.
        Ui.submit(" ", "", "Evet, Hayır");
        assertTrue(Ui.dialogText().contains("Anket sorusu giriniz."));
        // Empty entries between commas are dropped, which leaves one option, under the minimum of
        // two.
        Ui.submit("Boya?", "", "Evet, , ");
        assertTrue(Ui.dialogText().contains("En az 2 seçenek giriniz."));
        // Entries are trimmed and empty ones skipped, so this list stores three options and the
        // last keeps no trailing space.
        Ui.submit("Boya?", "Dış cephe", "Evet, Hayır,, Kararsız ");
        assertEquals(3L, query("SELECT COUNT(*) FROM anket_secenek"));
        assertEquals("Kararsız", queryText("SELECT secenek_metni FROM anket_secenek ORDER BY id DESC"));
        assertTrue(Ui.text(screen).contains("Boya?"));
    }

    @Test
    public void aFlatsVoteIsRecordedAndANewVoteReplacesIt() {
        PollsActivity empty = Ui.start(PollsActivity.class);
        new ActionDispatcher(empty, 9).invoke();
        Ui.submit("Boya?", "", "Evet, Hayır");
        // With no flats, the vote button stops at a message instead of opening a picker.
        Ui.click(empty, "Daire Oyu Ver");
        assertTrue(Ui.dialogText().contains("Önce daireleri eklemelisiniz."));
        flat("4", "Ali", "", "", 0L);
        // A new screen is started after the flat is added so that the picker lists it.
        PollsActivity screen = Ui.start(PollsActivity.class);
        vote(screen, 0, 0);
        assertTrue(Ui.dialogText().contains("Daire 4 oyu 'Evet' olarak kaydedildi."));
        // A second vote from the same flat replaces its row instead of adding one. The count stays
        // at 1 and the stored option is the later choice.
        vote(screen, 0, 1);
        assertEquals(1L, query("SELECT COUNT(*) FROM anket_oy"));
        assertEquals("Hayır", queryText("SELECT s.secenek_metni FROM anket_oy o JOIN anket_secenek s ON s.id = o.secenek_id"));
        assertTrue(Ui.text(screen).contains("1 Oy"));
    }

    @Test
    public void theResultsAreSharedAsText() {
        flat("1", "Ali", "", "", 0L);
        PollsActivity screen = pollWithOptions("Evet, Hayır");
        vote(screen, 0, 1);
        Ui.click(screen, "Sonuçları Paylaş");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share goes through a chooser whose wrapped intent carries the text. One vote for the
        // second option gives %100, and the total reads as one flat.
        assertTrue(text, text.contains("Mantolama yapılsın mı?") && text.contains("• Hayır: *1 oy* (%100)") && text.contains("1 Daire"));
    }
}
