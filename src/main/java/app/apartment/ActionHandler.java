/*
 * Dispatches one Function1 over eleven integer kinds, each bound to the receiver fixed at
 * construction. Kinds 0, 1, 3, 7 and 8 take a list of raw form strings, validate them, insert rows
 * for building 1 into the shared ApartmentDatabase instance, then ask the receiving activity to
 * reload. Those kinds return null on success or a localized error message. Kinds 2, 4, 5, 6, 9 and
 * 10 turn an Integer dp value into pixels for their activity, and every other kind formats a
 * collection element. Callers must pair each kind with the matching receiver type.
 */
package app.apartment;

import kotlin.text.StringsKt;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bradetor.apartmankolay.ApartmentsActivity;
import com.bradetor.apartmankolay.AssemblyActivity;
import com.bradetor.apartmankolay.BudgetProjectActivity;
import com.bradetor.apartmankolay.FixturesActivity;
import com.bradetor.apartmankolay.HelpActivity;
import com.bradetor.apartmankolay.LicenseActivity;
import com.bradetor.apartmankolay.MainActivity;
import com.bradetor.apartmankolay.PeriodsActivity;
import com.bradetor.apartmankolay.RepairsActivity;
import com.bradetor.apartmankolay.ReportsActivity;
import com.bradetor.apartmankolay.SettingsActivity;
import kotlin.jvm.internal.Intrinsics;
import localization.Localizer;
import money.MoneyFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One handler per kind; the receiver must be the type cast in that kind's branch, or invoke throws
 * ClassCastException.
 */
public final class ActionHandler implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch of invoke; any value outside 0 to 10 falls to the collection-element
     * formatter.
     */
    public final int kind;
    /**
     * Context for the branch: an activity for kinds 0 to 10, a kotlin AbstractCollection
     * otherwise; fixed for the handler's lifetime.
     */
    public final Object receiver;

    public ActionHandler(int kind, Object obj) {
        this.kind = kind;
        this.receiver = obj;
    }

    /**
     * Forwards to invoke, so both entry points give identical results.
     */
    public final Object transform(Object obj) {
        return invoke(obj);
    }

    /**
     * Returns null after a successful form insert, a localized message String when validation
     * fails, an Integer pixel count for the dp kinds, or a String for the default kind.
     * SQLException from insertOrThrow is not caught here and reaches the caller.
     */
    @Override
    public final Object invoke(Object obj) {
        // Stays null unless a validation branch sets it, so a form that passes every check returns
        // null.
        String message = null;
        switch (this.kind) {
            case 0:
                ApartmentsActivity apartmentsActivity = (ApartmentsActivity) this.receiver;
                // Expects at least eight strings in this order: flat number, block, name, owner,
                // phone, land share, coefficient, opening debt; a shorter list throws
                // IndexOutOfBoundsException.
                List apartmentFields = (List) obj;
                Intrinsics.checkNotNullParameter(apartmentFields, "values");
                String flatNo = StringsKt.trim((String) apartmentFields.get(0)).toString();
                // Checked after trimming, so a flat number made only of spaces counts as empty.
                if (flatNo.length() == 0) {
                    message = Localizer.localize("Daire numarası boş olamaz.", "Flat number is required.");
                } else {
                    String block = StringsKt.trim((String) apartmentFields.get(1)).toString();
                    String name = StringsKt.trim((String) apartmentFields.get(2)).toString();
                    String ownerName = StringsKt.trim((String) apartmentFields.get(3)).toString();
                    String phone = StringsKt.trim((String) apartmentFields.get(4)).toString();
                    int landShare;
                    // A blank land share defaults to 1; otherwise the trimmed text must parse as
                    // an Int. toIntOrNull also gives null for values outside Int range, such as
                    // 3000000000, which returns the whole-number message.
                    if (StringsKt.isBlank((CharSequence) apartmentFields.get(5))) {
                        landShare = 1;
                    } else {
                        Integer parsedShare = StringsKt.toIntOrNull(StringsKt.trim((String) apartmentFields.get(5)).toString());
                        if (parsedShare == null) {
                            return Localizer.localize("Arsa payı tam sayı olmalı.", "Land share must be a whole number.");
                        }
                        landShare = parsedShare.intValue();
                    }
                    // Catches values that parsed but are too small, e.g. "0" or "-2".
                    if (landShare < 1) {
                        message = Localizer.localize("Arsa payı en az 1 olmalı.", "Land share must be at least 1.");
                    } else {
                        double coefficient;
                        if (StringsKt.isBlank((CharSequence) apartmentFields.get(6))) {
                            coefficient = 1.0d;
                        } else {
                            // Commas become dots before parsing so a decimal comma works: " 1,5 "
                            // becomes "1.5" and parses to 1.5.
                            Double parsedCoefficient = StringsKt.toDoubleOrNull(StringsKt.trim(StringsKt.replace((String) apartmentFields.get(6), ',', '.', false)).toString());
                            if (parsedCoefficient == null) {
                                return Localizer.localize("Katsayı sayı olmalı.", "Coefficient must be a number.");
                            }
                            coefficient = parsedCoefficient.doubleValue();
                        }
                        if (!(coefficient <= 0.0d) && !Double.isNaN(coefficient) && !Double.isInfinite(coefficient)) {
                            long openingDebt;
                            if (StringsKt.isBlank((CharSequence) apartmentFields.get(7))) {
                                openingDebt = 0L;
                            } else {
                                // A null from MoneyFormat.parseAmount stops the save with a
                                // message; a blank field skips parsing and stores 0.
                                Long parsedDebt = MoneyFormat.parseAmount((String) apartmentFields.get(7));
                                if (parsedDebt == null) {
                                    return Localizer.localize("Devir borcu için geçerli bir tutar girin.", "Enter a valid opening debt.");
                                }
                                openingDebt = parsedDebt.longValue();
                            }
                            // 1537 marks which trailing parameters take their defaults.
                            ApartmentDatabase.addFlat(ApartmentDatabase.Companion.getInstance(apartmentsActivity), flatNo, block, name, ownerName, phone, landShare, coefficient, openingDebt, null, 1537);
                            // Redraws only after the flat is stored, so the new row is in the
                            // list.
                            apartmentsActivity.renderList();
                        } else {
                            message = Localizer.localize("Katsayı sıfırdan büyük olmalı.", "Coefficient must be greater than zero.");
                        }
                    }
                }
                return message;
            case 1:
                AssemblyActivity assemblyActivity = (AssemblyActivity) this.receiver;
                // Expects at least four strings: title, location, meeting type, agenda.
                List meetingFields = (List) obj;
                Intrinsics.checkNotNullParameter(meetingFields, "values");
                String title = StringsKt.trim((String) meetingFields.get(0)).toString();
                if (title.length() == 0) {
                    message = Localizer.localize("Başlık giriniz.", "Enter title.");
                } else {
                    String location = StringsKt.trim((String) meetingFields.get(1)).toString();
                    // Upper-cased with Locale.ROOT so the result does not depend on the device
                    // language, e.g. "olagan" becomes "OLAGAN"; an empty type falls back to OLAGAN
                    // below.
                    String meetingType = StringsKt.trim((String) meetingFields.get(2)).toString().toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(meetingType, "toUpperCase(...)");
                    if (meetingType.length() == 0) {
                        meetingType = "OLAGAN";
                    }
                    String agenda = StringsKt.trim((String) meetingFields.get(3)).toString();
                    ApartmentDatabase meetingDatabase = ApartmentDatabase.Companion.getInstance(assemblyActivity);
                    long meetingTime = System.currentTimeMillis();
                    Integer zero = 0;
                    SQLiteDatabase meetingWritable = meetingDatabase.getWritableDatabase();
                    // The meeting and its attendance rows are written in one transaction: if
                    // anything throws before setTransactionSuccessful, endTransaction in finally
                    // rolls all of them back.
                    meetingWritable.beginTransaction();
                    try {
                        ContentValues meetingValues = new ContentValues();
                        // Every row these handlers write belongs to building id 1.
                        meetingValues.put("bina_id", Long.valueOf(1L));
                        meetingValues.put("baslik", StringsKt.trim(title).toString());
                        // The meeting date is the moment of saving; olusturma_tarihi reads the
                        // clock again, so the two can differ by a few milliseconds.
                        meetingValues.put("tarih", Long.valueOf(meetingTime));
                        meetingValues.put("yer", StringsKt.trim(location).toString());
                        meetingValues.put("tur", meetingType);
                        meetingValues.put("gundem", StringsKt.trim(agenda).toString());
                        meetingValues.put("tamamlandi", zero);
                        meetingValues.put("olusturma_tarihi", Long.valueOf(System.currentTimeMillis()));
                        // The returned row id becomes toplanti_id of each attendance row below.
                        long meetingId = meetingWritable.insertOrThrow("toplanti", null, meetingValues);
                        // One attendance row per apartment of the building.
                        ArrayList apartments = ApartmentDatabase.listFlats(meetingDatabase, 1L, null, 2);
                        // With no flats the loop runs zero times and the meeting is saved without
                        // attendance rows.
                        int apartmentCount = apartments.size();
                        int index = 0;
                        while (index < apartmentCount) {
                            Object element = apartments.get(index);
                            index++;
                            Flat apartment = (Flat) element;
                            ContentValues attendeeValues = new ContentValues();
                            attendeeValues.put("toplanti_id", Long.valueOf(meetingId));
                            attendeeValues.put("daire_id", Long.valueOf(apartment.id));
                            attendeeValues.put("katildi", zero);
                            attendeeValues.put("vekil_adi", "");
                            attendeeValues.put("notlar", "");
                            // Unlike insertOrThrow, insert reports failure by returning -1 rather
                            // than throwing, so a rejected attendance row does not stop the
                            // transaction from committing.
                            meetingWritable.insert("hazirun", null, attendeeValues);
                        }
                        meetingWritable.setTransactionSuccessful();
                    } finally {
                        meetingWritable.endTransaction();
                    }
                    // Reloads after endTransaction, so the list reads committed data.
                    assemblyActivity.loadMeetings();
                }
                return message;
            case 2:
                BudgetProjectActivity budgetProjectActivity = (BudgetProjectActivity) this.receiver;
                // Converts an Integer dp value to whole pixels with this activity's density; a
                // non-Integer argument throws ClassCastException.
                return Integer.valueOf(AppStyle.dpToPx(budgetProjectActivity, ((Integer) obj).intValue()));
            case 3:
                FixturesActivity fixturesActivity = (FixturesActivity) this.receiver;
                // Expects at least six strings: name, brand and model, serial number, amount,
                // maintenance interval in months, notes.
                List fixtureFields = (List) obj;
                Intrinsics.checkNotNullParameter(fixtureFields, "values");
                String fixtureName = StringsKt.trim((String) fixtureFields.get(0)).toString();
                if (fixtureName.length() == 0) {
                    message = Localizer.localize("Demirbaş adı giriniz.", "Enter fixture name.");
                } else {
                    String brandModel = StringsKt.trim((String) fixtureFields.get(1)).toString();
                    String serialNo = StringsKt.trim((String) fixtureFields.get(2)).toString();
                    Long parsedAmount = MoneyFormat.parseAmount((String) fixtureFields.get(3));
                    // An amount MoneyFormat.parseAmount cannot read is stored as 0 rather than
                    // rejected, unlike the opening debt in kind 0.
                    long amount = parsedAmount != null ? parsedAmount.longValue() : 0L;
                    // The months text is not trimmed, so " 6" does not parse and takes the
                    // 12-month default.
                    Integer parsedMonths = StringsKt.toIntOrNull((String) fixtureFields.get(4));
                    // A months value that does not parse becomes 12 before RangesKt.coerceIn is
                    // applied with bounds 1 and 120.
                    int maintenanceMonths = kotlin.ranges.RangesKt.coerceIn(parsedMonths != null ? parsedMonths.intValue() : 12, 1, 120);
                    String fixtureNotes = StringsKt.trim((String) fixtureFields.get(5)).toString();
                    Calendar calendar = Calendar.getInstance();
                    // Field 2 is Calendar.MONTH, so the next maintenance lands that many months
                    // from now: 0 entered is raised to 1, and 200 is capped at 120.
                    calendar.add(2, maintenanceMonths);
                    long nextMaintenance = calendar.getTimeInMillis();
                    ApartmentDatabase fixtureDatabase = ApartmentDatabase.Companion.getInstance(fixturesActivity);
                    long purchaseTime = System.currentTimeMillis();
                    SQLiteDatabase fixtureWritable = fixtureDatabase.getWritableDatabase();
                    ContentValues fixtureValues = new ContentValues();
                    fixtureValues.put("bina_id", Long.valueOf(1L));
                    fixtureValues.put("ad", StringsKt.trim(fixtureName).toString());
                    fixtureValues.put("marka_model", StringsKt.trim(brandModel).toString());
                    fixtureValues.put("seri_no", StringsKt.trim(serialNo).toString());
                    fixtureValues.put("alim_tarihi", Long.valueOf(purchaseTime));
                    fixtureValues.put("tutar_kurus", Long.valueOf(amount));
                    // Warranty end is stored as 0 and the photo as an empty string; this form
                    // collects neither.
                    fixtureValues.put("garanti_bitis", Long.valueOf(0L));
                    fixtureValues.put("sonraki_bakim_tarihi", Long.valueOf(nextMaintenance));
                    fixtureValues.put("notlar", StringsKt.trim(fixtureNotes).toString());
                    fixtureValues.put("foto", "");
                    // A single insert needs no transaction; a failure throws out of invoke before
                    // loadFixtures runs.
                    fixtureWritable.insertOrThrow("demirbas", null, fixtureValues);
                    fixturesActivity.loadFixtures();
                }
                return message;
            case 4:
                HelpActivity helpActivity = (HelpActivity) this.receiver;
                return Integer.valueOf(AppStyle.dpToPx(helpActivity, ((Integer) obj).intValue()));
            case 5:
                LicenseActivity licenseActivity = (LicenseActivity) this.receiver;
                return Integer.valueOf(AppStyle.dpToPx(licenseActivity, ((Integer) obj).intValue()));
            case 6:
                MainActivity mainActivity = (MainActivity) this.receiver;
                return Integer.valueOf(AppStyle.dpToPx(mainActivity, ((Integer) obj).intValue()));
            case 7:
                PeriodsActivity periodsActivity = (PeriodsActivity) this.receiver;
                // Only the first string, the period name, is read.
                List periodFields = (List) obj;
                Intrinsics.checkNotNullParameter(periodFields, "values");
                String periodName = StringsKt.trim((String) periodFields.get(0)).toString();
                if (periodName.length() == 0) {
                    message = Localizer.localize("Dönem adı giriniz.", "Enter period name.");
                } else {
                    Calendar periodCalendar = Calendar.getInstance();
                    // Fields 5, 11, 12, 13 and 14 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND
                    // and MILLISECOND, so the start is midnight on the 1st of the current month in
                    // the device time zone.
                    periodCalendar.set(5, 1);
                    periodCalendar.set(11, 0);
                    periodCalendar.set(12, 0);
                    periodCalendar.set(13, 0);
                    periodCalendar.set(14, 0);
                    long periodStart = periodCalendar.getTimeInMillis();
                    // Adding one month and then subtracting one millisecond gives the month's last
                    // instant: in a 30-day month, the 30th at 23:59:59.999.
                    periodCalendar.add(2, 1);
                    periodCalendar.add(14, -1);
                    long periodEnd = periodCalendar.getTimeInMillis();
                    ApartmentDatabase periodDatabase = ApartmentDatabase.Companion.getInstance(periodsActivity);
                    long periodCreatedAt = System.currentTimeMillis();
                    SQLiteDatabase periodWritable = periodDatabase.getWritableDatabase();
                    ContentValues periodValues = new ContentValues();
                    periodValues.put("bina_id", Long.valueOf(1L));
                    periodValues.put("ad", StringsKt.trim(periodName).toString());
                    periodValues.put("baslangic", Long.valueOf(periodStart));
                    periodValues.put("bitis", Long.valueOf(periodEnd));
                    // New periods start with status acik.
                    periodValues.put("durum", "acik");
                    periodValues.put("olusturma_tarihi", Long.valueOf(periodCreatedAt));
                    periodWritable.insertOrThrow("donem", null, periodValues);
                    periodsActivity.refreshPeriods();
                }
                return message;
            case 8:
                RepairsActivity repairsActivity = (RepairsActivity) this.receiver;
                List repairFields = (List) obj;
                Intrinsics.checkNotNullParameter(repairFields, "values");
                String repairLocation = StringsKt.trim((String) repairFields.get(0)).toString();
                String description = StringsKt.trim((String) repairFields.get(1)).toString();
                // Both location and description are required after trimming.
                if (repairLocation.length() == 0 || description.length() == 0) {
                    message = Localizer.localize("Yer ve açıklama giriniz.", "Enter location and description.");
                } else {
                    ApartmentDatabase repairDatabase = ApartmentDatabase.Companion.getInstance(repairsActivity);
                    long repairCreatedAt = System.currentTimeMillis();
                    SQLiteDatabase repairWritable = repairDatabase.getWritableDatabase();
                    ContentValues repairValues = new ContentValues();
                    repairValues.put("bina_id", Long.valueOf(1L));
                    repairValues.put("yer", StringsKt.trim(repairLocation).toString());
                    repairValues.put("aciklama", StringsKt.trim(description).toString());
                    // New repairs start with status ihtiyac and empty before and after photo
                    // fields.
                    repairValues.put("durum", "ihtiyac");
                    repairValues.put("foto_oncesi", "");
                    repairValues.put("foto_sonrasi", "");
                    repairValues.put("olusturma_tarihi", Long.valueOf(repairCreatedAt));
                    repairWritable.insertOrThrow("tamir", null, repairValues);
                    repairsActivity.loadRepairs();
                }
                return message;
            case 9:
                ReportsActivity reportsActivity = (ReportsActivity) this.receiver;
                return Integer.valueOf(AppStyle.dpToPx(reportsActivity, ((Integer) obj).intValue()));
            case 10:
                SettingsActivity settingsActivity = (SettingsActivity) this.receiver;
                return Integer.valueOf(AppStyle.dpToPx(settingsActivity, ((Integer) obj).intValue()));
            default:
                // Formats one element of the receiving collection: the collection itself prints as
                // "(this Collection)" instead of recursing into its own text, and anything else
                // goes through String.valueOf, so null prints "null".
                return obj == ((kotlin.collections.AbstractCollection) this.receiver) ? "(this Collection)" : String.valueOf(obj);
        }
    }
}
