/*
 * Opens a dialog for putting one medicine on a prescription. Each click builds a fresh dialog,
 * fills its prescription spinner from PrescriptionDao, preselects the name last stored in
 * PrescriptionHistory and records later choices back there. The dialog's add button passes the
 * spinner, quantity field and dialog to ConfirmAddMedicineToPrescriptionClickListener, which saves
 * the position and dismisses this dialog. Its create button opens CreatePrescriptionClickListener,
 * which refills the same spinner.
 */
package pl.cymevex.ma.activities.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import pl.cymevex.base.activities.BaseDialog;
import pl.cymevex.ma.R;
import pl.cymevex.ma.business.PrescriptionHistory;
import pl.cymevex.ma.dao.PrescriptionDao;

public class AddMedicineToPrescriptionClickListener implements View.OnClickListener {

	private EditText txtQuantity;
	private Spinner spinnerPrescriptionList;
	private Button btnAddMedicine;
	private Button btnCreatePrescription;

	private BaseDialog dialog;

	private Context context;

	private int medicineId;

	public AddMedicineToPrescriptionClickListener(int medicineId, Context context) {
		this.medicineId = medicineId;
		this.context = context;
	}

	@Override
	public void onClick(View v) {

		// The dialog is created before the handlers are assigned, because the confirm listener
		// receives it so it can dismiss it later.
		dialog = new BaseDialog(context, R.style.DialogTheme);

		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_medicine_to_prescription, null, false);
		// Views must be bound before assignEventHandlers runs, since it attaches listeners to
		// these buttons and passes on the spinner and quantity field.
		assignViewVariables(dialogView);
		assignEventHandlers();
		dialog.setContentView(dialogView);
		dialog.show();

	}

	private void assignViewVariables(View dialogView) {

		btnAddMedicine = (Button) dialogView.findViewById(R.id.btnAddMedicine);
		btnCreatePrescription = (Button) dialogView.findViewById(R.id.btnCreatePrescription);
		txtQuantity = (EditText) dialogView.findViewById(R.id.txtQuantity);
		spinnerPrescriptionList = (Spinner) dialogView.findViewById(R.id.spinnerPrescriptionList);
		ArrayList<String> prescriptions = new PrescriptionDao().findAllPrescriptionNames();
		spinnerPrescriptionList.setAdapter(new SpinnerAdapter(context, R.layout.spinner_popup_text, prescriptions));
		// The stored name is turned back into a position by looking it up in the list just loaded.
		if (PrescriptionHistory.getLastSelectedPrescription() != null)
			spinnerPrescriptionList.setSelection(prescriptions.indexOf(PrescriptionHistory.getLastSelectedPrescription()));

		spinnerPrescriptionList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				PrescriptionHistory.setLastSelectedPrescription((String) spinnerPrescriptionList.getSelectedItem());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	private void assignEventHandlers() {

		btnAddMedicine.setOnClickListener(new ConfirmAddMedicineToPrescriptionClickListener(dialog, medicineId, spinnerPrescriptionList, txtQuantity, context));
		// No list view is passed, so creating a prescription from here refreshes only this
		// spinner.
		btnCreatePrescription.setOnClickListener(new CreatePrescriptionClickListener(context, spinnerPrescriptionList, null));

	}

}
