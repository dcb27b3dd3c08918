package ru.lormemex.engine.event;

/**
 * What a scene tells its listener: "05" started, "06" the stream's text is known, "02" a new
 * frame, "03" turned.
 */
public final class Event {
    public String code;

    public Event(final String code) {
        this.code = code;
    }
}
