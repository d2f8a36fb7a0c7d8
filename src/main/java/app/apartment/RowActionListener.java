package app.apartment;

import kotlin.collections.CollectionsKt;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.bradetor.apartmankolay.MetersActivity;
import com.bradetor.apartmankolay.PeriodsActivity;
import com.bradetor.apartmankolay.PollsActivity;
import ui.AlertBuilder;
import ui.AlertParams;
import money.MoneyFormat;
import localization.Localizer;
import numbers.DoubleBoxer;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

// Row action click listener: moves a meter reading into the flat's charges,
// deletes a dues definition, or lets the user pick the flat that votes in a poll.
public final class RowActionListener implements View.OnClickListener {

	public final int action;

	public final Object target;
	public final Object payload;
	public final Object host;


	public RowActionListener(Object target, Object payload, Object host, int kind) {
		this.action = kind;
		this.target = target;
		this.payload = payload;
		this.host = host;
	}


	@Override
	public final void onClick(View v) {
		int action = this.action;
		Object host = this.host;
		Object payload = this.payload;
		Object target = this.target;

		switch (action) {
			case 0: {
				ApartmentDatabase helper = (ApartmentDatabase) target;
				MeterReading reading = (MeterReading) payload;
				MetersActivity activity = (MetersActivity) host;
				long readingId = reading.id;

				SQLiteDatabase db = helper.getWritableDatabase();
				db.beginTransaction();
				try {
					Cursor c = helper.getReadableDatabase().rawQuery(
							"SELECT daire_id, donem_id, toplam_kurus, sayac_turu, (son_endeks - ilk_endeks)"
									+ " FROM sayac_okuma WHERE id = ?",
							new String[] { String.valueOf(readingId) });
					long flatId;
					Long periodId;
					long totalKurus;
					String meterType;
					double diff;
					try {
						if (c.moveToFirst()) {
							flatId = c.getLong(0);
							periodId = c.isNull(1)
									? null
									: Long.valueOf(c.getLong(1));
							totalKurus = c.getLong(2);
							String type = c.getString(3);
							Intrinsics.checkNotNullExpressionValue(type, "getString(...)");
							meterType = type;
							diff = c.getDouble(4);
						} else {
							flatId = 0L;
							periodId = null;
							totalKurus = 0L;
							meterType = "";
							diff = 0.0;
						}
					} catch (Throwable th) {
						kotlin.io.CloseableKt.closeFinally(c, th);
						throw th;
					}
					c.close();
					if (flatId > 0 && totalKurus > 0) {
						// Okuma bir döneme bağlı değilse ilk açık dönem, o da yoksa 1 numaralı dönem.
						long targetPeriod;
						if (periodId == null) {
							ArrayList periods = helper.listPeriods();
							int size = periods.size();
							Period found = null;
							for (int i = 0; i < size; i++) {
								Period item = (Period) periods.get(i);
								if (item.isOpen()) {
									found = item;
									break;
								}
							}
							targetPeriod = found != null ? found.id : 1L;
						} else {
							targetPeriod = periodId.longValue();
						}
						String unit = DoubleBoxer.format(diff);
						String desc = meterType + " Sayaç Tüketim Bedeli (" + unit + " birim)";
						ContentValues values = new ContentValues();
						values.put("daire_id", Long.valueOf(flatId));
						values.put("donem_id", Long.valueOf(targetPeriod));
						values.put("tanim_id", (Long) null);
						values.put("tutar_kurus", Long.valueOf(totalKurus));
						values.put("aciklama", desc);
						values.put("olusturma_tarihi", Long.valueOf(System.currentTimeMillis()));
						db.insert("tahakkuk", null, values);
						// Okuma aktarıldı olarak işaretlenir; tekrar eklenmesin.
						db.execSQL("UPDATE sayac_okuma SET tahakkuka_aktarildi = 1 WHERE id = ?",
								new String[] { String.valueOf(readingId) });
						db.setTransactionSuccessful();
					}
				} finally {
					db.endTransaction();
				}
				activity.refreshReadings();
				String title = Localizer.localized("Başarılı", "Success");
				String totalText = MoneyFormat.format(reading.totalAmountKurus);
				String message = Localizer.localized(
						totalText + " tutarındaki tüketim daire borcuna eklendi.",
						"Added\u0020to\u0020debt.");
				AlertBuilder hp = new AlertBuilder(activity);
				AlertParams params = (AlertParams) hp.params;
				params.title = title;
				params.message = message;
				androidx.activity.g_2.o("Tamam", "OK", hp, null);
				return;
			}
			case 1: {
				SQLiteOpenHelper helper = (ApartmentDatabase) target;
				String[] args = new String[1];
				DuesDefinition definition = (DuesDefinition) payload;
				PeriodsActivity activity = (PeriodsActivity) host;
				long definitionId = definition.id;
				SQLiteDatabase db = helper.getWritableDatabase();
				args[0] = String.valueOf(definitionId);
				db.delete("aidat_tanim", "id = ?", args);
				activity.showDefinitions();
				return;
			}
			default: {
				PollsActivity activity = (PollsActivity) target;
				Poll poll = (Poll) payload;
				PollResult details = (PollResult) host;
				ArrayList entries = details.options;
				ArrayList flats = ApartmentDatabase.listFlats(ApartmentDatabase.Companion.getInstance(activity), 0L, null, 3);
				if (flats.isEmpty()) {
					String title = Localizer.localized("Daire Yok", "No Flats");
					String message = Localizer.localized("Önce daireleri eklemelisiniz.", "Add flats first.");
					AlertBuilder hp = new AlertBuilder(activity);
					AlertParams params = (AlertParams) hp.params;
					params.title = title;
					params.message = message;
					androidx.activity.g_2.o("Tamam", "OK", hp, null);
				} else {
					String title = Localizer.localized("Oy Verecek Daireyi Seçin", "Select Flat");
					ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(flats, 10));
					int size = flats.size();
					for (int i = 0; i < size; i++) {
						Flat flat = (Flat) flats.get(i);
						labels.add("Daire " + flat.no + " \u2014 " + flat.displayName());
					}
					LicenseHelper.showChoiceDialog(activity, title, labels,
							new DialogStepHandler(flats, activity, entries, poll, 1));
				}
				return;
			}
		}
	}

}
