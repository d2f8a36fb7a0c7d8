/*
 * Handles a long press on a record by asking for confirmation before deleting it. Types 0, 1 and 2
 * cover budget items, collections and expenses, and any other value covers fixtures. Each branch
 * builds a localized title and a message naming the record's amount or name. It then passes that
 * text, a delete label and an ActionTask of the matching kind to LicenseHelper.showMessageDialog.
 * Every branch returns true, so the long click is always consumed.
 */
package app.apartment;

import android.view.View;

import com.bradetor.apartmankolay.BudgetProjectActivity;
import com.bradetor.apartmankolay.CollectionsActivity;
import com.bradetor.apartmankolay.ExpensesActivity;
import com.bradetor.apartmankolay.FixturesActivity;

import localization.Localizer;
import money.MoneyFormat;

public final class DeleteLongClickListener implements View.OnLongClickListener {
    /**
     * Maps to the ActionTask kind: 0→1, 1→2, 2→3, and anything else→4. Each activity/item pair
     * must match the cast in that branch.
     */
    public final int type;
    public final ui.BaseActivity activity;
    public final Object item;

    public DeleteLongClickListener(ui.BaseActivity activity, Object item, int type) {
        this.type = type;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.type) {
            case 0:
                final BudgetProjectActivity b = (BudgetProjectActivity) this.activity;
                final BudgetItem it = (BudgetItem) this.item;
                final String deleteItemTitle = Localizer.pick("Kalemi Sil", "Delete Item");
                // The category and the formatted annual estimate identify the item being deleted.
                final String confirmMessage = it.category + " (" + MoneyFormat.format(it.estimatedAnnualKurus) + ") tahmini bütçe kaydı silinecek. Onaylıyor musunuz?";
                final String deleteBtn = Localizer.pick("Sil", "Delete");
                final ActionTask confirmAction = new ActionTask(b, it, 1);
                LicenseHelper.showMessageDialog(b, deleteItemTitle, confirmMessage, deleteBtn, confirmAction, 32);
                return true;
            case 1:
                final CollectionsActivity c = (CollectionsActivity) this.activity;
                final Collection tahsilat = (Collection) this.item;
                final String deleteTitle = Localizer.pick("Tahsilatı Sil", "Delete Collection");
                // The Turkish text warns that deleting the collection reopens the flat's debt,
                // because the payment no longer counts.
                final String deleteConfirmMessage = Localizer.pick(MoneyFormat.format(tahsilat.amountKurus) + " tutarındaki tahsilat kaydı silinecek. Daire borcu tekrar açılacaktır. Onaylıyor musunuz?", "Collection will be deleted and debt restored. Confirm?");
                final String deleteBtn2 = Localizer.pick("Sil", "Delete");
                final ActionTask anotherAction = new ActionTask(c, tahsilat, 2);
                LicenseHelper.showMessageDialog(c, deleteTitle, deleteConfirmMessage, deleteBtn2, anotherAction, 32);
                return true;
            case 2:
                final ExpensesActivity e = (ExpensesActivity) this.activity;
                final Expense gider = (Expense) this.item;
                final String deleteTitle2 = Localizer.pick("Gideri Sil", "Delete Expense");
                final String msg2 = Localizer.pick(gider.description + " (" + MoneyFormat.format(gider.amountKurus) + ") gideri silinecek. Onaylıyor musunuz?", "Delete this expense?");
                final String deleteBtn3 = Localizer.pick("Sil", "Delete");
                // Kind 3 makes the task re-check the expense's period before deleting.
                final ActionTask action3 = new ActionTask(e, gider, 3);
                LicenseHelper.showMessageDialog(e, deleteTitle2, msg2, deleteBtn3, action3, 32);
                return true;
            default:
                final FixturesActivity d = (FixturesActivity) this.activity;
                final Fixture fix = (Fixture) this.item;
                final String deleteAssetTitle = Localizer.pick("Demirbaşı Sil", "Delete Fixture");
                // The fixture's name is the only identifying detail in the prompt.
                final String assetConfirmMessage = Localizer.pick(fix.name.concat(" demirbaş kaydı silinecek. Onaylıyor musunuz?"), "Delete this fixture?");
                final String deleteAssetBtn = Localizer.pick("Sil", "Delete");
                final ActionTask deleteAction = new ActionTask(d, fix, 4);
                LicenseHelper.showMessageDialog(d, deleteAssetTitle, assetConfirmMessage, deleteAssetBtn, deleteAction, 32);
                return true;
        }
    }
}
