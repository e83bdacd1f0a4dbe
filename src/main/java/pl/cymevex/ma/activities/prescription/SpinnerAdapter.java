package pl.cymevex.ma.activities.prescription;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists prescription names in a spinner; each row is the given text layout.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int resource, List<String> prescriptionNames) {
		super(context, resource, prescriptionNames);
	}
}
