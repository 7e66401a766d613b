/*
 * Unchecked exception that carries only a detail message and no cause. As a RuntimeException it
 * needs no throws clause and is caught only where a caller chooses to.
 */
package com.jalbenia.android.common.anim.util;

/** An exception that is thrown when a required property cannot be found */
public class NoSuchPropertyException extends RuntimeException {

    /**
     * Constructs a NoSuchPropertyException with the specified detail message.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public NoSuchPropertyException(String message) {
        super(message);
    }
}
