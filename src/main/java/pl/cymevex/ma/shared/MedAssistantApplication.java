/*
 * Application subclass that keeps the application context in a static field when the process
 * starts. At the same point it uses DbUpdater to resolve the name of the predefined database asset
 * and that database's path. The non-final static fields stay null until onCreate has run.
 */
package pl.cymevex.ma.shared;

import android.app.Application;
import android.content.Context;

import pl.cymevex.ma.model.DbUpdater;

public class MedAssistantApplication extends Application
{
	public static final String DATABASE_FOLDER_PATH = "data/data/pl.cymevex.ma/databases/";
	public static final String DATABASE_NAME = "MedAssistant.db";
	public static final String DATABASE_PATH = DATABASE_FOLDER_PATH + DATABASE_NAME;
	
	public static final String PREDEFINED_DATABASE_PREFIX_IN_ASSETS = "newDb";
	public static final String PREDEFINED_DATABASE_EXTENSION_IN_ASSETS = "sqlite";
	public static String PREDEFINED_DATABASE_NAME_IN_ASSETS;
	public static String TEMPORARY_DATABASE_PATH;
	
	private static Context context;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The application context lives as long as the process, so it is kept here instead of an
		// activity context.
		context = getApplicationContext();
		
		PREDEFINED_DATABASE_NAME_IN_ASSETS = DbUpdater.getPredefinedDatabaseNameInAssets(context.getAssets());
		// Resolves a file named after the asset inside the app's databases directory. The name
		// from the line above must be set first.
		TEMPORARY_DATABASE_PATH = context.getDatabasePath(PREDEFINED_DATABASE_NAME_IN_ASSETS).getPath();
	}
	
	/**
	 * Returns null if it is called before onCreate.
	 */
	public static Context getContext()
	{
		return context;
	}
}
