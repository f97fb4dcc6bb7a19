package com.zalvafen.dlnalibaray.utils;

/**
 * The device's service description has no action of that name.
 */
public class ActionNotFoundException extends Exception {
    public ActionNotFoundException(String actionName) {
        super("Action not found: " + actionName);
    }
}
