/*
 * Empty class with no members, and it does not implement IEventBus.
 */
package pl.cymevex.core.bus;

public class OttoEventBus {
}
