/*
 * Minimal publish/subscribe contract: post events, and register or unregister subscriber objects.
 */
package pl.cymevex.core.bus;

public interface IEventBus {
    void post(Object event);

    void register(Object obj);

    void unregister(Object obj);
}
