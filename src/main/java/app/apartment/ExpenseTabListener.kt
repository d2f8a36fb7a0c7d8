/*
 * Switches the expenses screen between its two tabs. It records the chosen index in
 * activity.selectedTab, colors the clicked label blue and the other tab muted, then shows the list
 * that matches that index.
 */
package app.apartment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bradetor.apartmankolay.ExpensesActivity

// Sekme tıklandığında seçili sekmeyi günceller
// mode=0: ilk sekme, diğerleri: ikinci sekme
class ExpenseTabListener(
    private val activity: ExpensesActivity,
    private val label: TextView,
    private val tabRow: LinearLayout,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 0) {
            activity.selectedTab = 0
            // tabRow must hold the expenses tab at child 0 and the bills tab at child 1, both as
            // TextViews; any other layout makes these casts fail.
            val tvBills = tabRow.getChildAt(1) as TextView
            label.setTextColor(AppStyle.colorBlue)
            tvBills.setTextColor(AppStyle.colorMuted)
            if (activity.selectedTab == 0) activity.showExpenses() else activity.showSharedBills()
        } else {
            activity.selectedTab = 1
            val tvExpenses = tabRow.getChildAt(0) as TextView
            label.setTextColor(AppStyle.colorBlue)
            tvExpenses.setTextColor(AppStyle.colorMuted)
            if (activity.selectedTab == 0) activity.showExpenses() else activity.showSharedBills()
        }
    }
}
