/*
 * Keeps the money and meeting records of one apartment building in a local SQLite database through
 * Android's SQLiteOpenHelper. onConfigure turns on foreign keys, onCreate builds the schema and
 * seeds the first bina row, and onUpgrade adds later tables and columns. Static helpers and
 * instance methods read and write rows with raw SQL and map each cursor row into value objects by
 * fixed column position. Many queries and inserts are fixed to building id 1, the id of the row
 * seeded in onCreate. Amounts are whole kurus held in long values: generateAccruals splits each
 * dues definition over the flats with distribute, and balances, statements and late fees are
 * derived from the daire, tahakkuk and tahsilat tables. Several static methods take a defaultsMask
 * whose bits replace arguments with fixed values.
 */
package app.apartment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import localization.Localizer;
import search.SearchText;

public final class ApartmentDatabase extends SQLiteOpenHelper {
    public static volatile ApartmentDatabase instance;
    /**
     * Companion, placeholder and INSTANCE all hold the same LicenseHelper.INSTANCE reference, so
     * any of the three names reaches one shared object.
     */
    public static final LicenseHelper Companion = LicenseHelper.INSTANCE;
    public static final LicenseHelper placeholder = Companion;
    public static final LicenseHelper INSTANCE = Companion;

    /**
     * Creates one tahakkuk row per flat for each dues definition of the period's building, all
     * inside one write transaction, and returns the new row ids in insertion order. The checks run
     * before any write: an unknown period throws IllegalArgumentException, and a period whose
     * isOpen is false throws IllegalStateException. With no flats or no definitions it returns an
     * empty list without opening a transaction. A definition that already has rows in the period
     * is skipped, so calling this again for the same period only adds rows for definitions created
     * since.
     */
    public static List<Long> generateAccruals(ApartmentDatabase db, long periodId) {
        // Read once, so every row written by one call carries the same creation time.
        long now = System.currentTimeMillis();
        Period period = db.getPeriod(periodId);
        if (period == null) {
            throw new IllegalArgumentException("D\u00f6nem bulunamad\u0131: " + periodId);
        }
        long buildingId = period.buildingId;
        if (!period.isOpen()) {
            throw new IllegalStateException("Kapal\u0131 d\u00f6nem i\u00e7in tahakkuk \u00fcretilemez.");
        }
        // Bit 2 of the mask makes the search query empty, so every flat of the building is taken;
        // bit 1 is clear, so the period's own buildingId is used rather than 1.
        ArrayList<Flat> flats = listFlats(db, buildingId, null, 2);
        if (!flats.isEmpty()) {
            ArrayList<DuesDefinition> definitions = db.getDuesDefinitions(buildingId);
            if (!definitions.isEmpty()) {
                ArrayList<Long> ids = new ArrayList<>();
                SQLiteDatabase database = db.getWritableDatabase();
                // Rows are committed only if setTransactionSuccessful is reached before
                // endTransaction in the finally block, so an exception from any query, from
                // distribute or from an insert rolls back every row added by this call.
                database.beginTransaction();
                try {
                    int size = definitions.size();
                    int i = 0;
                    while (i < size) {
                        DuesDefinition definition = definitions.get(i);
                        i++;
                        int existing;
                        // Counts rows already present for this period and definition; the cursor
                        // is closed by try-with-resources before any insert for that definition
                        // starts.
                        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM tahakkuk WHERE donem_id = ? AND tanim_id = ?",
                                new String[]{String.valueOf(periodId), String.valueOf(definition.id)})) {
                            existing = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                        }
                        // Skip definitions that already have accruals in this period
                        if (existing <= 0) {
                            // distribute returns one pair per flat in the order of flats, or an
                            // empty list when the definition amount is 0 or less, in which case
                            // nothing is inserted for it. For the sabit type each flat is charged
                            // the full amount.
                            for (Pair<Flat, Long> share : distribute(flats, definition.distributionType, definition.amountKurus)) {
                                Flat flat = share.getFirst();
                                long amount = ((Number) share.getSecond()).longValue();
                                ContentValues values = new ContentValues();
                                values.put("daire_id", Long.valueOf(flat.id));
                                values.put("donem_id", Long.valueOf(periodId));
                                values.put("tanim_id", Long.valueOf(definition.id));
                                values.put("tutar_kurus", Long.valueOf(amount));
                                // Joins the period name and the definition name, so names P and D
                                // give the description "P - D".
                                values.put("aciklama", period.name + " - " + definition.name);
                                values.put("olusturma_tarihi", Long.valueOf(now));
                                // SQLiteDatabase.insert returns -1 instead of throwing when a row
                                // cannot be inserted, and that value is added to ids as it is.
                                ids.add(Long.valueOf(database.insert("tahakkuk", null, values)));
                            }
                        }
                    }
                    // Marked only after every definition has been handled, so endTransaction
                    // commits all of them together.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return ids;
            }
        }
        // Reached when the building has no flats or no dues definitions.
        return CollectionsKt.emptyList();
    }

    // Bits of defaultsMask select default arguments: 2 = no period filter, 4 = limit of 100
    public static ArrayList<Expense> listExpenses(ApartmentDatabase db, Long periodId, int limit, int defaultsMask) {
        // Returns expenses of building 1, newest tarih first with id breaking ties, optionally
        // limited to one period and to effectiveLimit rows. Example: defaultsMask 3, as
        // exportBackup passes, sets bit 2 and drops the period filter, while bit 4 is clear so the
        // caller's limit is kept; bit 1 has no effect in this method.
        Long effectivePeriodId;
        if ((defaultsMask & 2) != 0) {
            effectivePeriodId = null;
        } else {
            effectivePeriodId = periodId;
        }
        int effectiveLimit = (defaultsMask & 4) != 0 ? 100 : limit;
        ArrayList<Expense> list = new ArrayList<>();
        // Conditions and bind arguments are kept in two parallel lists; each added condition must
        // add exactly one argument at the position of its placeholder, or the arguments bind to
        // the wrong columns.
        ArrayList<String> conditions = new ArrayList<>(Arrays.asList("g.bina_id = ?"));
        ArrayList<String> args = new ArrayList<>(Arrays.asList(String.valueOf(1L)));
        if (effectivePeriodId != null) {
            conditions.add("g.donem_id = ?");
            args.add(String.valueOf(effectivePeriodId.longValue()));
        }
        // The limit is an int joined into the SQL text rather than bound. LEFT JOIN keeps expenses
        // without a period, and COALESCE turns their missing period name into an empty string.
        String sql = "\n            SELECT g.id, g.bina_id, g.donem_id, COALESCE(p.ad, ''), g.kategori, g.aciklama, g.tutar_kurus, g.fatura_no, g.tarih, g.foto, g.ortak_fatura_id, g.odendi, g.hesap_turu\n            FROM gider g\n            LEFT JOIN donem p ON g.donem_id = p.id\n            WHERE "
                + TextUtils.join(" AND ", conditions)
                + "\n            ORDER BY g.tarih DESC, g.id DESC\n            LIMIT " + effectiveLimit + "\n        ";
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long buildingId = cursor.getLong(1);
                // donem_id and ortak_fatura_id may be NULL in gider, so isNull is checked first
                // and maps them to a null Long instead of a number.
                Long rowPeriodId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
                String periodName = cursor.getString(3);
                String category = cursor.getString(4);
                String description = cursor.getString(5);
                long amountKurus = cursor.getLong(6);
                String invoiceNo = cursor.getString(7);
                long date = cursor.getLong(8);
                String photo = cursor.getString(9);
                Long sharedBillId = cursor.isNull(10) ? null : Long.valueOf(cursor.getLong(10));
                // odendi is stored as 0 or 1; only exactly 1 counts as paid.
                boolean isPaid = cursor.getInt(11) == 1;
                String accountType = cursor.getString(12);
                // Rows without hesap_turu are treated as cash, the same fallback used in
                // listPayments and getAccountBalances.
                if (accountType == null) {
                    accountType = "NAKIT";
                }
                list.add(new Expense(id, buildingId, rowPeriodId, periodName, category, description, amountKurus, invoiceNo, date, photo, sharedBillId, isPaid, accountType));
            }
        }
        return list;
    }

    // Bits of defaultsMask select default arguments: 1 = building 1, 2 = empty query
    public static ArrayList<Flat> listFlats(ApartmentDatabase db, long buildingId, String query, int defaultsMask) {
        // Flats are ordered by their number read as an integer, then by its text, so "2" comes
        // before "10"; a number with no leading digits casts to 0 and sorts first. The search runs
        // in Java after the query: a non-empty query keeps a row only when it occurs in the joined
        // text of number, owner, tenant and phone. Example: defaultsMask 3 gives building 1 and an
        // empty query, so every flat of that building is returned.
        long effectiveBuildingId = (defaultsMask & 1) != 0 ? 1L : buildingId;
        String effectiveQuery;
        if ((defaultsMask & 2) != 0) {
            effectiveQuery = "";
        } else {
            effectiveQuery = query;
        }
        ArrayList<Flat> list = new ArrayList<>();
        // Trimming before normalizing makes a query of only spaces behave like no query.
        String normalizedQuery = SearchText.normalize(StringsKt.trim((CharSequence) effectiveQuery).toString());
        try (Cursor cursor = db.getReadableDatabase()
                .rawQuery("SELECT id, bina_id, no, kat, malik_adi, kiraci_adi, telefon, arsa_payi, katsayi, devir_borc_kurus, notlar, olusturma_tarihi FROM daire WHERE bina_id = ? ORDER BY CAST(no AS INTEGER), no ASC",
                new String[]{String.valueOf(effectiveBuildingId)})) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String no = cursor.getString(2);
                String ownerName = cursor.getString(4);
                String tenantName = cursor.getString(5);
                String phone = cursor.getString(6);
                // A row that fails the match is skipped before its balance lookup, which costs
                // three queries for every kept flat.
                if (normalizedQuery.length() > 0) {
                    String haystack = SearchText.normalize(no) + " " + SearchText.normalize(ownerName) + " "
                            + SearchText.normalize(tenantName) + " " + phone;
                    if (!haystack.contains(normalizedQuery)) {
                        continue;
                    }
                }
                long rowBuildingId = cursor.getLong(1);
                String floor = cursor.getString(3);
                int landShare = cursor.getInt(7);
                double coefficient = cursor.getDouble(8);
                long openingDebtKurus = cursor.getLong(9);
                String notes = cursor.getString(10);
                // getFlatBalance runs its own three queries on the same helper while this cursor
                // is still open.
                long balance = db.getFlatBalance(id);
                long createdAt = cursor.getLong(11);
                list.add(new Flat(id, rowBuildingId, no, floor, ownerName, tenantName, phone, landShare, coefficient, openingDebtKurus, notes, balance, createdAt));
            }
        }
        return list;
    }

    /**
     * Lists payments newest first, ties broken by id, with flat number and optional period name,
     * up to limit rows. conditions stays empty, so no WHERE clause is added and payments for flats
     * of every building are returned; the inner JOIN on daire leaves out a payment whose flat row
     * is missing.
     */
    public static ArrayList<Collection> listPayments(ApartmentDatabase db, int limit) {
        ArrayList<Collection> list = new ArrayList<>();
        ArrayList<String> conditions = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        String sql = "\n            SELECT t.id, t.daire_id, d.no, t.donem_id, COALESCE(p.ad, ''), t.tutar_kurus, t.yontem, t.hesap_turu, t.makbuz_no, t.aciklama, t.tarih\n            FROM tahsilat t\n            JOIN daire d ON t.daire_id = d.id\n            LEFT JOIN donem p ON t.donem_id = p.id\n            "
                + (!conditions.isEmpty() ? "WHERE " + TextUtils.join(" AND ", conditions) : "")
                + "\n            ORDER BY t.tarih DESC, t.id DESC\n            LIMIT " + limit + "\n        ";
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long flatId = cursor.getLong(1);
                String flatNo = cursor.getString(2);
                // donem_id is NULL for payments recorded through addPayment, so it maps to null
                // here.
                Long periodId = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
                String periodName = cursor.getString(4);
                long amountKurus = cursor.getLong(5);
                String method = cursor.getString(6);
                String accountType = cursor.getString(7);
                if (accountType == null) {
                    accountType = "NAKIT";
                }
                String receiptNo = cursor.getString(8);
                String description = cursor.getString(9);
                long date = cursor.getLong(10);
                list.add(new Collection(id, flatId, flatNo, periodId, periodName, amountKurus, method, accountType, receiptNo, description, date));
            }
        }
        return list;
    }

    /**
     * Polls of building 1, newest creation time first; aktif of exactly 1 means active.
     */
    public static ArrayList<Poll> listPolls(ApartmentDatabase db) {
        ArrayList<Poll> list = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase()
                .rawQuery("SELECT id, bina_id, baslik, aciklama, olusturma_tarihi, aktif FROM anket WHERE bina_id = ? ORDER BY olusturma_tarihi DESC",
                new String[]{String.valueOf(1L)})) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long buildingId = cursor.getLong(1);
                String title = cursor.getString(2);
                String description = cursor.getString(3);
                long createdAt = cursor.getLong(4);
                boolean active = cursor.getInt(5) == 1;
                list.add(new Poll(id, buildingId, title, description, createdAt, active));
            }
        }
        return list;
    }

    /**
     * Overwrites the bina row with id 1; text fields are trimmed and the rate is stored as given.
     * If no row 1 exists the update changes nothing and raises no error.
     */
    public static void updateBuilding(ApartmentDatabase db, String name, String address, String managerName, String managerPhone, String iban, double lateFeeRate) {
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ad", StringsKt.trim((CharSequence) name).toString());
        values.put("adres", StringsKt.trim((CharSequence) address).toString());
        values.put("yonetici_ad", StringsKt.trim((CharSequence) managerName).toString());
        values.put("yonetici_tel", StringsKt.trim((CharSequence) managerPhone).toString());
        values.put("iban", StringsKt.trim((CharSequence) iban).toString());
        values.put("gecikme_zammi_oran", Double.valueOf(lateFeeRate));
        writableDatabase.update("bina", values, "id = ?", new String[]{String.valueOf(1L)});
    }

    /**
     * Stores status as given; getDashboardSummary counts every status other than the exact text
     * yapildi as an open repair.
     */
    public static void updateRepairStatus(ApartmentDatabase db, long repairId, String status) {
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("durum", status);
        writableDatabase.update("tamir", values, "id = ?", new String[]{String.valueOf(repairId)});
    }

    /**
     * Records a payment for a flat with no period. Amounts of 0 or less are rejected before the
     * database is opened; insertOrThrow then raises SQLException if the insert fails, for example
     * when flatId has no daire row, since foreign keys are enforced.
     */
    public static void addPayment(ApartmentDatabase db, long flatId, long amountKurus, String method, String accountType, String receiptNo, String description) {
        long now = System.currentTimeMillis();
        if (amountKurus <= 0L) {
            throw new IllegalArgumentException("Tahsilat tutar\u0131 0'dan b\u00fcy\u00fck olmal\u0131d\u0131r.");
        }
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("daire_id", Long.valueOf(flatId));
        // The cast picks the ContentValues.put(String, Long) overload, so the column is written as
        // NULL.
        values.put("donem_id", (Long) null);
        values.put("tutar_kurus", Long.valueOf(amountKurus));
        // method and accountType are stored untrimmed; getAccountBalances treats only the exact
        // text BANKA as bank and anything else as cash.
        values.put("yontem", method);
        values.put("hesap_turu", accountType);
        values.put("makbuz_no", StringsKt.trim((CharSequence) receiptNo).toString());
        values.put("aciklama", StringsKt.trim((CharSequence) description).toString());
        values.put("tarih", Long.valueOf(now));
        writableDatabase.insertOrThrow("tahsilat", null, values);
    }

    /**
     * Adds a dues definition for building 1 with trimmed name and description. distributionType is
     * stored as given; distribute knows katsayi, arsa_payi, esit and sabit and splits equally for
     * any other text. There is no amount check here, but distribute returns no shares for 0 or
     * less, so generateAccruals writes nothing for such a definition.
     */
    public static void addDuesDefinition(ApartmentDatabase db, String name, String distributionType, long amountKurus, String description) {
        long now = System.currentTimeMillis();
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bina_id", Long.valueOf(1L));
        values.put("ad", StringsKt.trim((CharSequence) name).toString());
        values.put("dagitim", distributionType);
        values.put("tutar_kurus", Long.valueOf(amountKurus));
        values.put("aciklama", StringsKt.trim((CharSequence) description).toString());
        values.put("olusturma_tarihi", Long.valueOf(now));
        writableDatabase.insertOrThrow("aidat_tanim", null, values);
    }

    // Bits of defaultsMask select default arguments: 2 = no period, 0x20 = empty invoice number, 0x100 = no shared bill
    public static void addExpense(ApartmentDatabase db, Long periodId, String category, String description, long amountKurus, String invoiceNo, Long sharedBillId, boolean isPaid, int defaultsMask) {
        // Masks are applied first, then validation: the amount must be above 0, and a period that
        // exists must be open. An unknown periodId passes this check but the insert then fails on
        // the donem foreign key. Example: defaultsMask 0x122 gives no period, an empty invoice
        // number and no shared bill.
        if ((defaultsMask & 2) != 0) {
            periodId = null;
        }
        String effectiveInvoiceNo;
        if ((defaultsMask & 0x20) != 0) {
            effectiveInvoiceNo = "";
        } else {
            effectiveInvoiceNo = invoiceNo;
        }
        long now = System.currentTimeMillis();
        Long effectiveSharedBillId = (defaultsMask & 0x100) != 0 ? null : sharedBillId;
        if (amountKurus <= 0L) {
            throw new IllegalArgumentException("Gider tutar\u0131 0'dan b\u00fcy\u00fck olmal\u0131d\u0131r.");
        }
        if (periodId != null) {
            Period period = db.getPeriod(periodId);
            if (period != null && !period.isOpen()) {
                throw new IllegalStateException("Kapal\u0131 d\u00f6neme yeni gider eklenemez.");
            }
        }
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bina_id", Long.valueOf(1L));
        values.put("donem_id", periodId);
        values.put("kategori", category);
        values.put("aciklama", StringsKt.trim((CharSequence) description).toString());
        values.put("tutar_kurus", Long.valueOf(amountKurus));
        values.put("fatura_no", StringsKt.trim((CharSequence) effectiveInvoiceNo).toString());
        values.put("tarih", Long.valueOf(now));
        // Every expense starts with an empty photo and the NAKIT account type; the type is not
        // taken from the caller.
        values.put("foto", "");
        values.put("ortak_fatura_id", effectiveSharedBillId);
        values.put("odendi", Integer.valueOf(isPaid ? 1 : 0));
        values.put("hesap_turu", "NAKIT");
        writableDatabase.insertOrThrow("gider", null, values);
    }

    // Bit 0x200 of defaultsMask selects empty notes
    public static void addFlat(ApartmentDatabase db, String no, String floor, String ownerName, String tenantName, String phone, int landShare, double coefficient, long openingDebtKurus,
            String notes, int defaultsMask) {
        // Adds a flat to building 1 with trimmed text fields. A land share of 0 or less is stored
        // as 1 and a coefficient of 0 or less as 1.0, so rows added here never give distribute a
        // zero weight; landShare -3, for instance, is stored as 1. openingDebtKurus is stored as
        // given, negative values included.
        String effectiveNotes = (defaultsMask & 0x200) != 0 ? "" : notes;
        long now = System.currentTimeMillis();
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bina_id", Long.valueOf(1L));
        values.put("no", StringsKt.trim((CharSequence) no).toString());
        values.put("kat", StringsKt.trim((CharSequence) floor).toString());
        values.put("malik_adi", StringsKt.trim((CharSequence) ownerName).toString());
        values.put("kiraci_adi", StringsKt.trim((CharSequence) tenantName).toString());
        values.put("telefon", StringsKt.trim((CharSequence) phone).toString());
        values.put("arsa_payi", Integer.valueOf(landShare > 0 ? landShare : 1));
        values.put("katsayi", Double.valueOf(coefficient > 0.0 ? coefficient : 1.0));
        values.put("devir_borc_kurus", Long.valueOf(openingDebtKurus));
        values.put("notlar", StringsKt.trim((CharSequence) effectiveNotes).toString());
        values.put("olusturma_tarihi", Long.valueOf(now));
        writableDatabase.insertOrThrow("daire", null, values);
    }

    // Splits an amount over the flats; rounding leftovers go one kurus each in RowComparator order
    public static List<Pair<Flat, Long>> distribute(ArrayList<Flat> flats, String type, long amountKurus) {
        // Returns one pair per input flat in input order for every type, or an empty list when
        // there are no flats or the amount is 0 or less. The weighted types truncate each share
        // and then hand out the leftover kurus; unknown types and weight totals of 0 or less fall
        // back to esit, where the recursion always ends.
        if (!flats.isEmpty() && amountKurus > 0L) {
            switch (type) {
                case "katsayi": {
                    double totalCoefficient = 0.0;
                    for (int i = 0; i < flats.size(); i++) {
                        totalCoefficient += flats.get(i).coefficient;
                    }
                    if (totalCoefficient <= 0.0) {
                        // No positive coefficient total to divide by, so the amount is split
                        // equally instead.
                        return distribute(flats, "esit", amountKurus);
                    }
                    // Sorting a copy leaves the caller's list and the output order untouched; the
                    // sorted order only decides which flats receive leftover kurus.
                    ArrayList<Flat> sorted = new ArrayList<>(flats);
                    Collections.sort(sorted, new RowComparator(1));
                    long[] shares = new long[flats.size()];
                    long assigned = 0L;
                    for (Flat flat : sorted) {
                        // Example: 100 kurus over coefficients 1.0, 1.0 and 1.0 gives 33.33 each,
                        // truncated to 33, so assigned is 99 and one kurus is left for the first
                        // flat in sorted order.
                        long share = (long) (amountKurus * flat.coefficient / totalCoefficient);
                        // indexOf maps each sorted flat back to its input position so shares line
                        // up with the flats list.
                        shares[flats.indexOf(flat)] = share;
                        assigned += share;
                    }
                    int index = 0;
                    // Each share was truncated down, so a few kurus are left over. They go one
                    // each to the first flats in RowComparator order. The loop stops after one
                    // pass over the flats even if floating-point rounding left more.
                    for (int remainder = (int) (amountKurus - assigned); remainder > 0 && index < sorted.size(); remainder--, index++) {
                        shares[flats.indexOf(sorted.get(index))] += 1L;
                    }
                    ArrayList<Pair<Flat, Long>> result = new ArrayList<>(flats.size());
                    for (int i = 0; i < flats.size(); i++) {
                        result.add(new Pair<>(flats.get(i), Long.valueOf(shares[i])));
                    }
                    return result;
                }
                case "arsa_payi": {
                    long totalShare = 0L;
                    for (int i = 0; i < flats.size(); i++) {
                        totalShare += (long) flats.get(i).landShare;
                    }
                    // A land share total of 0 or less falls back to an equal split.
                    if (totalShare <= 0L) {
                        return distribute(flats, "esit", amountKurus);
                    }
                    // Each entry carries the input index, the flat and its land share for
                    // RowComparator(0) to sort on.
                    ArrayList<Triple<Integer, Flat, Integer>> indexed = new ArrayList<>(flats.size());
                    for (int i = 0; i < flats.size(); i++) {
                        Flat flat = flats.get(i);
                        indexed.add(new Triple<>(Integer.valueOf(i), flat, Integer.valueOf(flat.landShare)));
                    }
                    ArrayList<Triple<Integer, Flat, Integer>> sorted = new ArrayList<>(indexed);
                    Collections.sort(sorted, new RowComparator(0));
                    long[] shares = new long[flats.size()];
                    long assigned = 0L;
                    for (Triple<Integer, Flat, Integer> entry : sorted) {
                        Flat flat = entry.getSecond();
                        // The product is computed in long before dividing, then truncated.
                        // Example: land shares 2, 3 and 5 (total 10) and 1001 kurus give 200, 300
                        // and 500, so assigned is 1000 and one kurus goes to the first entry in
                        // sorted order.
                        long share = ((Number) entry.getThird()).intValue() * amountKurus / totalShare;
                        shares[flats.indexOf(flat)] = share;
                        assigned += share;
                    }
                    int index = 0;
                    // Each integer share drops less than one kurus, so the leftover is smaller
                    // than the number of flats and a single pass hands all of it out.
                    for (int remainder = (int) (amountKurus - assigned); remainder > 0 && index < sorted.size(); remainder--, index++) {
                        shares[flats.indexOf(sorted.get(index).getSecond())] += 1L;
                    }
                    ArrayList<Pair<Flat, Long>> result = new ArrayList<>(flats.size());
                    for (int i = 0; i < flats.size(); i++) {
                        result.add(new Pair<>(flats.get(i), Long.valueOf(shares[i])));
                    }
                    return result;
                }
                // Example: 1000 kurus over 3 flats gives base 333 and extra 1, so the first flat
                // in input order gets 334 and the other two 333; here the leftover follows input
                // order, not a sorted one.
                case "esit": {
                    long count = flats.size();
                    long base = amountKurus / count;
                    // The remainder is below the flat count, so the int cast cannot lose digits.
                    int extra = (int) (amountKurus % count);
                    ArrayList<Pair<Flat, Long>> result = new ArrayList<>(flats.size());
                    for (int i = 0; i < flats.size(); i++) {
                        result.add(new Pair<>(flats.get(i), Long.valueOf(base + (i < extra ? 1L : 0L))));
                    }
                    return result;
                }
                // Each flat is charged the whole amount rather than a part, so 5000 kurus over 4
                // flats totals 20000.
                case "sabit": {
                    ArrayList<Pair<Flat, Long>> result = new ArrayList<>(flats.size());
                    for (int i = 0; i < flats.size(); i++) {
                        result.add(new Pair<>(flats.get(i), Long.valueOf(amountKurus)));
                    }
                    return result;
                }
                default:
                    break;
            }
            // Type names not matched above are split equally.
            return distribute(flats, "esit", amountKurus);
        }
        return CollectionsKt.emptyList();
    }

    // Late fee: 5% of each unpaid amount per 30 days overdue
    public static LateFeeResult calculateLateFee(ApartmentDatabase db, long flatId) {
        // Builds the fee from getFlatStatement: only lines with remaining debt count, and each
        // line's days run from its dateMs to now. An unknown flat throws IllegalArgumentException,
        // and a flat that owes nothing gets zero debt, days and fee.
        Flat flat = db.getFlat(flatId);
        if (flat == null) {
            throw new IllegalArgumentException("Daire bulunamad\u0131");
        }
        String no = flat.no;
        List<DebtItem> statement = db.getFlatStatement(flatId);
        ArrayList<DebtItem> unpaid = new ArrayList<>();
        for (DebtItem line : statement) {
            if (line.remainingDebtKurus > 0L) {
                unpaid.add(line);
            }
        }
        long totalDebt = 0L;
        for (int i = 0; i < unpaid.size(); i++) {
            totalDebt += unpaid.get(i).remainingDebtKurus;
        }
        if (totalDebt <= 0L) {
            return new LateFeeResult(flatId, no, 0L, 0, 0L, 0L);
        }
        long now = System.currentTimeMillis();
        long totalDays = 0L;
        long lateFee = 0L;
        for (int i = 0; i < unpaid.size(); i++) {
            DebtItem line = unpaid.get(i);
            // Whole days since the line's date, floored by integer division; a date in the future
            // gives 0 rather than a negative count.
            long days = Math.max(0L, (now - line.dateMs) / 86400000L);
            totalDays += days;
            // Days are not rounded to whole 30-day blocks. Example: 10000 kurus left for 45 days
            // gives 45 / 30 = 1.5 times 500, so 750 kurus; the cast drops any fraction of a kurus.
            lateFee += Math.max(0L, (long) (days / 30.0 * (0.05 * line.remainingDebtKurus)));
        }
        // Truncated mean of the day counts; unpaid cannot be empty here because totalDebt is
        // positive.
        int averageDays = !unpaid.isEmpty() ? (int) (totalDays / unpaid.size()) : 0;
        // The last field is debt plus fee, for example 10000 + 750 = 10750.
        return new LateFeeResult(flatId, no, totalDebt, averageDays, lateFee, totalDebt + lateFee);
    }

    /**
     * Counts the hazirun rows of a meeting and those marked attended, and sums arsaPayi over all
     * rows and over the attended ones. A meeting with no rows gives four zeros.
     */
    public final QuorumResult getAttendanceSummary(long meetingId) {
        ArrayList<AttendanceItem> attendees = listAttendance(meetingId);
        int total = attendees.size();
        int attendedCount = 0;
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).isAttended) {
                attendedCount++;
            }
        }
        int totalShare = 0;
        for (int i = 0; i < attendees.size(); i++) {
            totalShare += attendees.get(i).arsaPayi;
        }
        ArrayList<AttendanceItem> attended = new ArrayList<>();
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).isAttended) {
                attended.add(attendees.get(i));
            }
        }
        int attendedShare = 0;
        for (int i = 0; i < attended.size(); i++) {
            attendedShare += attended.get(i).arsaPayi;
        }
        return new QuorumResult(total, attendedCount, totalShare, attendedShare);
    }

    /**
     * Writes a JSON snapshot of building 1, its flats, its periods, up to 10000 payments and up to
     * 10000 expenses to a new file and returns it. The file goes to the app's external files
     * directory, or internal storage when that is unavailable, and is named with the current time
     * in milliseconds, so each export makes a new file. Accruals, dues definitions and the other
     * tables are not written. The file is written only after all data is gathered; JSONException
     * and IOException pass to the caller.
     */
    public final File exportBackup(Context context) throws IOException, JSONException {
        JSONObject root = new JSONObject();
        root.put("version", 3);
        root.put("exportedAt", System.currentTimeMillis());
        Building building = getBuilding();
        if (building != null) {
            JSONObject buildingJson = new JSONObject();
            buildingJson.put("name", building.name);
            buildingJson.put("address", building.address);
            buildingJson.put("managerName", building.managerName);
            buildingJson.put("managerPhone", building.managerPhone);
            buildingJson.put("iban", building.iban);
            buildingJson.put("lateFeeRate", building.lateFeeRate);
            root.put("building", buildingJson);
        }
        JSONArray flatsJson = new JSONArray();
        // Mask 3 selects building 1 and an empty query, so the buildingId argument 0 is ignored
        // and every flat of building 1 is exported.
        ArrayList<Flat> flats = listFlats(this, 0L, null, 3);
        for (int i = 0; i < flats.size(); i++) {
            Flat flat = flats.get(i);
            JSONObject flatJson = new JSONObject();
            flatJson.put("id", flat.id);
            flatJson.put("no", flat.no);
            flatJson.put("floor", flat.floor);
            flatJson.put("ownerName", flat.ownerName);
            flatJson.put("tenantName", flat.tenantName);
            flatJson.put("phone", flat.phone);
            flatJson.put("arsaPayi", flat.landShare);
            flatJson.put("katsayi", flat.coefficient);
            flatJson.put("openingDebtKurus", flat.openingDebtKurus);
            flatJson.put("notes", flat.notes);
            flatsJson.put(flatJson);
        }
        root.put("flats", flatsJson);
        JSONArray periodsJson = new JSONArray();
        ArrayList<Period> periods = getPeriods();
        for (int i = 0; i < periods.size(); i++) {
            Period period = periods.get(i);
            JSONObject periodJson = new JSONObject();
            periodJson.put("id", period.id);
            periodJson.put("name", period.name);
            periodJson.put("startMs", period.startMs);
            periodJson.put("endMs", period.endMs);
            periodJson.put("status", period.status);
            periodsJson.put(periodJson);
        }
        root.put("periods", periodsJson);
        JSONArray paymentsJson = new JSONArray();
        // Payments of every building are included, since listPayments adds no filter, newest
        // first.
        ArrayList<Collection> payments = listPayments(this, 10000);
        for (int i = 0; i < payments.size(); i++) {
            Collection payment = payments.get(i);
            JSONObject paymentJson = new JSONObject();
            paymentJson.put("flatId", payment.flatId);
            // JSONObject.put with a null value removes the key, so a payment without a period has
            // no periodId entry.
            paymentJson.put("periodId", payment.periodId);
            paymentJson.put("amountKurus", payment.amountKurus);
            paymentJson.put("method", payment.method);
            paymentJson.put("accountType", payment.accountType);
            paymentJson.put("receiptNo", payment.receiptNo);
            paymentJson.put("description", payment.description);
            paymentJson.put("date", payment.date);
            paymentsJson.put(paymentJson);
        }
        root.put("collections", paymentsJson);
        JSONArray expensesJson = new JSONArray();
        // Mask 3 sets bit 2, so the null periodId is ignored and expenses of all periods of
        // building 1 are taken.
        ArrayList<Expense> expenses = listExpenses(this, null, 10000, 3);
        for (int i = 0; i < expenses.size(); i++) {
            Expense expense = expenses.get(i);
            JSONObject expenseJson = new JSONObject();
            expenseJson.put("periodId", expense.periodId);
            expenseJson.put("category", expense.category);
            expenseJson.put("description", expense.description);
            expenseJson.put("amountKurus", expense.amountKurus);
            expenseJson.put("invoiceNo", expense.invoiceNo);
            expenseJson.put("date", expense.date);
            expenseJson.put("isPaid", expense.isPaid);
            expenseJson.put("accountType", expense.accountType);
            expensesJson.put(expenseJson);
        }
        root.put("expenses", expensesJson);
        File externalFilesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // fallback to the internal files directory.
        File dir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
        File file = new File(dir, "apartman_yedek_" + System.currentTimeMillis() + ".json");
        // toString(2) indents nested values by two spaces.
        String json = root.toString(2);
        FilesKt.writeText(file, json, Charsets.UTF_8);
        return file;
    }

    // Opening debt plus accruals minus payments
    public final long getFlatBalance(long flatId) {
        // Three separate sums, each 0 when there are no rows, so an unknown flat gives 0. A
        // negative result means more was paid than owed. Example: opening debt 5000, accruals 6000
        // and payments 7000 give 4000.
        long openingDebt;
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT devir_borc_kurus FROM daire WHERE id = ?", new String[]{String.valueOf(flatId)})) {
            openingDebt = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
        long accrued;
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT COALESCE(SUM(tutar_kurus), 0) FROM tahakkuk WHERE daire_id = ?",
                new String[]{String.valueOf(flatId)})) {
            accrued = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
        long paid;
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT COALESCE(SUM(tutar_kurus), 0) FROM tahsilat WHERE daire_id = ?",
                new String[]{String.valueOf(flatId)})) {
            paid = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
        return openingDebt + accrued - paid;
    }

    // Payments are applied to the opening debt first, then to accruals in period order
    public final List<DebtItem> getFlatStatement(long flatId) {
        // Spreads the flat's total payments over its debts in order, so each line shows how much
        // of it is covered. Example: opening debt 5000, payments 7000 and two accruals of 3000
        // give an opening line fully paid, then 2000 paid and 1000 left on the first accrual, and
        // nothing paid on the second. An unknown flat gives an empty list; payment above all debts
        // appears on no line.
        Flat flat = getFlat(flatId);
        if (flat == null) {
            return CollectionsKt.emptyList();
        }
        long openingDebt = flat.openingDebtKurus;
        List<DebtItem> lines = new ArrayList<>();
        long unappliedPaid;
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT COALESCE(SUM(tutar_kurus), 0) FROM tahsilat WHERE daire_id = ?",
                new String[]{String.valueOf(flatId)})) {
            if (cursor.moveToFirst()) {
                unappliedPaid = cursor.getLong(0);
            } else {
                unappliedPaid = 0L;
            }
        }
        // A zero or negative opening debt adds no line and leaves unappliedPaid as it is.
        if (openingDebt > 0L) {
            long paid = Math.min(unappliedPaid, openingDebt);
            long remaining = openingDebt - paid;
            unappliedPaid -= paid;
            String title = Localizer.pick("Devir / Eski D\u00f6nem Borcu", "Previous Balance");
            String periodName = Localizer.pick("A\u00e7\u0131l\u0131\u015f", "Opening");
            // The opening line has no accrual id and takes the flat's creation time as its date,
            // which calculateLateFee uses when counting overdue days.
            lines.add(new DebtItem(null, title, periodName, flat.openingDebtKurus, paid, remaining, remaining == 0L, flat.createdAt));
        }
        // Ordering by period start, then id, decides which accruals the payments cover first; the
        // inner join on donem leaves out an accrual whose period row is missing.
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("\n            SELECT t.id, t.tutar_kurus, t.aciklama, d.ad, COALESCE(at.ad, ''), t.olusturma_tarihi\n            FROM tahakkuk t\n            JOIN donem d ON t.donem_id = d.id\n            LEFT JOIN aidat_tanim at ON t.tanim_id = at.id\n            WHERE t.daire_id = ?\n            ORDER BY d.baslangic ASC, t.id ASC\n        ",
                new String[]{String.valueOf(flatId)})) {
            while (cursor.moveToNext()) {
                long accrualId = cursor.getLong(0);
                long amount = cursor.getLong(1);
                String description = cursor.getString(2);
                String periodName = cursor.getString(3);
                String title = cursor.getString(4);
                long createdAt = cursor.getLong(5);
                // When the definition name is blank, for example after the definition was deleted
                // and tanim_id set to NULL so COALESCE gives an empty string, the title falls back
                // to the accrual's own description and then to a localized default.
                if (StringsKt.isBlank(title)) {
                    if (StringsKt.isBlank(description)) {
                        description = Localizer.pick("Aidat Tahakkuku", "Dues Accrual");
                    }
                    title = description;
                }
                long paid = Math.min(unappliedPaid, amount);
                long remaining = amount - paid;
                unappliedPaid -= paid;
                lines.add(new DebtItem(Long.valueOf(accrualId), title, periodName, amount, paid, remaining, remaining == 0L, createdAt));
            }
        }
        return lines;
    }

    /**
     * Same result as getAccountBalances.
     */
    public final AccountBalanceSummary getAccountTotals() {
        return getAccountBalances();
    }

    /**
     * Splits the money of building 1 into bank and cash: payments are summed per hesap_turu, paid
     * expenses (odendi 1) likewise, and each balance is inflow minus outflow. Only the exact text
     * BANKA counts as bank; every other or missing type goes to cash. Example: cash payments 9000,
     * bank payments 4000, cash expenses 2500 and bank expenses 1000 give cash 6500, bank 3000 and
     * total 9500.
     */
    public final AccountBalanceSummary getAccountBalances() {
        long cashOut = 0L;
        long cashIn = 0L;
        long bankIn = 0L;
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("\n            SELECT hesap_turu, COALESCE(SUM(t.tutar_kurus), 0)\n            FROM tahsilat t\n            JOIN daire d ON t.daire_id = d.id\n            WHERE d.bina_id = ?\n            GROUP BY hesap_turu\n        ",
                new String[]{String.valueOf(1L)})) {
            while (cursor.moveToNext()) {
                String accountType = cursor.getString(0);
                if (accountType == null) {
                    accountType = "NAKIT";
                }
                long sum = cursor.getLong(1);
                // GROUP BY yields at most one BANKA row, so assigning rather than adding is
                // enough; other types may be several rows and are added.
                if (accountType.equals("BANKA")) {
                    bankIn = sum;
                    continue;
                }
                cashIn += sum;
            }
        }
        long bankOut = 0L;
        // Unpaid expenses are left out, so they do not reduce either balance until odendi is 1.
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("\n            SELECT hesap_turu, COALESCE(SUM(tutar_kurus), 0)\n            FROM gider\n            WHERE bina_id = ? AND odendi = 1\n            GROUP BY hesap_turu\n        ",
                new String[]{String.valueOf(1L)})) {
            while (cursor.moveToNext()) {
                String accountType = cursor.getString(0);
                if (accountType == null) {
                    accountType = "NAKIT";
                }
                long sum = cursor.getLong(1);
                if (accountType.equals("BANKA")) {
                    bankOut = sum;
                    continue;
                }
                cashOut += sum;
            }
        }
        long cash = cashIn - cashOut;
        long bank = bankIn - bankOut;
        return new AccountBalanceSummary(cash, bank, cash + bank);
    }

    /**
     * There is no ORDER BY, so rows come in the order SQLite returns them, and generateAccruals
     * inserts in that order.
     */
    public final ArrayList<DuesDefinition> getDuesDefinitions(long buildingId) {
        ArrayList<DuesDefinition> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT id, bina_id, ad, dagitim, tutar_kurus, aciklama, olusturma_tarihi FROM aidat_tanim WHERE bina_id = ?",
                new String[]{String.valueOf(buildingId)})) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long rowBuildingId = cursor.getLong(1);
                String name = cursor.getString(2);
                String distribution = cursor.getString(3);
                long amountKurus = cursor.getLong(4);
                String description = cursor.getString(5);
                long createdAt = cursor.getLong(6);
                list.add(new DuesDefinition(id, rowBuildingId, name, distribution, amountKurus, description, createdAt));
            }
        }
        return list;
    }

    /**
     * Same result as getDuesDefinitions.
     */
    public final ArrayList<DuesDefinition> listDuesDefinitions(long buildingId) {
        return getDuesDefinitions(buildingId);
    }

    /**
     * Same result as getPeriods.
     */
    public final ArrayList<Period> listPeriods() {
        return getPeriods();
    }

    /**
     * Periods of building 1, latest start first.
     */
    public final ArrayList<Period> getPeriods() {
        ArrayList<Period> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT id, bina_id, ad, baslangic, bitis, durum, olusturma_tarihi FROM donem WHERE bina_id = ? ORDER BY baslangic DESC",
                new String[]{String.valueOf(1L)})) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long buildingId = cursor.getLong(1);
                String name = cursor.getString(2);
                long startMs = cursor.getLong(3);
                long endMs = cursor.getLong(4);
                String status = cursor.getString(5);
                long createdAt = cursor.getLong(6);
                list.add(new Period(id, buildingId, name, startMs, endMs, status, createdAt));
            }
        }
        return list;
    }

    /**
     * Attendance rows of one meeting, with flat number, owner and land share taken from daire and
     * ordered by the flat number read as an integer; katildi of exactly 1 means attended.
     */
    public final ArrayList<AttendanceItem> listAttendance(long meetingId) {
        ArrayList<AttendanceItem> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("\n            SELECT h.id, h.toplanti_id, h.daire_id, d.no, d.malik_adi, d.arsa_payi, h.katildi, h.vekil_adi, h.notlar\n            FROM hazirun h\n            JOIN daire d ON h.daire_id = d.id\n            WHERE h.toplanti_id = ?\n            ORDER BY CAST(d.no AS INTEGER) ASC\n        ",
                new String[]{String.valueOf(meetingId)})) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long rowMeetingId = cursor.getLong(1);
                long flatId = cursor.getLong(2);
                String no = cursor.getString(3);
                String ownerName = cursor.getString(4);
                int landShare = cursor.getInt(5);
                boolean attended = cursor.getInt(6) == 1;
                String proxyName = cursor.getString(7);
                String notes = cursor.getString(8);
                list.add(new AttendanceItem(id, rowMeetingId, flatId, no, ownerName, landShare, attended, proxyName, notes));
            }
        }
        return list;
    }

    /**
     * Reads the bina row with id 1 and returns null when that row does not exist.
     */
    public final Building getBuilding() {
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT id, ad, adres, yonetici_ad, yonetici_tel, iban, gecikme_zammi_oran, olusturma_tarihi FROM bina WHERE id = ?",
                new String[]{String.valueOf(1L)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            String address = cursor.getString(2);
            String managerName = cursor.getString(3);
            String managerPhone = cursor.getString(4);
            String iban = cursor.getString(5);
            double lateFeeRate = cursor.getDouble(6);
            long createdAt = cursor.getLong(7);
            return new Building(id, name, address, managerName, managerPhone, iban, lateFeeRate, createdAt);
        }
    }

    /**
     * Returns null for an unknown id; otherwise the balance comes from getFlatBalance, three more
     * queries.
     */
    public final Flat getFlat(long flatId) {
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT id, bina_id, no, kat, malik_adi, kiraci_adi, telefon, arsa_payi, katsayi, devir_borc_kurus, notlar, olusturma_tarihi FROM daire WHERE id = ?",
                new String[]{String.valueOf(flatId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            long buildingId = cursor.getLong(1);
            String no = cursor.getString(2);
            String floor = cursor.getString(3);
            String ownerName = cursor.getString(4);
            String tenantName = cursor.getString(5);
            String phone = cursor.getString(6);
            int landShare = cursor.getInt(7);
            double coefficient = cursor.getDouble(8);
            long openingDebtKurus = cursor.getLong(9);
            String notes = cursor.getString(10);
            long balance = getFlatBalance(id);
            long createdAt = cursor.getLong(11);
            return new Flat(id, buildingId, no, floor, ownerName, tenantName, phone, landShare, coefficient, openingDebtKurus, notes, balance, createdAt);
        }
    }

    /**
     * Returns null when no donem row has this id; the lookup is not limited to building 1.
     */
    public final Period getPeriod(long periodId) {
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT id, bina_id, ad, baslangic, bitis, durum, olusturma_tarihi FROM donem WHERE id = ?",
                new String[]{String.valueOf(periodId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            long buildingId = cursor.getLong(1);
            String name = cursor.getString(2);
            long startMs = cursor.getLong(3);
            long endMs = cursor.getLong(4);
            String status = cursor.getString(5);
            long createdAt = cursor.getLong(6);
            return new Period(id, buildingId, name, startMs, endMs, status, createdAt);
        }
    }

    /**
     * Quotes for one repair, selected ones first, then cheapest first.
     */
    public final ArrayList<RepairQuote> listQuotes(long repairId) {
        ArrayList<RepairQuote> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT id, tamir_id, firma, tutar_kurus, notlar, dosya_yolu, secildi, tarih FROM teklif WHERE tamir_id = ? ORDER BY secildi DESC, tutar_kurus ASC",
                new String[]{String.valueOf(repairId)})) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long rowRepairId = cursor.getLong(1);
                String company = cursor.getString(2);
                long amountKurus = cursor.getLong(3);
                String notes = cursor.getString(4);
                String filePath = cursor.getString(5);
                boolean selected = cursor.getInt(6) == 1;
                long date = cursor.getLong(7);
                list.add(new RepairQuote(id, rowRepairId, company, amountKurus, notes, filePath, selected, date));
            }
        }
        return list;
    }

    /**
     * Returns null when no tamir row has this id.
     */
    public final Repair getRepair(long repairId) {
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT id, bina_id, yer, aciklama, durum, foto_oncesi, foto_sonrasi, olusturma_tarihi FROM tamir WHERE id = ?",
                new String[]{String.valueOf(repairId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            long buildingId = cursor.getLong(1);
            String location = cursor.getString(2);
            String description = cursor.getString(3);
            String status = cursor.getString(4);
            String photoBefore = cursor.getString(5);
            String photoAfter = cursor.getString(6);
            long createdAt = cursor.getLong(7);
            return new Repair(id, buildingId, location, description, status, photoBefore, photoAfter, createdAt);
        }
    }

    /**
     * Collects dashboard figures for building 1: flat count, flats with a positive balance and the
     * sum of those balances, the account balances, this month's expense total, repairs not marked
     * yapildi, and fixtures with a set next maintenance date no later than 14 days from now.
     * Balances at or below 0 are skipped, so credit on one flat does not lower the total debt.
     */
    public final BuildingSummary getDashboardSummary() {
        ArrayList<Flat> flats = listFlats(this, 1L, null, 2);
        int flatCount = flats.size();
        int debtorCount = 0;
        long totalDebt = 0L;
        for (int i = 0; i < flats.size(); i++) {
            long balance = flats.get(i).balanceKurus;
            if (balance > 0L) {
                debtorCount++;
                totalDebt += balance;
            }
        }
        AccountBalanceSummary balances = getAccountBalances();
        // Start of the current month
        Calendar calendar = Calendar.getInstance();
        // Fields are set in the default time zone, so the 17th at 15:42 becomes the 1st at
        // 00:00:00.000 local time.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long monthStart = calendar.getTimeInMillis();
        long monthlyExpense;
        // Counts every expense of building 1 dated from month start, paid or not, unlike
        // getAccountBalances which takes only paid ones.
        try (Cursor cursor = getReadableDatabase().rawQuery("\n            SELECT COALESCE(SUM(tutar_kurus), 0)\n            FROM gider\n            WHERE bina_id = ? AND tarih >= ?\n        ",
                new String[]{String.valueOf(1L), String.valueOf(monthStart)})) {
            monthlyExpense = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
        int openRepairs;
        // Any durum other than the exact text yapildi, including the ihtiyac default, counts as
        // open.
        try (Cursor cursor = getReadableDatabase()
                .rawQuery("\n            SELECT COUNT(*) FROM tamir WHERE bina_id = ? AND durum != 'yapildi'\n        ",
                new String[]{String.valueOf(1L)})) {
            openRepairs = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
        // Maintenance due within the next 14 days
        long maintenanceLimit = System.currentTimeMillis() + 1209600000L;
        int upcomingMaintenance;
        // sonraki_bakim_tarihi defaults to 0 when no date is set, so the > 0 test skips those
        // rows; there is no lower bound, so overdue dates are counted too.
        try (Cursor cursor = getReadableDatabase().rawQuery("\n            SELECT COUNT(*) FROM demirbas WHERE bina_id = ? AND sonraki_bakim_tarihi > 0 AND sonraki_bakim_tarihi <= ?\n        ",
                new String[]{String.valueOf(1L), String.valueOf(maintenanceLimit)})) {
            upcomingMaintenance = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
        return new BuildingSummary(flatCount, debtorCount, totalDebt, balances.totalBalanceKurus, balances.cashInHandKurus, balances.bankAccountKurus, monthlyExpense, openRepairs, upcomingMaintenance);
    }

    /**
     * SQLite leaves foreign keys off by default; turning them on for each connection makes the
     * CASCADE and SET NULL rules in onCreate work and makes writes with unknown parent ids fail.
     */
    @Override
    public final void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Runs once when the database file is first created: builds every table with foreign keys to
     * its parent, then the indexes, then inserts the first bina row. That row is the first in a
     * new AUTOINCREMENT table, so it gets id 1, which the hard-coded queries and the bina_id
     * column defaults rely on.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("\n            CREATE TABLE bina (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                ad TEXT NOT NULL,\n                adres TEXT NOT NULL DEFAULT '',\n                yonetici_ad TEXT NOT NULL DEFAULT '',\n                yonetici_tel TEXT NOT NULL DEFAULT '',\n                iban TEXT NOT NULL DEFAULT '',\n                gecikme_zammi_oran REAL NOT NULL DEFAULT 0.0,\n                olusturma_tarihi INTEGER NOT NULL\n            )\n        ");
        db.execSQL("\n            CREATE TABLE daire (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                no TEXT NOT NULL,\n                kat TEXT NOT NULL DEFAULT '',\n                malik_adi TEXT NOT NULL DEFAULT '',\n                kiraci_adi TEXT NOT NULL DEFAULT '',\n                telefon TEXT NOT NULL DEFAULT '',\n                arsa_payi INTEGER NOT NULL DEFAULT 1,\n                katsayi REAL NOT NULL DEFAULT 1.0,\n                devir_borc_kurus INTEGER NOT NULL DEFAULT 0,\n                notlar TEXT NOT NULL DEFAULT '',\n                olusturma_tarihi INTEGER NOT NULL,\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE donem (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                ad TEXT NOT NULL,\n                baslangic INTEGER NOT NULL,\n                bitis INTEGER NOT NULL,\n                durum TEXT NOT NULL DEFAULT 'acik',\n                olusturma_tarihi INTEGER NOT NULL,\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE aidat_tanim (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                ad TEXT NOT NULL,\n                dagitim TEXT NOT NULL DEFAULT 'esit',\n                tutar_kurus INTEGER NOT NULL DEFAULT 0,\n                aciklama TEXT NOT NULL DEFAULT '',\n                olusturma_tarihi INTEGER NOT NULL,\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n            )\n        ");
        // Deleting a dues definition keeps its accruals and only clears tanim_id; deleting a flat
        // or a period deletes its accruals.
        db.execSQL("\n            CREATE TABLE tahakkuk (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                daire_id INTEGER NOT NULL,\n                donem_id INTEGER NOT NULL,\n                tanim_id INTEGER,\n                tutar_kurus INTEGER NOT NULL,\n                aciklama TEXT NOT NULL DEFAULT '',\n                olusturma_tarihi INTEGER NOT NULL,\n                FOREIGN KEY (daire_id) REFERENCES daire(id) ON DELETE CASCADE,\n                FOREIGN KEY (donem_id) REFERENCES donem(id) ON DELETE CASCADE,\n                FOREIGN KEY (tanim_id) REFERENCES aidat_tanim(id) ON DELETE SET NULL\n            )\n        ");
        db.execSQL("\n            CREATE TABLE tahsilat (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                daire_id INTEGER NOT NULL,\n                donem_id INTEGER,\n                tutar_kurus INTEGER NOT NULL,\n                yontem TEXT NOT NULL DEFAULT 'NAKIT',\n                hesap_turu TEXT NOT NULL DEFAULT 'NAKIT',\n                makbuz_no TEXT NOT NULL DEFAULT '',\n                aciklama TEXT NOT NULL DEFAULT '',\n                tarih INTEGER NOT NULL,\n                FOREIGN KEY (daire_id) REFERENCES daire(id) ON DELETE CASCADE,\n                FOREIGN KEY (donem_id) REFERENCES donem(id) ON DELETE SET NULL\n            )\n        ");
        // gider references ortak_fatura, which is created after it; SQLite checks foreign key
        // targets when rows are written, not when tables are created.
        db.execSQL("\n            CREATE TABLE gider (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                donem_id INTEGER,\n                kategori TEXT NOT NULL DEFAULT 'DIGER',\n                aciklama TEXT NOT NULL,\n                tutar_kurus INTEGER NOT NULL,\n                fatura_no TEXT NOT NULL DEFAULT '',\n                tarih INTEGER NOT NULL,\n                foto TEXT NOT NULL DEFAULT '',\n                ortak_fatura_id INTEGER,\n                odendi INTEGER NOT NULL DEFAULT 1,\n                hesap_turu TEXT NOT NULL DEFAULT 'NAKIT',\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE,\n                FOREIGN KEY (donem_id) REFERENCES donem(id) ON DELETE SET NULL,\n                FOREIGN KEY (ortak_fatura_id) REFERENCES ortak_fatura(id) ON DELETE SET NULL\n            )\n        ");
        db.execSQL("\n            CREATE TABLE ortak_fatura (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                donem_id INTEGER,\n                tur TEXT NOT NULL DEFAULT 'DIGER',\n                aciklama TEXT NOT NULL,\n                tutar_kurus INTEGER NOT NULL,\n                fatura_no TEXT NOT NULL DEFAULT '',\n                tarih INTEGER NOT NULL,\n                foto TEXT NOT NULL DEFAULT '',\n                dagitildi INTEGER NOT NULL DEFAULT 0,\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE,\n                FOREIGN KEY (donem_id) REFERENCES donem(id) ON DELETE SET NULL\n            )\n        ");
        db.execSQL("\n            CREATE TABLE tamir (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                yer TEXT NOT NULL,\n                aciklama TEXT NOT NULL,\n                durum TEXT NOT NULL DEFAULT 'ihtiyac',\n                foto_oncesi TEXT NOT NULL DEFAULT '',\n                foto_sonrasi TEXT NOT NULL DEFAULT '',\n                olusturma_tarihi INTEGER NOT NULL,\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE teklif (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                tamir_id INTEGER NOT NULL,\n                firma TEXT NOT NULL,\n                tutar_kurus INTEGER NOT NULL,\n                notlar TEXT NOT NULL DEFAULT '',\n                dosya_yolu TEXT NOT NULL DEFAULT '',\n                secildi INTEGER NOT NULL DEFAULT 0,\n                tarih INTEGER NOT NULL,\n                FOREIGN KEY (tamir_id) REFERENCES tamir(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE sayac_okuma (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                daire_id INTEGER NOT NULL,\n                donem_id INTEGER,\n                sayac_turu TEXT NOT NULL DEFAULT 'SU',\n                ilk_endeks REAL NOT NULL DEFAULT 0.0,\n                son_endeks REAL NOT NULL DEFAULT 0.0,\n                birim_fiyat_kurus INTEGER NOT NULL DEFAULT 0,\n                toplam_kurus INTEGER NOT NULL DEFAULT 0,\n                foto TEXT NOT NULL DEFAULT '',\n                tarih INTEGER NOT NULL,\n                tahakkuka_aktarildi INTEGER NOT NULL DEFAULT 0,\n                FOREIGN KEY (daire_id) REFERENCES daire(id) ON DELETE CASCADE,\n                FOREIGN KEY (donem_id) REFERENCES donem(id) ON DELETE SET NULL\n            )\n        ");
        db.execSQL("\n            CREATE TABLE toplanti (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                baslik TEXT NOT NULL,\n                tarih INTEGER NOT NULL,\n                yer TEXT NOT NULL DEFAULT '',\n                tur TEXT NOT NULL DEFAULT 'OLAGAN',\n                gundem TEXT NOT NULL DEFAULT '',\n                tamamlandi INTEGER NOT NULL DEFAULT 0,\n                olusturma_tarihi INTEGER NOT NULL,\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE hazirun (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                toplanti_id INTEGER NOT NULL,\n                daire_id INTEGER NOT NULL,\n                katildi INTEGER NOT NULL DEFAULT 0,\n                vekil_adi TEXT NOT NULL DEFAULT '',\n                notlar TEXT NOT NULL DEFAULT '',\n                FOREIGN KEY (toplanti_id) REFERENCES toplanti(id) ON DELETE CASCADE,\n                FOREIGN KEY (daire_id) REFERENCES daire(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE karar (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                toplanti_id INTEGER NOT NULL,\n                karar_no INTEGER NOT NULL,\n                baslik TEXT NOT NULL,\n                icerik TEXT NOT NULL,\n                kabul_edildi INTEGER NOT NULL DEFAULT 1,\n                tarih INTEGER NOT NULL,\n                FOREIGN KEY (toplanti_id) REFERENCES toplanti(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE demirbas (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                ad TEXT NOT NULL,\n                marka_model TEXT NOT NULL DEFAULT '',\n                seri_no TEXT NOT NULL DEFAULT '',\n                alim_tarihi INTEGER NOT NULL DEFAULT 0,\n                tutar_kurus INTEGER NOT NULL DEFAULT 0,\n                garanti_bitis INTEGER NOT NULL DEFAULT 0,\n                sonraki_bakim_tarihi INTEGER NOT NULL DEFAULT 0,\n                notlar TEXT NOT NULL DEFAULT '',\n                foto TEXT NOT NULL DEFAULT '',\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE isletme_projesi (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                yil INTEGER NOT NULL DEFAULT 2026,\n                kategori TEXT NOT NULL,\n                tahmini_yillik_kurus INTEGER NOT NULL DEFAULT 0,\n                dagitim_turu TEXT NOT NULL DEFAULT 'esit',\n                aciklama TEXT NOT NULL DEFAULT '',\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE anket (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                bina_id INTEGER NOT NULL DEFAULT 1,\n                baslik TEXT NOT NULL,\n                aciklama TEXT NOT NULL DEFAULT '',\n                olusturma_tarihi INTEGER NOT NULL,\n                aktif INTEGER NOT NULL DEFAULT 1,\n                FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE anket_secenek (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                anket_id INTEGER NOT NULL,\n                secenek_metni TEXT NOT NULL,\n                FOREIGN KEY (anket_id) REFERENCES anket(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("\n            CREATE TABLE anket_oy (\n                id INTEGER PRIMARY KEY AUTOINCREMENT,\n                anket_id INTEGER NOT NULL,\n                daire_id INTEGER NOT NULL,\n                secenek_id INTEGER NOT NULL,\n                tarih INTEGER NOT NULL,\n                FOREIGN KEY (anket_id) REFERENCES anket(id) ON DELETE CASCADE,\n                FOREIGN KEY (daire_id) REFERENCES daire(id) ON DELETE CASCADE,\n                FOREIGN KEY (secenek_id) REFERENCES anket_secenek(id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("CREATE INDEX idx_daire_bina ON daire(bina_id)");
        db.execSQL("CREATE INDEX idx_daire_no ON daire(no)");
        db.execSQL("CREATE INDEX idx_donem_bina ON donem(bina_id)");
        db.execSQL("CREATE INDEX idx_tahakkuk_daire ON tahakkuk(daire_id)");
        db.execSQL("CREATE INDEX idx_tahakkuk_donem ON tahakkuk(donem_id)");
        db.execSQL("CREATE INDEX idx_tahsilat_daire ON tahsilat(daire_id)");
        db.execSQL("CREATE INDEX idx_tahsilat_tarih ON tahsilat(tarih)");
        db.execSQL("CREATE INDEX idx_gider_donem ON gider(donem_id)");
        db.execSQL("CREATE INDEX idx_gider_tarih ON gider(tarih)");
        db.execSQL("CREATE INDEX idx_ortak_fatura_donem ON ortak_fatura(donem_id)");
        db.execSQL("CREATE INDEX idx_tamir_durum ON tamir(durum)");
        db.execSQL("CREATE INDEX idx_teklif_tamir ON teklif(tamir_id)");
        db.execSQL("CREATE INDEX idx_sayac_daire ON sayac_okuma(daire_id)");
        db.execSQL("CREATE INDEX idx_toplanti_bina ON toplanti(bina_id)");
        db.execSQL("CREATE INDEX idx_hazirun_toplanti ON hazirun(toplanti_id)");
        db.execSQL("CREATE INDEX idx_karar_toplanti ON karar(toplanti_id)");
        db.execSQL("CREATE INDEX idx_demirbas_bina ON demirbas(bina_id)");
        db.execSQL("CREATE INDEX idx_isletme_yil ON isletme_projesi(yil)");
        db.execSQL("CREATE INDEX idx_anket_bina ON anket(bina_id)");
        db.execSQL("CREATE INDEX idx_anket_secenek ON anket_secenek(anket_id)");
        db.execSQL("CREATE INDEX idx_anket_oy ON anket_oy(anket_id, daire_id)");
        // The seeded building starts with empty address, manager and IBAN fields and a late-fee
        // rate of 0.0.
        ContentValues values = new ContentValues();
        values.put("ad", "Huzur Apartman\u0131");
        values.put("adres", "");
        values.put("yonetici_ad", "");
        values.put("yonetici_tel", "");
        values.put("iban", "");
        values.put("gecikme_zammi_oran", Double.valueOf(0.0));
        values.put("olusturma_tarihi", Long.valueOf(System.currentTimeMillis()));
        db.insert("bina", null, values);
    }

    /**
     * Brings an older schema up in steps: a version 1 database runs both blocks, a version 2
     * database only the second, and version 3 or later passes through unchanged. CREATE TABLE and
     * CREATE INDEX use IF NOT EXISTS, so a step meeting objects that already exist leaves them as
     * they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // The columns may already exist
            try {
                // Rows already in the table get NAKIT through the column default, matching the
                // fallback used when reading.
                db.execSQL("ALTER TABLE tahsilat ADD COLUMN hesap_turu TEXT NOT NULL DEFAULT 'NAKIT'");
            } catch (Exception e) {}
            try {
                db.execSQL("ALTER TABLE gider ADD COLUMN hesap_turu TEXT NOT NULL DEFAULT 'NAKIT'");
            } catch (Exception e) {}
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS sayac_okuma (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    daire_id INTEGER NOT NULL,\n                    donem_id INTEGER,\n                    sayac_turu TEXT NOT NULL DEFAULT 'SU',\n                    ilk_endeks REAL NOT NULL DEFAULT 0.0,\n                    son_endeks REAL NOT NULL DEFAULT 0.0,\n                    birim_fiyat_kurus INTEGER NOT NULL DEFAULT 0,\n                    toplam_kurus INTEGER NOT NULL DEFAULT 0,\n                    foto TEXT NOT NULL DEFAULT '',\n                    tarih INTEGER NOT NULL,\n                    tahakkuka_aktarildi INTEGER NOT NULL DEFAULT 0,\n                    FOREIGN KEY (daire_id) REFERENCES daire(id) ON DELETE CASCADE,\n                    FOREIGN KEY (donem_id) REFERENCES donem(id) ON DELETE SET NULL\n                )\n            ");
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS toplanti (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    bina_id INTEGER NOT NULL DEFAULT 1,\n                    baslik TEXT NOT NULL,\n                    tarih INTEGER NOT NULL,\n                    yer TEXT NOT NULL DEFAULT '',\n                    tur TEXT NOT NULL DEFAULT 'OLAGAN',\n                    gundem TEXT NOT NULL DEFAULT '',\n                    tamamlandi INTEGER NOT NULL DEFAULT 0,\n                    olusturma_tarihi INTEGER NOT NULL,\n                    FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n                )\n            ");
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS hazirun (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    toplanti_id INTEGER NOT NULL,\n                    daire_id INTEGER NOT NULL,\n                    katildi INTEGER NOT NULL DEFAULT 0,\n                    vekil_adi TEXT NOT NULL DEFAULT '',\n                    notlar TEXT NOT NULL DEFAULT '',\n                    FOREIGN KEY (toplanti_id) REFERENCES toplanti(id) ON DELETE CASCADE,\n                    FOREIGN KEY (daire_id) REFERENCES daire(id) ON DELETE CASCADE\n                )\n            ");
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS karar (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    toplanti_id INTEGER NOT NULL,\n                    karar_no INTEGER NOT NULL,\n                    baslik TEXT NOT NULL,\n                    icerik TEXT NOT NULL,\n                    kabul_edildi INTEGER NOT NULL DEFAULT 1,\n                    tarih INTEGER NOT NULL,\n                    FOREIGN KEY (toplanti_id) REFERENCES toplanti(id) ON DELETE CASCADE\n                )\n            ");
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS demirbas (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    bina_id INTEGER NOT NULL DEFAULT 1,\n                    ad TEXT NOT NULL,\n                    marka_model TEXT NOT NULL DEFAULT '',\n                    seri_no TEXT NOT NULL DEFAULT '',\n                    alim_tarihi INTEGER NOT NULL DEFAULT 0,\n                    tutar_kurus INTEGER NOT NULL DEFAULT 0,\n                    garanti_bitis INTEGER NOT NULL DEFAULT 0,\n                    sonraki_bakim_tarihi INTEGER NOT NULL DEFAULT 0,\n                    notlar TEXT NOT NULL DEFAULT '',\n                    foto TEXT NOT NULL DEFAULT '',\n                    FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n                )\n            ");
        }
        // Adds the isletme_projesi and poll tables with their indexes, matching the definitions in
        // onCreate.
        if (oldVersion < 3) {
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS isletme_projesi (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    bina_id INTEGER NOT NULL DEFAULT 1,\n                    yil INTEGER NOT NULL DEFAULT 2026,\n                    kategori TEXT NOT NULL,\n                    tahmini_yillik_kurus INTEGER NOT NULL DEFAULT 0,\n                    dagitim_turu TEXT NOT NULL DEFAULT 'esit',\n                    aciklama TEXT NOT NULL DEFAULT '',\n                    FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n                )\n            ");
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS anket (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    bina_id INTEGER NOT NULL DEFAULT 1,\n                    baslik TEXT NOT NULL,\n                    aciklama TEXT NOT NULL DEFAULT '',\n                    olusturma_tarihi INTEGER NOT NULL,\n                    aktif INTEGER NOT NULL DEFAULT 1,\n                    FOREIGN KEY (bina_id) REFERENCES bina(id) ON DELETE CASCADE\n                )\n            ");
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS anket_secenek (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    anket_id INTEGER NOT NULL,\n                    secenek_metni TEXT NOT NULL,\n                    FOREIGN KEY (anket_id) REFERENCES anket(id) ON DELETE CASCADE\n                )\n            ");
            db.execSQL("\n                CREATE TABLE IF NOT EXISTS anket_oy (\n                    id INTEGER PRIMARY KEY AUTOINCREMENT,\n                    anket_id INTEGER NOT NULL,\n                    daire_id INTEGER NOT NULL,\n                    secenek_id INTEGER NOT NULL,\n                    tarih INTEGER NOT NULL,\n                    FOREIGN KEY (anket_id) REFERENCES anket(id) ON DELETE CASCADE,\n                    FOREIGN KEY (daire_id) REFERENCES daire(id) ON DELETE CASCADE,\n                    FOREIGN KEY (secenek_id) REFERENCES anket_secenek(id) ON DELETE CASCADE\n                )\n            ");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_isletme_yil ON isletme_projesi(yil)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_anket_bina ON anket(bina_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_anket_secenek ON anket_secenek(anket_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_anket_oy ON anket_oy(anket_id, daire_id)");
        }
    }

    /**
     * Hands name, factory and version to SQLiteOpenHelper; the database is opened, and
     * onConfigure, onCreate or onUpgrade run, only on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public ApartmentDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
