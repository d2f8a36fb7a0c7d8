/*
 * Opens the form for recording the next decision of a meeting, numbering it from the decisions
 * already listed.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import com.bradetor.apartmankolay.AssemblyActivity;

import localization.Localizer;

import java.util.ArrayList;

public final class DecisionDialogLauncher implements kotlin.jvm.functions.Function0 {
    public final AssemblyActivity activity;
    public final Assembly owner;
    public final ArrayList decisions;

    public DecisionDialogLauncher(AssemblyActivity activity, Assembly owner, ArrayList decisions) {
        this.activity = activity;
        this.owner = owner;
        this.decisions = decisions;
    }

    @Override
    public final Object invoke() {
        // The number is decisions.size() + 1 in both the title and DecisionSaveHandler; with three
        // decisions listed, the form shows Karar 4 and later saves karar_no 4.
        LicenseHelper.showInputDialog(activity, Localizer.pick("Karar Kaydet (Karar " + (decisions.size() + 1) + ")", "Record Decision"), CollectionsKt.listOf(new Option[]{new Option(16385, 12, Localizer.pick("Karar Başlığı (ör. 2026 Aidatının 750 TL Olması)", "Title"), null), new Option(16385, 12, Localizer.pick("Karar İçeriği ve Oylama Sonucu", "Content"), null)}), Localizer.pick("Kaydet", "Save"), new DecisionSaveHandler(activity, owner, decisions.size() + 1));
        return kotlin.Unit.INSTANCE;
    }
}
