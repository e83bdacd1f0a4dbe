/*
 * Holds one process-wide IEventBus, built once as a GuavaEventBus whose subscriber failures are
 * logged by Slf4jGuavaExceptionHandler.
 */
package pl.cymevex.core.bus;

import com.google.common.eventbus.EventBus;

public class EventBusProvider {

    private static final IEventBus BUS = new GuavaEventBus(new EventBus(new Slf4jGuavaExceptionHandler()));

    public static IEventBus getInstance() {
        return BUS;
    }

    private EventBusProvider() {
    }
}
