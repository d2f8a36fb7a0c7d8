/*
 * Drives the fixture screen through the Ui helpers and checks the results directly in the demirbas
 * table with query. Rows are either typed into dialogs, after ActionDispatcher gets past the
 * licence prompt that the add button shows, or inserted directly with fixture, which skips every
 * check. Service dates are compared with monthsAhead within one minute, because the screen and the
 * test each read the clock separately. The last test checks Fixture.isServiceDue on its own and
 * then the dashboard count built from the same rows.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;

import app.apartment.ActionDispatcher;

import app.apartment.Fixture;

import java.util.Calendar;

import org.junit.Test;

public class FixturesActivityTest extends AppCase {
    private static final long DAY = 86400000L;

    /**
     * Inserts a row directly for building 1 and returns its row id. insertOrThrow makes a failed
     * insert end the test instead of quietly returning -1.
     */
    private static long fixture(String name, long nextService) {
        ContentValues v = new ContentValues();
        v.put("bina_id", 1L);
        v.put("ad", name);
        v.put("alim_tarihi", System.currentTimeMillis());
        v.put("sonraki_bakim_tarihi", nextService);
        v.put("notlar", "Firma X");
        return db().getWritableDatabase().insertOrThrow("demirbas", null, v);
    }

    /**
     * Calendar.add counts calendar months, not a fixed number of days, so 12 gives the same day
     * next year.
     */
    private static long monthsAhead(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    @Test
    public void backLeavesTheScreen() {
        FixturesActivity screen = Ui.start(FixturesActivity.class);
        Ui.click(screen, "←");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFixtureIsGatedThenNeedsANameAndGetsItsServiceDate() {
        FixturesActivity screen = Ui.start(FixturesActivity.class);
        assertTrue(Ui.text(screen).contains("Henüz demirbaş kaydı yok."));
        Ui.click(screen, "+ Demirbaş");
        assertTrue(Ui.dialogText().contains("Lisans Gerekli"));
        // The add button only ever reaches the licence prompt, so the add dialog is opened through
        // ActionDispatcher.
        new ActionDispatcher(screen, 6).invoke();
        // The fields are, in order: name, a second text, serial, amount and months. An empty name
        // is refused before anything is saved, and the dialog stays open for the next submit.
        Ui.submit("", "", "", "", "6");
        assertTrue(Ui.dialogText().contains("Demirbaş adı giriniz."));
        // An amount of 3500 is stored as 350000 kuruş. The 500-month interval comes back as a date
        // 120 months ahead, so the test expects the interval to be capped at 120.
        Ui.submit("Hidrofor", "Grundfos", "S-1", "3500", "500");
        long next = query("SELECT sonraki_bakim_tarihi FROM demirbas");
        assertTrue(Math.abs(next - monthsAhead(120)) < 60000L);
        assertEquals(350000L, query("SELECT tutar_kurus FROM demirbas"));
        new ActionDispatcher(screen, 6).invoke();
        // A non-numeric interval such as "yarım" falls back to 12 months.
        Ui.submit("Yangın Tüpü", "", "", "", "yarım");
        assertTrue(Math.abs(query("SELECT sonraki_bakim_tarihi FROM demirbas WHERE ad = ?", "Yangın Tüpü") - monthsAhead(12)) < 60000L);
        assertTrue(Ui.text(screen).contains("Hidrofor") && Ui.text(screen).contains("Seri No: S-1"));
    }

    @Test
    public void theNextServiceIsUpdatedFromTheCard() {
        // A service date one day in the past makes the card carry the BAKIM ZAMANI badge.
        long id = fixture("Asansör Motoru", System.currentTimeMillis() - DAY);
        FixturesActivity screen = Ui.start(FixturesActivity.class);
        assertTrue(Ui.text(screen).contains("BAKIM ZAMANI"));
        Ui.click(screen, "Asansör Motoru");
        assertTrue(Ui.dialogText().contains("Asansör Motoru"));
        // The card dialog takes new months and a note. The note replaces notlar, the date moves to
        // 6 months from now, and that clears the badge.
        Ui.submit("6", "Yağ değişti");
        assertTrue(Math.abs(query("SELECT sonraki_bakim_tarihi FROM demirbas WHERE id = ?", id) - monthsAhead(6)) < 60000L);
        assertEquals("Yağ değişti", queryText("SELECT notlar FROM demirbas WHERE id = ?", id));
        assertFalse(Ui.text(screen).contains("BAKIM ZAMANI"));
    }

    @Test
    public void aFixtureIsDeletedByLongPressAfterConfirmation() {
        fixture("Hidrofor", 0L);
        FixturesActivity screen = Ui.start(FixturesActivity.class);
        Ui.longClick(screen, "Hidrofor");
        assertTrue(Ui.dialogText().contains("Hidrofor demirbaş kaydı silinecek."));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0L, query("SELECT COUNT(*) FROM demirbas"));
    }

    @Test
    public void serviceIsDueOncePastAndTheDashboardCountsTheNextFourteenDays() {
        long now = System.currentTimeMillis();
        // Yesterday is due, while 10 and 20 days ahead are not, and 0 is not due either. The
        // dashboard expects 2 (yesterday and day 10), so overdue rows count and day 20 lies
        // outside the fourteen days.
        long[] dates = {now - DAY, now + 10 * DAY, now + 20 * DAY, 0L};
        boolean[] due = {true, false, false, false};
        for (int i = 0; i < dates.length; i++) {
            fixture("F" + i, dates[i]);
            // Built by hand with the same date, so isServiceDue is checked without touching the
            // database.
            Fixture f = new Fixture(i, 1L, "F" + i, "", "", 0L, 0L, 0L, dates[i], "", "");
            assertEquals("F" + i, due[i], f.isServiceDue());
        }
        assertEquals(2, db().getDashboardSummary().fixturesDueServiceCount);
    }
}
