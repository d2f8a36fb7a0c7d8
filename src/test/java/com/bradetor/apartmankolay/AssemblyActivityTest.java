/*
 * Drives the general-assembly screen: adding a meeting, marking attendance in its detail dialog
 * and recording numbered decisions. It also checks the quorum rule, under which a strict majority
 * of both flats and land shares must attend. Tests seed flats, open a meeting through the
 * dispatcher, and check both the dialogs shown and the rows in toplanti, hazirun and karar.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.apartment.ActionDispatcher;

import app.apartment.ApartmentDatabase;
import app.apartment.QuorumResult;

import org.junit.Test;

public class AssemblyActivityTest extends AppCase {
    /**
     * The dispatcher opens the add form without the licence prompt that the + button shows. The
     * meeting is saved with a blank type and Aidat as its agenda.
     */
    private static AssemblyActivity meeting() {
        AssemblyActivity screen = Ui.start(AssemblyActivity.class);
        new ActionDispatcher(screen, 2).invoke();
        Ui.submit("Olağan Genel Kurul", "Sığınak", "", "Aidat");
        return screen;
    }

    @Test
    public void backLeavesTheScreen() {
        AssemblyActivity screen = Ui.start(AssemblyActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMeetingIsGatedThenNeedsATitleAndOpensARowPerFlat() {
        flat("1", "Ali", "", "", 0L);
        flat("2", "Veli", "", "", 0L);
        AssemblyActivity screen = Ui.start(AssemblyActivity.class);
        assertTrue(Ui.text(screen).contains("Henüz toplantı yok."));
        Ui.click(screen, "+ Toplantı");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        new ActionDispatcher(screen, 2).invoke();
        // A blank title is refused with a prompt asking for one.
        Ui.submit("");
        assertTrue(Ui.dialogText().contains("Başlık giriniz."));
        Ui.submit("Olağanüstü Toplantı", "Bahçe", "olaganustu", "Çatı");
        // The typed type is stored upper-cased, and each flat gets one attendance row that starts
        // as absent (katildi = 0).
        assertEquals("OLAGANUSTU", queryText("SELECT tur FROM toplanti"));
        assertEquals(2L, query("SELECT COUNT(*) FROM hazirun WHERE katildi = 0"));
        String shown = Ui.text(screen);
        assertTrue(shown, shown.contains("Olağanüstü Toplantı") && shown.contains("Olağanüstü") && shown.contains("Katılım: 0/2 daire"));
    }

    @Test
    public void theDetailShowsAttendanceQuorumAndDecisions() {
        flat("1", "Ali", "", "", 0L);
        AssemblyActivity screen = meeting();
        Ui.click(screen, "Olağan Genel Kurul");
        String shown = Ui.dialogText();
        assertTrue(shown, shown.contains("Toplantı Detayı") && shown.contains("Gündem: Aidat"));
        assertTrue(shown, shown.contains("– Daire 1 - Ali (1)") && shown.contains("Çoğunluk yok") && shown.contains("KARARLAR (0)"));
    }

    @Test
    public void togglingAttendanceChangesTheQuorum() {
        flat("1", "Ali", "", "", 0L);
        flat("2", "Veli", "", "", 0L);
        AssemblyActivity screen = meeting();
        Ui.click(screen, "Olağan Genel Kurul");
        Ui.tap("Daire 1 - Ali");
        Ui.tap("Daire 2 - Veli");
        // Each flat carries land share 1, so two taps give 2/2 of both and the quorum is met. The
        // main list reflects it too.
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Katılım: 2/2 daire, 2/2 arsa payı  •  Çoğunluk sağlandı"));
        assertTrue(Ui.text(screen).contains("Çoğunluk sağlandı"));
        // Tapping again toggles the flat back; one attendee out of two is only half, not a
        // majority.
        Ui.tap("Daire 2 - Veli");
        assertEquals(1L, query("SELECT COUNT(*) FROM hazirun WHERE katildi = 1"));
        assertTrue(Ui.dialogText().contains("Çoğunluk yok"));
    }

    @Test
    public void decisionsAreRecordedNumberedAfterTheListedOnes() {
        AssemblyActivity screen = meeting();
        Ui.click(screen, "Olağan Genel Kurul");
        Ui.tap("Karar Kaydet");
        assertTrue(Ui.dialogText().contains("Karar Kaydet (Karar 1)"));
        // An empty decision text is refused even when a title is given.
        Ui.submit("Aidat", "");
        assertTrue(Ui.dialogText().contains("Başlık ve içerik giriniz."));
        Ui.submit("Aidat", "Aylık 750 TL oy birliğiyle kabul edildi.");
        assertTrue(Ui.dialogText().contains("Karar 1: Aidat"));
        Ui.tap("Karar Kaydet");
        assertTrue(Ui.dialogText().contains("Karar Kaydet (Karar 2)"));
        Ui.submit("Boya", "Dış cephe boyanacak.");
        // karar_no counts on from the decisions already recorded, so the second one stored is 2.
        assertEquals(2L, query("SELECT karar_no FROM karar WHERE baslik = ?", "Boya"));
        assertTrue(Ui.dialogText().contains("KARARLAR (2)"));
    }

    @Test
    public void aQuorumNeedsAStrictMajorityOfFlatsAndOfLandShares() {
        // 3 of 4 flats with 6 of 10 shares passes. 2 of 4 is only half and so is 5 of 10, so both
        // fail, and an all-zero meeting never has a quorum.
        assertTrue(new QuorumResult(4, 3, 10, 6).isQuorumMet());
        assertFalse(new QuorumResult(4, 2, 10, 6).isQuorumMet());
        assertFalse(new QuorumResult(4, 3, 10, 5).isQuorumMet());
        assertFalse(new QuorumResult(0, 0, 0, 0).isQuorumMet());
        flat("1", "Ali", "", "", 0L);
        ApartmentDatabase.addFlat(db(), "2", "1", "Veli", "", "", 4, 1.0, 0L, null, 0x200);
        ApartmentDatabase.addFlat(db(), "3", "1", "Can", "", "", 1, 1.0, 0L, null, 0x200);
        meeting();
        // Flats 1 and 3 attend: 2 of 3 flats is a majority. Their shares, 1 + 1 = 2, out of 1 + 4
        // + 1 = 6 are not, so the quorum fails on shares alone.
        db().getWritableDatabase().execSQL("UPDATE hazirun SET katildi = 1 WHERE daire_id IN (SELECT id FROM daire WHERE no IN ('1', '3'))");
        QuorumResult q = db().getAttendanceSummary(query("SELECT id FROM toplanti"));
        assertEquals(2, q.attendedFlats);
        assertEquals(2, q.attendedLandShares);
        assertEquals(6, q.totalLandShares);
        assertFalse(q.isQuorumMet());
    }
}
