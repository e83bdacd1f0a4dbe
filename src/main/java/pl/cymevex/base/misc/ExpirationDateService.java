/*
 * Reads an optional expiry timestamp from the first line of an app asset and answers whether a
 * trial has passed it. Every public method goes through getExpirationDate, which reopens and
 * reparses the asset on each call with nothing cached. A missing asset or an unparsable line both
 * count as no expiry date.
 */
package pl.cymevex.base.misc;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.cymevex.commons.misc.CollectionHelper;
import pl.cymevex.commons.misc.FileHelper;

public class ExpirationDateService {
	
	private static final String LOG_TAG = ExpirationDateService.class.getSimpleName();
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Used for both parsing and formatting, so getFormattedExpirationDate prints the date in the
	 * same pattern it was read with.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat(DATE_FORMAT, Locale.FRENCH);
	
	private final AssetManager assets;
	private final String expirationFilePath;
	
	public ExpirationDateService(AssetManager assets, String expirationFilePath) {
		this.assets = assets;
		this.expirationFilePath = expirationFilePath;
	}
	
	public boolean isExpirationDateDefined() {
		return getExpirationDate() != null;
	}
	
	public Date getExpirationDate() {
		try {
			List<String> fileLines = FileHelper.readTextFile(assets.open(expirationFilePath));
			
			if (CollectionHelper.isNotEmpty(fileLines)) {
				// Only the first line is used, and any further lines are ignored.
				String dateAsString = fileLines.get(0);
				return SDF.parse(dateAsString);
			}
		} catch (IOException exc) {
			Log.w(LOG_TAG, "Expiration date file '" + expirationFilePath + "' does not exist");
		} catch (ParseException exc) {
			Log.w(LOG_TAG, "Expiration date is not in correct format '" + DATE_FORMAT + "'");
		}

		return null;
	}

    public String getFormattedExpirationDate() {
        Date expirationDate = getExpirationDate();
        return expirationDate == null ? null : SDF.format(expirationDate);
    }

    public boolean isTrialExpired() {
		Date now = new Date();
		Date expirationDate = getExpirationDate();
		
		// No expiry date means the trial never expires; at the exact expiry instant after() is
		// still false, so expiry begins strictly later.
		return expirationDate == null ? false : now.after(expirationDate);
	}
	
}
