/*
 * Shows the residents' polls screen. onCreate builds a fixed header and a scrolling vertical
 * container, and every onResume empties that container and refills it from the database. For each
 * poll, renderPolls counts its total votes and per-option votes with raw SQL and wraps them in a
 * PollResult. It then draws a card with the title, an optional description, a total badge, text
 * and a percentage bar for each option, and vote and share buttons whose listeners receive that
 * result. contentBox is the only state shared between the two methods, so onCreate has to run
 * before renderPolls. When there are no polls, a centred message takes the place of the cards.
 */
package com.bradetor.apartmankolay;

import localization.Localizer;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ui.BaseActivity;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import app.apartment.ActionClickListener2;
import app.apartment.ApartmentDatabase;
import app.apartment.AppStyle;
import app.apartment.Poll;
import app.apartment.PollOption;
import app.apartment.PollResult;
import app.apartment.PollSubmitHandler;
import app.apartment.PollsClickListener;
import app.apartment.RowActionListener;

public final class PollsActivity extends BaseActivity {
    public static final int STABLE;
    /**
     * Holds the poll cards. It is assigned in onCreate, and renderPolls clears it and fills it
     * again on each call, so renderPolls depends on onCreate having run first.
     */
    public LinearLayout contentBox;

    static {
        STABLE = 0;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(AppStyle.colorGray100); AppStyle.keepPaddingOnInsets(root);
        LinearLayout header = new LinearLayout(this); header.setOrientation(LinearLayout.HORIZONTAL); header.setBackgroundColor(AppStyle.colorNavy); header.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14)); header.setGravity(Gravity.CENTER_VERTICAL);
        // The back arrow passes 0 to PollsClickListener, and the new-poll button below passes 1,
        // so both buttons share one listener class and differ only by that integer.
        TextView back = new TextView(this); back.setText("←"); back.setTextColor(Color.WHITE); back.setTextSize(22); back.setPadding(0,0,AppStyle.dpToPx(this, 14),0); back.setOnClickListener(new PollsClickListener(this, 0)); header.addView(back);
        TextView title = new TextView(this); title.setText(Localizer.localize("Sakin Anketi & Oylama", "Polls & Voting")); title.setTextColor(Color.WHITE); title.setTextSize(17.5f); title.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD)); title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)); header.addView(title);
        TextView newPoll = new TextView(this); newPoll.setText("+ " + Localizer.localize("Anket Aç", "New Poll")); newPoll.setTextColor(Color.WHITE); newPoll.setTextSize(13.5f); newPoll.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD)); newPoll.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorBlue, 10, this, null)); newPoll.setPadding(AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 6), AppStyle.dpToPx(this, 10), AppStyle.dpToPx(this, 6)); newPoll.setOnClickListener(new PollsClickListener(this, 1)); header.addView(newPoll);
        root.addView(header);
        // The ScrollView gets width -1 (MATCH_PARENT), height 0 and weight 1, so it takes all the
        // vertical space left under the header and its content scrolls there.
        ScrollView scroll = new ScrollView(this); scroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));
        contentBox = new LinearLayout(this); contentBox.setOrientation(LinearLayout.VERTICAL); contentBox.setPadding(AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 14), AppStyle.dpToPx(this, 16), AppStyle.dpToPx(this, 20)); scroll.addView(contentBox); root.addView(scroll);
        setContentView(root);
    }

    /**
     * Rendering in onResume rather than onCreate means data changed while this screen was in the
     * background shows up when it returns.
     */
    @Override public final void onResume() { super.onResume(); renderPolls(); }

    public final void renderPolls() {
        // Clearing first keeps repeated onResume calls from stacking duplicate cards under the old
        // ones.
        contentBox.removeAllViews();
        ApartmentDatabase db = ApartmentDatabase.Companion.get(this);
        java.util.List<Poll> polls = ApartmentDatabase.listPolls(db);
        
        // In this method the handler is used only for its dp() conversion of padding values.
        PollSubmitHandler submitHandler = new PollSubmitHandler(this, 0);

        if (polls.isEmpty()) {
            TextView empty = AppStyle.createTextView(this, 
                Localizer.localize(
                    "Henüz başlatılmış bir oylama veya anket bulunmuyor.\n(Apartman kararları, dış cephe, kamera, temizlik şirketi seçimi gibi konularda sakinlerin fikrini buradan toplayabilirsiniz.)", 
                    "No polls yet."
                ), 
                15, AppStyle.colorMuted, false);
            empty.setGravity(Gravity.CENTER); 
            empty.setPadding(0, submitHandler.dp(40), 0, 0);
            // Returning here skips the card loop, so the empty message is the only child.
            contentBox.addView(empty); return;
        }

        for (final Poll poll : polls) {
            // Look the poll up again and collect its total and per-option vote counts
            Poll found = null;
            // The full poll list is read again for each poll, so with N polls listPolls runs N+1
            // times. found stays null only when the poll is no longer in the fresh list, and that
            // poll is then skipped at the continue below.
            for (Poll candidate : ApartmentDatabase.listPolls(db)) {
                if (candidate.id == poll.id) { found = candidate; break; }
            }
            PollResult res = null;
            if (found != null) {
                int totalVotes;
                // try-with-resources closes the cursor even if reading fails. COUNT(*) returns a
                // single row, and the 0 fallback only applies if moveToFirst finds nothing.
                try (Cursor countCursor = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM anket_oy WHERE anket_id = ?", new String[]{String.valueOf(poll.id)})) {
                    totalVotes = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
                }
                ArrayList<PollOption> options = new ArrayList<>();
                // The LEFT JOIN keeps options that have no votes, and COUNT(o.id) gives 0 for them
                // because o.id is NULL on unmatched rows. GROUP BY s.id gives one row per option,
                // and ORDER BY s.id keeps options in insertion-id order between renders.
                try (Cursor optionCursor = db.getReadableDatabase().rawQuery("\n            SELECT s.id, s.anket_id, s.secenek_metni, COUNT(o.id)\n            FROM anket_secenek s\n            LEFT JOIN anket_oy o ON s.id = o.secenek_id\n            WHERE s.anket_id = ?\n            GROUP BY s.id\n            ORDER BY s.id ASC\n        ", new String[]{String.valueOf(poll.id)})) {
                    while (optionCursor.moveToNext()) {
                        long optionId = optionCursor.getLong(0);
                        long optionPollId = optionCursor.getLong(1);
                        String optionText = optionCursor.getString(2);
                        int voteCount = optionCursor.getInt(3);
                        // Integer division truncates the percentage. For example, with 3 votes
                        // split 1/1/1, each option gets 1*100/3 = 33, so the shown shares sum to
                        // 99. The totalVotes > 0 check avoids a division by zero for a poll with
                        // no votes.
                        int percentage = totalVotes > 0 ? voteCount * 100 / totalVotes : 0;
                        options.add(new PollOption(optionId, optionPollId, optionText, voteCount, percentage));
                    }
                }
                // PollResult carries the poll found by the fresh lookup, not the loop variable,
                // along with the counts gathered above.
                res = new PollResult(found, totalVotes, options);
            }
            if (res == null) continue;

            ViewGroup card = AppStyle.createCard(this);
            LinearLayout head = new LinearLayout(this); head.setOrientation(LinearLayout.HORIZONTAL); head.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout headText = new LinearLayout(this); headText.setOrientation(LinearLayout.VERTICAL); headText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            headText.addView(AppStyle.createTextView(this, poll.title, 16, AppStyle.colorText, true));
            // The description row is added only when the text has a non-whitespace character, so a
            // blank description leaves just the bold title.
            if (!StringsKt.isBlank(poll.description)) {
                TextView desc = AppStyle.createTextView(this, poll.description, 12.5f, AppStyle.colorMuted, false);
                desc.setPadding(0, submitHandler.dp(2), 0, 0);
                headText.addView(desc);
            }
            head.addView(headText);
            TextView voteCountBadge = new TextView(this);
            // The badge shows the COUNT(*) total, for example "12 Oy" for twelve vote rows on this
            // poll.
            voteCountBadge.setText(res.totalVotes + " Oy");
            voteCountBadge.setTextColor(Color.WHITE);
            voteCountBadge.setTextSize(11.5f);
            voteCountBadge.setTypeface(Typeface.DEFAULT_BOLD);
            voteCountBadge.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorNavy, 8, this, null));
            voteCountBadge.setPadding(submitHandler.dp(8), submitHandler.dp(4), submitHandler.dp(8), submitHandler.dp(4));
            head.addView(voteCountBadge);
            card.addView(head);

            LinearLayout optsBox = new LinearLayout(this); optsBox.setOrientation(LinearLayout.VERTICAL); optsBox.setPadding(0, submitHandler.dp(10), 0, submitHandler.dp(6));
            for (final PollOption opt : res.options) {
                LinearLayout rowWrap = new LinearLayout(this); rowWrap.setOrientation(LinearLayout.VERTICAL); rowWrap.setPadding(0, submitHandler.dp(4), 0, submitHandler.dp(4));
                LinearLayout textTextVal = new LinearLayout(this); textTextVal.setOrientation(LinearLayout.HORIZONTAL);
                
                TextView optName = AppStyle.createTextView(this, opt.optionText, 13, AppStyle.colorText, false);
                // Width 0 with weight 1 lets the option text take the remaining row width, which
                // pushes the stats text to the right edge.
                optName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                textTextVal.addView(optName);
                
                // For an option with 3 of 12 votes this reads "3 oy (%25)".
                TextView optStats = AppStyle.createTextView(this, opt.voteCount + " oy (%" + opt.percentage + ")", 12.5f, AppStyle.colorMuted, true);
                textTextVal.addView(optStats);
                rowWrap.addView(textTextVal);

                // Bar meter: a weighted fill inside a track shows the option's share of votes
                LinearLayout barTrack = new LinearLayout(this);
                barTrack.setBackground(AppStyle.createRoundedDrawable(Color.parseColor("#E2E8F0"), 4, this, null));
                LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStyle.dpToPx(this, 8));
                tParams.topMargin = AppStyle.dpToPx(this, 3);
                barTrack.setLayoutParams(tParams);
                // With a weight sum of 100, a child's weight becomes a percentage of the track
                // width. A fill with weight 33 covers 33% of the track, and the rest shows the
                // grey track background.
                barTrack.setWeightSum(100);

                // Clamping keeps the fill weight within 0..100 so it never exceeds the track's
                // weight sum. At 0 no fill view is added, leaving an empty track rather than a
                // zero-weight child.
                int safePct = Math.max(0, Math.min(100, opt.percentage));
                if (safePct > 0) {
                    LinearLayout barFill = new LinearLayout(this);
                    barFill.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorBlue, 4, this, null));
                    barFill.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, safePct));
                    barTrack.addView(barFill);
                }
                rowWrap.addView(barTrack);

                optsBox.addView(rowWrap);
            }
            card.addView(optsBox);

            // Vote and share buttons
            LinearLayout actsRow = new LinearLayout(this); actsRow.setOrientation(LinearLayout.HORIZONTAL); actsRow.setPadding(0, submitHandler.dp(6), 0, 0);
            
            TextView btnVote = new TextView(this);
            btnVote.setText("🗳️ " + Localizer.localize("Daire Oyu Ver", "Cast Vote"));
            btnVote.setTextColor(Color.WHITE);
            btnVote.setTextSize(12.5f);
            btnVote.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
            btnVote.setBackground(AppStyle.createRoundedDrawable(AppStyle.colorGreen, 8, this, null));
            btnVote.setPadding(submitHandler.dp(10), submitHandler.dp(6), submitHandler.dp(10), submitHandler.dp(6));
            // The vote listener receives both the poll and its freshly computed result, which were
            // fixed when this card was built.
            btnVote.setOnClickListener(new RowActionListener(this, poll, res, 2));
            actsRow.addView(btnVote);

            TextView shareBtn = new TextView(this);
            shareBtn.setText("📲 " + Localizer.localize("Sonuçları Paylaş", "Share Results"));
            shareBtn.setTextColor(AppStyle.colorText);
            shareBtn.setTextSize(12.5f);
            shareBtn.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
            // The white background with a border colour sets the share button apart as the
            // secondary action next to the green vote button.
            shareBtn.setBackground(AppStyle.createRoundedDrawable(Color.WHITE, 8, this, AppStyle.colorBorder));
            shareBtn.setPadding(submitHandler.dp(10), submitHandler.dp(6), submitHandler.dp(10), submitHandler.dp(6));
            LinearLayout.LayoutParams shareP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left margin puts a gap between the share button and the vote button in the same
            // row.
            shareP.leftMargin = submitHandler.dp(8);
            shareBtn.setLayoutParams(shareP);
            // The share listener gets only the result object, which includes the poll, its total
            // and the per-option counts and percentages.
            shareBtn.setOnClickListener(new ActionClickListener2(this, res, 4));
            actsRow.addView(shareBtn);

            card.addView(actsRow);
            // Each card is appended after the previous one, so cards appear in the order listPolls
            // returned the polls, minus any skipped at the continue.
            contentBox.addView(card, AppStyle.createMarginParams(0, 12, this, 31));
        }
    }

}
