/*
 * Lists building 1's general meetings from the toplanti table. Each card shows the title, a date,
 * place and type line, and a quorum line coloured by QuorumResult.isQuorumMet. showMeetingDetail
 * builds a scrolling dialog of attendance rows, the quorum and the decisions read from karar.
 * onResume reloads the list every time the screen returns. The open detail dialog is kept in
 * detailDialog, so a second open replaces it and onDestroy dismisses it.
 */
package com.bradetor.apartmankolay;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.apartment.ActionClickListener2;
import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.Assembly;
import app.apartment.AssemblyClickListener;
import app.apartment.AttendanceItem;
import app.apartment.ButtonClickListener;
import app.apartment.Decision;
import app.apartment.DecisionDialogLauncher;
import app.apartment.QuorumResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;
import localization.Localizer;
import ui.ActiveDialog;
import ui.AlertBuilder;
import ui.BaseActivity;

/**
 * General meetings (KMK): the attendance list of each meeting with its quorum, and the decisions
 * taken, numbered in order.
 */
public final class AssemblyActivity extends BaseActivity {
    /**
     * Set in onCreate. loadMeetings clears and refills it, so it must not run before onCreate.
     */
    public LinearLayout contentBox;
    /**
     * The detail dialog now shown, if any. It is replaced by the next showMeetingDetail and
     * cleared to null in onDestroy.
     */
    public ActiveDialog detailDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentBox = AppStyle.setScreen(this, AppStyle.createTopBar(this, Localizer.pick("Genel Kurul", "General Meetings"), new AssemblyClickListener(this, 0), Localizer.pick("Toplantı", "Meeting"), new AssemblyClickListener(this, 1)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on each resume rebuilds the list from the database whenever the screen comes
        // back to the front.
        loadMeetings();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from staying attached to a destroyed activity.
        if (detailDialog != null) {
            detailDialog.dismiss();
            detailDialog = null;
        }
    }

    public final void loadMeetings() {
        // Clearing first prevents duplicate cards when this runs again on resume.
        contentBox.removeAllViews();
        ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(this);
        ArrayList<Assembly> meetings = new ArrayList<>();
        // Only bina_id 1 is read. Newest meetings come first, and id DESC orders meetings that
        // share a tarih. try-with-resources closes the cursor even if reading a row throws.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT id, bina_id, baslik, tarih, yer, tur, gundem, tamamlandi, olusturma_tarihi FROM toplanti WHERE bina_id = ? ORDER BY tarih DESC, id DESC", new String[]{"1"})) {
            while (c.moveToNext()) {
                // tamamlandi is stored as an integer, and only the value 1 counts as true.
                meetings.add(new Assembly(c.getLong(0), c.getLong(1), c.getString(2), c.getLong(3), c.getString(4), c.getString(5), c.getString(6), c.getInt(7) == 1, c.getLong(8)));
            }
        }
        // An empty result shows a hint instead and returns before the card loop.
        if (meetings.isEmpty()) {
            contentBox.addView(AppStyle.createEmptyText(this, Localizer.pick("Henüz toplantı yok.\n(Yeni toplantıda her daire için hazirun satırı açılır.)", "No meetings yet.")));
            return;
        }
        for (Assembly a : meetings) {
            LinearLayout card = AppStyle.createCard(this);
            card.setOnClickListener(new ActionClickListener2(this, a, 0));
            card.addView(AppStyle.createTextView(this, a.title, 15.5f, AppStyle.colorText, true));
            card.addView(AppStyle.createTextView(this, subtitle(a), 12.0f, AppStyle.colorMuted, false));
            // Each card makes its own summary query, so a list of n meetings makes n extra
            // queries.
            QuorumResult q = db.getAttendanceSummary(a.id);
            card.addView(AppStyle.createTextView(this, quorumText(q), 13.0f, q.isQuorumMet() ? AppStyle.colorGreen : AppStyle.colorRed, true));
            contentBox.addView(card, AppStyle.createMarginParams(0, 10, this, 31));
        }
    }

    private String subtitle(Assembly a) {
        // Any type other than exactly OLAGANUSTU is shown as ordinary, including blank or unknown
        // values.
        String type = a.assemblyType.equals("OLAGANUSTU") ? Localizer.pick("Olağanüstü", "Extraordinary") : Localizer.pick("Olağan", "Ordinary");
        // A new formatter is made on each call. Locale.US keeps the digits plain, and the device
        // time zone applies. The result is day.month.year, then place and type, separated by
        // bullets.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(a.dateMs)) + "  •  " + a.location + "  •  " + type;
    }

    private String quorumText(QuorumResult q) {
        // In English this gives, for example, "Attendance: 7/10 flats, 540/1000 land shares". Both
        // pairs are taken from QuorumResult as they stand.
        String counts = Localizer.pick("Katılım: ", "Attendance: ") + q.attendedFlats + "/" + q.totalFlats + Localizer.pick(" daire, ", " flats, ") + q.attendedLandShares + "/" + q.totalLandShares + Localizer.pick(" arsa payı", " land shares");
        return counts + (q.isQuorumMet() ? Localizer.pick("  •  Çoğunluk sağlandı", "  •  Quorum met") : Localizer.pick("  •  Çoğunluk yok", "  •  No quorum"));
    }

    /** The meeting's attendance (tap a row to toggle it), its quorum and its decisions. */
    public final void showMeetingDetail(Assembly meeting) {
        // The earlier dialog is dismissed before the new one is built, so this method leaves at
        // most one detail dialog on screen.
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
        ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(this);
        LinearLayout wrap = new LinearLayout(this);
        wrap.setOrientation(LinearLayout.VERTICAL);
        wrap.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 16));
        wrap.addView(AppStyle.createTextView(this, meeting.title, 16.0f, AppStyle.colorText, true));
        wrap.addView(AppStyle.createTextView(this, subtitle(meeting), 12.5f, AppStyle.colorMuted, false));
        // A blank or whitespace-only agenda is left out.
        if (!StringsKt.isBlank(meeting.agenda)) {
            wrap.addView(AppStyle.createTextView(this, Localizer.pick("Gündem: ", "Agenda: ") + meeting.agenda, 13.0f, AppStyle.colorText, false));
        }
        QuorumResult q = db.getAttendanceSummary(meeting.id);
        TextView quorum = AppStyle.createTextView(this, quorumText(q), 13.5f, q.isQuorumMet() ? AppStyle.colorGreen : AppStyle.colorRed, true);
        quorum.setPadding(0, AppStyle.dpToPx(this, 10), 0, AppStyle.dpToPx(this, 6));
        wrap.addView(quorum);
        wrap.addView(AppStyle.createTextView(this, Localizer.pick("HAZİRUN (katılımı değiştirmek için dokunun)", "ATTENDANCE (tap to toggle)"), 13.0f, AppStyle.colorMuted, true));
        for (AttendanceItem item : db.listAttendance(meeting.id)) {
            // The proxy and notes parts appear only when non-blank, each led by a bullet. A proxy
            // with no notes adds only the proxy part.
            String extra = (StringsKt.isBlank(item.proxyName) ? "" : "  •  " + Localizer.pick("Vekil: ", "Proxy: ") + item.proxyName) + (StringsKt.isBlank(item.notes) ? "" : "  •  " + item.notes);
            // An attended row gets a check mark and the green colour, and its last flag follows
            // isAttended. Other rows get a dash.
            TextView row = AppStyle.createTextView(this, (item.isAttended ? "✓ " : "– ") + "Daire " + item.flatNo + " - " + item.residentName + " (" + item.arsaPayi + ")" + extra, 14.0f, item.isAttended ? AppStyle.colorGreen : AppStyle.colorText, item.isAttended);
            row.setPadding(0, AppStyle.dpToPx(this, 6), 0, AppStyle.dpToPx(this, 6));
            // Each row gets its own listener, holding the database, meeting and item it belongs
            // to.
            row.setOnClickListener(new ButtonClickListener(db, meeting, item, this, 0));
            wrap.addView(row);
        }
        ArrayList<Decision> decisions = new ArrayList<>();
        // Decisions are read here directly, ordered by karar_no so the numbers run upward.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT id, toplanti_id, karar_no, baslik, icerik, kabul_edildi, tarih FROM karar WHERE toplanti_id = ? ORDER BY karar_no ASC", new String[]{String.valueOf(meeting.id)})) {
            while (c.moveToNext()) {
                decisions.add(new Decision(c.getLong(0), c.getLong(1), c.getInt(2), c.getString(3), c.getString(4), c.getInt(5) == 1, c.getLong(6)));
            }
        }
        // The heading count is decisions.size(), so it matches the rows listed below it.
        TextView decisionsTitle = AppStyle.createTextView(this, Localizer.pick("KARARLAR (" + decisions.size() + ")", "DECISIONS (" + decisions.size() + ")"), 13.0f, AppStyle.colorMuted, true);
        decisionsTitle.setPadding(0, AppStyle.dpToPx(this, 12), 0, 0);
        wrap.addView(decisionsTitle);
        for (Decision d : decisions) {
            wrap.addView(AppStyle.createTextView(this, "Karar " + d.decisionNo + ": " + d.title, 14.0f, AppStyle.colorText, true));
            wrap.addView(AppStyle.createTextView(this, d.content, 13.0f, AppStyle.colorMuted, false));
        }
        // DecisionDialogLauncher gets this meeting and the decisions already loaded.
        wrap.addView(AppStyle.createPrimaryButton(this, "+ " + Localizer.pick("Karar Kaydet", "Record Decision"), new DecisionDialogLauncher(this, meeting, decisions)), AppStyle.createMarginParams(14, 0, this, 55));
        AlertBuilder builder = new AlertBuilder(this);
        builder.params.title = Localizer.pick("Toplantı Detayı", "Meeting Details");
        ScrollView scroll = new ScrollView(this);
        // The content goes into a ScrollView so long attendance lists stay reachable inside the
        // dialog.
        scroll.addView(wrap);
        builder.params.view = scroll;
        builder.setPositiveButton(Localizer.pick("Kapat", "Close"), null);
        // The value returned by show is kept so that onDestroy and the next call can dismiss it.
        detailDialog = builder.show();
    }
}
