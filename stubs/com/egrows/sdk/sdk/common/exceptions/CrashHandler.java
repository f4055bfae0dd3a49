/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide uncaught-exception handler. The first getInstance() installs it in front of the
 * handler found then; each crash's stack trace goes to every listener, then to that handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface CrashHandlerListener {
        void reportCrash(String message);
    }

    private final CopyOnWriteArrayList<CrashHandlerListener> listeners = new CopyOnWriteArrayList<>();
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private static final class Holder {
        static final CrashHandler INSTANCE = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return Holder.INSTANCE;
    }

    public void add(CrashHandlerListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        for (CrashHandlerListener listener : listeners) {
            try {
                listener.reportCrash(text.toString());
            } catch (Throwable ignored) {
                // a failing listener must not hide the crash from the next one
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
