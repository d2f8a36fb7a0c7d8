/*
 * Shows repair records from the local database as a scrolling list of cards, and opens a dialog
 * with one repair's quotes. onCreate builds a fixed header and an empty scrollable container,
 * which it keeps in contentBox. onResume then calls loadRepairs, which clears that container and
 * refills it, so the list is rebuilt each time the screen returns to the foreground.
 * showRepairDetail reads the repair again by id and shows its quotes in a dialog. Only one such
 * dialog is kept in detailDialog: it is dismissed before a new one opens and again when the
 * activity is destroyed.
 */
package com.bradetor.apartmankolay;

import localization.Localizer;

import money.MoneyFormat;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ui.AlertParams;
import ui.AlertBuilder;
import ui.ActiveDialog;
import ui.BaseActivity;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.apartment.ActionClickListener2;
import app.apartment.ActionTask;
import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.ButtonClickListener;
import app.apartment.Repair;
import app.apartment.RepairQuote;
import app.apartment.RepairsClickListener;
import app.apartment.UiTask;

import kotlin.Pair;

public final class RepairsActivity extends BaseActivity {
  /**
   * Points at the inner vertical layout inside the ScrollView, assigned in onCreate; loadRepairs
   * reads it, so onCreate must have run first, which the Android lifecycle guarantees before
   * onResume.
   */
  public LinearLayout contentBox;
  /**
   * Null until the first detail dialog is shown; holds the most recent dialog so it can be
   * dismissed when another opens or on destroy.
   */
  public ActiveDialog detailDialog;
  public RepairsActivity() {
    super();
  }
  /**
   * Builds only the static layout; no rows are read here because onResume, which follows onCreate,
   * performs the first load.
   */
  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(AppStyle.colorGray100);
    AppStyle.keepPaddingOnInsets(root);
    LinearLayout header = new LinearLayout(this);
    header.setOrientation(LinearLayout.HORIZONTAL);
    header.setBackgroundColor(AppStyle.colorNavy);
    header.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14));
    header.setGravity(Gravity.CENTER_VERTICAL);
    TextView back = new TextView(this);
    back.setText("←");
    back.setTextColor(Color.WHITE);
    back.setTextSize(22.0F);
    back.setPadding(0, 0, AppStyle.dpToPx(this, 14), 0);
    back.setOnClickListener(new RepairsClickListener(this, 0));
    header.addView(back);
    TextView title = new TextView(this);
    title.setText(Localizer.localize("Tamirat & Teklifler", "Repairs & Quotes"));
    title.setTextColor(Color.WHITE);
    title.setTextSize(18.0F);
    title.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
    androidx.activity.g_2.l(0, -2, 1.0F, title);
    header.addView(title);
    TextView addNeed = new TextView(this);
    String localize = Localizer.localize("İhtiyaç Bildir", "Report Need");
    addNeed.setText("+ " + localize);
    addNeed.setTextColor(Color.WHITE);
    addNeed.setTextSize(14.0F);
    addNeed.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
    addNeed.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorBlue, 10, this, null));
    addNeed.setPadding(AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 6), AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 6));
    addNeed.setOnClickListener(new RepairsClickListener(this, 1));
    header.addView(addNeed);
    root.addView(header);
    ScrollView scroll = new ScrollView(this);
    // Zero height with weight 1 lets the scroll area fill whatever vertical space remains below
    // the header.
    scroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
    LinearLayout scrollContent = new LinearLayout(this);
    scrollContent.setOrientation(LinearLayout.VERTICAL);
    scrollContent.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 20));
    // The inner layout is stored rather than the ScrollView, because a ScrollView takes a single
    // child and cards must be added to that child.
    contentBox = scrollContent;
    scroll.addView(scrollContent);
    root.addView(scroll);
    setContentView(root);
  }
  /**
   * Rebuilds the whole list from scratch: it reads all repair rows, then makes one card per row
   * with its quote count and a coloured status badge, or shows a single placeholder text when
   * there are no rows.
   */
  public final void loadRepairs() {
    LinearLayout contentBox = this.contentBox;
    // Clearing first keeps repeated calls from onResume from stacking duplicate cards.
    contentBox.removeAllViews();
    ApartmentDatabase database = ApartmentDatabase.Companion.getInstance(this);
    ArrayList values = new ArrayList();
    // Newest records come first; the literal value 1 is bound as the bina_id filter, passed as a
    // string as rawQuery requires.
    Cursor cursor = database.getReadableDatabase().rawQuery("SELECT id, bina_id, yer, aciklama, durum, foto_oncesi, foto_sonrasi, olusturma_tarihi FROM tamir WHERE bina_id = ? ORDER BY olusturma_tarihi DESC", new String[]{String.valueOf(1L)});
    try {
      while (cursor.moveToNext()) {
        // Column indexes follow the SELECT order (0 id through 7 olusturma_tarihi), so reordering
        // the query means changing these indexes too.
        values.add(new Repair(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7)));
      }
    } catch (Throwable th) {
      // Close the cursor, keeping the original failure
      kotlin.io.CloseableKt.closeFinally(cursor, th);
      throw th;
    }
    // Reached only on the normal path; when reading throws, the catch block has already closed the
    // cursor.
    cursor.close();
    // With no rows the method returns after the placeholder, so no per-repair quote queries run.
    if (values.isEmpty()) {
      TextView emptyText = AppStyle.createTextView(this, Localizer.localize("Henüz kaydedilmiş tamir veya ihtiyaç bulunmuyor.\n(Çatı, asansör, hidrofor, dış cephe vb. tamirlerini fotoğraflı kaydedip firmalardan teklif toplayabilirsiniz.)", "No repairs yet."), 15.0F, AppStyle.colorMuted, false);
      emptyText.setGravity(Gravity.CENTER);
      emptyText.setPadding(0, AppStyle.dpToPx(this, 40), 0, 0);
      this.contentBox.addView(emptyText);
      return;
    }
    Iterator it = values.iterator();
    while (it.hasNext()) {
      Repair r = (Repair) it.next();
      long repairId = r.repairId;
      String status = r.status;
      // One extra query per repair; the list itself is used here only for its size.
      ArrayList quotes = database.listQuotes(repairId);
      LinearLayout card = AppStyle.createCard(this);
      // The listener keeps this list-time Repair; showRepairDetail reads the current row by its id
      // anyway.
      card.setOnClickListener(new ActionClickListener2(this, r, 5));
      LinearLayout row = new LinearLayout(this);
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER_VERTICAL);
      LinearLayout col = new LinearLayout(this);
      col.setOrientation(LinearLayout.VERTICAL);
      col.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
      TextView infoT = AppStyle.createTextView(this, r.location + " — " + r.description, 15.5F, AppStyle.colorText, true);
      col.addView(infoT);
      // Date(long) treats createdAt as epoch milliseconds; Locale.US keeps the digits ASCII
      // whatever the device language.
      SimpleDateFormat sdi = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
      String date = sdi.format(new Date(r.createdAt));
      // Produces text shaped like "dd.MM.yyyy  •  2 Teklif", with the day, month and year filled
      // in from createdAt.
      String sb = date + "  •  " + quotes.size() + " Teklif";
      TextView subT = AppStyle.createTextView(this, sb, 12.0F, AppStyle.colorMuted, false);
      col.addView(subT);
      row.addView(col);
      // Status label and its badge colour
      Pair pair;
      // A String switch compares with equals, so status must not be null; any unlisted value falls
      // to the default branch.
      switch (status) {
        case "yapildi": {
          String label = Localizer.localize("YAPILDI ✓", "DONE");
          Integer color = AppStyle.colorGreen;
          pair = new Pair(label, color);
          break;
        }
        case "teklif": {
          String label = Localizer.localize("TEKLİFLER", "QUOTES");
          Integer color2 = AppStyle.colorBlue;
          pair = new Pair(label, color2);
          break;
        }
        case "ihtiyac": {
          String label = Localizer.localize("İHTİYAÇ", "NEED");
          Integer color3 = AppStyle.colorRed;
          pair = new Pair(label, color3);
          break;
        }
        case "onaylandi": {
          String label = Localizer.localize("ONAYLANDI", "APPROVED");
          Integer color4 = AppStyle.colorViolet;
          pair = new Pair(label, color4);
          break;
        }
        default:
          // An unknown status is shown as its raw stored text on a muted badge.
          pair = new Pair(status, Integer.valueOf(AppStyle.colorMuted));
          break;
      }
      String statusLabel = (String) pair.getFirst();
      int statusColor = ((Number) pair.getSecond()).intValue();
      TextView statusLabelTag = new TextView(this);
      statusLabelTag.setText(statusLabel);
      statusLabelTag.setTextColor(Color.WHITE);
      statusLabelTag.setTextSize(11.5F);
      statusLabelTag.setTypeface(Typeface.DEFAULT_BOLD);
      statusLabelTag.setBackground(AppStyle.createRoundedDrawable(statusColor, 8, this, null));
      statusLabelTag.setPadding(AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 4), AppStyle.dpToPx(this, 8), AppStyle.dpToPx(this, 4));
      row.addView(statusLabelTag);
      card.addView(row);
      contentBox = this.contentBox;
      ViewGroup.LayoutParams layoutParams = AppStyle.createMarginParams(0, 10, this, 31);
      contentBox.addView(card, layoutParams);
    }
  }
  /**
   * Builds and shows a dialog listing a repair's quotes, with actions that depend on its current
   * status; does nothing if the repair no longer exists.
   */
  public final void showRepairDetail(Repair initialRepair) {
    ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(this);
    long rId = initialRepair.repairId;
    // Reading again by id makes the dialog reflect the stored state rather than the snapshot
    // captured when the card was built; a null result means the row is gone, and no dialog opens.
    Repair r = db.getRepair(rId);
    if (r == null) {
      return;
    }
    String status = r.status;
    ArrayList quotes = db.listQuotes(rId);
    LinearLayout wrap = new LinearLayout(this);
    wrap.setOrientation(LinearLayout.VERTICAL);
    wrap.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 16));
    TextView infoTitle = AppStyle.createTextView(this, r.location + " — " + r.description, 16.0F, AppStyle.colorText, true);
    wrap.addView(infoTitle);
    // Locale.ROOT keeps the mapping locale-independent, so "ihtiyac" becomes "IHTIYAC" even on a
    // device whose default locale is Turkish, where 'i' would map to a dotted capital.
    String upperCase = status.toUpperCase(Locale.ROOT);
    String statTitleTxt = "Durum: " + upperCase;
    TextView stTitle = AppStyle.createTextView(this, statTitleTxt, 13.0F, AppStyle.colorMuted, false);
    stTitle.setPadding(0, AppStyle.dpToPx(this, 4), 0, AppStyle.dpToPx(this, 12));
    wrap.addView(stTitle);
    // The quote count appears only in the first localized text; the second text has no count.
    String sectTxt = "ALINAN TEKLİFLER (" + quotes.size() + ")";
    String localize = Localizer.localize(sectTxt, "QUOTES");
    TextView sectT = AppStyle.createTextView(this, localize, 13.0F, AppStyle.colorMuted, true);
    wrap.addView(sectT);
    if (quotes.isEmpty()) {
      TextView noT = AppStyle.createTextView(this, Localizer.localize("Henüz firmalardan teklif eklenmemiş.", "No quotes added yet."), 13.5F, AppStyle.colorMuted, false);
      noT.setPadding(0, AppStyle.dpToPx(this, 6), 0, 0);
      wrap.addView(noT);
    } else {
      Iterator it = quotes.iterator();
      while (it.hasNext()) {
        RepairQuote q = (RepairQuote) it.next();
        LinearLayout qRow = new LinearLayout(this);
        qRow.setOrientation(LinearLayout.HORIZONTAL);
        qRow.setGravity(Gravity.CENTER_VERTICAL);
        boolean selected = q.isSelected;
        String notes = q.notes;
        // -1 is the packed ARGB int 0xFFFFFFFF, that is Color.WHITE, used for rows that are not
        // selected.
        int bgCol = selected ? Color.parseColor("#ECFDF5") : -1;
        int strokeCol = selected ? AppStyle.colorGreen : AppStyle.colorBorder;
        GradientDrawable bgSlot = AppStyle.createRoundedDrawable(bgCol, 10, this, Integer.valueOf(strokeCol));
        qRow.setBackground(bgSlot);
        qRow.setPadding(AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 12), AppStyle.dpToPx(this, 10));
        LinearLayout commC = new LinearLayout(this);
        commC.setOrientation(LinearLayout.VERTICAL);
        commC.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        String compN = q.companyName;
        // Selected quotes get a suffix and green text, matching the green stroke and tinted
        // background set above.
        String suffix = selected ? " (SEÇİLDİ ✓)" : "";
        TextView compNT = AppStyle.createTextView(this, compN.concat(suffix), 14.5F, selected ? AppStyle.colorGreen : AppStyle.colorText, true);
        commC.addView(compNT);
        if (!StringsKt.isBlank(notes)) {
          TextView notesT = AppStyle.createTextView(this, notes, 12.0F, AppStyle.colorMuted, false);
          commC.addView(notesT);
        }
        qRow.addView(commC);
        TextView amtT = AppStyle.createTextView(this, MoneyFormat.format(q.amountKurus), 15.5F, AppStyle.colorText, true);
        qRow.addView(amtT);
        // The select action appears only on quotes not already selected, and never once the repair
        // status is "yapildi".
        if (!selected && !status.equals("yapildi")) {
          TextView selBtn = new TextView(this);
          selBtn.setText("Seç");
          selBtn.setTextColor(AppStyle.colorBlue);
          selBtn.setTextSize(13.0F);
          selBtn.setTypeface(Typeface.DEFAULT_BOLD);
          selBtn.setPadding(AppStyle.dpToPx(this, 10), 0, 0, 0);
          // The listener receives the database, the freshly read repair, this quote and the
          // activity, so it can act on the quote and then refer back to this screen.
          selBtn.setOnClickListener(new ButtonClickListener(db, r, q, this, 2));
          qRow.addView(selBtn);
        }
        wrap.addView(qRow, AppStyle.createMarginParams(8, 0, this, 55));
      }
    }
    // Adding quotes is offered for every status except "yapildi".
    if (!status.equals("yapildi")) {
      String addQuoteTxt = "+ " + Localizer.localize("Firma Teklifi Ekle", "Add Quote");
      Button addQBtn = AppStyle.createPrimaryButton(this, addQuoteTxt, new ActionTask(this, r, 5));
      wrap.addView(addQBtn, AppStyle.createMarginParams(14, 0, this, 55));
    }
    // The completion button appears only for "onaylandi"; UiTask gets the quote list as it was
    // read when this dialog was built.
    if (status.equals("onaylandi")) {
      String makeDoneText = "✓ " + Localizer.localize("Tamirat Yapıldı (Gidere Bağla)", "Mark Done & Record Expense");
      Button doneBtn = AppStyle.createAmberButton(this, makeDoneText, new UiTask(quotes, db, r, this));
      wrap.addView(doneBtn, AppStyle.createMarginParams(10, 0, this, 55));
    }
    // Dismissing the previous dialog before showing a new one keeps detailDialog pointing at the
    // only open detail dialog.
    ActiveDialog previous = this.detailDialog;
    if (previous != null) {
      previous.dismiss();
    }
    AlertBuilder builder = new AlertBuilder(this);
    AlertParams params = builder.params;
    params.title = Localizer.localize("Tamirat Detayı & Teklifler", "Repair Details");
    ScrollView innerScroll = new ScrollView(this);
    innerScroll.addView(wrap);
    params.view = innerScroll;
    String closeText = Localizer.localize("Kapat", "Close");
    // No click listener is passed for the positive button.
    builder.setPositiveButton(closeText, null);
    // Stored so a later call or onDestroy can dismiss it.
    this.detailDialog = builder.show();
  }
  /**
   * Each return to the foreground reloads, so changes stored while the screen was paused appear in
   * the list.
   */
  @Override public final void onResume() {
    super.onResume();
    loadRepairs();
  }
  /**
   * A dialog left open on a destroyed activity leaks its window, so it is dismissed here and the
   * reference is cleared.
   */
  @Override public final void onDestroy() {
    super.onDestroy();
    ActiveDialog activeDialog = this.detailDialog;
    if (activeDialog != null) {
      activeDialog.dismiss();
    }
    this.detailDialog = null;
  }
}
