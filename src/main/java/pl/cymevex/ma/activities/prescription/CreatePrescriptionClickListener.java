/*
 * Opens a dialog that creates a named prescription and, on success, refreshes whichever of the
 * list view and spinner the caller supplied. The dialog closes only when
 * PrescriptionDao.createPrescription returns true. A false result keeps it open and shows the
 * error text, which any later edit to the name hides again. The new name is also stored in
 * PrescriptionHistory so that spinners built later preselect it.
 */
package pl.cymevex.ma.activities.prescription;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import pl.cymevex.base.activities.BaseDialog;
import pl.cymevex.ma.R;
import pl.cymevex.ma.business.PrescriptionHistory;
import pl.cymevex.ma.dao.PrescriptionDao;

public class CreatePrescriptionClickListener implements View.OnClickListener {

	private EditText txtInsertPrescriptionName;
	private Button btnCreatePrescription;
	private TextView txtErrorDuplicatedName;

	private BaseDialog dialog;

	private Context context;

	private ListView listView;
	private Spinner spinner;

	/**
	 * Either view may be null; AddMedicineToPrescriptionClickListener passes only a spinner.
	 */
	public CreatePrescriptionClickListener(Context context, Spinner spinner, ListView listView) {
		this.context = context;
		this.spinner = spinner;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {

		dialog = new BaseDialog(context, R.style.DialogTheme);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_create_prescription, null, false);
		assignViewVariables(dialogView);
		assignEventHandlers();
		dialog.setContentView(dialogView);
		dialog.show();
	}

	private void assignViewVariables(View dialogView) {

		btnCreatePrescription = (Button) dialogView.findViewById(R.id.btnCreatePrescription);
		txtInsertPrescriptionName = (EditText) dialogView.findViewById(R.id.txtInsertPrescriptionName);
		// The watcher uses the error view assigned just below. That works because the watcher runs
		// only on later edits, after this method has finished.
		txtInsertPrescriptionName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				txtErrorDuplicatedName.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		txtErrorDuplicatedName = (TextView) dialogView.findViewById(R.id.txtErrorDuplicatedName);
		// The error starts hidden in every newly opened dialog.
		txtErrorDuplicatedName.setVisibility(View.GONE);

	}

	private void assignEventHandlers() {

		btnCreatePrescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty name makes the click do nothing and leaves the dialog open.
				if (txtInsertPrescriptionName.getText().toString() != null && !txtInsertPrescriptionName.getText().toString().isEmpty()) {

					if (new PrescriptionDao().createPrescription(txtInsertPrescriptionName.getText().toString())) {

								PrescriptionHistory.setLastSelectedPrescription(txtInsertPrescriptionName.getText().toString());

								if (listView != null) {
									// The adapter is rebuilt from a fresh query so the new
									// prescription appears in the list.
									listView.setAdapter(new PrescriptionListAdapter(context, new PrescriptionDao().findAllPrescriptions()));
									listView.invalidateViews();
								}

								if (spinner != null) {
									ArrayList<String> prescriptions = new PrescriptionDao().findAllPrescriptionNames();
									spinner.setAdapter(new SpinnerAdapter(context, android.R.layout.simple_spinner_item, prescriptions));
									// The stored name is now the one just created, so selecting
									// its index moves the spinner to the new prescription.
									if (PrescriptionHistory.getLastSelectedPrescription() != null)
										spinner.setSelection(prescriptions.indexOf(PrescriptionHistory.getLastSelectedPrescription()));
								}
								dialog.dismiss();
							} else
								txtErrorDuplicatedName.setVisibility(View.VISIBLE);
				}

			}
		});
	}
}
