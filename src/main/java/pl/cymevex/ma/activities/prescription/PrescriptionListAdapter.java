/*
 * Renders each prescription DTO as one row with its name, its medicine count in parentheses and
 * its total price, which UiUtils.setPriceText splits across two text views. Both row rendering and
 * item lookup read the list handed to the constructor.
 */
package pl.cymevex.ma.activities.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pl.cymevex.base.ui.FontManager;
import pl.cymevex.ma.R;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.model.dto.PrescriptionExtendedInformationDto;
import pl.cymevex.ma.shared.MedAssistantApplication;
import pl.cymevex.ma.shared.UiUtils;

public class PrescriptionListAdapter extends ArrayAdapter<PrescriptionExtendedInformationDto> {

	private ArrayList<PrescriptionExtendedInformationDto> prescriptions;
	private LayoutInflater inflater;

	public PrescriptionListAdapter(Context context, ArrayList<PrescriptionExtendedInformationDto> prescriptions) {
		super(context, R.layout.li_prescription_list, prescriptions);
		this.prescriptions = prescriptions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrescriptionExtendedInformationDto prescription = prescriptions.get(position);
		// A row is inflated only when no recycled view is offered. On a reused view every field is
		// overwritten below, so nothing from its previous prescription remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.li_prescription_list, parent, false);
		}
		TextView txtPrescriptionName = (TextView) convertView.findViewById(R.id.txtPrescriptionName);
		txtPrescriptionName.setText(prescription.getPrescriptionName());

		TextView txtPrescriptionSize = (TextView) convertView.findViewById(R.id.txtPrescriptionSize);
		// The count is formatted by MedicineListChildDto.getAmountStringValue, then wrapped in
		// parentheses with a fixed unit suffix.
		txtPrescriptionSize.setText("(" + MedicineListChildDto.getAmountStringValue(prescription.getMedicineCount()) + " opak.)");

		UiUtils.setPriceText(prescription.getTotalPrice(), convertView, R.id.txtPrice1Prescription, R.id.txtPrice2Prescription);
		// Fonts are applied on every call, recycled rows included.
		FontManager.setAllTypeface(convertView, MedAssistantApplication.getContext());
		return convertView;
	}

	public void removeItem(long index) {
		// remove by position; out-of-range indexes are ignored
		if (index >= 0 && index < prescriptions.size()) {
			prescriptions.remove((int) index);
		}
	}

	@Override
	public PrescriptionExtendedInformationDto getItem(int position) {
		return prescriptions.get(position);
	}
}
