/*
 * Gives activities a common creation sequence: the locale is switched, the platform creates the
 * activity, a hook runs, the layout is set and subclasses bind their views. Fonts are reapplied on
 * every resume.
 */
package pl.cymevex.base.activities;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    protected boolean adjustFont = true;

    protected final int layoutResId;

    protected String localeCode;

    public BaseActivity(int layoutResId) {
        this(layoutResId, true, "pl");
    }

    public BaseActivity(int layoutResId, boolean adjustFont, String localeCode) {
        super();

        this.layoutResId = layoutResId;
        this.localeCode = localeCode;
        this.adjustFont = adjustFont;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before setContentView so the layout inflates with the chosen language's
        // resources.
        UiConfigurer.setLocale(this, localeCode);

        super.onCreate(savedInstanceState);

        beforeSettingContentView();

        setContentView(layoutResId);
        // Runs after the layout exists, so subclasses can find their views here.
        assingViewVariables();
    }

    protected abstract void assingViewVariables();

    protected void beforeSettingContentView() {
        // nothing by default
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiConfigurer.setFont(this, adjustFont);
    }
}
