/*
 * Shows one medicine's details and its alternatives in an expandable list. The launching intent
 * carries a MedicineFullDto under MEDICINE. createMedicineGroups turns it into a details group
 * and, when AlternativeMedicineService finds any, an alternatives group; MedicineListAdapter draws
 * both. Tapping an alternative loads that medicine, with its substances and diseases, from the
 * DAOs and opens another instance of this same activity, so screens stack as the user follows
 * alternatives.
 */
package pl.cymevex.ma.activities.medicine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import pl.cymevex.base.activities.BaseFragmentActivity;
import pl.cymevex.ma.R;
import pl.cymevex.ma.business.AlternativeMedicineService;
import pl.cymevex.ma.dao.ActiveSubstanceDao;
import pl.cymevex.ma.dao.DiseaseDao;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.model.bo.MedicineBo;
import pl.cymevex.ma.model.dto.IMedicineListChild;
import pl.cymevex.ma.model.dto.MedicineDetailsChildDto;
import pl.cymevex.ma.model.dto.MedicineFullDto;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.model.dto.MedicineListGroupDto;

public class MedicineDetailsActivity extends BaseFragmentActivity {

	public MedicineDetailsActivity() {
		super(R.layout.act_medicine_details);
	}

	public static final String MEDICINE = "Medicine";

	public static final int MEDICINE_DETAILS_ACTIVITY_CODE = 1004;

	private ExpandableListView lvAlternativeMedicines;

	private MedicineFullDto medicineFull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Requires the intent to carry extras with a MedicineFullDto under MEDICINE. Without any
		// extras, getExtras returns null and this line throws.
		medicineFull = (MedicineFullDto) intent.getExtras().getSerializable(MEDICINE);

		lvAlternativeMedicines.setAdapter(new MedicineListAdapter(this, createMedicineGroups()));
		// Group 0 is the details group and is always added, so expanding it works even when no
		// alternatives were found.
		lvAlternativeMedicines.expandGroup(0);

		assignEventHandlers();
	}

	@Override
	protected void assingViewVariables() {
		lvAlternativeMedicines = (ExpandableListView) findViewById(R.id.lvAlternativeMedicines);
	}

	private ArrayList<MedicineListGroupDto> createMedicineGroups() {

		ArrayList<MedicineListGroupDto> groups = new ArrayList<MedicineListGroupDto>();

		MedicineBo medicine = medicineFull.getMedicine();
		// The capacity of 7 matches the seven detail rows added below, and the order of the adds
		// is the order they are shown.
		ArrayList<IMedicineListChild> medicineChildren = new ArrayList<IMedicineListChild>(7);
		
		medicineChildren.add(new MedicineDetailsChildDto(getResources().getString(R.string.form_and_dose), medicine.getForm() + ", " + medicine.getDoseOriginal()));
		medicineChildren.add(new MedicineDetailsChildDto(getResources().getString(R.string.active_substances), medicineFull.getActiveSubstancesWithDoses()));
		medicineChildren.add(new MedicineDetailsChildDto(getResources().getString(R.string.content), medicine.getContentOriginal()));
		medicineChildren.add(new MedicineDetailsChildDto(getResources().getString(R.string.ean), medicine.getCode()));
		medicineChildren.add(new MedicineDetailsChildDto(getResources().getString(R.string.limit_group), medicine.getLimitGroup()));
		medicineChildren.add(new MedicineDetailsChildDto(getResources().getString(R.string.registered_diseases), medicineFull.getRegistredDiseaseNames()));
		medicineChildren.add(new MedicineDetailsChildDto(getResources().getString(R.string.not_registred_diseases), medicineFull.getNotRegistredDiseaseNames()));
		
		// The "MedicineDetails" type sends this group to the adapter's details branch: a header
		// with price and an add-to-prescription button, and label/value rows.
		MedicineListGroupDto medicineDetails = new MedicineListGroupDto(medicine.getBrandName(), medicineChildren, "MedicineDetails");
		// The header shows the price to pay as a double. The id is what the header's button passes
		// on when adding this medicine to a prescription.
		medicineDetails.setPrice(medicine.getPriceToPay().doubleValue());
		medicineDetails.setId(medicine.getId());
		groups.add(medicineDetails);

		AlternativeMedicineService service = new AlternativeMedicineService();
		ArrayList<IMedicineListChild> alternatives = service.findAlternatives(medicine);
		// When the result is null or empty, the alternatives group is left out and the list holds
		// only the details group.
		if (alternatives != null && alternatives.size() > 0) {
			// The adapter recognises this group only by this localized title. It draws it with the
			// alternatives header and prefixes each row's content with the package amount.
			groups.add(new MedicineListGroupDto(getResources().getString(R.string.alternatives_for_medicine), alternatives));
		} 

		return groups;
		
	}

	private void assignEventHandlers() {
		lvAlternativeMedicines.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Only groups after 0 hold MedicineListChildDto rows. Taps on detail rows in group
				// 0 do nothing, yet returning true still marks the click as handled.
				if (groupPosition > 0) {
					MedicineListAdapter adapter = (MedicineListAdapter) lvAlternativeMedicines.getExpandableListAdapter();
					MedicineListChildDto selectedItem = (MedicineListChildDto) adapter.getChild(groupPosition, childPosition);
					int medicineId = selectedItem.getId();

					Intent intent = new Intent(MedicineDetailsActivity.this, MedicineDetailsActivity.class);

					// Loads the medicine row, its active substances and its diseases one after
					// another, so the next screen receives everything in the serialized extra.
					MedicineFullDto medicine = new MedicineFullDto(new MedicineDao().findById(medicineId),
							new ActiveSubstanceDao().findByMedicineId(medicineId));
					medicine.setDiseases(new DiseaseDao().findByMedicineId(medicineId));
					intent.putExtra(MedicineDetailsActivity.MEDICINE, medicine);

					startActivity(intent);
				}
				return true;
			}
		});
	}

}
