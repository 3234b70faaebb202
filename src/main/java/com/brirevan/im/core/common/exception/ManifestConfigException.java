/*
 * Unchecked exception carrying an optional message passed unchanged to RuntimeException; it adds
 * no fields of its own.
 */
package com.brirevan.im.core.common.exception;

public class ManifestConfigException extends RuntimeException {
    public ManifestConfigException() {
        super();
    }

    public ManifestConfigException(String message) {
        super(message);
    }
}
