/*
 * Static helpers that the base activities call: one switches the default and resource locale, the
 * other applies the FontManager typeface to the content tree and to the title views.
 */
package pl.cymevex.base.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import pl.cymevex.base.ui.FontManager;

public class UiConfigurer {

    public static void setFont(Activity activity, boolean adjustFont) {

        if (adjustFont) {
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            FontManager.setAllTypeface(root, activity);

            // The window title and the action bar title sit outside the content view, so each
            // needs its own pass; either may be absent, hence the null checks.
            TextView pageTitleView = (TextView) activity.findViewById(android.R.id.title);
            if (pageTitleView != null) {
                FontManager.setAllTypeface(pageTitleView, activity);
            }

            // Looked up by name because the action bar title id is not in the public android.R.id.
            int action_bar_title_id = activity.getResources().getIdentifier("action_bar_title", "id", "android");
            TextView actionBarTitleView = (TextView) activity.findViewById(action_bar_title_id);

            if (actionBarTitleView != null) {
                FontManager.setAllTypeface(actionBarTitleView, activity);
            }

        }
    }

    public static void setLocale(Activity activity, String localeCode) {
        // Skipped when no code is given or the default language already matches, e.g. default "pl"
        // with code "pl" changes nothing.
        if (localeCode != null && !Locale.getDefault().getLanguage().equals(localeCode)) {
            Locale destLocale = new Locale(localeCode);
            Locale.setDefault(destLocale);
            Configuration config = new Configuration();
            config.locale = destLocale;
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }
}
