/*
 * Checked exception that records which component failed to initialise and puts that name at the
 * front of every message.
 */
package com.renberix.sdk.core;

public class ComponentInitException extends Exception {
    public final String componentName;

    public ComponentInitException(String componentName, String message) {
        super(message);
        this.componentName = componentName;
    }

    public ComponentInitException(String componentName, String message, Throwable cause) {
        super(message, cause);
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }

    @Override
    public String getMessage() {
        // For component "cache" and message "disk full" this yields "Component 'cache': disk
        // full"; a null message ends in "null".
        return "Component '" + componentName + "': " + super.getMessage();
    }
}
