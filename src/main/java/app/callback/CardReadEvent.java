/*
 * Empty event type with no fields or methods, carrying no data.
 */
package app.callback;

public class CardReadEvent {
}
