/*
 * Base for the screen tests: each test starts with the static state a fresh process would have.
 * Helpers write flats, periods and accruals straight into the app's database and read single
 * values back through the same handle that db returns. Tests seed rows, drive a screen, then check
 * the stored result with query or queryText.
 */
package com.bradetor.apartmankolay;

import android.content.ContentValues;
import android.database.Cursor;

import app.apartment.ApartmentDatabase;
import app.apartment.NetworkHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test that starts from a new install: Robolectric keeps class statics between tests, so the
 * process-wide database handle, the once-a-process update flag and the FileProvider's cached
 * folders (of an earlier test's app) are cleared here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    @Before
    public void newProcess() {
        // Nulling the handle stops an earlier test's database from being reused by the next db()
        // call.
        ApartmentDatabase.instance = null;
        NetworkHelper.updateRunning = false;
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field fails every test at once, rather than letting an earlier test's
            // FileProvider folders carry over.
            throw new IllegalStateException(e);
        }
    }

    static ApartmentDatabase db() {
        return ApartmentDatabase.Companion.getInstance(Ui.app());
    }

    /** Adds a flat as the add-flat form does and returns its id. */
    static long flat(String no, String owner, String tenant, String phone, long openingDebtKurus) {
        // The id is looked up by flat number, so numbers should be unique within a test; otherwise
        // whichever matching row comes first is returned.
        ApartmentDatabase.addFlat(db(), no, "1", owner, tenant, phone, 1, 1.0, openingDebtKurus, null, 0x200);
        return query("SELECT id FROM daire WHERE no = ?", no);
    }

    static long period(String name, String status) {
        ContentValues v = new ContentValues();
        // Every period goes to building 1, with the current time as both start and end, so only
        // name and status tell periods apart.
        v.put("bina_id", 1L);
        v.put("ad", name);
        v.put("baslangic", System.currentTimeMillis());
        v.put("bitis", System.currentTimeMillis());
        v.put("durum", status);
        v.put("olusturma_tarihi", System.currentTimeMillis());
        return db().getWritableDatabase().insertOrThrow("donem", null, v);
    }

    /** An accrual of the flat in the period, booked the given number of days ago. */
    static long accrual(long flatId, long periodId, long amountKurus, int daysAgo) {
        ContentValues v = new ContentValues();
        v.put("daire_id", flatId);
        v.put("donem_id", periodId);
        v.put("tutar_kurus", amountKurus);
        v.put("aciklama", "Aidat");
        // The long literal makes the product long, so large day counts cannot overflow int; 3 days
        // ago subtracts 259,200,000 ms.
        v.put("olusturma_tarihi", System.currentTimeMillis() - daysAgo * 86400000L);
        return db().getWritableDatabase().insertOrThrow("tahakkuk", null, v);
    }

    /** The first column of the first row, or -1 when there is none. */
    static long query(String sql, Object... args) {
        // rawQuery binds only strings, so each argument goes through String.valueOf; a long id 7
        // is passed as "7".
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        try (Cursor c = db().getReadableDatabase().rawQuery(sql, values)) {
            // COUNT always yields a row, so -1 only comes from a lookup such as SELECT id that
            // matched nothing.
            return c.moveToFirst() ? c.getLong(0) : -1L;
        }
    }

    static String queryText(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        try (Cursor c = db().getReadableDatabase().rawQuery(sql, values)) {
            // Null means either that no row matched or that the first column held NULL.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
