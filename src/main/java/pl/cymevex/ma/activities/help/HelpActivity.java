/*
 * Shows the help menu, and each of its two buttons opens a separate help screen: one for searching
 * for medicines and one for prescriptions.
 */
package pl.cymevex.ma.activities.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pl.cymevex.base.activities.BaseActivity;
import pl.cymevex.ma.R;

public class HelpActivity extends BaseActivity {

	public HelpActivity() {
		super(R.layout.act_help, true, "pl");
	}

	private Button btnSearch;
	private Button btnPrescriptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_title);
		
		// Relies on btnSearch and btnPrescriptions already being set by assingViewVariables; if
		// either is still null, setOnClickListener throws.
		assignEventHandlers();
	}
	
	@Override
	protected void assingViewVariables() {
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnPrescriptions = (Button) findViewById(R.id.btnPrescriptions);
	}
	
	protected void assignEventHandlers() {
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An explicit intent built from the application context. Because startActivity is
				// called on this activity, the help page opens on top of it.
				Intent intent = new Intent(getApplicationContext(), HelpSearchActivity.class);
				startActivity(intent);
			}
		});
		
		btnPrescriptions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), HelpPrescriptionsActivity.class);
				startActivity(intent);
			}
		});
	}
	
}
