/*
 * Shows the building's flats as a searchable list of cards and opens per-flat dialogs for a
 * running-balance statement and a late-fee calculation. onCreate builds the fixed layout and
 * stores the empty container in contentBox. onResume then calls renderList, which clears that
 * container and refills it from ApartmentDatabase, passing query as the search text. Card taps and
 * dialog buttons go to listener classes that receive this activity and the flat. showStatement and
 * showLateFee share the dialog field: each dismisses the dialog it holds before showing a new one,
 * and onDestroy dismisses and clears it.
 */
package com.bradetor.apartmankolay;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import localization.Localizer;

import money.MoneyFormat;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.g_2;

import app.apartment.AppStyle;
import app.apartment.ApartmentClickListener;
import app.apartment.ApartmentDatabase;
import app.apartment.ApartmentDialogListener;
import app.apartment.ApartmentsClickListener;
import app.apartment.Charge;
import app.apartment.Flat;
import app.apartment.FlatStatement;
import app.apartment.LateFeeResult;
import app.apartment.RowComparator;
import app.apartment.SearchTextWatcher;
import app.apartment.StatementEntry;

import kotlin.jvm.internal.Intrinsics;

import ui.ActiveDialog;
import ui.AlertBuilder;
import ui.AlertParams;
import ui.BaseActivity;



import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ApartmentsActivity extends BaseActivity {
    /**
     * Search text handed to listFlats on every renderList; the empty default means the first
     * render asks with an empty search.
     */
    public String query = "";
    /**
     * Set in onCreate. renderList needs it and ends in a NullPointerException while it is still
     * null.
     */
    public LinearLayout contentBox;
    /**
     * The single dialog this activity keeps a handle on. It is replaced by each new statement or
     * late-fee dialog, so the previous one can be dismissed first and onDestroy can close the last
     * one.
     */
    public ActiveDialog dialog;

    /**
     * Rebuilds the list from scratch. It removes every card, re-queries the flats and adds one
     * card per flat, or a single message when none match. Each call reads the database, so running
     * it on every onResume keeps the list current.
     */
    public final void renderList() {
        LinearLayout linearLayout = this.contentBox;
        // A null contentBox, as before onCreate has run, falls through to the throw null below,
        // which raises a NullPointerException.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            ApartmentDatabase d = ApartmentDatabase.Companion.get(this);
            String search = this.query;
            List<Flat> flats = ApartmentDatabase.listFlats(d, 0L, search, 1);

            if (flats.isEmpty()) {
                LinearLayout linearLayout3 = this.contentBox;
                if (linearLayout3 != null) {
                    TextView emptyTv = AppStyle.createTextView(this, Localizer.pick("Kayıtlı daire bulunamadı.",
                            "No flats found."), 15.0f, AppStyle.colorMuted, false);
                    emptyTv.setGravity(17);
                    emptyTv.setPadding(0, AppStyle.dpToPx(this, 40), 0, 0);
                    linearLayout3.addView(emptyTv);
                    return;
                }
                throw null;
            }

            for (Flat f : flats) {
                LinearLayout card = AppStyle.createCard(this);

                // The whole card is the tap target, and it carries this flat to
                // ApartmentClickListener.
                card.setOnClickListener(new ApartmentClickListener(this, f, 0));

                LinearLayout row = new LinearLayout(this);
                row.setOrientation(0);
                row.setGravity(16);

                TextView circle = new TextView(this);
                String no = f.no;
                String phone = f.phone;
                String floorStr = f.floor;
                circle.setText(no);
                circle.setTextColor(-1);
                circle.setTextSize(16.0f);
                circle.setTypeface(Typeface.DEFAULT_BOLD);
                circle.setGravity(17);
                // A square badge 38 dp on each side, showing the flat number on a rounded navy
                // background.
                circle.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorNavy, 12, this, null));
                int s = AppStyle.dpToPx(this, 38);
                circle.setLayoutParams(new LinearLayout.LayoutParams(s, s));
                row.addView(circle);

                LinearLayout info = new LinearLayout(this);
                info.setOrientation(1);
                info.setPadding(AppStyle.dpToPx(this, 12), 0, AppStyle.dpToPx(this, 8), 0);
                // Zero width with weight 1 lets the info column take all the width the badge and
                // balance leave, which pushes the balance to the right edge.
                info.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));

                TextView ownerTv = AppStyle.createTextView(this, f.displayName(), 15.5f, AppStyle.colorText, true);
                info.addView(ownerTv);

                // A blank floor or phone becomes null, so listOfNotNull drops it and no empty
                // segment or stray separator appears. Example: floor 3, a blank phone and a
                // non-null share text S join as "3. Kat  •  S".
                String floorDesc = StringsKt.isBlank(floorStr) ? null
                        : (floorStr + ". Kat");
                String phoneDesc = StringsKt.isBlank(phone) ? null : phone;
                String shareDesc = g_2.e(f.landShare, "Arsa Payı: ");
                // No prefix or suffix, and a limit of -1 keeps every part, so the "..." truncation
                // text is never used.
                String subdesc = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{
                        floorDesc, phoneDesc, shareDesc
                }), "  •  ", "", "", -1, "...", null);

                TextView subTv = AppStyle.createTextView(this, subdesc, 12.5f, AppStyle.colorMuted, false);
                info.addView(subTv);
                row.addView(info);

                long balance = f.balanceKurus;
                // Above zero is red, below zero blue and exactly zero green; showStatement picks
                // its balance colour by the same rule.
                int balColor = balance > 0 ? AppStyle.colorRed : (balance < 0 ? AppStyle.colorBlue : AppStyle.colorGreen);
                TextView balTv = AppStyle.createTextView(this, MoneyFormat.format(balance), 16.0f, balColor, true);
                row.addView(balTv);

                card.addView(row);

                LinearLayout linearLayout2 = this.contentBox;
                if (linearLayout2 != null) {
                    linearLayout2.addView(card, AppStyle.createMarginParams(0, 10, this, 31));
                } else {
                    throw null;
                }
            }
            return;
        }
        throw null;
    }

    /**
     * Builds a statement for one flat straight from the tahakkuk and tahsilat tables rather than
     * from a stored balance. It lists an optional carried-over debt entry, then every charge and
     * payment in RowComparator order, each with the running balance after it. It then shows the
     * totals and entries in a scrolling dialog. That dialog's neutral button hands the finished
     * FlatStatement and the building name to ApartmentDialogListener for WhatsApp sharing.
     */
    public final void showStatement(Flat f) {
        try {
            ApartmentDatabase db = ApartmentDatabase.Companion.get(this);
            long fid = f.id;
            // Re-read by id so the opening debt and creation time come from the database rather
            // than from the Flat passed in. A flat that no longer exists ends in an
            // IllegalArgumentException.
            Flat freshFlat = db.getFlat(fid);
            if (freshFlat == null) {
                throw new IllegalArgumentException("Daire bulunamadı: " + fid);
            }

            ArrayList<StatementEntry> entries = new ArrayList<>();
            long balance = freshFlat.openingDebtKurus;

            // Only a positive opening debt makes a DEVIR entry, dated at the flat's creation. Zero
            // or a negative value is dropped, and the running balance starts at 0.
            if (balance > 0) {
                long createdAt = freshFlat.createdAt;
                entries.add(new StatementEntry(createdAt, balance, 0, balance, "DEVIR",
                        "Geçmiş Dönem Devir Borcu"));
            } else {
                balance = 0L;
            }

            // Charges and payments go into one list so that a single sort can interleave them
            // before any running balance is computed.
            List<Charge> allItems = new ArrayList<>();

            // fid is bound as a ? argument rather than joined into the SQL text.
            Cursor cursor2 = db.getReadableDatabase().rawQuery(
                    "SELECT olusturma_tarihi, aciklama, tutar_kurus FROM tahakkuk WHERE daire_id = ?",
                    new String[]{
                            String.valueOf(fid)
                    }
            );

            try {
                while (cursor2.moveToNext()) {
                    long createdAt2 = cursor2.getLong(0);
                    String desc2 = cursor2.getString(1);
                    long amount2 = cursor2.getLong(2);
                    // true marks the row as billable, and the loop below turns it into a TAHAKKUK
                    // entry that raises the balance.
                    allItems.add(new Charge(createdAt2, true, desc2, amount2));
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor2, th);
                }
            }
            cursor2.close();

            Cursor cursor3 = db.getReadableDatabase().rawQuery(
                    "SELECT tarih, yontem, makbuz_no, tutar_kurus FROM tahsilat WHERE daire_id = ?",
                    new String[]{
                            String.valueOf(fid)
                    }
            );

            try {
                while (cursor3.moveToNext()) {
                    long tarih = cursor3.getLong(0);
                    String yontem = cursor3.getString(1);
                    String makbuz = cursor3.getString(2);
                    // A null receipt number makes checkNotNull throw a NullPointerException, which
                    // the catch below closes the cursor on and rethrows. A blank receipt is simply
                    // left out of the text.
                    Intrinsics.checkNotNull(makbuz);
                    String detayMakbuz = StringsKt.isBlank(makbuz) ? "" : (" - Makbuz: " + makbuz);
                    // Method M with receipt 7 gives "Tahsilat (M - Makbuz: 7)"; with a blank
                    // receipt it is "Tahsilat (M)".
                    String desc3 = "Tahsilat (" + yontem + detayMakbuz + ")";
                    long tutar = cursor3.getLong(3);
                    // false marks a payment, which the loop below subtracts from the balance.
                    allItems.add(new Charge(tarih, false, desc3, tutar));
                }
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor3, th2);
                }
            }
            cursor3.close();

            // Sorting is skipped for zero or one item. The order set here fixes every running
            // balance shown. The DEVIR entry stays first whatever the order, because it was added
            // before the loop.
            if (allItems.size() > 1) {
                RowComparator comparator = new RowComparator(2);
                if (allItems.size() > 1) {
                    Collections.sort(allItems, comparator);
                }
            }

            // The totals start from the DEVIR entry (0 without one). Example: opening 10000, a charge of
            // 5000 and a payment of 3000 give totalTahakkuk 15000, totalTahsilat 3000 and balance
            // 12000.
            long totalTahakkuk = balance;
            long totalTahsilat = 0L;

            // Charges raise the running balance, payments lower it
            for (Charge item : allItems) {
                if (item.billable) {
                    long tAmt = item.amount;
                    balance += tAmt;
                    totalTahakkuk += tAmt;
                    long id = item.id;
                    String desc = item.desc;
                    entries.add(new StatementEntry(id, tAmt, 0L, balance, "TAHAKKUK", desc));
                } else {
                    long tAmt = item.amount;
                    balance -= tAmt;
                    totalTahsilat += tAmt;
                    long id = item.id;
                    String desc = item.desc;
                    entries.add(new StatementEntry(id, 0L, tAmt, balance, "TAHSILAT", desc));
                }
            }

            // Handed to the share button's listener; it holds the same entries and totals that are
            // rendered below.
            FlatStatement statement = new FlatStatement(freshFlat, entries, totalTahakkuk, totalTahsilat, balance);

            SharedPreferences prefs = getSharedPreferences("apartman_ayarlar", 0);
            String customName = prefs.getString("bina_adi", "");
            // The name is read from the bina_adi setting in apartman_ayarlar, and a fixed name is
            // used when the setting is missing or empty.
            String buildingName = (customName == null || customName.length() == 0) ? "Huzur Apartmanı" : customName;

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(1);
            linearLayout.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 16));

            String title = "Daire " + f.no + " - " + f.displayName();
            TextView titleTv = AppStyle.createTextView(this, title, 16.0f, AppStyle.colorText, true);
            linearLayout.addView(titleTv);

            String subTitle = Localizer.pick("Hesap Pusulası & Hareket Ekstresi", "Flat Statement");
            TextView subTitleTv = AppStyle.createTextView(this, subTitle, 13.0f, AppStyle.colorMuted, false);
            linearLayout.addView(subTitleTv);

            LinearLayout summBox = AppStyle.createCard(this);
            summBox.setPadding(AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 10),
                    AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 10));

            LinearLayout summStack = new LinearLayout(this);
            summStack.setOrientation(1);

            TextView tTahakkukTv = AppStyle.createTextView(this, "Toplam Tahakkuk: " + MoneyFormat.format(totalTahakkuk),
                    13.5f, AppStyle.colorText, false);
            summStack.addView(tTahakkukTv);

            TextView tTahsilatTv = AppStyle.createTextView(this, "Toplam Ödenen: " + MoneyFormat.format(totalTahsilat),
                    13.5f, AppStyle.colorGreen, false);
            summStack.addView(tTahsilatTv);

            int balColor = balance > 0 ? AppStyle.colorRed : (balance < 0 ? AppStyle.colorBlue : AppStyle.colorGreen);
            TextView balanceTv = AppStyle.createTextView(this, "Kalan Bakiye: " + MoneyFormat.format(balance),
                    15.0f, balColor, true);
            balanceTv.setPadding(0, AppStyle.dpToPx(this, 4), 0, 0);
            summStack.addView(balanceTv);

            summBox.addView(summStack);
            linearLayout.addView(summBox, AppStyle.createMarginParams(8, 10, this, 23));

            // The count includes the DEVIR entry when there is one.
            String hdr = "HESAP HAREKETLERİ (" + entries.size() + ")";
            TextView hdrTv = AppStyle.createTextView(this, hdr, 12.0f, AppStyle.colorMuted, true);
            hdrTv.setPadding(0, 0, 0, AppStyle.dpToPx(this, 6));
            linearLayout.addView(hdrTv);

            // Empty only when there is no positive opening debt and neither table has a row for
            // this flat.
            if (entries.isEmpty()) {
                TextView emptyTv = AppStyle.createTextView(this, Localizer.pick("Kayıtlı hareket bulunmuyor.",
                        "No statement entries."), 13.0f, AppStyle.colorMuted, false);
                linearLayout.addView(emptyTv);
            } else {
                Locale locale = Locale.getDefault();
                // One formatter is reused for all entries, printing day.month.year in the device's
                // default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", locale);

                for (StatementEntry e : entries) {
                    LinearLayout entryRow = new LinearLayout(this);
                    entryRow.setOrientation(0);
                    entryRow.setPadding(0, AppStyle.dpToPx(this, 6), 0, AppStyle.dpToPx(this, 6));
                    entryRow.setGravity(16);

                    LinearLayout leftInfo = new LinearLayout(this);
                    leftInfo.setOrientation(1);
                    leftInfo.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));

                    String typeStr = e.type;
                    // Known types get an emoji label; any other type is shown as stored.
                    String badge = typeStr.equals("TAHAKKUK") ? "📋 Tahakkuk" :
                            (typeStr.equals("TAHSILAT") ? "💵 Tahsilat" :
                                    (typeStr.equals("DEVIR") ? "📌 Devir" : e.type));

                    String dStr = sdf.format(new Date(e.dateMs));
                    TextView dateTv = AppStyle.createTextView(this, dStr + "  " + badge, 12.0f, AppStyle.colorMuted, false);
                    leftInfo.addView(dateTv);

                    TextView descTv = AppStyle.createTextView(this, e.description, 13.0f, AppStyle.colorText, true);
                    leftInfo.addView(descTv);
                    entryRow.addView(leftInfo);

                    LinearLayout rightInfo = new LinearLayout(this);
                    rightInfo.setOrientation(1);
                    rightInfo.setGravity(8388613);

                    long debit = e.debitKurus;
                    // Debit and credit lines appear only for amounts above zero, so a zero-amount
                    // row shows just its running balance.
                    if (debit > 0) {
                        TextView debitTv = AppStyle.createTextView(this, "+" + MoneyFormat.format(debit), 13.0f,
                                AppStyle.colorRed, true);
                        rightInfo.addView(debitTv);
                    }

                    long credit = e.creditKurus;
                    if (credit > 0) {
                        TextView creditTv = AppStyle.createTextView(this, "-" + MoneyFormat.format(credit), 13.0f,
                                AppStyle.colorGreen, true);
                        rightInfo.addView(creditTv);
                    }

                    String rBal = "Bakiye: " + MoneyFormat.format(e.runningBalanceKurus);
                    TextView runTv = AppStyle.createTextView(this, rBal, 11.0f, AppStyle.colorMuted, false);
                    rightInfo.addView(runTv);

                    entryRow.addView(rightInfo);
                    linearLayout.addView(entryRow);
                }
            }

            // Dismiss before the field is overwritten; otherwise the old dialog would stay open
            // with no reference left to close it.
            ActiveDialog activeDialog = this.dialog;
            if (activeDialog != null) {
                activeDialog.dismiss();
            }

            AlertBuilder builder = new AlertBuilder(this);
            AlertParams p = builder.params;
            p.title = Localizer.pick("Daire Hesap Pusulası", "Flat Statement");

            ScrollView sv = new ScrollView(this);
            sv.addView(linearLayout);
            p.view = sv;

            builder.setPositiveButton(Localizer.pick("Tamam", "OK"), null);
            builder.setNeutralButton(Localizer.pick("📲 WhatsApp Paylaş", "📲 Share WhatsApp"),
                    new ApartmentDialogListener(this, f, statement, buildingName, 1));

            ActiveDialog d = builder.create();
            this.dialog = d;
            d.show();

        } catch (Throwable th3) {
            throw th3;
        }
    }

    /**
     * Builds the fixed layout once: a top bar with back and add buttons, a search box and a
     * scrolling container. The list itself is filled later by onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setBackgroundColor(AppStyle.colorGray100);
        AppStyle.keepPaddingOnInsets(root);

        LinearLayout topBar = new LinearLayout(this);
        topBar.setOrientation(0);
        topBar.setBackgroundColor(AppStyle.colorNavy);
        topBar.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14),
                AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14));
        topBar.setGravity(16);

        TextView btnBack = new TextView(this);
        btnBack.setText("←");
        btnBack.setTextColor(-1);
        btnBack.setTextSize(22.0f);
        btnBack.setPadding(0, 0, AppStyle.dpToPx(this, 14), 0);
        // Both top-bar buttons use ApartmentsClickListener, and the second argument, 0 here and 1
        // for the add button, tells them apart.
        btnBack.setOnClickListener(new ApartmentsClickListener(this, 0));
        topBar.addView(btnBack);

        TextView titleTop = new TextView(this);
        titleTop.setText(Localizer.pick("Daireler & Sakinler", "Flats & Residents"));
        titleTop.setTextColor(-1);
        titleTop.setTextSize(18.0f);
        titleTop.setTypeface(Typeface.create("sans-serif-medium", 1));
        g_2.l(0, -2, 1.0f, titleTop);
        topBar.addView(titleTop);

        TextView btnAdd = new TextView(this);
        String ekle = Localizer.pick("Daire Ekle", "Add Flat");
        btnAdd.setText("+ " + ekle);
        btnAdd.setTextColor(-1);
        btnAdd.setTextSize(14.5f);
        btnAdd.setTypeface(Typeface.create("sans-serif-medium", 1));
        btnAdd.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorBlue, 10, this, null));
        btnAdd.setPadding(AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 6),
                AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 6));
        btnAdd.setOnClickListener(new ApartmentsClickListener(this, 1));
        topBar.addView(btnAdd);

        root.addView(topBar);

        EditText searchBox = new EditText(this);
        searchBox.setHint(Localizer.pick("🔍 Daire no, isim veya telefon ile ara...",
                "🔍 Search flat, name or phone..."));
        searchBox.setTextSize(15.0f);
        searchBox.setBackgroundColor(-1);
        searchBox.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 12),
                AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 12));
        // SearchTextWatcher receives this activity, and renderList reads the query field as its
        // search text.
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        root.addView(searchBox);

        ScrollView sv = new ScrollView(this);
        // Zero height with weight 1 makes the scroll view fill whatever height the bar and the
        // search box leave.
        sv.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(1);
        box.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 12),
                AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 20));
        // Stored before any renderList call, which depends on it.
        this.contentBox = box;
        sv.addView(box);
        root.addView(sv);

        setContentView(root);
    }

    @Override
    public void onDestroy() {
        ActiveDialog d = this.dialog;
        if (d != null) {
            d.dismiss();
        }
        this.dialog = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate rebuilds the list each time the activity returns
        // to the foreground, the first time included.
        renderList();
    }

    /**
     * Shows the figures that calculateLateFee returns for one flat in a scrolling dialog. When a
     * fee applies, the neutral button passes the result and the database to
     * ApartmentDialogListener.
     */
    public final void showLateFee(Flat f) {
        ApartmentDatabase db = ApartmentDatabase.Companion.get(this);
        long fid = f.id;
        // All amounts and the day count come from this one result; the activity does no arithmetic
        // on them.
        LateFeeResult result = ApartmentDatabase.calculateLateFee(db, fid);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 12),
                AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 16));

        String title = "Daire " + f.no + " - KMK Madde 20";
        TextView titleTv = AppStyle.createTextView(this, title, 16.0f, AppStyle.colorText, true);
        root.addView(titleTv);

        String subTitle = Localizer.pick("Gecikme Tazminatı Hesabı", "Late Fee Calculation");
        TextView subTitleTv = AppStyle.createTextView(this, subTitle, 13.0f, AppStyle.colorMuted, false);
        root.addView(subTitleTv);

        LinearLayout box = AppStyle.createCard(this);
        box.setPadding(AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 12),
                AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 12));

        LinearLayout infoStack = new LinearLayout(this);
        infoStack.setOrientation(1);

        long anapara = result.unpaidPrincipalKurus;
        String apStr = "Vadesi Geçen Anapara: " + MoneyFormat.format(anapara);
        TextView apTv = AppStyle.createTextView(this, apStr, 14.0f, AppStyle.colorText, false);
        infoStack.addView(apTv);

        // The rate text is fixed here and not read from result, so a change to the rate used by
        // calculateLateFee leaves this line unchanged.
        String oranStr = "Yasal Faiz Oranı: Aylık %5.0 (varsayılan oran, doğrulayınız)";
        TextView oranTv = AppStyle.createTextView(this, oranStr, 13.5f, AppStyle.colorMuted, false);
        infoStack.addView(oranTv);

        int days = result.estimatedDaysOverdue;
        String dayStr = "Ortalama Gecikme Süresi: " + days + " gün";
        TextView dayTv = AppStyle.createTextView(this, dayStr, 13.5f, AppStyle.colorMuted, false);
        infoStack.addView(dayTv);

        long lateFee = result.lateFeeKurus;
        String feeStr = "Hesaplanan Gecikme Tazminatı: " + MoneyFormat.format(lateFee);
        TextView feeTv = AppStyle.createTextView(this, feeStr, 15.0f, AppStyle.colorRed, true);
        feeTv.setPadding(0, AppStyle.dpToPx(this, 6), 0, 0);
        infoStack.addView(feeTv);

        long total = result.totalWithFeeKurus;
        String totalStr = "Toplam Talep Tutarı: " + MoneyFormat.format(total);
        TextView totalTv = AppStyle.createTextView(this, totalStr, 16.0f, AppStyle.colorText, true);
        totalTv.setPadding(0, AppStyle.dpToPx(this, 4), 0, 0);
        infoStack.addView(totalTv);

        box.addView(infoStack);
        root.addView(box, AppStyle.createMarginParams(10, 12, this, 23));

        String footer = "📌 634 sayılı Kat Mülkiyeti Kanunu Madde 20 uyarınca, gider veya avans payını ödemeyen " +
                "kat maliki aylık yüzde beş (%5) hesabıyla gecikme tazminatı ödemekle yükümlüdür (varsayılan oran, " +
                "doğrulayınız).\nBilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.";
        TextView footerTv = AppStyle.createTextView(this, footer, 12.0f, AppStyle.colorMuted, false);
        root.addView(footerTv);

        // The same dismiss-then-replace step as in showStatement, so opening one dialog closes the
        // other.
        ActiveDialog activeDialog = this.dialog;
        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        AlertBuilder builder = new AlertBuilder(this);
        AlertParams p = builder.params;
        p.title = Localizer.pick("KMK 20 Gecikme Tazminatı", "Late Fee (KMK 20)");

        ScrollView sv = new ScrollView(this);
        sv.addView(root);
        p.view = sv;

        builder.setPositiveButton(Localizer.pick("Kapat", "Close"), null);

        // Offer to book the fee as a charge only when there is one
        if (lateFee > 0) {
            builder.setNeutralButton(Localizer.pick("Borca Yansıt (Tahakkuk)", "Apply to Debt"),
                    new ApartmentDialogListener(this, f, result, db, 0));
        }

        ActiveDialog d = builder.create();
        this.dialog = d;
        d.show();
    }

}
