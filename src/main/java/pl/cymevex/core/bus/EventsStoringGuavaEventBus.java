/*
 * A GuavaEventBus that records every posted event, in posting order, before dispatching it, so
 * callers can later inspect what was sent through getSentEvents.
 */
package pl.cymevex.core.bus;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EventsStoringGuavaEventBus extends GuavaEventBus {

    private List<Object> sentEvents = new ArrayList<>();

    public EventsStoringGuavaEventBus() {
        super();
    }

    public EventsStoringGuavaEventBus(EventBus eventBus) {
        super(eventBus);
    }

    @Override
    public void post(Object event) {
        sentEvents.add(event);
        super.post(event);
    }

    /**
     * Returns the live list rather than a copy, so later posts show up in it.
     */
    public List<Object> getSentEvents() {
        return sentEvents;
    }
}
