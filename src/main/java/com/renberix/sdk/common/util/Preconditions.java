package com.renberix.sdk.common.util;

import com.renberix.sdk.common.logger.LogFactory;

public final class Preconditions {

    private Preconditions() {
    }

    /** Checks that log a failed condition instead of throwing; the caller goes on. */
    public static final class NoThrow {

        private NoThrow() {
        }

        public static void checkNotNull(Object value, String message) {
            if (value == null) {
                LogFactory.getLogger().e("Preconditions", () -> message);
            }
        }
    }
}
