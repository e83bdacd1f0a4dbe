/*
 * Lists the medicines found by a search in an expandable list, grouped by brand name.
 * MedicineListIntentWrapper supplies the search parameters. The target picks medicines or active
 * substances, and the input mode picks either one typed value matched by partial name or a list of
 * phonetic candidates. Matching brand names are gathered first, then each one becomes a group
 * whose children are that brand's medicines. Tapping a child loads the full medicine and opens
 * MedicineDetailsActivity.
 */
package pl.cymevex.ma.activities.medicine;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import pl.cymevex.base.activities.BaseActivity;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.SearchInputMode;
import pl.cymevex.ma.activities.SearchTarget;
import pl.cymevex.ma.dao.ActiveSubstanceDao;
import pl.cymevex.ma.dao.DiseaseDao;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.dto.IMedicineListChild;
import pl.cymevex.ma.model.dto.MedicineFullDto;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.model.dto.MedicineListGroupDto;

/**
 *         Medicine list activity.
 */
public class MedicineListActivity extends BaseActivity {

    public MedicineListActivity() {
        super(R.layout.act_medicine_list);
    }

    public static final int MEDICINE_LIST_ACTIVITY_CODE = 1003;

    private ExpandableListView lvMedicines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper only reads the extras of this activity's launching intent, so the search
        // parameters come from whoever started the screen.
        MedicineListIntentWrapper medicineIntentProcessor = new MedicineListIntentWrapper(getIntent());

        // The groups are built from the database right here in onCreate, before any click handler
        // is attached.
        lvMedicines.setAdapter(new MedicineListAdapter(this, createMedicineGroups(medicineIntentProcessor)));

        assignEventHandlers();

        // With exactly one brand found, its group opens at once. The count here equals the number
        // of groups because no group has been expanded yet.
        if (lvMedicines.getCount() == 1) {
            lvMedicines.expandGroup(0);
        }

        String medicineId = "3396";
        String forms = "";
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        Cursor c = databaseHelper.getReadableDatabase().rawQuery("SELECT Form FROM Medicine WHERE Id = ?", new String[]{medicineId});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            forms += (c.getString(0) + " \n");
            c.moveToNext();
        }
        c.close();
        databaseHelper.close();
        Log.i("MyDebug", forms);
    }

    @Override
    protected void assingViewVariables() {
        lvMedicines = (ExpandableListView) findViewById(R.id.lvMedicines);
    }


    /**
     * Method for creating medicine groups with medicine data to display.
     * This method uses the MedicineListIntentWrapper extracted from activity's intent
     * using SearchTarget and SearchInputMode enumerations together with value to process or an array of values to process.
     *
     * @param medicineIntentProcessor - wrapper class for medicines list activity intent.
     * @return - medicine groups.
     */
    private ArrayList<MedicineListGroupDto> createMedicineGroups(MedicineListIntentWrapper medicineIntentProcessor) {
        ArrayList<MedicineListGroupDto> medicineList = new ArrayList<MedicineListGroupDto>();
        MedicineDao medicineDao = new MedicineDao();

        /*
            Handles every combination of search target and user input mode. Collects the matching
            brand names first, so that the groups can be built from them with medicineDao afterwards.
        */
        LinkedHashSet<String> medicineNames = new LinkedHashSet<String>();

        // Any target other than MEDICINE, null included, takes the active-substance branch. Any
        // mode other than WRITTEN_VALUE reads the values list, so VALUES_TO_PROCESS must then be
        // set.
        if (medicineIntentProcessor.getSearchTarget() == SearchTarget.MEDICINE) {
            if (medicineIntentProcessor.getSearchInputMode() == SearchInputMode.WRITTEN_VALUE) {
                String name = medicineIntentProcessor.getValueToProcess();
                medicineNames.addAll(medicineDao.findMedicineBrandNamesByPartialName(name));
            } else {
                ArrayList<String> phoneticNames = medicineIntentProcessor.getValuesToProcess();
                for (String name : phoneticNames) {
                    medicineNames.addAll(medicineDao.findBrandNamesByPhoneticName(name));
                }
            }
        } else {
            if (medicineIntentProcessor.getSearchInputMode() == SearchInputMode.WRITTEN_VALUE) {
                String name = medicineIntentProcessor.getValueToProcess();
                ArrayList<String> activeSubstances = new ActiveSubstanceDao().findByPartialName(name);
                // Substance names matching the typed text are turned into the brand names of the
                // medicines that contain them.
                medicineNames.addAll(medicineDao.findBrandNamesByActiveSubstances(activeSubstances));
            } else {
                ActiveSubstanceDao activeSubstanceDao = new ActiveSubstanceDao();
                ArrayList<String> phoneticNames = medicineIntentProcessor.getValuesToProcess();
                // Substances from all phonetic candidates are collected without duplicates first,
                // so the brand lookup runs once with a unique list.
                LinkedHashSet<String> activeSubstanceNames = new LinkedHashSet<String>();
                for (String name : phoneticNames) {
                    activeSubstanceNames.addAll(activeSubstanceDao.findNamesByPhoneticName(name));
                }
                medicineNames.addAll(medicineDao.findBrandNamesByActiveSubstances(new ArrayList<String>(activeSubstanceNames)));
            }
        }

        // Calls the three-argument overload, which fills medicineList in place; the same list is
        // returned next.
        createMedicineGroups(medicineList, medicineDao, medicineNames);

        return medicineList;
    }

    /**
     * Auxiliary method for creating medicine groups with medicine data to display.
     *
     * @param medicineList  - list of medicine groups to fill.
     * @param medicineDao   - medicine data access object.
     * @param medicineNames - preselected medicine names (brand names).
     */
    private void createMedicineGroups(ArrayList<MedicineListGroupDto> medicineList, MedicineDao medicineDao, Collection<String> medicineNames) {

        // Each brand name gives one group, in the set's order. An empty set leaves the list empty,
        // and the screen shows no groups.
        for (String medicineName : medicineNames) {
            MedicineListGroupDto group = new MedicineListGroupDto(medicineName);
            // The children are every medicine sold under this brand name, and their number is what
            // the group header shows in parentheses.
            ArrayList<IMedicineListChild> children = medicineDao.findByBrandName(medicineName);

            group.setChildren(children);
            medicineList.add(group);
        }
    }

    private void assignEventHandlers() {

        lvMedicines.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Every group on this screen holds MedicineListChildDto rows, so unlike the
                // details screen no group is skipped before the cast.
                MedicineListAdapter adapter = (MedicineListAdapter) lvMedicines.getExpandableListAdapter();
                MedicineListChildDto selectedItem = (MedicineListChildDto) adapter.getChild(groupPosition, childPosition);
                int medicineId = selectedItem.getId();

                Intent intent = new Intent(MedicineListActivity.this, MedicineDetailsActivity.class);

                // Builds the same full medicine as the details screen does: the medicine row, its
                // active substances and its diseases, each read by id.
                MedicineFullDto medicine = new MedicineFullDto(new MedicineDao().findById(medicineId),
                        new ActiveSubstanceDao().findByMedicineId(medicineId));
                medicine.setDiseases(new DiseaseDao().findByMedicineId(medicineId));
                intent.putExtra(MedicineDetailsActivity.MEDICINE, medicine);

                startActivity(intent);

                // Returning true marks the child click as handled by this listener.
                return true;
            }
        });
    }


}
