package com.renberix.sdk.core.api;

import java.util.List;

/**
 * An ad source filter. The groups are ORed and the items of a group are ANDed: a source that
 * matches every item of any group is skipped.
 */
public interface ITBVivaFilter {

    /** The placement the filter applies to (used for the global filters). */
    String getPlacementID();

    List<List<ITBVivaFilterItem>> getStack();
}
