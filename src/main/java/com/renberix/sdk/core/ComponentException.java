/*
 * Checked exception that records which component failed; getMessage prefixes the message with that
 * name, so component "player" and message "timeout" give "Component 'player': timeout".
 */
package com.renberix.sdk.core;

public class ComponentException extends Exception {
    public final String component;

    public ComponentException(String component, String message) {
        super(message);
        this.component = component;
    }

    public ComponentException(String component, String message, Throwable cause) {
        super(message, cause);
        this.component = component;
    }

    public String getComponent() {
        return component;
    }

    @Override
    public String getMessage() {
        return "Component '" + component + "': " + super.getMessage();
    }
}
