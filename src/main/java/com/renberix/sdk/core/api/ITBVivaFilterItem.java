package com.renberix.sdk.core.api;

/**
 * One condition of a filter: the source's field named by the key compared with the value.
 * Ops: 1 equal, 2 contained in the value (a collection), 4 &gt;=, 5 &lt;=, 6 &gt;, 7 &lt;.
 */
public interface ITBVivaFilterItem {

    String getKey();

    int getOp();

    Object getValue();
}
