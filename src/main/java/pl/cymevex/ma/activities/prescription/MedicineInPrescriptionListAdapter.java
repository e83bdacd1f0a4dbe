/*
 * Feeds an expandable list of medicine groups for the prescription details screen, binding each
 * group header and medicine row from the DTOs it was given. Group 0 holds the prescription's own
 * medicines: its rows get a delete button, and getMedicinesFromPrescription returns them. Rows in
 * every other group get an add button when the medicine is valid, and group 1 is coloured as the
 * alternatives group. Both buttons act through DAOs and the owning activity, which shows a removal
 * dialog or has refresh called on it.
 */
package pl.cymevex.ma.activities.prescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.cymevex.base.ui.FontManager;
import pl.cymevex.ma.R;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.dao.PrescriptionPositionDao;
import pl.cymevex.ma.model.bo.PrescriptionPositionBo;
import pl.cymevex.ma.model.dto.MedicineInPrescriptionGroupDto;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.model.dto.MedicineToBeRemoveOrAddDto;
import pl.cymevex.ma.shared.MedAssistantApplication;
import pl.cymevex.ma.shared.UiUtils;

public class MedicineInPrescriptionListAdapter extends BaseExpandableListAdapter {

	/**
	 * Index of the group whose valid rows get a green brand name.
	 */
	private static final int alternativeMedicinePosition = 1;

	private LayoutInflater inflater;

	private ArrayList<MedicineInPrescriptionGroupDto> prescriptionGroups;

	private PrescriptionDetailsActivity activity;

	public MedicineInPrescriptionListAdapter(PrescriptionDetailsActivity activity, ArrayList<MedicineInPrescriptionGroupDto> medicineGroups) {
		this.prescriptionGroups = medicineGroups;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups; the other lookups assume a list is present.
		return prescriptionGroups != null ? prescriptionGroups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return prescriptionGroups.get(groupPosition).getChildrenCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return prescriptionGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return prescriptionGroups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// All group and child ids are 0; hasStableIds below reports that ids are not stable.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

		// A recycled view may be reused, so every field below is set again on each bind.
		if (view == null)
			view = inflater.inflate(R.layout.li_prescription_details_group, parent, false);

		MedicineInPrescriptionGroupDto groupDto = (MedicineInPrescriptionGroupDto) getGroup(groupPosition);

		TextView txtPrescriptionGroupTitle = (TextView) view.findViewById(R.id.txtPrescriptionGroupTitle);
		txtPrescriptionGroupTitle.setText(groupDto.getTitle());

		UiUtils.setPriceText(groupDto.getPrice(), view, R.id.txtPrice1PrescriptionDetails, R.id.txtPrice2PrescriptionDetails);

		ImageView imgIndicator = (ImageView) view.findViewById(R.id.imgIndicator);

		if (isExpanded) {
			imgIndicator.setImageResource(R.drawable.ic_arrow_down);
		} else {
			imgIndicator.setImageResource(R.drawable.ic_arrow_right);

		}

		FontManager.setAllTypeface(view, MedAssistantApplication.getContext());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

		if (view == null)
			view = inflater.inflate(R.layout.li_medicine_list_child, parent, false);

		final MedicineListChildDto medicineChildDto = (MedicineListChildDto) getChild(groupPosition, childPosition);

		TextView txtBrandName = (TextView) view.findViewById(R.id.txtBrandName);
		txtBrandName.setText(medicineChildDto.getBrandName());

		TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
		// For example, an amount shown as 2 and content 30 tabl. give "2 opak. - 30 tabl.".
		txtContent.setText((medicineChildDto.getAmountStringValue() + " opak. - " + medicineChildDto.getContent()));

		TextView txtActiveSubstance = (TextView) view.findViewById(R.id.txtActiveSubstance);
		String doseValue = "";
		// A dose that trims to 0 or 0.0 is left out: a dose of 500 mg gives "SC: name 500 mg",
		// while a dose of 0.0 gives just "SC: name".
		if (!medicineChildDto.getActiveSubstanceDose().trim().equals("0.0") && !medicineChildDto.getActiveSubstanceDose().trim().equals("0"))
			doseValue = " " + medicineChildDto.getActiveSubstanceDose();
		txtActiveSubstance.setText(("SC: " + medicineChildDto.getActiveSubstanceName() + doseValue));
		ImageButton btnAddRemoveMedicine = (ImageButton) view.findViewById(R.id.btnAddToPrescription);
		MedicineInPrescriptionGroupDto group = prescriptionGroups.get(groupPosition);

		// A focusable button inside a list row would take focus from the row; turning focus off
		// keeps the row itself clickable.
		btnAddRemoveMedicine.setFocusable(false);

		if (groupPosition == 0) {
			btnAddRemoveMedicine.setImageResource(R.drawable.ic_prescrption_delete);
			// The tag carries the medicine with its prescription id and name; the listener reads
			// it back from the clicked view.
			btnAddRemoveMedicine.setTag(new MedicineToBeRemoveOrAddDto(medicineChildDto, group.getPrescriptionID(), group.getPrescriptionName()));
			btnAddRemoveMedicine.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					MedicineToBeRemoveOrAddDto medicine = (MedicineToBeRemoveOrAddDto) v.getTag();

					// Medicines with a content unit count of 1 get the plain removal dialog. Any
					// other count, for example 10, goes to the divisible dialog together with that
					// count.
					int contentUnitCount = new MedicineDao().findContentUnitCountById(medicine.getMedicineId());

					if (contentUnitCount == 1) {
						new RemoveMedicineFromPrescriptionDialog().show(activity.getSupportFragmentManager(), "remove medicine", medicine, activity);
					} else {
						new RemoveDivisibleMedicineFromPrescriptionDialog().show(activity.getSupportFragmentManager(), "remove medicine", medicine, activity, contentUnitCount);
					}
				}
			});
		} else {
			// Only valid medicines get an add button. Invalid ones show no image, drop the listener
			// and tag a recycled row may carry, and are drawn in red below.
			if (medicineChildDto.isValid()) {
				btnAddRemoveMedicine.setImageResource(R.drawable.ic_prescrption_add);
				// The new position copies this row's amount, so adding a medicine keeps the
				// quantity shown in the row.
				btnAddRemoveMedicine.setTag(new PrescriptionPositionBo(null, medicineChildDto.getId(), group.getPrescriptionID(), medicineChildDto.getAmount()));
				btnAddRemoveMedicine.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						new PrescriptionPositionDao().addMedicineToPrescrition((PrescriptionPositionBo) v.getTag());

						// The activity is refreshed only after the insert has been issued.
						activity.refresh();
					}
				});
			} else {
				btnAddRemoveMedicine.setImageDrawable(null);
				btnAddRemoveMedicine.setOnClickListener(null);
				btnAddRemoveMedicine.setTag(null);
			}
		}

		// The row price is the price to pay times the amount; for example, 12.50 times 2 gives
		// 25.00.
		UiUtils.setPriceText(medicineChildDto.getPriceToPay() * medicineChildDto.getAmount(), view, R.id.txtPrice1, R.id.txtPrice2);

		// Every branch sets all five text colours, since a recycled row could otherwise keep the
		// red of an invalid medicine.
		if (!medicineChildDto.isValid()) {
			txtBrandName.setTextColor(view.getResources().getColor(R.color.red));
			txtActiveSubstance.setTextColor(view.getResources().getColor(R.color.red));
			txtContent.setTextColor(view.getResources().getColor(R.color.red));
			((TextView) view.findViewById(R.id.txtPrice1)).setTextColor(view.getResources().getColor(R.color.red));
			((TextView) view.findViewById(R.id.txtPrice2)).setTextColor(view.getResources().getColor(R.color.red));
		} else {

			// Valid rows in group 1 differ from the other groups only in the green brand name.
			if (groupPosition == alternativeMedicinePosition) {
				txtBrandName.setTextColor(view.getResources().getColor(R.color.green));
				txtActiveSubstance.setTextColor(view.getResources().getColor(R.color.list_hint_color));
				txtContent.setTextColor(view.getResources().getColor(R.color.list_item_second_text_color));
				((TextView) view.findViewById(R.id.txtPrice1)).setTextColor(view.getResources().getColor(R.color.list_item_price_color));
				((TextView) view.findViewById(R.id.txtPrice2)).setTextColor(view.getResources().getColor(R.color.list_item_price_color));

			} else {
				txtBrandName.setTextColor(view.getResources().getColor(R.color.medicine_details_value_color));
				txtActiveSubstance.setTextColor(view.getResources().getColor(R.color.list_hint_color));
				txtContent.setTextColor(view.getResources().getColor(R.color.list_item_second_text_color));
				((TextView) view.findViewById(R.id.txtPrice1)).setTextColor(view.getResources().getColor(R.color.list_item_price_color));
				((TextView) view.findViewById(R.id.txtPrice2)).setTextColor(view.getResources().getColor(R.color.list_item_price_color));
			}
		}

		FontManager.setAllTypeface(view, MedAssistantApplication.getContext());

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	public ArrayList<MedicineListChildDto> getMedicinesFromPrescription() {

		// Group 0 is taken as the prescription's own medicines, which requires at least one group
		// to exist.
		return prescriptionGroups.get(0).getChildren();

	}
}
