/*
 * Lists every saved prescription and leads to its details. The list is reloaded from
 * PrescriptionDao into a fresh adapter on each resume and after each deletion. Tapping a row sends
 * that row's DTO to PrescriptionDetailsActivity under its PRESCRIPTION key. A long press opens a
 * context menu whose delete item removes the prescription by id.
 */
package pl.cymevex.ma.activities.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;

import pl.cymevex.base.activities.BaseFragmentActivity;
import pl.cymevex.ma.R;
import pl.cymevex.ma.dao.PrescriptionDao;
import pl.cymevex.ma.model.dto.PrescriptionExtendedInformationDto;

public class PrescriptionListActivity extends BaseFragmentActivity implements Serializable {

	private static final long serialVersionUID = 10271L;
	private ListView prescriptionListView;
	private Button btnAddPrescription;

	public PrescriptionListActivity() {
		super(R.layout.act_prescription_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_prescriptions);
		setAdapter();
		assignEventHandlers();
		// The context menu is registered only on the list, so the menu callbacks below see only
		// its rows.
		registerForContextMenu(prescriptionListView);
	}

	@Override
	protected void assingViewVariables() {
		prescriptionListView = (ListView) findViewById(R.id.prescriptionList);
		btnAddPrescription = (Button) findViewById(R.id.btnAddPrescription);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.prescription_list_context_menu, menu);
		menu.setHeaderTitle(getResources().getString(R.string.remove_prescription));
		menu.setHeaderIcon(R.drawable.content_discard);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete) {
			// info.position is the long-pressed row, and its DTO supplies the id to delete;
			// refresh then rebuilds the list so the row disappears. True is returned for any item,
			// so every context selection counts as handled.
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
			new PrescriptionDao().removePrescription(((PrescriptionExtendedInformationDto) prescriptionListView.getItemAtPosition(info.position)).getPrescriptionId());
			refresh();
		}
		return true;
	}

	@Override
	protected void onResume() {
		refresh();
		super.onResume();
	}

	private void setAdapter() {
		ArrayList<PrescriptionExtendedInformationDto> prescriptions = new PrescriptionDao().findAllPrescriptions();
		prescriptionListView.setAdapter(new PrescriptionListAdapter(this, prescriptions));
	}

	/**
	 * This replaces the adapter with one over a new query result instead of changing the old
	 * adapter's list.
	 */
	private void refresh() {
		setAdapter();
		prescriptionListView.invalidateViews();
	}

	private void assignEventHandlers() {
		prescriptionListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the adapter by click position, and
				// PrescriptionDetailsActivity casts the serializable extra back to this DTO type.
				PrescriptionExtendedInformationDto prescription = ((PrescriptionExtendedInformationDto) prescriptionListView.getAdapter().getItem(position));
				Intent intent = new Intent(PrescriptionListActivity.this, PrescriptionDetailsActivity.class);
				intent.putExtra(PrescriptionDetailsActivity.PRESCRIPTION, prescription);
				startActivity(intent);
			}
		});
		btnAddPrescription.setOnClickListener(new CreatePrescriptionClickListener(this, null, prescriptionListView));
	}
}
