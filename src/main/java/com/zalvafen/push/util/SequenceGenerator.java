package com.zalvafen.push.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers of protocol messages, unique within this process; a reply carries the
 * sequence of the request it answers.
 */
public class SequenceGenerator {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public static int nextSequence() {
        return SEQUENCE.incrementAndGet();
    }
}
