/*
 * Starts the app so the database exists and adds one medicine row with data version 1. It then
 * opens DbTestActivity through an intent that names its class, and checks its count label and its
 * options menu.
 */
package pl.cymevex.ma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.R;
import pl.cymevex.ma.model.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DbTestActivityTest {

    @Test
    public void startedByNameItCountsTheMedicinesOfDataVersionOneAndOffersItsMenu() {
        MainActivity main = AppHost.start();
        // the shipped data is version 2; an update keeps a version-1 medicine that a prescription uses
        new DatabaseHelper(main).getWritableDatabase().execSQL("INSERT INTO Medicine (BrandName, Form, ContentUnitCount, ContentUnitSize,"
                + " PriceToPay, VersionId) VALUES (?, ?, ?, ?, ?, ?)", new Object[] {"Apap Junior", "czopki", 1, 10, 4.0, 1});
        // The intent is built from the class name, and a non-null resolveActivity result shows the
        // activity is declared for the package.
        Intent byName = new Intent().setClassName(main, "pl.cymevex.ma.activities.DbTestActivity");
        assertNotNull(main.getPackageManager().resolveActivity(byName, 0));

        // setup() drives the activity through create, start and resume, so the label is filled
        // before it is read.
        DbTestActivity dbTest = Robolectric.buildActivity(DbTestActivity.class, byName).setup().get();

        // The label counts the version-1 medicines, so the inserted row gives 1; the text ends
        // with a space.
        assertEquals("leki: 1 ", ((TextView) dbTest.findViewById(R.id.tv1)).getText().toString());
        Menu menu = new RoboMenu(dbTest);
        // onCreateOptionsMenu returns true and adds the settings item with its title.
        assertTrue(dbTest.onCreateOptionsMenu(menu));
        assertEquals(dbTest.getString(R.string.settings), menu.findItem(R.id.action_settings).getTitle().toString());
    }
}
