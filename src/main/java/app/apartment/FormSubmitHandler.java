/*
 * Runs the input-dialog callbacks for the budget, collections, fixtures, periods and repairs
 * screens as one Function1. It picks the branch by action and casts first and second to the types
 * that branch expects. Actions 0 and 2 take a list index, open a dialog through
 * LicenseHelper.showInputDialog, and pass a new handler with action 1 or 3 to receive its fields,
 * so the dialog's field order must match the indexes the paired branch reads. The other branches
 * take the list of field strings, write through ApartmentDatabase and refresh the owning activity.
 * They return null on success, or a localized error string when validation fails.
 */
package app.apartment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradetor.apartmankolay.BudgetProjectActivity;
import com.bradetor.apartmankolay.CollectionsActivity;
import com.bradetor.apartmankolay.FixturesActivity;
import com.bradetor.apartmankolay.PeriodsActivity;
import com.bradetor.apartmankolay.RepairsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import localization.Localizer;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import money.MoneyFormat;

/**
 * Form callbacks shared by several screens; {@code action} selects the callback and
 * {@code first} / {@code second} hold its captured values.
 */
public final class FormSubmitHandler implements Function1 {
    /**
     * Selects the branch in invoke; any value outside 0 to 5 takes the repair-offer branch, so
     * first and second must then be a RepairsActivity and a Repair.
     */
    public final int action;
    /**
     * Second captured value: the activity for actions 0 and 1, the flat list for 2, the Flat for
     * 3, the Fixture for 4, the period Ref for 5 and the Repair otherwise.
     */
    public final Object second;
    /**
     * First captured value: the category list for action 0, the category for 1, and the activity
     * for every action from 2 on.
     */
    public final Object first;

    /**
     * Builds the action-1 budget submit handler for one category; action 0 installs it as the
     * dialog's save callback.
     */
    public FormSubmitHandler(BudgetProjectActivity activity, String category) {
        action = 1;
        this.second = activity;
        this.first = category;
    }

    public FormSubmitHandler(Object first, int action, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object values) {
        int action = this.action;
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (action) {
            case 0:
                {
                    List categories = (List) first;
                    BudgetProjectActivity activity = (BudgetProjectActivity) second;
                    int intValue = (Integer) values;
                    String category = (String) categories.get(intValue);
                    // The dialog has two fields, amount then description, which action 1 reads as
                    // list indexes 0 and 1.
                    LicenseHelper.showInputDialog(activity, category + " — " + Localizer.localize("Tahmini Yıllık Gider", "Annual Estimate"),
                            CollectionsKt.listOf(new Option[]{new Option(8194, 12,
                            Localizer.localize("Tahmini Yıllık Tutar (TL)", "Annual Amount"), null),
                            new Option(16385, 12, Localizer.localize("Açıklama (opsiyonel)", "Description"), null)}),
                            Localizer.localize("Kaydet", "Save"), new FormSubmitHandler(activity, category));
                    return unit;
                }
            case 1:
                {
                    BudgetProjectActivity activity = (BudgetProjectActivity) second;
                    String category = (String) first;
                    List list = (List) values;
                    // Amounts are kept in kuruş as a Long; a null parse result and zero or
                    // negative values both fall to the error branch, so nothing is written.
                    Long amount = MoneyFormat.parseKurus((String) list.get(0));
                    String error;
                    if (amount != null && amount > 0L) {
                        SQLiteOpenHelper helper = ApartmentDatabase.placeholder.getInstance(activity);
                        int year = activity.year;
                        String description = StringsKt.trim((String) list.get(1)).toString();
                        ContentValues contentValues = new ContentValues();
                        // Every budget row is written for building 1 and the year the activity
                        // currently shows, with dagitim_turu fixed to "esit" rather than taken
                        // from the dialog.
                        contentValues.put("bina_id", Long.valueOf(1L));
                        contentValues.put("yil", Integer.valueOf(year));
                        contentValues.put("kategori", StringsKt.trim(category).toString());
                        contentValues.put("tahmini_yillik_kurus", amount);
                        contentValues.put("dagitim_turu", "esit");
                        contentValues.put("aciklama", StringsKt.trim(description).toString());
                        // insertOrThrow throws when the insert fails, so renderBudget and the null
                        // result are reached only after the row is stored.
                        helper.getWritableDatabase().insertOrThrow("isletme_projesi", null, contentValues);
                        activity.renderBudget();
                        error = null;
                    } else {
                        error = Localizer.localize("Geçerli bir tutar giriniz.", "Enter valid amount.");
                    }
                    return error;
                }
            case 2:
                {
                    CollectionsActivity activity = (CollectionsActivity) first;
                    Option[] options = new Option[4];
                    Object[] formatArgs = new Object[2];
                    ArrayList flats = (ArrayList) second;
                    int intValue = (Integer) values;
                    Flat flat = (Flat) flats.get(intValue);
                    // Prefills the amount with the flat's balance clamped at zero: balanceKurus
                    // 12345 gives 123 and 45, formatted as "123,45", while a credit of -500 gives
                    // "0,00".
                    long max = Math.max(0L, flat.balanceKurus);
                    long divisor = 100;
                    formatArgs[0] = max / divisor;
                    formatArgs[1] = Math.abs(max % divisor);
                    String amountText = String.format("%d,%02d", Arrays.copyOf(formatArgs, 2));
                    String title = "Daire " + flat.no + " - " + Localizer.localize("Tahsilat Girişi", "Receive Payment");
                    options[0] = new Option(8194, 8, Localizer.localize("Tutar (TL)", "Amount"), amountText);
                    // Prefilled with NAKIT; action 3 also accepts other spellings and maps them to
                    // NAKIT or HAVALE.
                    options[1] = new Option(16385, 8, Localizer.localize("Ödeme Yolu (NAKIT / HAVALE)", "Method"), "NAKIT");
                    options[2] = new Option(16385, 12, Localizer.localize("Makbuz / Dekont No", "Receipt No"), null);
                    options[3] = new Option(16385, 12, Localizer.localize("Açıklama (opsiyonel)", "Description"), null);
                    // The order of the four options fixes the indexes 0 to 3 that action 3 reads.
                    LicenseHelper.showInputDialog(activity, title, CollectionsKt.listOf(options), Localizer.localize("Kaydet", "Save"), new FormSubmitHandler(activity, 3, flat));
                    return unit;
                }
            case 3:
                {
                    CollectionsActivity activity = (CollectionsActivity) first;
                    Flat flat = (Flat) second;
                    List list = (List) values;
                    Long amount = MoneyFormat.parseKurus((String) list.get(0));
                    String error;
                    if (amount != null && amount > 0L) {
                        // Uppercasing with Locale.ROOT keeps the comparisons below independent of
                        // the device locale.
                        String methodInput = StringsKt.trim((String) list.get(1)).toString().toUpperCase(Locale.ROOT);
                        String method;
                        // Blank input, "N", anything starting with "NAK", and "CASH" count as
                        // cash, so " nakit " becomes NAKIT.
                        if (methodInput.length() == 0 || methodInput.equals("N") || StringsKt.startsWith(methodInput, "NAK", false) || methodInput.equals("CASH")) {
                            method = "NAKIT";
                        } else {
                            // HAVALE is chosen for "H" or for a value starting with "HAV", "EFT"
                            // or "BANKA". Anything else, such as "CARD", returns the method error
                            // before any write.
                            if (!methodInput.equals("H") && !StringsKt.startsWith(methodInput, "HAV", false) && !StringsKt.startsWith(methodInput, "EFT", false)
                                    && !StringsKt.startsWith(methodInput, "BANKA", false)) {
                                return Localizer.localize("Ödeme yolu için NAKIT veya HAVALE yazın.",
                                        "Enter CASH (NAKIT) or HAVALE for the method.");
                            }
                            method = "HAVALE";
                        }
                        String receiptNo = StringsKt.trim((String) list.get(2)).toString();
                        String description = StringsKt.trim((String) list.get(3)).toString();
                        // Transfers are booked to the BANKA account and cash to NAKIT, so method
                        // and account always agree.
                        String account = method.equals("HAVALE") ? "BANKA" : "NAKIT";
                        ApartmentDatabase.addPayment(ApartmentDatabase.placeholder.getInstance(activity), flat.id, amount, method, account, receiptNo, description);
                        activity.renderCollections();
                        error = null;
                    } else {
                        error = Localizer.localize("Geçerli bir tutar giriniz.", "Enter valid amount.");
                    }
                    return error;
                }
            case 4:
                {
                    FixturesActivity activity = (FixturesActivity) first;
                    Fixture fixture = (Fixture) second;
                    List list = (List) values;
                    // Non-numeric input falls back to 12 months before being passed to
                    // RangesKt.coerceIn with bounds 1 and 120.
                    Integer months = StringsKt.toIntOrNull((String) list.get(0));
                    // For example, "abc" gives 12, "0" gives 1, "500" gives 120 and "6" stays 6.
                    int interval = kotlin.ranges.RangesKt.coerceIn(months != null ? months.intValue() : 12, 1, 120);
                    String notes = StringsKt.trim((String) list.get(1)).toString();
                    // The next maintenance date is counted from the current moment, not from the
                    // previous due date, and is stored as epoch milliseconds.
                    Calendar instance = Calendar.getInstance();
                    // 2 = Calendar.MONTH
                    instance.add(2, interval);
                    SQLiteOpenHelper helper = ApartmentDatabase.placeholder.getInstance(activity);
                    long fixtureId = fixture.id;
                    long timeInMillis = instance.getTimeInMillis();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sonraki_bakim_tarihi", Long.valueOf(timeInMillis));
                    if (notes != null) {
                        contentValues.put("notlar", StringsKt.trim(notes).toString());
                    }
                    // Only the row whose id matches the fixture is changed; its notes are replaced
                    // by the trimmed input, which may be empty.
                    helper.getWritableDatabase().update("demirbas", contentValues, "id = ?", new String[]{String.valueOf(fixtureId)});
                    activity.loadFixtures();
                    // This branch has no validation and reports success every time it returns.
                    return null;
                }
            case 5:
                {
                    PeriodsActivity activity = (PeriodsActivity) first;
                    // The period is read from the Ref when the user saves, so it is whatever value
                    // element holds at that moment.
                    Ref.ObjectRef periodRef = (Ref.ObjectRef) second;
                    List list = (List) values;
                    String name = StringsKt.trim((String) list.get(0)).toString();
                    String error;
                    // An empty name is reported before the amount is parsed, so each attempt
                    // returns at most one message.
                    if (name.length() == 0) {
                        error = Localizer.localize("Ad giriniz.", "Enter name.");
                    } else {
                        Long amount = MoneyFormat.parseKurus((String) list.get(1));
                        if (amount != null && amount > 0L) {
                            ApartmentDatabase.addDuesDefinition(ApartmentDatabase.placeholder.getInstance(activity), name, (String) periodRef.element, amount, StringsKt.trim((String) list.get(2)).toString());
                            activity.showDefinitions();
                            error = null;
                        } else {
                            error = Localizer.localize("Geçerli bir tutar giriniz.", "Enter valid amount.");
                        }
                    }
                    return error;
                }
            default:
                {
                    // Reached for every action other than 0 to 5.
                    RepairsActivity repairsActivity = (RepairsActivity) first;
                    Repair repair = (Repair) second;
                    List list = (List) values;
                    String company = StringsKt.trim((String) list.get(0)).toString();
                    String error;
                    if (company.length() == 0) {
                        error = Localizer.localize("Firma adı giriniz.", "Enter company name.");
                    } else {
                        Long amount = MoneyFormat.parseKurus((String) list.get(1));
                        if (amount != null && amount > 0L) {
                            String notes = StringsKt.trim((String) list.get(2)).toString();
                            ApartmentDatabase database = ApartmentDatabase.placeholder.getInstance(repairsActivity);
                            long repairId = repair.repairId;
                            long currentTimeMillis = System.currentTimeMillis();
                            SQLiteDatabase writableDatabase = database.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("tamir_id", Long.valueOf(repairId));
                            contentValues.put("firma", StringsKt.trim(company).toString());
                            contentValues.put("tutar_kurus", amount);
                            contentValues.put("notlar", StringsKt.trim(notes).toString());
                            // A new offer starts unselected, with an empty file path and the
                            // current time as its date.
                            contentValues.put("dosya_yolu", "");
                            contentValues.put("secildi", Integer.valueOf(0));
                            contentValues.put("tarih", Long.valueOf(currentTimeMillis));
                            writableDatabase.insertOrThrow("teklif", null, contentValues);
                            // The status is read back from the database rather than from the
                            // captured Repair, so the status change is decided on the stored
                            // value.
                            Repair current = database.getRepair(repairId);
                            // A repair still in the "needs" state moves to "quoted" once it has an offer
                            if (current != null && current.status.equals("ihtiyac")) {
                                ApartmentDatabase.updateRepairStatus(database, repairId, "teklif");
                            }
                            // The list is reloaded before the detail view is reopened for the same
                            // repair.
                            repairsActivity.loadRepairs();
                            repairsActivity.showRepairDetail(repair);
                            error = null;
                        } else {
                            error = Localizer.localize("Geçerli bir tutar giriniz.", "Enter valid amount.");
                        }
                    }
                    return error;
                }
        }
    }
}
