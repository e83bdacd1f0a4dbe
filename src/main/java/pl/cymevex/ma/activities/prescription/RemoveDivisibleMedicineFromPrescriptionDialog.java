/*
 * Lowers the quantity of a divisible medicine on a prescription in whole content units. It must be
 * opened through this class's show overload, which stores the medicine, the activity and the unit
 * count and computes the starting and maximum units before onCreateDialog reads them. The increase
 * and decrease buttons step currentUnits between 0 and that maximum. The remove button writes the
 * reduced quantity through PrescriptionPositionDao and refreshes the details activity.
 */
package pl.cymevex.ma.activities.prescription;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pl.cymevex.base.ui.FontManager;
import pl.cymevex.ma.R;
import pl.cymevex.ma.dao.PrescriptionPositionDao;
import pl.cymevex.ma.model.bo.PrescriptionPositionBo;
import pl.cymevex.ma.model.dto.MedicineToBeRemoveOrAddDto;
import pl.cymevex.ma.shared.Mathematics;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class RemoveDivisibleMedicineFromPrescriptionDialog extends DialogFragment {
	private MedicineToBeRemoveOrAddDto medicineToRemoval;
	private PrescriptionDetailsActivity activity;
	private EditText txtQuantity;
	private Button btnRemoveMedicine;
	private Button btnIncrease;
	private Button btnDecrease;
	/**
	 * Units per whole package: units divided by this gives the package fraction that is shown and
	 * removed.
	 */
	private int contentUnitCount;
	private int currentUnits;
	private int maxValue;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Retaining the instance keeps the fields set by show, which are not stored in arguments,
		// across a configuration change.
		setRetainInstance(true);
		setStyle(STYLE_NO_TITLE, 0);
		setStyle(STYLE_NO_FRAME, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_remove_divisible_medicine_from_prescription, null, false);

		TextView txtRemoveMedicineLabel = (TextView) view.findViewById(R.id.txtRemoveMedicineLabel);
		txtRemoveMedicineLabel.setText(activity.getResources().getString(R.string.remove_medicine) + "\n" + medicineToRemoval.getBrandName());

		txtQuantity = (EditText) view.findViewById(R.id.txtQuantity);
		txtQuantity.setText(Mathematics.convertNumberToString(medicineToRemoval.getQuantity(), 3));

		btnRemoveMedicine = (Button) view.findViewById(R.id.btnRemoveMedicine);
		btnRemoveMedicine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected units are subtracted as a package fraction. For example, quantity
				// 1.5, contentUnitCount 10 and currentUnits 3 give 1.5 − 0.3 = 1.2, and
				// Mathematics.roundMinimalNumberToZero is applied to the difference before it is
				// written.
				double newQuantity = Mathematics
						.roundMinimalNumberToZero(medicineToRemoval.getQuantity() - ((double) currentUnits / (double) contentUnitCount));
				PrescriptionPositionBo updatedMedicine = new PrescriptionPositionBo(null, Integer.valueOf(medicineToRemoval.getMedicineId()),
						Integer.valueOf(medicineToRemoval.getPrescriptionId()), Double.valueOf(newQuantity));
				new PrescriptionPositionDao().updatePrescriptionPosition(updatedMedicine);
				// Refreshes after the write so the details list shows the new quantity and prices. The
				// activity the retained dialog is attached to now is refreshed, not one that a
				// rotation destroyed.
				((PrescriptionDetailsActivity) getActivity()).refresh();
				RemoveDivisibleMedicineFromPrescriptionDialog.this.dismiss();
			}
		});

		btnIncrease = (Button) view.findViewById(R.id.btnIncrease);
		btnIncrease.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentUnits(1);
			}
		});

		btnDecrease = (Button) view.findViewById(R.id.btnDecrease);
		btnDecrease.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentUnits(-1);
			}
		});

		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		FontManager.setAllTypeface(view, MedAssistantApplication.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.requestWindowFeature(Window.FEATURE_PROGRESS);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		// This clears the dismiss listener while a retained dialog's view is destroyed, so the
		// fragment is not notified of a dismissal during that teardown.
		if ((getDialog() != null) && getRetainInstance()) {
			getDialog().setOnDismissListener(null);
		}
		super.onDestroyView();
	}

	public void show(FragmentManager manager, String tag, MedicineToBeRemoveOrAddDto medicineToRemoval, PrescriptionDetailsActivity activity, int contentUnitCount) {
		this.medicineToRemoval = medicineToRemoval;
		this.activity = activity;
		this.contentUnitCount = contentUnitCount;
		currentUnits = Mathematics.getDividend(medicineToRemoval.getQuantity(), contentUnitCount);
		// The starting unit count also serves as the ceiling, so the user can never select more
		// units than the initial count.
		maxValue = currentUnits;
		super.show(manager, tag);
	}

	private void setCurrentUnits(int step) {
		// Clamping follows each step. With maxValue 3, pressing increase at 3 leaves 3 and
		// pressing decrease at 0 leaves 0. The field then shows units divided by contentUnitCount
		// through Mathematics.convertNumberToString with 3 as its second argument, for example 3 /
		// 10 = 0.3.
		currentUnits = currentUnits + step;
		currentUnits = Math.max(0, currentUnits);
		currentUnits = Math.min(maxValue, currentUnits);
		txtQuantity.setText(Mathematics.convertNumberToString((double) currentUnits / (double) contentUnitCount, 3));
	}
}
