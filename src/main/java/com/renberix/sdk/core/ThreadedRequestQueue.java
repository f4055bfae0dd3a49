/*
 * Builds a Volley request queue with no response cache, delivering responses on the shared fixed
 * I/O executor instead of Volley's default main-thread delivery.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

/**
 * {@link RequestQueue} 使用线程池实现队列分发的一个队列实现。
 */
public class ThreadedRequestQueue extends RequestQueue {

    public ThreadedRequestQueue(Network network, int dispatcherCount, int routeCount) {
        // dispatcherCount sets the number of network dispatcher threads Volley starts.
        super(new NoCache(), network, dispatcherCount,
                new ExecutorDelivery(ThreadPoolFactory.getFixIOExecutor()));
    }
}
