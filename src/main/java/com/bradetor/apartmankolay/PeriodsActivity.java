/*
 * Lists the billing periods as cards and offers a dialog for managing dues definitions. onCreate
 * builds a navy header with back, definitions and new-period buttons, all routed through
 * PeriodsClickListener with codes 0, 1 and 2, above a ScrollView whose inner LinearLayout is kept
 * in contentBox. refreshPeriods runs on every onResume; it empties that box and adds one card per
 * Period from listPeriods, with buttons that depend on whether the period is open. showDefinitions
 * puts the dues list into an AlertBuilder dialog kept in the dialog field, and both it and
 * onDestroy dismiss that dialog, so at most one is held at a time.
 */
package com.bradetor.apartmankolay;

import localization.Localizer;

import money.MoneyFormat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.g_2;

import kotlin.jvm.internal.Intrinsics;

import ui.ActiveDialog;
import ui.AlertBuilder;
import ui.AlertParams;
import ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.DuesDefinition;
import app.apartment.PeriodClickListener;
import app.apartment.PeriodDialogFactory;
import app.apartment.Period;
import app.apartment.PeriodsClickListener;
import app.apartment.RowActionListener;

public final class PeriodsActivity extends BaseActivity {
    public static final int $stable = 0;
    /**
     * Inner list container, created in onCreate and rebuilt by refreshPeriods on each resume.
     */
    public LinearLayout contentBox;
    /**
     * The dues dialog last shown by showDefinitions, or null. Each new call replaces it, and
     * onDestroy dismisses and clears it.
     */
    public ActiveDialog dialog;

    /**
     * Maps a stored distribution code to a Turkish label, and returns any other code unchanged, so
     * "xyz" comes back as "xyz". Unlike the other texts, these labels do not go through Localizer.
     * The argument must not be null, since a Java switch on a null String throws
     * NullPointerException.
     */
    public static String getDistributionLabel(String type) {
        switch (type) {
            case "katsayi":
                return "Katsayıya Göre";
            case "arsa_payi":
                return "Arsa Payına Göre";
            case "esit":
                return "Eşit Dağıtım";
            case "sabit":
                return "Sabit Tutar";
            default:
                break;
        }
        return type;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PeriodsActivity periodsActivity = this;
        Bundle bundle = savedInstanceState;
        super.onCreate(bundle);
        LinearLayout root = new LinearLayout(periodsActivity);
        root.setOrientation(1);
        root.setBackgroundColor(AppStyle.colorGray100);
        AppStyle.keepPaddingOnInsets(root);
        LinearLayout header = new LinearLayout(periodsActivity);
        header.setOrientation(0);
        header.setBackgroundColor(AppStyle.colorNavy);
        header.setPadding(AppStyle.dpToPx(periodsActivity, 16), AppStyle.dpToPx(periodsActivity, 14), AppStyle.dpToPx(periodsActivity, 16), AppStyle.dpToPx(periodsActivity, 14));
        header.setGravity(16);
        TextView back = new TextView(periodsActivity);
        back.setText("←");
        back.setTextColor(-1);
        back.setTextSize(22.0f);
        back.setPadding(0, 0, AppStyle.dpToPx(periodsActivity, 14), 0);
        // The three header buttons share PeriodsClickListener; 0, 1 and 2 tell back, definitions
        // and new period apart.
        back.setOnClickListener(new PeriodsClickListener(periodsActivity, 0));
        header.addView(back);
        TextView title = new TextView(periodsActivity);
        title.setText(Localizer.localize("Dönemler & Aidat Dağıtımı", "Periods & Accruals"));
        title.setTextColor(-1);
        title.setTextSize(17.5f);
        title.setTypeface(Typeface.create("sans-serif-medium", 1));
        g_2.l(0, -2, 1.0f, title);
        header.addView(title);
        TextView defBtn = new TextView(periodsActivity);
        defBtn.setText("⚙️ " + Localizer.localize("Aidat Tanımı", "Definitions"));
        defBtn.setTextColor(-1);
        defBtn.setTextSize(13.5f);
        defBtn.setTypeface(Typeface.create("sans-serif-medium", 1));
        defBtn.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorSlate, 10, periodsActivity, (Integer) null));
        defBtn.setPadding(AppStyle.dpToPx(periodsActivity, 10), AppStyle.dpToPx(periodsActivity, 6), AppStyle.dpToPx(periodsActivity, 10), AppStyle.dpToPx(periodsActivity, 6));
        defBtn.setOnClickListener(new PeriodsClickListener(periodsActivity, 1));
        header.addView(defBtn);
        TextView newBtn = new TextView(periodsActivity);
        newBtn.setText("+ " + Localizer.localize("Yeni Dönem", "New Period"));
        newBtn.setTextColor(-1);
        newBtn.setTextSize(13.5f);
        newBtn.setTypeface(Typeface.create("sans-serif-medium", 1));
        newBtn.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorBlue, 10, periodsActivity, (Integer) null));
        newBtn.setPadding(AppStyle.dpToPx(periodsActivity, 10), AppStyle.dpToPx(periodsActivity, 6), AppStyle.dpToPx(periodsActivity, 10), AppStyle.dpToPx(periodsActivity, 6));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // An 8dp left margin keeps the new-period button from touching the definitions button
        // beside it.
        layoutParams.leftMargin = AppStyle.dpToPx(periodsActivity, 8);
        newBtn.setLayoutParams(layoutParams);
        newBtn.setOnClickListener(new PeriodsClickListener(periodsActivity, 2));
        header.addView(newBtn);
        root.addView(header);
        ScrollView scrollView = new ScrollView(periodsActivity);
        // Height 0 with weight 1 lets the list fill the space under the header.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LinearLayout container = new LinearLayout(periodsActivity);
        container.setOrientation(1);
        container.setPadding(AppStyle.dpToPx(periodsActivity, 16), AppStyle.dpToPx(periodsActivity, 14), AppStyle.dpToPx(periodsActivity, 16), AppStyle.dpToPx(periodsActivity, 20));
        this.contentBox = container;
        scrollView.addView(container);
        root.addView(scrollView);
        setContentView(root);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissed together with the activity so the dialog does not stay attached to a destroyed
        // window. The field is then nulled so that nothing dismisses it a second time.
        ActiveDialog current = this.dialog;
        if (current != null) {
            current.dismiss();
        }
        this.dialog = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, so periods opened, closed or reopened from other screens or
        // dialogs show their current state.
        refreshPeriods();
    }

    /**
     * Clears contentBox and fills it with one card per period, or a single hint text when there
     * are none. Each card has the name, the start–end dates, an open/closed badge and
     * state-specific buttons.
     */
    public final void refreshPeriods() {
        LinearLayout box = this.contentBox;
        if (box == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentBox");
            box = null;
        }
        // Clearing first stops repeated resumes from stacking duplicate cards.
        box.removeAllViews();
        // Cards follow whatever order listPeriods returns; nothing is re-sorted here.
        List<Period> periods = ApartmentDatabase.Companion.getInstance(this).listPeriods();
        // With no periods, only the centred hint is added and the method returns before the card
        // loop.
        if (periods.isEmpty()) {
            LinearLayout emptyBox = this.contentBox;
            if (emptyBox == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                emptyBox = null;
            }
            TextView tvEmpty = AppStyle.createTextView(this, Localizer.localize("Henüz açılmış bir dönem bulunmuyor.\nYukarıdaki '+ Yeni Dönem' butonuna basarak ilk döneminizi (ör. 2026-11) başlatabilirsiniz.", "No periods yet. Tap '+ New Period' to start."), 15.0f, AppStyle.colorMuted, false);
            tvEmpty.setGravity(17);
            tvEmpty.setPadding(0, AppStyle.dpToPx(this, 40), 0, 0);
            emptyBox.addView(tvEmpty);
            return;
        }
        for (Period p : periods) {
            ViewGroup card = AppStyle.createCard(this);
            LinearLayout header = new LinearLayout(this);
            header.setOrientation(0);
            header.setGravity(16);
            LinearLayout info = new LinearLayout(this);
            info.setOrientation(1);
            info.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            info.addView(AppStyle.createTextView(this, p.name, 17.0f, AppStyle.colorText, true));
            // startMs and endMs are epoch milliseconds, shown as start — end, both in the same
            // fixed pattern with ASCII digits from Locale.US.
            info.addView(AppStyle.createTextView(this, new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(p.startMs)) + " — " + new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(p.endMs)), 12.5f, AppStyle.colorMuted, false));
            header.addView(info);
            TextView statusBadge = new TextView(this);
            String trText;
            String enText;
            // isOpen decides three things in this loop: the badge text, the badge colour (green or
            // muted) and which buttons are added below.
            if (p.isOpen()) {
                trText = "AÇIK DÖNEM";
                enText = "OPEN";
            } else {
                trText = "KAPALI";
                enText = "CLOSED";
            }
            statusBadge.setText(Localizer.localize(trText, enText));
            statusBadge.setTextColor(-1);
            statusBadge.setTextSize(12.0f);
            statusBadge.setTypeface(Typeface.DEFAULT_BOLD);
            statusBadge.setBackground(AppStyle.createRoundedDrawable(p.isOpen() ? AppStyle.colorGreen : AppStyle.colorMuted, 8, this, (Integer) null));
            statusBadge.setPadding(AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 4), AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 4));
            header.addView(statusBadge);
            card.addView(header);
            LinearLayout actions = new LinearLayout(this);
            actions.setOrientation(0);
            actions.setPadding(0, AppStyle.dpToPx(this, 12), 0, 0);
            // Open periods get generate-accruals (code 0) and close (code 1); closed periods get
            // only reopen (code 2). Each PeriodClickListener also receives this activity and this
            // card's period.
            if (p.isOpen()) {
                TextView accrualBtn = new TextView(this);
                accrualBtn.setText("⚡ " + Localizer.localize("Aidatları Dağıt (Tahakkuk)", "Generate Accruals"));
                accrualBtn.setTextColor(-1);
                accrualBtn.setTextSize(13.5f);
                accrualBtn.setTypeface(Typeface.create("sans-serif-medium", 1));
                accrualBtn.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorBlue, 10, this, (Integer) null));
                accrualBtn.setPadding(AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 8));
                accrualBtn.setOnClickListener(new PeriodClickListener(this, p, 0));
                actions.addView(accrualBtn);
                TextView closeBtn = new TextView(this);
                closeBtn.setText("🔒 " + Localizer.localize("Dönemi Kapat", "Close Period"));
                closeBtn.setTextColor(AppStyle.colorRed);
                closeBtn.setTextSize(13.0f);
                closeBtn.setTypeface(Typeface.create("sans-serif-medium", 1));
                // White fill with colorBorder passed as the last argument, where the filled blue
                // buttons pass null for it.
                closeBtn.setBackground(AppStyle.createRoundedDrawable(-1, 10, this, Integer.valueOf(AppStyle.colorBorder)));
                closeBtn.setPadding(AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 8));
                LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(-2, -2);
                // A 10dp gap separates the close button from the accrual button; the reopen button
                // is alone in its row, so it sets no margin.
                cp.leftMargin = AppStyle.dpToPx(this, 10);
                closeBtn.setLayoutParams(cp);
                closeBtn.setOnClickListener(new PeriodClickListener(this, p, 1));
                actions.addView(closeBtn);
            } else {
                TextView reopenBtn = new TextView(this);
                reopenBtn.setText("🔓 " + Localizer.localize("Yeniden Aç", "Reopen"));
                reopenBtn.setTextColor(AppStyle.colorBlue);
                reopenBtn.setTextSize(13.0f);
                reopenBtn.setTypeface(Typeface.create("sans-serif-medium", 1));
                reopenBtn.setBackground(AppStyle.createRoundedDrawable(-1, 10, this, Integer.valueOf(AppStyle.colorBorder)));
                reopenBtn.setPadding(AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 8));
                reopenBtn.setOnClickListener(new PeriodClickListener(this, p, 2));
                actions.addView(reopenBtn);
            }
            card.addView(actions);
            LinearLayout cardBox = this.contentBox;
            if (cardBox == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentBox");
                cardBox = null;
            }
            // Cards are appended in the order of the periods list.
            cardBox.addView(card, AppStyle.createMarginParams(0, 12, this, 31));
        }
    }

    /**
     * Builds and shows the dues-definitions dialog. It reads the list returned by
     * listDuesDefinitions(1L) and adds one row per definition with name, formatted amount,
     * distribution label and a delete icon, then an add button. Finally it swaps out any earlier
     * dialog for the new one.
     */
    public final void showDefinitions() {
        ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(this);
        List<DuesDefinition> dues = db.listDuesDefinitions(1L);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 16));
        TextView heading = AppStyle.createTextView(this, Localizer.localize("Tanımlı Aidat Kalemleri:", "Defined Dues:"), 14.0f, AppStyle.colorMuted, true);
        heading.setPadding(0, 0, 0, AppStyle.dpToPx(this, 8));
        root.addView(heading);
        // With no definitions, a single muted note stands in for the rows, and the add button is
        // still shown.
        if (dues.isEmpty()) {
            root.addView(AppStyle.createTextView(this, Localizer.localize("Henüz aidat tanımı yapılmamış.", "No dues defined yet."), 13.5f, AppStyle.colorMuted, false));
        } else {
            for (DuesDefinition dd : dues) {
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(0);
                row.setPadding(0, AppStyle.dpToPx(this, 6), 0, AppStyle.dpToPx(this, 6));
                row.setGravity(16);
                LinearLayout col = new LinearLayout(this);
                col.setOrientation(1);
                col.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                col.addView(AppStyle.createTextView(this, dd.name, 14.5f, AppStyle.colorText, true));
                // The second line joins the formatted amount and the label from
                // getDistributionLabel; the code esit, for example, shows as Eşit Dağıtım.
                col.addView(AppStyle.createTextView(this, MoneyFormat.format(dd.amountKurus) + "  •  " + getDistributionLabel(dd.distributionType), 12.0f, AppStyle.colorMuted, false));
                row.addView(col);
                TextView delBtn = new TextView(this);
                delBtn.setText("🗑️");
                delBtn.setTextSize(16.0f);
                delBtn.setPadding(AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 4), AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 4));
                // The delete icon passes the database, this definition and this activity to
                // RowActionListener with code 1.
                delBtn.setOnClickListener(new RowActionListener(db, dd, this, 1));
                row.addView(delBtn);
                root.addView(row);
            }
        }
        // The add button carries a PeriodDialogFactory with code 1; it is added after the rows, so
        // it always sits at the bottom.
        root.addView(AppStyle.createPrimaryButton(this, "+ " + Localizer.localize("Yeni Aidat Tanımı Ekle", "Add Dues Definition"), new PeriodDialogFactory(this, 1)), AppStyle.createMarginParams(16, 0, this, 55));
        // Any dialog already open is dismissed first, so a second call replaces the old dialog
        // instead of stacking another one on top.
        ActiveDialog current = this.dialog;
        if (current != null) {
            current.dismiss();
        }
        AlertBuilder builder = new AlertBuilder(this);
        AlertParams params = (AlertParams) builder.params;
        params.title = Localizer.localize("Aidat Tanımları & Dağıtım Türleri", "Dues Definitions");
        // The content is wrapped in a ScrollView so that a long list of definitions can still be
        // reached inside the dialog.
        ScrollView sc = new ScrollView(this);
        sc.addView(root);
        params.view = sc;
        // The OK button is given no listener of its own.
        builder.setPositiveButton(Localizer.localize("Tamam", "OK"), null);
        // The shown dialog is kept so that the next call or onDestroy can dismiss it.
        this.dialog = builder.show();
    }
}
