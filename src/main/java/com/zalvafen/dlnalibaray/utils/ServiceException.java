package com.zalvafen.dlnalibaray.utils;

/**
 * The device lacks the UPnP service that a service wrapper needs.
 */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
