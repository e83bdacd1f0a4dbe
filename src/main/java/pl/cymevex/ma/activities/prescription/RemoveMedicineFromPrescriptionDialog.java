/*
 * Lowers a medicine's quantity on a prescription by a whole number that the user types. It must be
 * opened through this class's show overload, which stores the medicine and the activity that
 * onCreateDialog reads. Removing writes the new quantity as a PrescriptionPositionBo with a null
 * first argument through PrescriptionPositionDao, then refreshes the attached
 * PrescriptionDetailsActivity and dismisses.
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

public class RemoveMedicineFromPrescriptionDialog extends DialogFragment {
	private MedicineToBeRemoveOrAddDto medicineToRemoval;
	private PrescriptionDetailsActivity activity;
	private EditText txtQuantity;
	private Button btnRemoveMedicine;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Retaining the instance keeps medicineToRemoval and activity, which only show sets,
		// across a configuration change.
		setRetainInstance(true);
		setStyle(STYLE_NO_TITLE, 0);
		setStyle(STYLE_NO_FRAME, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_remove_medicine_from_prescription, null, false);

		TextView txtRemoveMedicineLabel = (TextView) view.findViewById(R.id.txtRemoveMedicineLabel);
		txtRemoveMedicineLabel.setText(activity.getResources().getString(R.string.remove_medicine) + "\n" + medicineToRemoval.getBrandName());

		txtQuantity = (EditText) view.findViewById(R.id.txtQuantity);
		// The field is prefilled with Mathematics.roundUp of the current quantity as text, and the
		// remove handler parses it back as an int.
		txtQuantity.setText(String.valueOf(Mathematics.roundUp(medicineToRemoval.getQuantity())));

		btnRemoveMedicine = (Button) view.findViewById(R.id.btnRemoveMedicine);
		btnRemoveMedicine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that does not parse as an int removes nothing and the dialog stays open. The
				// result is floored at zero. For example, quantity 2.5 with 3 typed gives
				// max(0, −0.5) = 0.
				double newQuantity;
				try {
					newQuantity = Math.max(0, medicineToRemoval.getQuantity() - Integer.parseInt(txtQuantity.getText().toString()));
				} catch (NumberFormatException e) {
					return;
				}
				// The update is identified by the medicine id and the prescription id and carries
				// the new quantity; a quantity of 0 is written like any other value.
				PrescriptionPositionBo updatedMedicine = new PrescriptionPositionBo(null, Integer.valueOf(medicineToRemoval.getMedicineId()),
						Integer.valueOf(medicineToRemoval.getPrescriptionId()), Double.valueOf(newQuantity));
				new PrescriptionPositionDao().updatePrescriptionPosition(updatedMedicine);
				// Refreshes after the write so the details list reflects the reduced quantity. The
				// activity the retained dialog is attached to now is refreshed, not one that a
				// rotation destroyed.
				((PrescriptionDetailsActivity) getActivity()).refresh();
				RemoveMedicineFromPrescriptionDialog.this.dismiss();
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
		// This drops the dismiss listener while a retained dialog's view is destroyed, so the
		// fragment is not told of a dismissal during that teardown.
		if ((getDialog() != null) && getRetainInstance()) {
			getDialog().setOnDismissListener(null);
		}
		super.onDestroyView();
	}

	public void show(FragmentManager manager, String tag, MedicineToBeRemoveOrAddDto medicineToRemoval, PrescriptionDetailsActivity activity) {
		this.medicineToRemoval = medicineToRemoval;
		this.activity = activity;
		super.show(manager, tag);
	}
}
