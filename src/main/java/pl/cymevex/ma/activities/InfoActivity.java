/*
 * Shows an info screen whose two buttons each open a URL, read from string resources, with
 * whichever app handles ACTION_VIEW. The constructor passes the layout to the base class. The
 * click listeners are attached after super.onCreate, and they dereference the button fields, so
 * those fields must already be assigned by then.
 */
package pl.cymevex.ma.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pl.cymevex.base.activities.BaseActivity;
import pl.cymevex.ma.R;

public class InfoActivity extends BaseActivity {
	
	private Button btnBrowser;
	private Button btnJuliusLicence;
	
	public InfoActivity() {
		super(R.layout.act_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.info_title);
		setButtonClickListeners();
	}


	@Override
	protected void assingViewVariables() {
		btnBrowser = (Button) findViewById(R.id.btnBrowser);
		btnJuliusLicence = (Button) findViewById(R.id.btnJuliusLicence);
	}
	
	// Button handlers
	private void setButtonClickListeners() {
		// Both buttons share one listener factory and differ only in the string resource id they
		// pass.
		setBrowserClickListener(btnBrowser, R.string.info_company_url);
		setBrowserClickListener(btnJuliusLicence, R.string.info_julius_licence_url);
	}
	
	// stringUrlId must be final to be used in the anonymous listener
	private void setBrowserClickListener(Button button, final int stringUrlId) {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The URL is resolved from resources on each click, not when the listener is
				// created.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse( getResources().getString(stringUrlId) ));
	    		startActivity( browserIntent );
			}
		});
	}
}
