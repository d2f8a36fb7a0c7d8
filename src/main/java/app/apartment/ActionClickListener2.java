/*
 * Routes a click to one of several screens by an action code, casting the shared target and
 * payload fields to the types that code expects. The codes open a meeting detail, distribute a
 * shared bill over a chosen open period, ask for a fixture's next maintenance, start a screen
 * named by a Triple, or share poll results as text. Any other code opens a repair detail. The
 * caller must pair each code with the matching activity and payload types, because a mismatch
 * throws ClassCastException on click.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;

import com.bradetor.apartmankolay.AssemblyActivity;
import com.bradetor.apartmankolay.ExpensesActivity;
import com.bradetor.apartmankolay.FixturesActivity;
import com.bradetor.apartmankolay.MainActivity;
import com.bradetor.apartmankolay.PollsActivity;
import com.bradetor.apartmankolay.RepairsActivity;

import java.util.ArrayList;

import localization.Localizer;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 4 have their own cases, and every other value falls
     * through to the repair branch.
     */
    public final int action;
    public final ui.BaseActivity target;
    /**
     * Untyped data whose real type depends on action, for example Assembly for 0, SharedBill for 1
     * and PollResult for 4.
     */
    public final Object payload;

    public ActionClickListener2(ui.BaseActivity target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                AssemblyActivity activity = (AssemblyActivity) target;
                Assembly meeting = (Assembly) payload;
                activity.showMeetingDetail(meeting);
                break;
            }
            case 1: {
                ExpensesActivity activity = (ExpensesActivity) target;
                SharedBill bill = (SharedBill) payload;
                Context context = activity;
                ArrayList<Period> periods = ApartmentDatabase.Companion.getInstance(context).listPeriods();
                ArrayList<Period> openPeriods = new ArrayList<>();
                // Only periods whose isOpen() returns true are kept, in the order listPeriods
                // returns them.
                for (Period period : periods) {
                    if (period.isOpen()) {
                        openPeriods.add(period);
                    }
                }
                // With no open period the user gets an alert and no choice dialog is shown.
                if (openPeriods.isEmpty()) {
                    String title = Localizer.pick("Açık Dönem Yok", "No Open Period");
                    String msg = Localizer.pick("Faturayı dağıtmak için önce açık bir dönem olmalıdır.", "Open a period first.");
                    ui.AlertBuilder builder = new ui.AlertBuilder(context);
                    ui.AlertParams params = builder.params;
                    params.title = title;
                    params.message = msg;
                    androidx.activity.g_2.o("Tamam", "OK", builder, null);
                    break;
                }
                // Names are added in the same order as openPeriods, which ChoiceHandler also
                // receives, so position i in both lists refers to the same period.
                ArrayList<String> periodNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(openPeriods, 10));
                for (Period p : openPeriods) {
                    periodNames.add(p.name);
                }
                LicenseHelper.showChoiceDialog(activity, Localizer.pick("Hangi Döneme Dağıtılsın?", "Select Period"), periodNames,
                    new ChoiceHandler(openPeriods, activity, bill));
                break;
            }
            case 2: {
                FixturesActivity activity = (FixturesActivity) target;
                Fixture fixture = (Fixture) payload;
                String fixtureName = fixture.name;
                String title = fixtureName + " — " + Localizer.pick("Bakım Güncelle", "Update Maintenance");
                // The dialog has two fields: a number prefilled with "12" for the months until the
                // next service, and an empty sentence-capitalised text field for a note.
                // FormSubmitHandler is built with code 4 and the fixture.
                LicenseHelper.showInputDialog(activity, title, CollectionsKt.listOf(new Option[]{
                    new Option(InputType.TYPE_CLASS_NUMBER, 8,
                        Localizer.pick("Bir sonraki bakım kaç ay sonra? (ör. 6, 12)", "Months until next service"), "12"),
                    new Option(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 12,
                        Localizer.pick("Yapılan işlem notu / Firma adı", "Maintenance Note"), null)}),
                    Localizer.pick("Güncelle", "Update"),
                    new FormSubmitHandler(activity, 4, fixture));
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                kotlin.Triple nav = (kotlin.Triple) payload;
                // The Triple's third element must be an activity Class; its first two elements are
                // not used here.
                activity.startActivity(new Intent(activity, (Class) nav.getThird()));
                break;
            }
            case 4: {
                PollsActivity activity = (PollsActivity) target;
                PollResult result = (PollResult) payload;
                Context context = activity;
                SharedPreferences prefs = context.getSharedPreferences("apartman_ayarlar", Context.MODE_PRIVATE);
                // The building name comes from the "bina_adi" key of the "apartman_ayarlar"
                // preferences. A missing or empty value falls back to the fixed name below.
                String buildingName = prefs.getString("bina_adi", "");

                String displayName = buildingName;
                if (displayName == null || displayName.length() == 0) {
                    displayName = "Huzur Apartmanı";
                }

                StringBuilder sb = new StringBuilder();
                // Lines are added in a fixed order: header, question, optional description, one
                // line per option, the total, and two closing notice lines.
                sb.append("📊 *" + displayName + " — OYLAMA SONUCU*\n\n");

                Poll poll = result.poll;
                String question = poll.title;
                String description = poll.description;
                sb.append("❓ *Soru:* " + question + "\n");
                // The description line is skipped when the description is empty or only
                // whitespace.
                if (!StringsKt.isBlank(description)) {
                    sb.append("_" + description + "_\n");
                }

                sb.append("\n*OY DAĞILIMI:*\n");
                ArrayList<PollOption> options = result.options;
                for (PollOption option : options) {
                    // For example, an option "Evet" with 7 votes at 70 percent gives "• Evet: *7
                    // oy* (%70)".
                    sb.append("• " + option.optionText + ": *" + option.voteCount + " oy* (%" + option.percentage + ")\n");
                }

                // The total is read from result.totalVotes; it is not summed from the options
                // here.
                sb.append("\nToplam Katılım: *" + result.totalVotes + " Daire*\n\n");
                sb.append("Bu belge resmî mali fatura ya da fiş değildir; apartman içi yönetim bilgilendirme dökümüdür.\n");
                sb.append("Bilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.");

                String resultText = sb.toString();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, resultText);

                // Any exception from starting the chooser, such as no activity being able to
                // handle the intent, becomes an info alert instead of a crash.
                try {
                    String chooserTitle = Localizer.pick("Oylama Sonucunu Paylaş", "Share Poll Results");
                    Intent chooser = Intent.createChooser(intent, chooserTitle);
                    context.startActivity(chooser);
                } catch (Exception ex) {
                    String errTitle = Localizer.pick("Bilgi", "Info");
                    String errMsg = Localizer.pick("Paylaşım için uygun uygulama bulunamadı.", "No app available to share.");
                    ui.AlertBuilder builder = new ui.AlertBuilder(context);
                    ui.AlertParams params = builder.params;
                    params.title = errTitle;
                    params.message = errMsg;
                    androidx.activity.g_2.o("Tamam", "OK", builder, null);
                }
                break;
            }
            default: {
                RepairsActivity activity = (RepairsActivity) target;
                Repair repair = (Repair) payload;
                activity.showRepairDetail(repair);
                break;
            }
        }
    }
}
