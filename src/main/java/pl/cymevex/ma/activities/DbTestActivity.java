/*
 * Shows one diagnostic figure. It opens the app database through DatabaseHelper, counts Medicine
 * rows whose VersionId is 1, writes the count into the tv1 text view, then closes the cursor and
 * the database.
 */
package pl.cymevex.ma.activities;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import pl.cymevex.ma.R;
import pl.cymevex.ma.model.DatabaseHelper;

public class DbTestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_db_test);
		
		SQLiteDatabase db = (new DatabaseHelper(getApplicationContext())).getWritableDatabase();
		Cursor c = db.rawQuery( "SELECT Count(Id) FROM Medicine WHERE VersionId = 1", null );
		// moveToFirst must come before getInt. A COUNT query returns exactly one row, so its
		// result is not checked.
		c.moveToFirst();
		TextView tv = (TextView) findViewById(R.id.tv1);
		tv.setText( "leki: " + c.getInt(0) + " ");
		c.close();
		db.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.db_test, menu);
		return true;
	}

}
