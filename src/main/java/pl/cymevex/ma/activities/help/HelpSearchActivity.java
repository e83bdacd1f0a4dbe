/*
 * Shows a fixed help page about searching for medicines and only sets the title, so
 * assingViewVariables has no views to look up.
 */
package pl.cymevex.ma.activities.help;

import android.os.Bundle;

import pl.cymevex.base.activities.BaseActivity;
import pl.cymevex.ma.R;

public class HelpSearchActivity extends BaseActivity {

	public HelpSearchActivity() {
		super(R.layout.act_help_search);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_searching_for_medicines);
	}

	@Override
	protected void assingViewVariables() {
	}
	
}
