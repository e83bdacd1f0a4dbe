/*
 * Same create and resume sequence as BaseActivity for fragment activities, without the pre-layout
 * hook, plus a restart that recreates the activity.
 */
package pl.cymevex.base.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected boolean adjustFont = true;

    protected final int layoutResId;

    protected String localeCode;

    /**
     * localeCode stays null here, so setLocale skips switching and the current locale is kept;
     * adjustFont stays true.
     */
    public BaseFragmentActivity(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public BaseFragmentActivity(int layoutResId, boolean adjustFont, String localeCode) {
        super();

        this.layoutResId = layoutResId;
        this.localeCode = localeCode;
        this.adjustFont = adjustFont;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiConfigurer.setLocale(this, localeCode);

        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        assingViewVariables();
    }

    protected abstract void assingViewVariables();

    @Override
    protected void onResume() {
        super.onResume();

        UiConfigurer.setFont(this, adjustFont);
    }

    /**
     * Relaunches with the same intent and finishes this instance, so onCreate runs again and
     * applies the locale and layout anew.
     */
    public void restart() {
        startActivity(getIntent());
        finish();
    }

}
