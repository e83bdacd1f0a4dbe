/*
 * Main menu screen that shows the database validity date and binds four buttons, each starting one
 * activity through an explicit Intent. onCreate dereferences txtDatabase right after
 * super.onCreate and does not call assingViewVariables itself, so the view fields must already be
 * assigned by then.
 */
package pl.cymevex.ma.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pl.cymevex.base.activities.BaseActivity;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.help.HelpActivity;
import pl.cymevex.ma.activities.prescription.PrescriptionListActivity;
import pl.cymevex.ma.dao.VersionDao;

/**
 * Main menu, opened by MainLoadingActivity once the database and the engine are ready. Leaving it
 * ends the application, because the loading screen finishes on its return.
 */
public class MainActivity extends BaseActivity {

	private Button btnSearch;
	private Button btnPrescriptions;
	private Button btnHelp;
	private Button btnInfo;
	private TextView txtDatabase;

	public MainActivity() {
		super(R.layout.act_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The label resource and the date from VersionDao are joined with no separator, so any
		// space between them has to come from the resource text.
		txtDatabase.setText(getString(R.string.database_validity_date) + new VersionDao().getDatabaseValidityDate());
		assignEventHandlers();
	}

	@Override
	protected void assingViewVariables() {
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnPrescriptions = (Button) findViewById(R.id.btnPrescriptions);
		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnInfo = (Button) findViewById(R.id.btnInfo);
		txtDatabase = (TextView) findViewById(R.id.txtDatabase);
	}

	/**
	 * Each click starts a new activity on top of this one; the menu is not finished, so Back
	 * returns to it.
	 */
	private void assignEventHandlers() {
		startOnClick(btnSearch, SearchActivity.class);
		startOnClick(btnPrescriptions, PrescriptionListActivity.class);
		startOnClick(btnHelp, HelpActivity.class);
		startOnClick(btnInfo, InfoActivity.class);
	}

	/**
	 * activityClass is final so the anonymous listener can capture it, and MainActivity.this is
	 * passed as the Context because inside the listener this is the listener itself.
	 */
	private void startOnClick(Button button, final Class<?> activityClass) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, activityClass));
			}
		});
	}
}
