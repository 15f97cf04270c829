/*
 * Stand-in for LogsOut of the platform's core library (com.kanq.co.core), which no registry
 * serves: the static calls that this project makes, handed on to slf4j.
 */
package com.kanq.co.core.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogsOut {
    private static final Logger log = LoggerFactory.getLogger(LogsOut.class);

    /**
     * A {} pattern takes the values in order; a Throwable as the last value is logged with its
     * stack trace.
     */
    public static void error(String msg, Object... args) {
        log.error(msg, args);
    }

    public static void debug(String msg, Object... args) {
        log.debug(msg, args);
    }
}
