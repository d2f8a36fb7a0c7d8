/*
 * Carries out one per-screen action for the app's activities, chosen by an integer fixed at
 * construction together with the host activity. As a Function0, it can be handed around as a
 * no-argument callback, and its single invoke() call does all the work. Most branches build
 * localized labels with Localizer.pick and open a form or choice dialog through LicenseHelper,
 * passing a handler object that also holds the host. The collections and meters branches first
 * read the flat list from ApartmentDatabase and show an alert instead of a dialog when it is
 * empty. Other branches report the first draw, open an external view intent, or start the license
 * screen.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import android.content.Intent;
import android.net.Uri;


import com.bradetor.apartmankolay.ApartmentsActivity;
import com.bradetor.apartmankolay.AssemblyActivity;
import com.bradetor.apartmankolay.BudgetProjectActivity;
import com.bradetor.apartmankolay.CollectionsActivity;
import com.bradetor.apartmankolay.ExpensesActivity;
import com.bradetor.apartmankolay.FixturesActivity;
import com.bradetor.apartmankolay.HelpActivity;
import com.bradetor.apartmankolay.LicenseActivity;
import com.bradetor.apartmankolay.MetersActivity;
import com.bradetor.apartmankolay.PollsActivity;
import com.bradetor.apartmankolay.RepairsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import localization.Localizer;
import money.MoneyFormat;
import kotlin.jvm.functions.Function0;
import ui.AlertBuilder;
import ui.AlertParams;
import ui.BaseActivity;
import app.apartment.ApartmentDatabase;
import app.apartment.ActionHandler;
import app.apartment.ChoiceHandler;
import app.apartment.ExpenseFormHandler;
import app.apartment.Flat;
import app.apartment.FormSubmitHandler;
import app.apartment.LicenseHelper;
import app.apartment.Option;
import app.apartment.PollSubmitHandler;
import androidx.activity.g_2;
import kotlin.Unit;

/**
 * Runs the screen action selected by {@code action} on the hosting activity.
 */
public final class ActionDispatcher implements Function0 {
    /**
     * Selects the branch in invoke(): 0 to 10 pick a screen action, and any other value opens the
     * license screen.
     */
    public final int action;
    /**
     * Each branch casts this to its own activity class, so the host must match the action number
     * or invoke() throws ClassCastException.
     */
    public final BaseActivity host;

    /**
     * Nothing here checks that action and host agree, so a mismatched pair is only detected when
     * invoke() casts the host.
     */
    public ActionDispatcher(BaseActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    /**
     * Only action 0 returns null. Every other branch returns Unit.INSTANCE, so callers must
     * not treat null as a failure.
     */
    @Override
    public final Object invoke() {
        // Every branch except action 0 returns this same Unit.INSTANCE value.
        Unit unitResult = Unit.INSTANCE;
        // Each case casts this one reference to the activity type it needs, and the case 0 branch
        // uses it as is.
        BaseActivity reportingActivity = this.host;
        switch (this.action) {
            // Action 0 is the only branch that works on a plain BaseActivity with no cast.
            case 0:
                reportingActivity.reportFullyDrawn();
                return null;
            case 1:
                final ApartmentsActivity apartmentsActivity = (ApartmentsActivity)reportingActivity;
                // The form lists its fields in a fixed order. The last three fields get the
                // non-null final arguments "1", "1.0" and "0", and the rest pass null.
                // ActionHandler is shared with cases 2, 6 and 10, which pass the first arguments
                // 1, 3 and 8 instead of 0.
                LicenseHelper.showForm(apartmentsActivity, Localizer.pick("Yeni Daire Ekle", "Add New Flat"), CollectionsKt.listOf(new Option(16385, 12, Localizer.pick("Daire No (ör. 1, 2A)", "Flat No"), null), new Option(16385, 12, Localizer.pick("Kat (ör. 1, Giriş)", "Floor"), null), new Option(16385, 12, Localizer.pick("Kat Maliki (Ev Sahibi)", "Owner Name"), null), new Option(16385, 12, Localizer.pick("Kiracı Adı (varsa)", "Tenant Name"), null), new Option(3, 12, Localizer.pick("Telefon (05xx)", "Phone"), null), new Option(2, 8, Localizer.pick("Arsa Payı (ör. 10)", "Land Share"), "1"), new Option(8194, 8, Localizer.pick("Daire Katsayısı (ör. 1.0)", "Coefficient"), "1.0"), new Option(8194, 8, Localizer.pick("Devir / Eski Borç (TL)", "Opening Debt"), "0")), Localizer.pick("Kaydet", "Save"), new ActionHandler(0, apartmentsActivity));
                return unitResult;
            case 2:
                final AssemblyActivity assemblyActivity = (AssemblyActivity)reportingActivity;
                // Unlike the flat form, every field here passes a non-null final argument. The
                // Turkish texts are passed unchanged whatever the language, so an English user
                // gets the same Turkish title, location, type and agenda texts.
                LicenseHelper.showForm(assemblyActivity, Localizer.pick("Yeni Toplantı Başlat", "New Meeting"), CollectionsKt.listOf(new Option(16385, 8, Localizer.pick("Toplantı Başlığı (ör. 2026 Yılı Olağan Genel Kurulu)", "Title"), "2026 Yılı Olağan Genel Kurul Toplantısı"), new Option(16385, 8, Localizer.pick("Toplantı Yeri (ör. Apartman Girişi / Sığınak)", "Location"), "Apartman Girişi"), new Option(16385, 8, Localizer.pick("Tür (OLAGAN / OLAGANUSTU)", "Type"), "OLAGAN"), new Option(16385, 8, Localizer.pick("Gündem Maddeleri", "Agenda"), "1. Açılış, 2. Yönetim Faaliyet Raporu, 3. Yeni Yönetici Seçimi, 4. Aidat Belirlenmesi, 5. Kapanış.")), Localizer.pick("Oluştur & Hazirun Aç", "Create"), new ActionHandler(1, assemblyActivity));
                return unitResult;
            case 3:
                final BudgetProjectActivity budgetActivity = (BudgetProjectActivity)reportingActivity;
                String[] categoryArray = new String[]{"Temizlik & Personel", "Ortak Elektrik", "Ortak Su", "Asansör Bakım", "Isınma & Yakıt", "Bina Bakım & Onarım", "Yönetim & Kırtasiye", "Beklenmedik Giderler"};
                // The same list instance goes to both showChoice and FormSubmitHandler, so the
                // handler sees exactly the entries shown, in the same order.
                List<String> categories = CollectionsKt.listOf(categoryArray);
                LicenseHelper.showChoice(budgetActivity, Localizer.pick("Tahmini Gider Kategorisi Seçin", "Select Category"), categories, new FormSubmitHandler(categories, 0, budgetActivity));
                return unitResult;
            case 4:
                final CollectionsActivity collectionsActivity = (CollectionsActivity)reportingActivity;
                // The flats are read once here and reused both for the labels and for the handler,
                // so the dialog and the handler work from one snapshot.
                List<Flat> flats = ApartmentDatabase.listFlats(ApartmentDatabase.Companion.getInstance(collectionsActivity), 0L, null, 3);
                // With no flats there is nothing to pick, so a one-button alert appears instead
                // and no handler is created.
                if (flats.isEmpty()) {
                    String title = Localizer.pick("Daire Yok", "No Flats");
                    String message = Localizer.pick("Önce daire eklemelisiniz.", "Add flats first.");
                    AlertBuilder builder = new AlertBuilder(collectionsActivity);
                    AlertParams params = (AlertParams) builder.params;
                    params.title = title;
                    params.message = message;
                    g_2.o("Tamam", "OK", builder, null);
                } else {
                    // collectionSizeOrDefault returns the list's size because flats is a
                    // Collection, and falls back to 10 only for other iterables. With 4 flats, the
                    // ArrayList is therefore presized to 4.
                    ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(flats, 10));
                    Iterator<Flat> iterator = flats.iterator();
                    while (iterator.hasNext()) {
                        Flat flat = iterator.next();
                        // Labels always use the literal Turkish words "Daire" and "Borç", whatever
                        // the language. A flat numbered 3 would read "Daire 3 - <displayName>
                        // (Borç: <formatted balanceKurus>)".
                        names.add("Daire " + flat.no + " - " + flat.displayName() + " (Borç: " + MoneyFormat.format(flat.balanceKurus) + ")");
                    }
                    // The labels are built in the same order as flats, so entry i in the dialog
                    // matches flats.get(i) in the list passed to FormSubmitHandler.
                    LicenseHelper.showChoice(collectionsActivity, Localizer.pick("Tahsilat Alınacak Daireyi Seçin", "Select Flat"), names, new FormSubmitHandler(collectionsActivity, 2, flats));
                    return unitResult;
                }
                return unitResult;
            case 5:
                final ExpensesActivity expensesActivity = (ExpensesActivity)reportingActivity;
                // Only tab 0 opens the general expense form. Any other value of selectedTab falls
                // to the shared-bill form.
                if (expensesActivity.selectedTab == 0) {
                    List<String> expenseCategories = CollectionsKt.listOf("TEMIZLIK", "ELEKTRIK", "SU", "ASANSOR", "YAKIT", "TAMIRAT", "DIGER");
                    // joinToString uses "/" with an empty prefix and suffix and a limit of -1, so
                    // no truncation occurs. The Turkish label becomes "Kategori
                    // (TEMIZLIK/ELEKTRIK/SU/ASANSOR/YAKIT/TAMIRAT/DIGER)", while the English label
                    // is just "Category". The form's handler is built with 1 here and 0 in the
                    // shared-bill branch.
                    LicenseHelper.showForm(expensesActivity, Localizer.pick("Yeni Gider Ekle", "Add Expense"), CollectionsKt.listOf(new Option(16385, 12, Localizer.pick("Açıklama (ör. Merdiven temizlik bedeli)", "Description"), null), new Option(8194, 12, Localizer.pick("Tutar (TL)", "Amount"), null), new Option(16385, 8, Localizer.pick("Kategori (" + CollectionsKt.joinToString(expenseCategories, "/", "", "", -1, "...", null) + ")", "Category"), "TEMIZLIK"), new Option(16385, 12, Localizer.pick("Fatura / Belge No (varsa)", "Invoice No"), null), new Option(16385, 8, Localizer.pick("Kasadan Ödendi mi? (E/H)", "Paid?"), "E")), Localizer.pick("Kaydet", "Save"), new ExpenseFormHandler(expensesActivity, 1));
                } else {
                    // The shared-bill form has four fields and no paid flag, and its type field
                    // starts from "ELEKTRIK".
                    LicenseHelper.showForm(expensesActivity, Localizer.pick("Yeni Ortak Fatura", "Add Shared Bill"), CollectionsKt.listOf(new Option(16385, 12, Localizer.pick("Açıklama (ör. Ekim Ayı Ortak Elektrik)", "Description"), null), new Option(8194, 12, Localizer.pick("Fatura Tutarı (TL)", "Amount"), null), new Option(16385, 8, Localizer.pick("Tür (ELEKTRIK, SU, DOGALGAZ, ASANSOR)", "Type"), "ELEKTRIK"), new Option(16385, 12, Localizer.pick("Fatura No", "Invoice No"), null)), Localizer.pick("Kaydet", "Save"), new ExpenseFormHandler(expensesActivity, 0));
                    return unitResult;
                }
                return unitResult;
            case 6:
                final FixturesActivity fixturesActivity = (FixturesActivity)reportingActivity;
                LicenseHelper.showForm(fixturesActivity, Localizer.pick("Yeni Demirbaş / Cihaz Kaydı", "Add Fixture"), CollectionsKt.listOf(new Option(16385, 12, Localizer.pick("Demirbaş Adı (ör. Asansör Motoru, Hidrofor, Yangın Tüpü)", "Name"), null), new Option(16385, 12, Localizer.pick("Marka / Model", "Brand / Model"), null), new Option(16385, 12, Localizer.pick("Seri No", "Serial No"), null), new Option(8194, 8, Localizer.pick("Alım Maliyeti (TL)", "Cost"), "0"), new Option(2, 8, Localizer.pick("Sonraki Bakım Kaç Ay Sonra? (ör. 6, 12)", "Next Service in Months"), "12"), new Option(16385, 12, Localizer.pick("Notlar / Bakım Firması", "Notes"), null)), Localizer.pick("Kaydet", "Save"), new ActionHandler(3, fixturesActivity));
                return unitResult;
            case 7:
                final HelpActivity helpActivity = (HelpActivity)reportingActivity;
                try {
                    // Uri.encode percent-escapes the message, including spaces, slash and
                    // non-ASCII letters, before it is appended as the text query parameter.
                    helpActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/900000000000?text=" + Uri.encode("Apartman Yönetimi Kolay uygulaması hakkında görüş / destek talebi:"))));
                } catch (Exception e) {
                }
                return unitResult;
            case 8:
                final MetersActivity metersActivity = (MetersActivity)reportingActivity;
                // The query matches the one in case 4, and the empty-list handling below mirrors
                // it. Only the alert message wording differs.
                List<Flat> meterFlats = ApartmentDatabase.listFlats(ApartmentDatabase.Companion.getInstance(metersActivity), 0L, null, 3);
                if (meterFlats.isEmpty()) {
                    String title = Localizer.pick("Daire Yok", "No Flats");
                    String message = Localizer.pick("Önce daireleri eklemelisiniz.", "Add flats first.");
                    AlertBuilder builder = new AlertBuilder(metersActivity);
                    AlertParams params = (AlertParams) builder.params;
                    params.title = title;
                    params.message = message;
                    g_2.o("Tamam", "OK", builder, null);
                } else {
                    // These reading type codes are not shown in the flat dialog. They go only to
                    // ChoiceHandler, along with the flats.
                    List<String> meterTypes = CollectionsKt.listOf("SU", "SICAK_SU", "KALORIFER", "ELEKTRIK", "DIGER");
                    String title = Localizer.pick("Sayaç Okunacak Daireyi Seçin", "Select Flat");
                    ArrayList<String> flatLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(meterFlats, 10));
                    Iterator<Flat> iterator = meterFlats.iterator();
                    while (iterator.hasNext()) {
                        Flat flat = iterator.next();
                        // Unlike the collections labels, these leave out the balance. They show
                        // only the flat number and displayName.
                        flatLabels.add("Daire " + flat.no + " - " + flat.displayName());
                    }
                    // meterFlats and flatLabels share an order, so a selected position indexes the
                    // same flat in the list given to ChoiceHandler.
                    LicenseHelper.showChoice(metersActivity, title, flatLabels, new ChoiceHandler(meterFlats, metersActivity, meterTypes, 2));
                    return unitResult;
                }
                return unitResult;
            case 9:
                final PollsActivity pollsActivity = (PollsActivity)reportingActivity;
                // Only the options field passes a non-null final argument, "Evet, Hayır,
                // Kararsız". The question and description fields pass null.
                LicenseHelper.showForm(pollsActivity, Localizer.pick("Yeni Sakin Anketi Başlat", "New Poll"), CollectionsKt.listOf(new Option(16385, 12, Localizer.pick("Anket Sorusu (ör. Dış cephe mantolaması yapılsın mı?)", "Question"), null), new Option(16385, 12, Localizer.pick("Açıklama (opsiyonel)", "Description"), null), new Option(16385, 8, Localizer.pick("Seçenekler (virgülle ayırın: Evet, Hayır, Kararsız)", "Options"), "Evet, Hayır, Kararsız")), Localizer.pick("Başlat", "Start"), new PollSubmitHandler(pollsActivity, 1));
                return unitResult;
            case 10:
                final RepairsActivity repairsActivity = (RepairsActivity)reportingActivity;
                // The form has two fields, both passing null as the final argument. ActionHandler
                // is created with 8 for this screen.
                LicenseHelper.showForm(repairsActivity, Localizer.pick("Yeni Tamir / İhtiyaç Bildir", "Report Need"), CollectionsKt.listOf(new Option(16385, 12, Localizer.pick("Tamir Yeri (ör. Çatı, Asansör, Bahçe Kapısı)", "Location"), null), new Option(16385, 12, Localizer.pick("Sorun / Açıklama", "Description"), null)), Localizer.pick("Kaydet", "Save"), new ActionHandler(8, repairsActivity));
                return unitResult;
            default:
                // Any action outside 0 to 10, including negative values, lands here. It starts
                // LicenseActivity with an explicit intent from whichever activity is the host.
                BaseActivity baseActivity = (BaseActivity)reportingActivity;
                baseActivity.startActivity(new Intent(baseActivity, LicenseActivity.class));
                return unitResult;
        }
    }
}
