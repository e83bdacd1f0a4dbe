/*
 * Guava SubscriberExceptionHandler that logs at error level any exception thrown by a subscriber,
 * together with the event, the subscriber method and the subscriber object.
 */
package pl.cymevex.core.bus;

import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Slf4jGuavaExceptionHandler implements SubscriberExceptionHandler {
    private static final Logger logger = LoggerFactory.getLogger(Slf4jGuavaExceptionHandler.class);

    @Override
    public void handleException(Throwable exception, SubscriberExceptionContext context) {
        // The exception goes in as the last argument so its stack trace is kept in the log.
        logger.error("Could not dispatch event [" + context.getEvent() + "] to method [" + context.getSubscriberMethod()
                + "] of object [" + context.getSubscriber() + "]", exception);
    }
}
