/*
 * Shows one prescription, passed in as a serialized extra, as a two-group expandable list. Group 0
 * holds the prescription's medicines with their summed price, and group 1 holds the alternatives
 * found by AlternativeMedicineService with their own sum. createAdapter reads the extra and
 * queries the DAOs each time it runs, and both onCreate and refresh rebuild the adapter through
 * it, so the list follows the database at that moment. Tapping a medicine loads its full record
 * and opens MedicineDetailsActivity.
 */
package pl.cymevex.ma.activities.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import pl.cymevex.base.activities.BaseFragmentActivity;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.medicine.MedicineDetailsActivity;
import pl.cymevex.ma.business.AlternativeMedicineService;
import pl.cymevex.ma.business.PrescriptionHistory;
import pl.cymevex.ma.dao.ActiveSubstanceDao;
import pl.cymevex.ma.dao.DiseaseDao;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.model.dto.MedicineFullDto;
import pl.cymevex.ma.model.dto.MedicineInPrescriptionGroupDto;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.model.dto.PrescriptionExtendedInformationDto;

public class PrescriptionDetailsActivity extends BaseFragmentActivity {

	public static final String PRESCRIPTION = "Prescription";
	public static final String PARENT_ACTIVITY = "Parent Activity";

	private ExpandableListView prescriptionDetailsList;
	private String prescriptionName;

	public PrescriptionDetailsActivity() {
		super(R.layout.act_prescription_details);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This relies on super.onCreate having assigned prescriptionDetailsList through
		// assingViewVariables, the field's only assignment. createAdapter must run before
		// setTitle, because it sets prescriptionName, and before checkMedicinesValidity, which
		// reads the adapter.
		super.onCreate(savedInstanceState);
		prescriptionDetailsList.setAdapter(createAdapter());
		prescriptionDetailsList.expandGroup(0);
		assingEventHandlers();
		checkMedicinesValidity();
		setTitle(prescriptionName);
	}

	private void checkMedicinesValidity() {
		boolean mediciesAreValid = true;
		MedicineInPrescriptionListAdapter adapter = ((MedicineInPrescriptionListAdapter) prescriptionDetailsList.getExpandableListAdapter());
		ArrayList<MedicineListChildDto> medicines = adapter.getMedicinesFromPrescription();
		Iterator<MedicineListChildDto> iterator = medicines.iterator();
		// The flag ends the loop at the first invalid medicine, so at most one toast appears
		// however many are out of date, and an empty prescription shows none.
		while (mediciesAreValid && iterator.hasNext()) {
			MedicineListChildDto medicine = iterator.next();
			if (!medicine.isValid()) {
				mediciesAreValid = false;
				Toast toast = Toast.makeText(this, getResources().getString(R.string.old_medicine_information), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	protected void assingViewVariables() {
		prescriptionDetailsList = (ExpandableListView) findViewById(R.id.prescriptionDetailsList);
	}

	protected void assingEventHandlers() {
		prescriptionDetailsList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				MedicineInPrescriptionListAdapter adapter = (MedicineInPrescriptionListAdapter) prescriptionDetailsList.getExpandableListAdapter();
				// The child DTO supplies only the id. The medicine, its active substances and its
				// diseases are loaded afresh from three DAOs into a MedicineFullDto for the
				// details screen.
				int medicineId = ((MedicineListChildDto) adapter.getChild(groupPosition, childPosition)).getId();
				Intent intent = new Intent(PrescriptionDetailsActivity.this, MedicineDetailsActivity.class);
				MedicineFullDto medicine = new MedicineFullDto(new MedicineDao().findById(medicineId), new ActiveSubstanceDao().findByMedicineId(medicineId));
				medicine.setDiseases(new DiseaseDao().findByMedicineId(medicineId));
				intent.putExtra(MedicineDetailsActivity.MEDICINE, medicine);
				PrescriptionHistory.setLastSelectedPrescription(prescriptionName);
				startActivity(intent);
				return true;
			}
		});

	}

	private MedicineInPrescriptionListAdapter createAdapter() {
		PrescriptionExtendedInformationDto prescription = (PrescriptionExtendedInformationDto) getIntent().getExtras().getSerializable(PRESCRIPTION);
		prescriptionName = prescription.getPrescriptionName();
		ArrayList<MedicineInPrescriptionGroupDto> medicineGroups = new ArrayList<MedicineInPrescriptionGroupDto>();
		ArrayList<MedicineListChildDto> medicinesInPrescription = new MedicineDao().findByPresciptionId(prescription.getPrescription().getId());
		// The total is recomputed as priceToPay times amount and written into the DTO, replacing
		// whatever total it carried. For example, 12.50 × 2 plus 4.00 × 1 gives 29.00, and an
		// empty prescription gives 0.
		double basePrice = 0;
		for (MedicineListChildDto medicineListChildDto : medicinesInPrescription) {
			basePrice += medicineListChildDto.getPriceToPay() * medicineListChildDto.getAmount();
		}
		prescription.setTotalPrice(basePrice);
		medicineGroups.add(new MedicineInPrescriptionGroupDto(getResources().getString(R.string.medicines_in_prescription), prescription.getTotalPrice(), prescription
				.getPrescriptionId(), prescription.getPrescriptionName(), medicinesInPrescription));

		ArrayList<MedicineListChildDto> alternatives = new AlternativeMedicineService().findAlternatives(medicinesInPrescription);
		// Alternatives are summed the same way, but their total goes only into the second group
		// and not into the prescription DTO.
		double alternativePrice = 0;
		for (MedicineListChildDto medicineListChildDto : alternatives) {
			alternativePrice += medicineListChildDto.getPriceToPay() * medicineListChildDto.getAmount();
		}
		medicineGroups.add(new MedicineInPrescriptionGroupDto(getResources().getString(R.string.alternative_prescription), alternativePrice, prescription
				.getPrescriptionId(), prescription.getPrescriptionName(), alternatives));
		return new MedicineInPrescriptionListAdapter(this, medicineGroups);
	}

	public void refresh() {
		// Group 1's state is read before setAdapter, because the new adapter's groups start
		// collapsed. Group 0 is always re-expanded, and group 1 only if it was open.
		boolean isAlternativePrescriptionExpanded = prescriptionDetailsList.isGroupExpanded(1);
		prescriptionDetailsList.setAdapter(createAdapter());
		prescriptionDetailsList.invalidateViews();
		prescriptionDetailsList.expandGroup(0);
		if (isAlternativePrescriptionExpanded) {
			prescriptionDetailsList.expandGroup(1);
		}
	}

	@Override
	protected void onResume() {
		// This runs on every resume, including the first one right after onCreate, so coming back
		// from another screen or a removal shows current quantities and prices.
		refresh();
		super.onResume();
	}
}
