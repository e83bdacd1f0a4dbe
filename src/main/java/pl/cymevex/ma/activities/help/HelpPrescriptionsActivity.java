/*
 * Shows a fixed prescriptions help page from its layout and only sets the title, so
 * assingViewVariables has no views to look up.
 */
package pl.cymevex.ma.activities.help;

import android.os.Bundle;

import pl.cymevex.base.activities.BaseActivity;
import pl.cymevex.ma.R;

public class HelpPrescriptionsActivity extends BaseActivity {

	public HelpPrescriptionsActivity() {
		super(R.layout.act_help_prescriptions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_prescriptions);
	}

	@Override
	protected void assingViewVariables() {
	}
	
}
