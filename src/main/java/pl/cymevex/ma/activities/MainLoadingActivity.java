/*
 * Runs start-up in three chained stages before opening the main screen. First, a background task
 * creates the database or copies it from assets, then opens it through DatabaseHelper. Next, the
 * recognition engine is initialized. When its completion event arrives on the event bus, word
 * translations are loaded in the background, but only if the engine succeeded. Each stage shows
 * the shared transparent progress dialog and hides it when done. The main activity is started for
 * a result so that this screen finishes when it returns.
 */
package pl.cymevex.ma.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;

import pl.cymevex.base.activities.BaseEventBusAwareActivity;
import pl.cymevex.base.misc.AsyncTaskHelper;
import pl.cymevex.base.modules.recognizer.local.EngineFilesConfigurator;
import pl.cymevex.base.modules.recognizer.local.EngineInitializer;
import pl.cymevex.base.modules.recognizer.local.messenger.DefaultEngineInitializationMessenger;
import pl.cymevex.base.ui.MagicToast;
import pl.cymevex.base.ui.TransparentProgressDialogAttributes;
import pl.cymevex.base.ui.TransparentProgressDialogHelper;
import pl.cymevex.core.bus.EventBusProvider;
import pl.cymevex.core.recognizer.local.RecognitionEngineInitializedEvent;
import pl.cymevex.ma.R;
import pl.cymevex.ma.business.recognizer.RecognizerParametersProvider;
import pl.cymevex.ma.business.recognizer.WordTranslationsLoader;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.DbUpdater;
import pl.cymevex.ma.shared.MedAssistantApplication;

/*
 * 	Activity responsible for loading the application and databases.
 */

public class MainLoadingActivity extends BaseEventBusAwareActivity {
	
	/**
	 * Request code used to recognise the main activity's return in onActivityResult.
	 */
	private static final int MAIN_ACTIVITY_REQUEST_CODE = 1001;
	
	private TransparentProgressDialogAttributes progressDialogAttributes;

	public MainLoadingActivity() {
		super(R.layout.act_main_loading, EventBusProvider.getInstance());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Must run before the first showProgressDialog call, which hands these attributes to the
		// shared helper.
		setProgressDialogAttributes();
		MagicToast.setIsDebugging(false);
		updateDbAndLoadRecognitionEngineIfNecessary();		
	}
	
	@Override
	protected void assingViewVariables() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Finishing here means backing out of the main screen leaves the app instead of returning
		// to the loading screen.
		if (requestCode == MAIN_ACTIVITY_REQUEST_CODE)
			finish();
	}
	
	//--- DB update --------------------------------------------------------------
	private void updateDbAndLoadRecognitionEngineIfNecessary() {
		showProgressDialog("Przygotowywanie bazy danych leków ...");
		
		// Database work runs off the UI thread. onPostExecute runs on the UI thread and chains
		// into engine loading.
		AsyncTaskHelper.executeAsyncTask(new AsyncTask<Void, Double, Void>() {
		 
			@Override
			protected Void doInBackground(Void... params) {
				// Progress from the updater is forwarded through publishProgress to
				// onProgressUpdate.
				DbUpdater dbUpdater = new DbUpdater(getAssets(), new DbUpdater.IDbUpdaterCallback() {
					@Override
					public void onProgress(double percentageFinished) {
						publishProgress(percentageFinished);
					}
				});
				
				
	            Context con = MedAssistantApplication.getContext();
				String databasePath = con.getDatabasePath(MedAssistantApplication.DATABASE_NAME).getPath();
	            File databaseFile = new File(databasePath);
	            
	            // On first run no database file exists. An empty database is created at that path,
	            // then the bundled copy from assets is written to it. An IOException is only
	            // printed, and start-up continues.
	            if (!databaseFile.exists()) {
	                try {							                    	
	                    SQLiteDatabase db = con.openOrCreateDatabase(MedAssistantApplication.DATABASE_NAME, 
	                            Context.MODE_PRIVATE, null);
	                    db.close();
	                    dbUpdater.copyDbFromAssets(databasePath);
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }    
				
				// The helper is built with the updater, and a writable database is obtained only
				// for the helper's side effects. The handle is closed immediately.
				DatabaseHelper dbHelper = new DatabaseHelper(MainLoadingActivity.this, dbUpdater);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.close();
				
				return null;
			}
			
			@Override
			protected void onProgressUpdate(Double... values) {
			}
			
			@Override
			protected void onPostExecute(Void result) {	
				hideProgressDialog();
				// Engine loading starts only after the database step has finished.
				loadRecognitionEngine();
			}
		});	
	}
	
	//--- Loading recognition engine ----------------------------------------------------
	private void loadRecognitionEngine() {
		RecognizerParametersProvider parametersProvider = RecognizerParametersProvider.getInstance();
		EngineFilesConfigurator engineFilesConfigurator = new EngineFilesConfigurator(
				parametersProvider, 
				getAssets(),
				new EngineFilesConfigurator.SameSizeFileAcceptanceStrategy());
			
		EngineInitializer engineInitializer = new EngineInitializer(
				parametersProvider, 
				engineFilesConfigurator, 
				new DefaultEngineInitializationMessenger(this, getTransparentProgressDialogHelper()),
				eventBus);
		// The outcome arrives as a RecognitionEngineInitializedEvent on eventBus, handled by
		// onEngineInitialized.
		engineInitializer.initializeEngineIfRequired();
	}
	
	@Subscribe
	public void onEngineInitialized(final RecognitionEngineInitializedEvent event) {
		// The bus may deliver the event on another thread, so dialog, AsyncTask and activity work
		// is moved onto the UI thread.
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// On failure, translation loading is skipped and the main screen opens straight
				// away.
				if (event.getResult().isSuccessul()) {
					
					showProgressDialog("Ładowanie aplikacji ...");
					AsyncTaskHelper.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
						 
						@Override
						protected Void doInBackground(Void... params) {
							WordTranslationsLoader.loadPhonetmaticTranslationsIfNeeded();
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {	
							hideProgressDialog();
							startMainActivity();
						}
					});
				} else {
					startMainActivity();
				}

			}
		});
	}
	
	//--- helper methods ----------------------------------------------------
	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivityForResult(intent, MAIN_ACTIVITY_REQUEST_CODE);
		// Passing 0 for both animations suppresses the transition, so the main screen replaces the
		// loading screen without a visible change.
		overridePendingTransition(0, 0);
	}

	private void setProgressDialogAttributes() {
		progressDialogAttributes = new TransparentProgressDialogAttributes();
		
		// getColor yields a resolved colour value, which is stored through setTextColorId.
		progressDialogAttributes.setTextColorId(getResources().getColor(R.color.main_loading_text));
		progressDialogAttributes.setTextSize(getResources().getDimension(
				R.dimen.main_txt_loading_size));
		progressDialogAttributes.setLayoutMarginTop(getResources().getDimension(
				R.dimen.main_txt_loading_margin_top));
	}

	// TODO: move to base class
	private void hideProgressDialog() {
		// Uses the singleton directly without reapplying attributes, since hiding needs no
		// styling.
		TransparentProgressDialogHelper.getInstance().hideProgressDialog();
	}
	
	private void showProgressDialog(String message) {
		getTransparentProgressDialogHelper().showProgressDialog(this, message);
	}
	
	private TransparentProgressDialogHelper getTransparentProgressDialogHelper() {
		TransparentProgressDialogHelper transProgressDialogHelper 
			= TransparentProgressDialogHelper.getInstance();
		// The shared singleton is restyled with this activity's attributes on every access, so any
		// dialog shown through it here uses these settings.
		transProgressDialogHelper.setProgressDialogAttributes(progressDialogAttributes);
		
		return transProgressDialogHelper;
	}
}
