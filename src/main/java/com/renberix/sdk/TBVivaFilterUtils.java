/*
 * Builds log text for filter groups: formatGroup writes each item as its key, an operator symbol
 * and its value, and uses opName to turn op codes into symbols.
 */
package com.renberix.sdk;

import com.renberix.sdk.core.api.ITBVivaFilterItem;

import java.util.List;

/**
 * Text forms of filters, for logs and error messages.
 */
public final class TBVivaFilterUtils {

    /** For example "[eCpm >= 3.0, adnId in [13, 22]]". */
    public static String formatGroup(List<ITBVivaFilterItem> group) {
        // A null group prints as "[]", the same as an empty list.
        if (group == null) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < group.size(); i++) {
            ITBVivaFilterItem item = group.get(i);
            if (i > 0) {
                builder.append(", ");
            }
            // A null item still prints, as "null", after its separator.
            if (item == null) {
                builder.append("null");
                continue;
            }
            builder.append(item.getKey()).append(' ').append(opName(item.getOp())).append(' ').append(item.getValue());
        }
        return builder.append(']').toString();
    }

    public static String opName(int op) {
        switch (op) {
            case 1:
                return "==";
            case 2:
                return "in";
            case 4:
                return ">=";
            case 5:
                return "<=";
            case 6:
                return ">";
            case 7:
                return "<";
            // Codes without a symbol print raw, so 3 gives "op3".
            default:
                return "op" + op;
        }
    }
}
