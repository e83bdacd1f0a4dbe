/*
 * Adapts Guava's EventBus to IEventBus. post logs the event at trace level and then hands it to
 * the wrapped bus, while register and unregister pass straight through. The no-argument
 * constructor builds its own bus that sends subscriber exceptions to Slf4jGuavaExceptionHandler.
 */
package pl.cymevex.core.bus;

import com.google.common.eventbus.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuavaEventBus implements IEventBus {
    private static final Logger logger = LoggerFactory.getLogger(GuavaEventBus.class);
    protected EventBus eventBus;

    public GuavaEventBus() {
        this.eventBus = new EventBus(new Slf4jGuavaExceptionHandler());
    }

    public GuavaEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void post(Object event) {
        // A null event throws NullPointerException here, before it reaches Guava.
        logger.trace("EventBus has received event: " + event.toString());
        eventBus.post(event);
    }

    @Override
    public void register(Object obj) {
        eventBus.register(obj);
    }

    @Override
    public void unregister(Object obj) {
        eventBus.unregister(obj);
    }
}
