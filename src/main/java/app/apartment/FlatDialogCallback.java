/*
 * Handles the result of three dialogs for one flat, chosen by mode: a menu pick given as an
 * Integer index, the payment form and the edit form, each given as a List of field strings. Menu
 * items 0 and 4 build the payment and edit forms and pass them a new instance of this class in
 * mode 0 or 1, so control runs from the menu into the form branches. Each form branch reads its
 * fields in the same index order its menu case used to build the options. The form branches return
 * a message string when input is refused and null after writing to the database and re-rendering
 * the activity's list; the menu branch returns Unit.
 */
package app.apartment;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.bradetor.apartmankolay.ApartmentsActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import localization.Localizer;
import money.MoneyFormat;

public final class FlatDialogCallback implements kotlin.jvm.functions.Function1 {
    /**
     * 0 selects the payment form, 1 the edit form, and any other value the action menu.
     */
    public final int mode;
    public final ApartmentsActivity activity;
    public final Flat flat;

    public FlatDialogCallback(ApartmentsActivity activity, Flat flat, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.flat = flat;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        ApartmentsActivity activity = this.activity;
        Flat flat = this.flat;
        // Fallback for the preference lookups and for the IBAN paragraph when no IBAN is set.
        String emptyText = "";
        switch (mode) {
            case 0: {
                // Indexes follow the four options built in menu case 0: amount, method, receipt
                // number, description.
                List fields = (List) obj;
                String amountText = (String) fields.get(0);
                Long money = MoneyFormat.parse(amountText);
                // A null parse means the text was not a readable amount; zero and negative amounts
                // are refused too, and the returned message is the form's failure result.
                if (money == null || money.longValue() <= 0L) {
                    return Localizer.pick("Ge\u00e7erli bir tutar giriniz.", "Enter valid amount.");
                } else {
                    // Upper-casing with Locale.ROOT keeps the checks below independent of the
                    // device locale; a blank method is stored as NAKIT.
                    String upperCase = StringsKt.trim((String) fields.get(1)).toString().toUpperCase(Locale.ROOT);
                    String odeme = upperCase.length() == 0 ? "NAKIT" : upperCase;
                    String ack = StringsKt.trim((String) fields.get(2)).toString();
                    String content = StringsKt.trim((String) fields.get(3)).toString();
                    // The payment type is derived from the free text: BANKA, HAVALE or EFT
                    // anywhere in it gives BANKA, anything else NAKIT. For example "havale ile"
                    // becomes "HAVALE ILE" and yields BANKA, while "KART" yields NAKIT.
                    String tahsilatTipi = (StringsKt.contains(odeme, "BANKA", false) || StringsKt.contains(odeme, "HAVALE", false) || StringsKt.contains(odeme, "EFT", false)) ? "BANKA" : "NAKIT";
                    // Both the method text as typed and the derived type are stored, together with
                    // the flat id and the amount.
                    ApartmentDatabase.addPayment(ApartmentDatabase.placeholder.getDatabase(activity), flat.id, money, odeme, tahsilatTipi, ack, content);
                    // Re-rendered after the write so the list shows the new payment.
                    activity.renderList();
                    String title = Localizer.pick("Ba\u015far\u0131l\u0131", "Success");
                    String message = Localizer.pick(androidx.activity.g_2.r("Tahsilat kaydedildi: ", MoneyFormat.format(money)), "Collection recorded: " + MoneyFormat.format(money));
                    ui.AlertBuilder alertBuilder = new ui.AlertBuilder(activity);
                    ui.AlertParams alertParams = alertBuilder.params;
                    alertParams.title = title;
                    alertParams.message = message;
                    androidx.activity.g_2.o("Tamam", "OK", alertBuilder, null);
                    // Null tells the caller that the input was accepted.
                    return null;
                }
            }
            case 1: {
                // Indexes follow the eight options built in menu case 4, from flat number through
                // to opening debt.
                List fields = (List) obj;
                String no = StringsKt.trim((String) fields.get(0)).toString();
                if (no.length() == 0) {
                    return Localizer.pick("Daire numaras\u0131 bo\u015f olamaz.", "Flat number is required.");
                } else {
                    String floor = StringsKt.trim((String) fields.get(1)).toString();
                    String ownerName = StringsKt.trim((String) fields.get(2)).toString();
                    String tenantName = StringsKt.trim((String) fields.get(3)).toString();
                    String phone = StringsKt.trim((String) fields.get(4)).toString();
                    // A blank land share means 1; any other text must parse as a whole number, so
                    // "2.5" is refused.
                    int landShare = 1;
                    if (StringsKt.isBlank((CharSequence) fields.get(5))) {
                        landShare = 1;
                    } else {
                        Integer parsedLandShare = StringsKt.toIntOrNull(StringsKt.trim((String) fields.get(5)).toString());
                        if (parsedLandShare == null) {
                            return Localizer.pick("Arsa pay\u0131 tam say\u0131 olmal\u0131.", "Land share must be a whole number.");
                        }
                        landShare = parsedLandShare;
                    }
                    // Zero and negative shares are refused after parsing, for example "0" or "-3".
                    if (landShare < 1) {
                        return Localizer.pick("Arsa pay\u0131 en az 1 olmal\u0131.", "Land share must be at least 1.");
                    } else {
                        double coefficient = 1.0d;
                        if (StringsKt.isBlank((CharSequence) fields.get(6))) {
                            coefficient = 1.0d;
                        } else {
                            // Commas become dots before parsing, so "1,5" and "1.5" both give 1.5;
                            // a blank field means 1.0.
                            Double parsedCoefficient = StringsKt.toDoubleOrNull(StringsKt.trim(StringsKt.replace((String) fields.get(6), ',', '.', false)).toString());
                            if (parsedCoefficient == null) {
                                return Localizer.pick("Katsay\u0131 say\u0131 olmal\u0131.", "Coefficient must be a number.");
                            }
                            coefficient = parsedCoefficient;
                        }
                        // NaN and infinite values are refused along with zero and negatives, so
                        // only a finite positive factor is stored.
                        if (coefficient <= 0.0d || Double.isNaN(coefficient) || Double.isInfinite(coefficient)) {
                            return Localizer.pick("Katsay\u0131 s\u0131f\u0131rdan b\u00fcy\u00fck olmal\u0131.", "Coefficient must be greater than zero.");
                        } else {
                            // A blank opening debt is stored as 0; otherwise only an unreadable
                            // amount is refused, with no sign check like the one in the payment
                            // form.
                            long openingDebt = 0;
                            if (StringsKt.isBlank((CharSequence) fields.get(7))) {
                                openingDebt = 0;
                            } else {
                                Long parsedDebt = MoneyFormat.parse((String) fields.get(7));
                                if (parsedDebt == null) {
                                    return Localizer.pick("Devir borcu i\u00e7in ge\u00e7erli bir tutar girin.", "Enter a valid opening debt.");
                                }
                                openingDebt = parsedDebt.longValue();
                            }
                            SQLiteOpenHelper db = ApartmentDatabase.placeholder.getDatabase(activity);
                            long flatId = flat.id;
                            // The row is updated directly on the writable database rather than
                            // through an ApartmentDatabase method.
                            SQLiteDatabase writableDatabase = db.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("no", StringsKt.trim(no).toString());
                            contentValues.put("kat", StringsKt.trim(floor).toString());
                            contentValues.put("malik_adi", StringsKt.trim(ownerName).toString());
                            contentValues.put("kiraci_adi", StringsKt.trim(tenantName).toString());
                            contentValues.put("telefon", StringsKt.trim(phone).toString());
                            if (landShare <= 0) {
                                landShare = 1;
                            }
                            contentValues.put("arsa_payi", Integer.valueOf(landShare));
                            if (coefficient <= 0.0d) {
                                coefficient = 1.0d;
                            }
                            contentValues.put("katsayi", Double.valueOf(coefficient));
                            contentValues.put("devir_borc_kurus", Long.valueOf(openingDebt));
                            contentValues.put("notlar", StringsKt.trim("").toString());
                            // Only the row whose id equals the flat's id is changed; the id is
                            // passed as a bound argument.
                            writableDatabase.update("daire", contentValues, "id = ?", new String[]{String.valueOf(flatId)});
                            activity.renderList();
                            return null;
                        }
                    }
                }
            }
            // Menu branch: obj is the index of the picked item, and phone, balance and number come
            // from the flat given at construction.
            default: {
                String phone = flat.phone;
                long balance = flat.balanceKurus;
                String no = flat.no;
                switch (((Integer) obj).intValue()) {
                    case 0: {
                        String title = "Daire " + no + " - " + Localizer.pick("Tahsilat Giri\u015fi", "Receive Payment");
                        Option[] options = new Option[4];
                        String amountLabel = Localizer.pick("Tutar (TL)", "Amount");
                        Object[] amountArgs = new Object[2];
                        // The amount is prefilled with the balance, clamped at zero and split into
                        // whole units and two-digit hundredths: 123456 gives "1234,56", and a
                        // negative balance of -500 gives "0,00".
                        long maxBalance = Math.max(0L, balance);
                        long divisor = 100;
                        amountArgs[0] = maxBalance / divisor;
                        amountArgs[1] = Math.abs(maxBalance % divisor);
                        String amountText = String.format("%d,%02d", Arrays.copyOf(amountArgs, 2));
                        options[0] = new Option(8194, 8, amountLabel, amountText);
                        options[1] = new Option(16385, 8, Localizer.pick("\u00d6deme Y\u00f6ntemi (NAKIT / HAVALE)", "Method"), "NAKIT");
                        options[2] = new Option(16385, 12, Localizer.pick("Makbuz / Dekont No", "Receipt No"), null);
                        options[3] = new Option(16385, 12, Localizer.pick("A\u00e7\u0131klama", "Description"), null);
                        // The new callback in mode 0 reads these four fields by position, so their
                        // order here is fixed.
                        LicenseHelper.showInputDialog(activity, title, CollectionsKt.listOf(options), Localizer.pick("Tahsil Et", "Receive"), new FlatDialogCallback(activity, flat, 0));
                        break;
                    }
                    case 1:
                        activity.showStatement(flat);
                        break;
                    case 2:
                        activity.showLateFee(flat);
                        break;
                    case 3: {
                        // The stored phone is trimmed and stripped of spaces and dashes, so "0533
                        // 123-45-67" becomes "05331234567".
                        String trimmedPhone = StringsKt.trim(phone).toString();
                        String withoutSpaces = StringsKt.replace(trimmedPhone, " ", "", false);
                        String phoneNumber = StringsKt.replace(withoutSpaces, "-", "", false);
                        // A plus and parentheses go too, so "+90 (533) ..." gives "90533...".
                        phoneNumber = phoneNumber.replaceAll("[+()]", "");
                        // If nothing is left after clean-up, no number is stored, so only a
                        // warning is shown and no link is opened.
                        if (phoneNumber.length() == 0) {
                            String title = Localizer.pick("Uyar\u0131", "Warning");
                            String message = Localizer.pick("Bu daire i\u00e7in kay\u0131tl\u0131 telefon numaras\u0131 yok.", "No phone number registered.");
                            ui.AlertBuilder alertBuilder = new ui.AlertBuilder(activity);
                            ui.AlertParams alertParams = alertBuilder.params;
                            alertParams.title = title;
                            alertParams.message = message;
                            androidx.activity.g_2.o("Tamam", "OK", alertBuilder, null);
                        } else {
                            // A missing or empty building name in the settings falls back to a
                            // fixed default name.
                            String buildingName = activity.getSharedPreferences("apartman_ayarlar", 0).getString("bina_adi", emptyText);
                            if (buildingName == null || buildingName.length() == 0) {
                                buildingName = "Huzur Apartman\u0131";
                            }
                            String iban = activity.getSharedPreferences("apartman_ayarlar", 0).getString("iban", emptyText);
                            if (iban == null) {
                                iban = emptyText;
                            }
                            // The IBAN paragraph is added only when a non-blank IBAN is set.
                            String ibanText = !StringsKt.isBlank(iban) ? "\n\nAidat Hesab\u0131 IBAN:\n".concat(iban) : emptyText;
                            String displayName = flat.displayName();
                            String balanceText = MoneyFormat.format(balance);
                            // The reminder text is built in Turkish whatever the app language is.
                            StringBuilder sb = new StringBuilder("Say\u0131n ");
                            sb.append(displayName);
                            sb.append(",\n\n");
                            sb.append(buildingName);
                            sb.append(" ");
                            androidx.activity.g_2.q(sb, no, " nolu dairenizin g\u00fcncel aidat borcu ", balanceText, "'dir.");
                            String message = androidx.activity.g_2.i(sb, ibanText, "\n\nBilgilerinize sunar, iyi g\u00fcnler dileriz.\n\nBu belge resm\u00ee mali fatura ya da fi\u015f de\u011fildir; apartman i\u00e7i y\u00f6netim bilgilendirme d\u00f6k\u00fcm\u00fcd\u00fcr.\nBilgilendirme ama\u00e7l\u0131d\u0131r; hukuki dan\u0131\u015fmanl\u0131k veya resm\u00ee karar defteri de\u011fildir.");
                            // wa.me expects the number with the country code 90 in front
                            if (StringsKt.startsWith(phoneNumber, "0", false)) {
                                // For example "05331234567" drops its leading 0 and becomes
                                // "905331234567"; a number starting with neither 0 nor 90 just
                                // gains 90, and one already starting with 90 is kept as it is.
                                phoneNumber = phoneNumber.substring(1);
                                phoneNumber = "90".concat(phoneNumber);
                            } else if (!StringsKt.startsWith(phoneNumber, "90", false)) {
                                phoneNumber = "90".concat(phoneNumber);
                            }
                            // Uri.encode escapes the newlines, spaces and Turkish letters so the
                            // whole message fits in the text query parameter.
                            Uri uri = Uri.parse("https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message));
                            try {
                                // If no app can open the link, startActivity throws and the error
                                // dialog below is shown instead.
                                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                            } catch (Exception ignored) {
                                String errorTitle = Localizer.pick("Hata", "Error");
                                String errorMessage = Localizer.pick("WhatsApp uygulamas\u0131 a\u00e7\u0131lamad\u0131.", "Could not open WhatsApp.");
                                ui.AlertBuilder alertBuilder = new ui.AlertBuilder(activity);
                                ui.AlertParams alertParams = alertBuilder.params;
                                alertParams.title = errorTitle;
                                alertParams.message = errorMessage;
                                androidx.activity.g_2.o("Tamam", "OK", alertBuilder, null);
                            }
                        }
                        break;
                    }
                    case 4: {
                        // The form is prefilled from the flat, and its eight options must stay in
                        // the order mode 1 reads them.
                        String title = Localizer.pick("Daireyi D\u00fczenle", "Edit Flat");
                        Option[] options = new Option[8];
                        options[0] = new Option(16385, 8, Localizer.pick("Daire No", "Flat No"), no);
                        options[1] = new Option(16385, 8, Localizer.pick("Kat", "Floor"), flat.floor);
                        options[2] = new Option(16385, 8, Localizer.pick("Kat Maliki", "Owner"), flat.ownerName);
                        options[3] = new Option(16385, 8, Localizer.pick("Kirac\u0131 Ad\u0131", "Tenant"), flat.tenantName);
                        options[4] = new Option(3, 8, Localizer.pick("Telefon", "Phone"), phone);
                        options[5] = new Option(2, 8, Localizer.pick("Arsa Pay\u0131", "Land Share"), String.valueOf(flat.landShare));
                        options[6] = new Option(8194, 8, Localizer.pick("Daire Katsay\u0131s\u0131", "Coefficient"), String.valueOf(flat.coefficient));
                        String debtLabel = Localizer.pick("Devir / Eski Bor\u00e7 (TL)", "Opening Debt");
                        Object[] debtArgs = new Object[2];
                        long openingDebt = flat.openingDebtKurus;
                        long divisor = 100;
                        // The opening debt is formatted like the payment amount but without
                        // clamping, so 250000 gives "2500,00".
                        debtArgs[0] = openingDebt / divisor;
                        debtArgs[1] = Math.abs(openingDebt % divisor);
                        String debtText = String.format("%d,%02d", Arrays.copyOf(debtArgs, 2));
                        options[7] = new Option(8194, 8, debtLabel, debtText);
                        LicenseHelper.showInputDialog(activity, title, CollectionsKt.listOf(options), Localizer.pick("G\u00fcncelle", "Update"), new FlatDialogCallback(activity, flat, 1));
                        break;
                    }
                    case 5: {
                        String title = Localizer.pick("Sakini Anonimle\u015ftir (KVKK)", "Anonymize Resident (KVKK)");
                        String message = androidx.activity.g_2.h("Daire ", no, " i\u00e7in kay\u0131tl\u0131 sakin ad\u0131, kirac\u0131 ad\u0131 ve telefon numaras\u0131 silinerek anonimle\u015ftirilecek. Muhasebe ve aidat ge\u00e7mi\u015fi korunacakt\u0131r. Onayl\u0131yor musunuz?");
                        // Nothing is changed here; the ApartmentTask in mode 0 runs the
                        // anonymisation when the dialog is confirmed.
                        LicenseHelper.showMessageDialog(activity, title, message, Localizer.pick("Anonimle\u015ftir", "Anonymize"), new ApartmentTask(activity, flat, 0), 48);
                        break;
                    }
                    case 6: {
                        // Only a flat whose balance is exactly zero can be deleted; any other
                        // balance gets an explanatory dialog instead.
                        if (balance != 0L) {
                            String title = Localizer.pick("Silinemez", "Cannot Delete");
                            String message = Localizer.pick("Bakiyesi 0 olmayan daire silinemez. G\u00fcncel bakiye: " + MoneyFormat.format(balance), "Flat with non-zero balance cannot be deleted.");
                            ui.AlertBuilder alertBuilder = new ui.AlertBuilder(activity);
                            ui.AlertParams alertParams = alertBuilder.params;
                            alertParams.title = title;
                            alertParams.message = message;
                            androidx.activity.g_2.o("Tamam", "OK", alertBuilder, null);
                        } else {
                            String title = Localizer.pick("Daireyi Sil", "Delete Flat");
                            String message = Localizer.pick(androidx.activity.g_2.h("Daire ", no, " silinecek. Onayl\u0131yor musunuz?"), "Flat " + no + " will be deleted. Confirm?");
                            // The delete itself is left to the ApartmentTask in mode 1, which runs
                            // on confirmation.
                            LicenseHelper.showMessageDialog(activity, title, message, Localizer.pick("Sil", "Delete"), new ApartmentTask(activity, flat, 1), 32);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // The menu branch returns Unit for every index, including unknown ones.
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
