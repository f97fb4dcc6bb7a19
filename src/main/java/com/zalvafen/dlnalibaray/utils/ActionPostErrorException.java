package com.zalvafen.dlnalibaray.utils;

/**
 * An action got no valid answer from the device (unreachable, HTTP failure), or a value it
 * must return is missing.
 */
public class ActionPostErrorException extends Exception {
    public ActionPostErrorException(String message) {
        super(message);
    }
}
