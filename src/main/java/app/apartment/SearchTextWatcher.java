package app.apartment;

import android.text.Editable;
import android.text.TextWatcher;

import com.bradetor.apartmankolay.ApartmentsActivity;

// Daire listesinin arama metnini yazıldıkça günceller ve listeyi yeniden çizer.
public final class SearchTextWatcher implements TextWatcher {


	public final ApartmentsActivity activity;


	public SearchTextWatcher(ApartmentsActivity activity) {
		this.activity = activity;
	}


	@Override  // android.text.TextWatcher
	public final void afterTextChanged(Editable editable) {
	}


	@Override  // android.text.TextWatcher
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}


	@Override  // android.text.TextWatcher
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
			String txt = sequence == null ? null : sequence.toString();
			if (txt == null) {
				txt = "";
			}
			ApartmentsActivity activity = this.activity;
			activity.query = txt;
			activity.renderList();
	}


}
