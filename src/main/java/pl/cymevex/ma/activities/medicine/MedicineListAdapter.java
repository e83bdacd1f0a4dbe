/*
 * Draws the medicine groups built by the list and details screens, picking a layout for each
 * group. Groups of type "MedicineList" appear either as a brand row with a child count or, when
 * titled with the alternatives_for_medicine string, as the alternatives header. Other groups
 * appear as the details header, with price and an add-to-prescription button. Children are drawn
 * to match, as medicine rows or label/value rows. Every view is inflated anew, and FontManager
 * applies the typeface to all its text.
 */
package pl.cymevex.ma.activities.medicine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.cymevex.base.ui.FontManager;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.prescription.AddMedicineToPrescriptionClickListener;
import pl.cymevex.ma.model.dto.MedicineDetailsChildDto;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.model.dto.MedicineListGroupDto;
import pl.cymevex.ma.shared.MedAssistantApplication;
import pl.cymevex.ma.shared.UiUtils;

/**
 *         Adapter class for display medicine lists / details (dynamic layout elements).
 */
public class MedicineListAdapter extends BaseExpandableListAdapter {

    private ArrayList<MedicineListGroupDto> medicineGroups;
    private LayoutInflater inflater;
    /**
     * Kept for the add-to-prescription click listeners created for group headers and child rows.
     */
    private Context context;

    public MedicineListAdapter(Context context, ArrayList<MedicineListGroupDto> medicineGroups) {
        this.medicineGroups = medicineGroups;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups. The other methods index the list directly and
        // assume it is set.
        return medicineGroups != null ? medicineGroups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MedicineListGroupDto group = medicineGroups.get(groupPosition);
        return group.getChildrenCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return medicineGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw child object. Callers cast it to MedicineListChildDto or
        // MedicineDetailsChildDto according to the kind of group.
        return medicineGroups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds is false, so the list cannot track items
        // by id when the data changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        // The view offered for reuse is ignored; a new view is inflated on every call.
        View v = null;
        MedicineListGroupDto group = (MedicineListGroupDto) getGroup(groupPosition);

        if (medicineGroups.get(groupPosition).getType() == "MedicineList") {
            // The alternatives group is recognised only by its title matching the localized
            // string, so a brand with exactly that name would be drawn the same way.
            if (group.getBrandName().compareTo(inflater.getContext().getResources().getString(R.string.alternatives_for_medicine)) == 0) {
                v = inflater.inflate(R.layout.li_medicine_details_alternatives_group, viewGroup, false);

                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                txtTitle.setText(group.getBrandName());
            } else {
                v = inflater.inflate(R.layout.li_medicine_list_group, viewGroup, false);

                TextView txtBrandName = (TextView) v.findViewById(R.id.txtBrandName);
                txtBrandName.setText(group.getBrandName());

                TextView txtChildrenCount = (TextView) v.findViewById(R.id.txtChildrenCount);
                txtChildrenCount.setText("(" + group.getChildrenCount() + ")");

                RelativeLayout groupItemLayout = (RelativeLayout) v.findViewById(R.id.groupItemLayout);

                // The row background switches between its pressed and normal drawables to show
                // whether the group is expanded.
                if (isExpanded) {
                    groupItemLayout.setBackgroundResource(R.drawable.bg_medicine_list_group_pressed);
                } else {
                    groupItemLayout.setBackgroundResource(R.drawable.bg_medicine_list_group);
                }
            }

        } else {
            v = inflater.inflate(R.layout.li_medicine_details_group, viewGroup, false);

            TextView txtMedicineName = (TextView) v.findViewById(R.id.txtMedicineName);
            txtMedicineName.setText(group.getBrandName());

            UiUtils.setPriceText(group.getPrice(), v, R.id.txtPrice1Details, R.id.txtPrice2Details);

            ImageButton btnTitleAddToPrescription = (ImageButton) v.findViewById(R.id.btnTitleAddToPrescription);
            // Making the button non-focusable lets the header still receive clicks that expand or
            // collapse the group, while the button handles its own taps.
            btnTitleAddToPrescription.setFocusable(false);
            btnTitleAddToPrescription.setOnClickListener(new AddMedicineToPrescriptionClickListener(group.getId(), context));
        }
        // Every group layout inflated above must contain imgIndicator: the arrow points down when
        // the group is expanded and right when it is collapsed.
        ImageView imgIndicator = (ImageView) v.findViewById(R.id.imgIndicator);

        if (isExpanded) {
            imgIndicator.setImageResource(R.drawable.ic_arrow_down);
        } else {
            imgIndicator.setImageResource(R.drawable.ic_arrow_right);
        }

        FontManager.setAllTypeface(v, MedAssistantApplication.getContext());

        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        View v = null;

        if (medicineGroups.get(groupPosition).getType() == "MedicineList") {
            v = inflater.inflate(R.layout.li_medicine_list_child, viewGroup, false);
            MedicineListChildDto medicineChildDto = (MedicineListChildDto) getChild(groupPosition, childPosition);

            TextView txtBrandName = (TextView) v.findViewById(R.id.txtBrandName);
            txtBrandName.setText(medicineChildDto.getBrandName());

            TextView txtContent = (TextView) v.findViewById(R.id.txtContent);
            txtContent.setText(medicineChildDto.getContent());

            TextView txtActiveSubstance = (TextView) v.findViewById(R.id.txtActiveSubstance);

            // A dose that reads "0" or "0.0" after trimming is treated as absent. A dose of "5"
            // gives "SC: Name 5", while "0.0" gives "SC: Name".
            String doseValue = "";
            if (!medicineChildDto.getActiveSubstanceDose().trim().equals("0.0") 
            		&& !medicineChildDto.getActiveSubstanceDose().trim().equals("0")) {
            	doseValue = " " + medicineChildDto.getActiveSubstanceDose();
            }

            txtActiveSubstance.setText("SC: " + medicineChildDto.getActiveSubstanceName() + doseValue);

            ImageButton btnAddToPrescription = (ImageButton) v.findViewById(R.id.btnAddToPrescription);

            // In the alternatives group the content is prefixed with the package amount and "
            // opak. - ". In other groups it is set again unchanged.
            if (medicineGroups.get(groupPosition).getBrandName().equals(v.getResources().getString(R.string.alternatives_for_medicine))) {
                txtContent.setText(medicineChildDto.getAmountStringValue() + " opak. - " + medicineChildDto.getContent());
            } else {
                txtContent.setText(medicineChildDto.getContent());
            }

            // Made non-focusable so taps on the rest of the row still reach the list's child click
            // listener.
            btnAddToPrescription.setFocusable(false);
            btnAddToPrescription.setOnClickListener(new AddMedicineToPrescriptionClickListener(medicineChildDto.getId(), context));

            // The shown price is the price to pay times the amount. For example, 12.5 with an
            // amount of 2 passes 25.0 to UiUtils.setPriceText.
            UiUtils.setPriceText(medicineChildDto.getPriceToPay() * medicineChildDto.getAmount(), v, R.id.txtPrice1, R.id.txtPrice2);
        } else {
            v = inflater.inflate(R.layout.li_medicine_details_child, viewGroup, false);
            // Detail rows only carry a label and a value, both shown as they are.
            MedicineDetailsChildDto child = (MedicineDetailsChildDto) getChild(groupPosition, childPosition);

            TextView txtMedicineDetailsLabel = (TextView) v.findViewById(R.id.txtMedicineDetailsLabel);
            txtMedicineDetailsLabel.setText(child.getLabel());

            TextView txtMedicineDetailsValue = (TextView) v.findViewById(R.id.txtMedicineDetailsValue);
            txtMedicineDetailsValue.setText(child.getValue());
        }

        FontManager.setAllTypeface(v, MedAssistantApplication.getContext());

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable, or the list would not pass child taps to the activities'
        // OnChildClickListener.
        return true;
    }

}
