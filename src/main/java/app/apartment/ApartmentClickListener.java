/*
 * Handles taps on a flat. Action 1 and any value other than 0 or 1 hand the flat to the activity's
 * statement and late-fee screens, while action 0 builds a detail dialog in code. The detail path
 * reloads the flat from ApartmentDatabase by id. It then stacks a title, an optional phone line, a
 * balance row, an optional late-fee warning, action buttons and a debt breakdown into one layout
 * inside a ScrollView. The dialog's buttons create new instances of this listener with actions 1
 * and 2, so one class drives both the dialog and its follow-up screens. The activity's dialog
 * field is shared state: an open dialog is dismissed before the new one takes its place.
 */
package app.apartment;

import kotlin.text.StringsKt;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradetor.apartmankolay.ApartmentsActivity;
import localization.Localizer;
import money.MoneyFormat;

import java.util.List;

/**
 * Click handler for a flat: action 0 opens the flat's detail dialog,
 * 1 its statement and any other value its late fee.
 */
public final class ApartmentClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and switched on in every onClick, so one instance always performs the
     * same action.
     */
    public final int action;
    public final ApartmentsActivity activity;
    /**
     * The flat captured when the listener was made; actions 1 and other pass this object on
     * unchanged, while action 0 uses only its id and reloads the record.
     */
    public final Flat apartment;

    public ApartmentClickListener(ApartmentsActivity apartmentsActivity, Flat flat, int action) {
        this.action = action;
        this.activity = apartmentsActivity;
        this.apartment = flat;
    }

    @Override
    public final void onClick(View view) {
        // The default branch is written first, but Java matches by value; case 0 has no body and
        // leaves the switch to run the detail-dialog code below.
        switch (this.action) {
            default: {
                this.activity.showLateFee(this.apartment);
                return;
            }
            case 1: {
                this.activity.showStatement(this.apartment);
                return;
            }
            case 0:
        }
        ApartmentsActivity activity = this.activity;
        Flat apartment = this.apartment;
        ApartmentDatabase apartmentDatabase = ApartmentDatabase.Companion.getInstance(activity);
        // Reloading by id means the dialog shows the stored balance and phone rather than this
        // listener's captured copy; when no flat is found, the method returns without showing or
        // dismissing anything.
        Flat flat = apartmentDatabase.getFlat(apartment.id);
        if (flat == null) {
            return;
        }
        String phone = flat.phone;
        // The statement is fetched before any views are built and is only read later, to fill the
        // breakdown rows at the bottom.
        List<DebtItem> statement = apartmentDatabase.getFlatStatement(apartment.id);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(AppStyle.dpToPx(activity, 16), AppStyle.dpToPx(activity, 12),
                AppStyle.dpToPx(activity, 16), AppStyle.dpToPx(activity, 16));
        // The bold title reads as "Daire", the flat number, a dash and the display name, for
        // example "Daire 5 - " followed by the name.
        StringBuilder stringBuilder = new StringBuilder("Daire ");
        stringBuilder.append(flat.no);
        stringBuilder.append(" - ");
        stringBuilder.append(flat.displayName());
        linearLayout.addView(AppStyle.createTextView(activity, stringBuilder.toString(), 16.5f, AppStyle.colorText, true));
        // The phone line is added only when the phone has some non-whitespace text, so an empty or
        // spaces-only number leaves no blank row.
        if (!StringsKt.isBlank(phone)) {
            TextView phoneView = AppStyle.createTextView(activity, "\ud83d\udcde ".concat(phone), 14.0f, AppStyle.colorMuted, false);
            phoneView.setPadding(0, AppStyle.dpToPx(activity, 4), 0, 0);
            linearLayout.addView(phoneView);
        }
        // A positive balance is money owed and is shown in red; zero or a negative value (credit)
        // is shown in green, so 15000 is red and 0 is green.
        long balanceKurus = flat.balanceKurus;
        LinearLayout balanceRow = new LinearLayout(activity);
        balanceRow.setOrientation(0);
        balanceRow.setPadding(0, AppStyle.dpToPx(activity, 10), 0, AppStyle.dpToPx(activity, 6));
        balanceRow.setGravity(16);
        balanceRow.addView(AppStyle.createTextView(activity, Localizer.text("G\u00fcncel Bakiye: ", "Current Balance: "), 15.0f, AppStyle.colorText, false));
        int balanceColor;
        if (balanceKurus > 0L) {
            balanceColor = AppStyle.colorRed;
        } else {
            balanceColor = AppStyle.colorGreen;
        }
        balanceRow.addView(AppStyle.createTextView(activity, MoneyFormat.format(balanceKurus), 18.0f, balanceColor, true));
        linearLayout.addView(balanceRow);
        // The late fee is calculated only for a positive balance, and the warning box appears only
        // when that fee is also positive, so a debt with no accrued fee shows no warning.
        if (balanceKurus > 0L) {
            long lateFeeKurus = ApartmentDatabase.calculateLateFee(apartmentDatabase, flat.id).lateFeeKurus;
            if (lateFeeKurus > 0L) {
                LinearLayout warningBox = new LinearLayout(activity);
                warningBox.setOrientation(1);
                int fillColor = Color.parseColor("#FFFBEB");
                warningBox.setBackground(AppStyle.createRoundedDrawable(fillColor, 8, activity, AppStyle.colorAmber));
                warningBox.setPadding(AppStyle.dpToPx(activity, 10), AppStyle.dpToPx(activity, 8),
                        AppStyle.dpToPx(activity, 10), AppStyle.dpToPx(activity, 8));
                stringBuilder = new StringBuilder("\u26a0\ufe0f KMK 20 Gecikme Tazminat\u0131: ");
                stringBuilder.append(MoneyFormat.format(lateFeeKurus));
                warningBox.addView(AppStyle.createTextView(activity, stringBuilder.toString(), 13.0f, AppStyle.colorAmber, true));
                warningBox.addView(AppStyle.createTextView(activity, "Ayl\u0131k %5.0 (varsay\u0131lan oran, do\u011frulay\u0131n\u0131z). Bilgilendirme ama\u00e7l\u0131d\u0131r; hukuki dan\u0131\u015fmanl\u0131k veya resm\u00ee karar defteri de\u011fildir.", 11.5f, AppStyle.colorMuted, false));
                linearLayout.addView(warningBox, AppStyle.createMarginParams(4, 8, activity, 23));
            }
        }
        LinearLayout actionRow = new LinearLayout(activity);
        actionRow.setOrientation(0);
        actionRow.setPadding(0, AppStyle.dpToPx(activity, 4), 0, AppStyle.dpToPx(activity, 10));
        TextView statementButton = new TextView(activity);
        StringBuilder statementText = new StringBuilder("\ud83d\udcc4 ");
        statementText.append(Localizer.text("Hesap Pusulas\u0131", "Statement"));
        statementButton.setText(statementText.toString());
        statementButton.setTextColor(AppStyle.colorNavy);
        statementButton.setTextSize(12.5f);
        statementButton.setTypeface(Typeface.DEFAULT_BOLD);
        statementButton.setBackground(AppStyle.createRoundedDrawable(-1, 8, activity, AppStyle.colorBorder));
        statementButton.setPadding(AppStyle.dpToPx(activity, 10), AppStyle.dpToPx(activity, 6),
                AppStyle.dpToPx(activity, 10), AppStyle.dpToPx(activity, 6));
        // The statement button is always present and passes the reloaded flat with action 1, which
        // routes to showStatement.
        statementButton.setOnClickListener(new ApartmentClickListener(activity, flat, 1));
        actionRow.addView(statementButton);
        // The late-fee button exists only when money is owed; its action 2 falls into the switch's
        // default branch, which opens showLateFee.
        if (balanceKurus > 0L) {
            TextView lateFeeButton = new TextView(activity);
            StringBuilder lateFeeText = new StringBuilder("\u2696\ufe0f ");
            lateFeeText.append(Localizer.text("Gecikme Faizi", "Late Fee"));
            lateFeeButton.setText(lateFeeText.toString());
            lateFeeButton.setTextColor(AppStyle.colorRed);
            lateFeeButton.setTextSize(12.5f);
            lateFeeButton.setTypeface(Typeface.DEFAULT_BOLD);
            lateFeeButton.setBackground(AppStyle.createRoundedDrawable(-1, 8, activity, AppStyle.colorBorder));
            lateFeeButton.setPadding(AppStyle.dpToPx(activity, 10), AppStyle.dpToPx(activity, 6),
                    AppStyle.dpToPx(activity, 10), AppStyle.dpToPx(activity, 6));
            // Wrap-content size with an 8dp left margin keeps this button apart from the statement
            // button in the same horizontal row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.leftMargin = AppStyle.dpToPx(activity, 8);
            lateFeeButton.setLayoutParams(layoutParams);
            lateFeeButton.setOnClickListener(new ApartmentClickListener(activity, flat, 2));
            actionRow.addView(lateFeeButton);
        }
        linearLayout.addView(actionRow);
        TextView header = AppStyle.createTextView(activity, Localizer.text("BOR\u00c7 & TAHS\u0130LAT DETAYI (FIFO)", "DEBT BREAKDOWN"), 12.0f, AppStyle.colorMuted, true);
        header.setPadding(0, AppStyle.dpToPx(activity, 8), 0, AppStyle.dpToPx(activity, 4));
        linearLayout.addView(header);
        // With no debt items, a single muted sentence replaces the rows, so the header is never
        // left with nothing under it.
        if (statement.isEmpty()) {
            linearLayout.addView(AppStyle.createTextView(activity, Localizer.text("Herhangi bir tahakkuk veya devir borcu bulunmuyor.", "No accruals or previous debt."), 13.5f, AppStyle.colorMuted, false));
        } else {
            // One row is built per item, in the order getFlatStatement returned them.
            for (DebtItem debtItem : statement) {
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(0);
                row.setPadding(0, AppStyle.dpToPx(activity, 4), 0, AppStyle.dpToPx(activity, 4));
                row.setGravity(16);
                LinearLayout column = new LinearLayout(activity);
                column.setOrientation(1);
                // Zero width with weight 1 lets the text column take all leftover width, which
                // pushes the status view to the row's right edge.
                column.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                column.addView(AppStyle.createTextView(activity, debtItem.label, 13.5f, AppStyle.colorText, true));
                StringBuilder details = new StringBuilder();
                details.append(debtItem.periodName);
                details.append(" \u2022 Toplam: ");
                details.append(MoneyFormat.format(debtItem.originalAmountKurus));
                details.append(" (\u00d6denen: ");
                details.append(MoneyFormat.format(debtItem.paidAmountKurus));
                details.append(')');
                column.addView(AppStyle.createTextView(activity, details.toString(), 11.5f, AppStyle.colorMuted, false));
                row.addView(column);
                TextView status;
                // The row's status follows the isFullyPaid flag: a green paid badge, or the
                // remaining debt in red.
                if (debtItem.isFullyPaid) {
                    status = AppStyle.createTextView(activity, "\u00d6DEND\u0130 \u2713", 12.0f, AppStyle.colorGreen, true);
                } else {
                    status = AppStyle.createTextView(activity, androidx.activity.g_2.r("Kalan: ", MoneyFormat.format(debtItem.remainingDebtKurus)), 13.0f, AppStyle.colorRed, true);
                }
                row.addView(status);
                linearLayout.addView(row);
            }
        }
        // Dismissing the tracked dialog first keeps only one dialog on screen; the field is
        // reassigned to the new dialog when it is shown.
        ui.ActiveDialog currentDialog = activity.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        ui.AlertBuilder builder = new ui.AlertBuilder(activity);
        ui.AlertParams params = builder.params;
        params.title = Localizer.text("Daire Detay\u0131", "Flat Details");
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(linearLayout);
        params.view = scrollView;
        builder.setPositiveButton(Localizer.text("Tamam", "OK"), null);
        // The neutral button opens further actions for the reloaded flat through
        // ActionClickListener with code 0.
        builder.setNeutralButton(Localizer.text("\u0130\u015flemler", "Actions"), new ActionClickListener(activity, flat, 0));
        (activity.dialog = builder.create()).show();
    }
}
