package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void everyScreenOpensFromTheMainScreen() {
        Ui.consentGiven();
        MainActivity main = Ui.start(MainActivity.class);
        Object[][] controls = {
                {"Daireler", ApartmentsActivity.class}, {"Dönemler", PeriodsActivity.class},
                {"Tahsilatlar", CollectionsActivity.class}, {"Giderler & Ortak Faturalar", ExpensesActivity.class},
                {"🔑 Lisans", LicenseActivity.class}, {"❓ Yardım", HelpActivity.class},
                {"⚙️ Ayarlar", SettingsActivity.class}, {"🛠️ Demirbaş", FixturesActivity.class},
                {"Raporlar", ReportsActivity.class}, {"Sayaç", MetersActivity.class},
                {"Anketler", PollsActivity.class}, {"Tamirat", RepairsActivity.class},
                {"Genel Kurul", AssemblyActivity.class}, {"İşletme Projesi", BudgetProjectActivity.class},
                {"Duyurular", AnnouncementsActivity.class}};
        for (Object[] control : controls) {
            Ui.click(main, (String) control[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(control[0].toString(), ((Class<?>) control[1]).getName(), started.getComponent().getClassName());
            Robolectric.buildActivity((Class<? extends android.app.Activity>) control[1], started).setup();
            Ui.idle();
        }
    }
}
