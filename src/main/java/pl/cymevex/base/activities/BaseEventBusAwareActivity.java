package pl.cymevex.base.activities;

import pl.cymevex.core.bus.IEventBus;

/**
 * An activity whose @Subscribe methods receive events from the given bus while it is in front. It
 * is registered in onResume and unregistered in onPause, so an activity waiting under another one
 * does not react to events meant for the activity on top.
 */
public abstract class BaseEventBusAwareActivity extends BaseActivity {

    protected IEventBus eventBus;

    public BaseEventBusAwareActivity(int layoutResId, IEventBus eventBus) {
        super(layoutResId);
        this.eventBus = eventBus;
    }

    public BaseEventBusAwareActivity(int layoutResId, boolean adjustFont, String localeCode, IEventBus eventBus) {
        super(layoutResId, adjustFont, localeCode);
        this.eventBus = eventBus;
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        eventBus.unregister(this);
        super.onPause();
    }
}
