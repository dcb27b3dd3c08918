/*
 * Callback a Scene calls with each coded Event it raises.
 */
package ru.lormemex.engine.event;

public interface EventListener {
    void onEvent(Event event);
}
