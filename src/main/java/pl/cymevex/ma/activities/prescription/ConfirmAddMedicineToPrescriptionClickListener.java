/*
 * Handles the confirm button of the add-medicine dialog. A click reads the spinner's prescription
 * name and the quantity text, resolves the name to an id and stores a PrescriptionPositionBo for
 * the medicine. It then replaces the parent dialog with a confirmation dialog. The medicine field
 * set during that click feeds both the confirmation text and the button that opens
 * PrescriptionDetailsActivity, so the confirmation views are bound only after it is assigned.
 */
package pl.cymevex.ma.activities.prescription;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import pl.cymevex.base.activities.BaseDialog;
import pl.cymevex.ma.R;
import pl.cymevex.ma.dao.PrescriptionDao;
import pl.cymevex.ma.dao.PrescriptionPositionDao;
import pl.cymevex.ma.model.bo.PrescriptionPositionBo;
import pl.cymevex.ma.model.dto.MedicineToBeRemoveOrAddDto;
import pl.cymevex.ma.model.dto.PrescriptionExtendedInformationDto;

public class ConfirmAddMedicineToPrescriptionClickListener implements View.OnClickListener {

	private BaseDialog parentDialog;
	private BaseDialog dialog;

	private TextView txtMedicineAddedTo;

	private Button btnViewPresciption;
	private Button btnReturn;

	private MedicineToBeRemoveOrAddDto medicine;

	private int medicineId;

	private Spinner spinnerPrescriptionList;
	private EditText txtQuantity;

	private Context context;

	public ConfirmAddMedicineToPrescriptionClickListener(BaseDialog parentDialog, int medicineId, Spinner spinnerPrescriptionList, EditText txtQuantity, Context context) {
		this.parentDialog = parentDialog;
		this.medicineId = medicineId;
		this.spinnerPrescriptionList = spinnerPrescriptionList;
		this.txtQuantity = txtQuantity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {

		// The spinner's items are prescription names, so the selection is cast to String; a null
		// or empty name means there is nothing to save.
		String prescriptionName = (String) spinnerPrescriptionList.getSelectedItem();
		double quantity;
		// An empty or non-numeric quantity, like a missing prescription below, saves nothing and
		// leaves the dialogs as they are.
		try {
			// For example, the text 2.5 stores a quantity of 2.5.
			quantity = Double.parseDouble(txtQuantity.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		if (prescriptionName != null && !prescriptionName.isEmpty()) {
			int prescriptionId = new PrescriptionDao().findPrescriptionIdByName(prescriptionName);
			// The position id is left null; the DAO receives the medicine id, the resolved
			// prescription id and the parsed quantity.
			new PrescriptionPositionDao().addMedicineToPrescrition(new PrescriptionPositionBo(null, medicineId, prescriptionId, quantity));
			medicine = new MedicineToBeRemoveOrAddDto(medicineId, prescriptionId, prescriptionName);
			dialog = new BaseDialog(context, R.style.DialogTheme);

			View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_adding_medicine, null, false);
			assignViewVariables(dialogView);
			assignEventHandlers();
			dialog.setContentView(dialogView);
			dialog.show();
			// The parent dialog is dismissed only after the save and after the confirmation dialog
			// is shown, so an early return above leaves it open for another try.
			parentDialog.dismiss();
		}
	}

	private void assignViewVariables(View dialogView) {

		txtMedicineAddedTo = (TextView) dialogView.findViewById(R.id.txtMedicineAddedTo);
		// The message is the resource text, a line break, then the chosen prescription name.
		txtMedicineAddedTo.setText(context.getResources().getString(R.string.medicine_added_to) + "\n" + medicine.getPrescirptionName());
		btnViewPresciption = (Button) dialogView.findViewById(R.id.btnViewPresciption);
		btnReturn = (Button) dialogView.findViewById(R.id.btnReturn);
	}

	private void assignEventHandlers() {

		btnViewPresciption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// The prescription is reloaded by id so that the details screen receives its
					// stored information as an intent extra.
					PrescriptionExtendedInformationDto prescription = new PrescriptionDao().findPrescriptionById(medicine.getPrescriptionId());
					Intent myIntent = new Intent(context, PrescriptionDetailsActivity.class);
					myIntent.putExtra(PrescriptionDetailsActivity.PRESCRIPTION, prescription);
					context.startActivity(myIntent);

					if (dialog != null)
						dialog.dismiss();
			}
		});

		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null)
					dialog.dismiss();

			}
		});
	}
}
