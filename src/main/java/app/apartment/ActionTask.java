/*
 * Runs one deferred action as a no-argument function, chosen by the integer kind fixed at
 * construction. Kind 0 builds and shares a text budget summary. Kinds 1–4 delete a budget item,
 * collection, expense or fixture row and refresh that screen. Kind 5 opens a quote form for a
 * repair, and any other value fetches update metadata over HTTP. Each case casts activity and
 * payload to the types it expects, so kind, activity and payload must match or a
 * ClassCastException follows. DeleteLongClickListener creates kinds 1–4. Every case returns Unit.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.bradetor.apartmankolay.BudgetProjectActivity;
import com.bradetor.apartmankolay.CollectionsActivity;
import com.bradetor.apartmankolay.ExpensesActivity;
import com.bradetor.apartmankolay.FixturesActivity;
import com.bradetor.apartmankolay.RepairsActivity;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import localization.Localizer;
import money.MoneyFormat;

public final class ActionTask implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke. Values 0–5 have their own case, and every other value falls
     * through to the update check.
     */
    public final int kind;
    public final Activity activity;
    /**
     * The type depends on kind: BudgetSummary, BudgetItem, Collection, Expense, Fixture, Repair,
     * or UpdateCheckCallback for the default case.
     */
    public final Object payload;

    public ActionTask(Activity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final BudgetProjectActivity b = (BudgetProjectActivity) this.activity;
                final BudgetSummary budget = (BudgetSummary) this.payload;
                // Settings come from the "apartman_ayarlar" preferences in private mode. A missing
                // or empty building name falls back to a fixed default, and a missing manager name
                // or phone becomes "" so the text never shows "null".
                final String bina = b.getSharedPreferences("apartman_ayarlar", 0).getString("bina_adi", "");
                final String binaAdi = (bina == null || bina.length() == 0) ? "Huzur Apartmanı" : bina;
                final String yonetici = b.getSharedPreferences("apartman_ayarlar", 0).getString("yonetici_adi", "");
                final String yoneticiAdiText = yonetici == null ? "" : yonetici;
                final String tel = b.getSharedPreferences("apartman_ayarlar", 0).getString("yonetici_tel", "");
                final String yoneticiTelText = tel == null ? "" : tel;
                final StringBuilder sb = new StringBuilder();
                sb.append("📋 *" + binaAdi + " — " + b.year + " YILI İŞLETME PROJESİ*\n");
                sb.append("_(Kat Mülkiyeti Kanunu Madde 37 Uyarınca Hazırlanan Tahmini İşletme Bütçesi)_\n\n");
                sb.append("*TAHMİNİ GİDERLER:*\n");
                final java.util.Iterator<BudgetItem> iterator = budget.items.iterator();
                while (iterator.hasNext()) {
                    final BudgetItem it = iterator.next();
                    final String category2 = it.category;
                    final long est = it.estimatedAnnualKurus;
                    // Amounts are in kuruş. The monthly figure is integer division, so it
                    // truncates: 100000 kuruş a year gives 100000 / 12 = 8333 kuruş a month.
                    sb.append("• " + category2 + ": Yıllık " + MoneyFormat.format(est) + " (Aylık ~" + MoneyFormat.format(est / 12) + ")\n");
                }
                sb.append("\n");
                // The three totals are read from the summary as stored and are not recomputed from
                // the items listed above.
                sb.append("💰 *Toplam Tahmini Yıllık Bütçe:* " + MoneyFormat.format(budget.totalAnnualKurus) + "\n");
                sb.append("📅 *Aylık Ortalama Gider İhtiyacı:* " + MoneyFormat.format(budget.totalMonthlyKurus) + "\n");
                sb.append("🏠 *Daire Başına Düşen Aylık Avans / Aidat:* *" + MoneyFormat.format(budget.estimatedMonthlyPerFlatKurus) + "*\n\n");
                sb.append("KMK Madde 37 gereğince tebliğ olunan bu projeye 7 gün içinde itiraz edilmediği takdirde proje kesinleşecektir.\n\n");
                sb.append("*Yönetici:* " + yoneticiAdiText + " (" + yoneticiTelText + ")\n\n");
                sb.append("Bu belge resmî mali fatura ya da fiş değildir; apartman içi yönetim bilgilendirme dökümündür.\nBilgilendirme amaçlıdır; hukuki danışmanlık veya resmî karar defteri değildir.");
                // A plain-text ACTION_SEND wrapped in a chooser, so the user picks which app
                // receives the summary.
                final Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", sb.toString());
                try {
                    activity.startActivity(Intent.createChooser(shareIntent, Localizer.pick("İşletme Projesini Paylaş", "Share Operating Project")));
                } catch (final Exception unused) {
                    // Reached when starting the chooser throws. An info dialog replaces the share,
                    // and the action still returns normally.
                    final String noAppTitle = Localizer.pick("Bilgi", "Info");
                    final String message = Localizer.pick("Paylaşım için uygun uygulama bulunamadı.", "No app available to share.");
                    final ui.AlertBuilder b2 = new ui.AlertBuilder(activity);
                    final ui.AlertParams ad = b2.params;
                    ad.title = noAppTitle;
                    ad.message = message;
                    androidx.activity.g_2.o("Tamam", "OK", b2, null);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                final BudgetProjectActivity b3 = (BudgetProjectActivity) this.activity;
                final BudgetItem item = (BudgetItem) this.payload;
                ApartmentDatabase db = ApartmentDatabase.Companion.getInstance(b3);
                long id = item.id;
                // Deletes the row by id from isletme_projesi, then re-renders so the list no
                // longer shows it.
                db.getWritableDatabase().delete("isletme_projesi", "id = ?", new String[]{String.valueOf(id)});
                b3.renderBudget();
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                final CollectionsActivity c = (CollectionsActivity) this.activity;
                final Collection tahsilat = (Collection) this.payload;
                ApartmentDatabase db2 = ApartmentDatabase.Companion.getInstance(c);
                // Bağlı dönemi bilmek lazım: kapalı döneme aitse silinemesin.
                long checkId = tahsilat.id;
                Long periodId = null;
                // Reads the row's donem_id from the database. A missing row or a NULL column
                // leaves periodId null, and the delete then goes ahead without a period check.
                Cursor checkCursor = db2.getReadableDatabase().rawQuery("SELECT donem_id FROM tahsilat WHERE id = ?", new String[]{String.valueOf(checkId)});
                try {
                    if (checkCursor.moveToFirst()) {
                        if (!checkCursor.isNull(0)) {
                            periodId = checkCursor.getLong(0);
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // On any failure the cursor is closed before the throwable propagates. On
                        // success it is closed just after the block.
                        kotlin.io.CloseableKt.closeFinally(checkCursor, th);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(checkCursor, null);
                if (periodId != null) {
                    Period period = db2.getPeriod(periodId.longValue());
                    // Deletion is refused only when the period exists and is not open; if
                    // getPeriod returns null, the delete is not blocked. The exception leaves
                    // invoke, so the row stays and the list is not re-rendered.
                    if (period != null && !period.isOpen()) {
                        throw new IllegalStateException("Kapalı döneme ait tahsilat silinemez.");
                    }
                }
                long id2 = tahsilat.id;
                db2.getWritableDatabase().delete("tahsilat", "id = ?", new String[]{String.valueOf(id2)});
                // Re-renders only after a successful delete.
                c.renderCollections();
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                final ExpensesActivity e2 = (ExpensesActivity) this.activity;
                final Expense gider = (Expense) this.payload;
                ApartmentDatabase db3 = ApartmentDatabase.Companion.getInstance(e2);
                // Kapalı döneme ait gider silinemez.
                long checkId3 = gider.id;
                Long periodId3 = null;
                // Same closed-period guard as for collections, applied to the gider table.
                Cursor checkCursor2 = db3.getReadableDatabase().rawQuery("SELECT donem_id FROM gider WHERE id = ?", new String[]{String.valueOf(checkId3)});
                try {
                    if (checkCursor2.moveToFirst()) {
                        if (!checkCursor2.isNull(0)) {
                            periodId3 = checkCursor2.getLong(0);
                        }
                    }
                } catch (Throwable th3) {
                    try {
                        throw th3;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(checkCursor2, th3);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(checkCursor2, null);
                if (periodId3 != null) {
                    Period period2 = db3.getPeriod(periodId3.longValue());
                    if (period2 != null && !period2.isOpen()) {
                        throw new IllegalStateException("Kapalı döneme ait gider silinemez.");
                    }
                }
                long id3 = gider.id;
                db3.getWritableDatabase().delete("gider", "id = ?", new String[]{String.valueOf(id3)});
                // Refreshes the expense list after the row is removed.
                e2.showExpenses();
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                final FixturesActivity d = (FixturesActivity) this.activity;
                final Fixture item2 = (Fixture) this.payload;
                // Fixtures are deleted by id with no period check and then reloaded.
                ApartmentDatabase.Companion.getInstance(d).getWritableDatabase().delete("demirbas", "id = ?", new String[]{String.valueOf(item2.id)});
                d.loadFixtures();
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                final RepairsActivity rep = (RepairsActivity) this.activity;
                final Repair r = (Repair) this.payload;
                final String st = Localizer.pick("Teklif Ekle", "Add Quote");
                // Three fields in a fixed order: contractor name, amount, notes.
                final Option[] optionArr = {new Option(16385, 12, Localizer.pick("Firma / Usta Adı", "Company / Contractor"), null), new Option(8194, 12, Localizer.pick("Teklif Tutarı (TL)", "Amount"), null), new Option(16385, 12, Localizer.pick("Notlar / Teslim Süresi", "Notes"), null)};
                final List options = CollectionsKt.listOf(optionArr);
                final String kaydet = Localizer.pick("Kaydet", "Save");
                // The handler receives the activity, the code 6 and the repair.
                // LicenseHelper.showInputDialog shows the form with the save label and this
                // handler.
                final FormSubmitHandler formSubmitHandler = new FormSubmitHandler(rep, 6, r);
                LicenseHelper.showInputDialog(rep, st, options, kaydet, formSubmitHandler);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Güncelleme bilgisini sunucudan çeker, sonucu arayüz iş parçacığında geri bildirir.
                final UpdateCheckCallback callback = (UpdateCheckCallback) this.payload;
                // Ref holders let the UI-thread lambda capture the outcome. On the normal paths,
                // one of info or error is set before the callback runs.
                final kotlin.jvm.internal.Ref.ObjectRef info = new kotlin.jvm.internal.Ref.ObjectRef();
                final kotlin.jvm.internal.Ref.ObjectRef error = new kotlin.jvm.internal.Ref.ObjectRef();
                try {
                    final okhttp3.Request.Builder urlRequest = new okhttp3.Request.Builder();
                    // The URL can be overridden by a system property. Appending "?t=" plus the
                    // current milliseconds gives successive requests different URLs.
                    urlRequest.url(System.getProperty("apartman.update.url", "https://updates.example/software/apartman/guncelleme/version.json") + "?t=" + System.currentTimeMillis());
                    // execute() is synchronous and blocks. This case must therefore run off the
                    // main thread, because Android rejects network calls there, and its result is
                    // posted back with runOnUiThread.
                    final okhttp3.Response response = NetworkHelper.httpClient.newCall(urlRequest.build()).execute();
                    try {
                        final int code = response.code();
                        boolean ok = false;
                        // Only status 200–299 counts as success. For example, 304 or 404 goes to
                        // the error branch.
                        if (200 <= code && code < 300) {
                            ok = true;
                        }
                        if (ok) {
                            final okhttp3.ResponseBody original = response.body();
                            kotlin.jvm.internal.Intrinsics.checkNotNull(original);
                            final String json = original.string();
                            final JSONObject o = new JSONObject(json);
                            // getLong and getString throw JSONException when latest_version_code
                            // or download_url is missing, and the outer catch reports that as a
                            // connection error. The optional fields default to "" or 0.
                            final long latestCode = o.getLong("latest_version_code");
                            final String latestName = o.optString("latest_version");
                            final long minCode = o.optLong("min_version_code", 0L);
                            final String apkUrl = o.getString("download_url");
                            final String sha256raw = o.optString("sha256");
                            // Lowercased with Locale.ROOT so the device locale cannot change
                            // letters; under a Turkish locale, "I" would otherwise become a
                            // dotless ı.
                            final String sha256 = sha256raw.toLowerCase(Locale.ROOT);
                            final String notes = o.optString("changelog");
                            info.element = new UpdateInfo(latestCode, latestName, minCode, apkUrl, sha256, notes);
                        }
                        else {
                            // The user sees the status code, for example "Server response: 500".
                            error.element = Localizer.pick("Sunucu yanıtı: " + code, "Server response: " + code);
                        }
                    }
                    catch (Throwable t) {
                        try {
                            throw t;
                        }
                        finally {
                            kotlin.io.CloseableKt.closeFinally(response, t);
                        }
                    }
                    // Closes the response on the path where no exception was thrown.
                    response.close();
                }
                catch (Exception e3) {
                    // Catches any Exception, including network, body-read and JSON errors, and
                    // shows the exception's message after the localized prefix.
                    error.element = Localizer.pick(androidx.activity.g_2.r("Bağlanılamadı: ", e3.getMessage()), "Could not connect: " + e3.getMessage());
                }
                // Runs on the UI thread with (info, error): info is an UpdateInfo on success, and
                // error holds the message otherwise.
                this.activity.runOnUiThread(() -> callback.invoke(info.element, error.element));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
