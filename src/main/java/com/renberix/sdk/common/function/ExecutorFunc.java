package com.renberix.sdk.common.function;

/**
 * The body of an asynchronous task: it settles the task by calling resolve or reject.
 */
public interface ExecutorFunc<T> {
    void execute(Consumer<T> resolve, Consumer<Exception> reject) throws Exception;
}
