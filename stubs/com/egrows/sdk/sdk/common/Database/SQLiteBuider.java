/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds SQL statements whose values are bound as parameters. */
public final class SQLiteBuider {

    /** An INSERT of one row: "INSERT INTO t (a, b) VALUES (?, ?)" plus the values by column. */
    public static final class Insert {
        private final String sql;
        private final List<String> columns;
        private final Map<String, Object> values;

        Insert(String tableName, Map<String, Object> columnValues) {
            this.values = Collections.unmodifiableMap(new LinkedHashMap<>(columnValues));
            this.columns = Collections.unmodifiableList(new ArrayList<>(values.keySet()));
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (String column : columns) {
                if (names.length() > 0) {
                    names.append(", ");
                    marks.append(", ");
                }
                names.append(column);
                marks.append('?');
            }
            this.sql = "INSERT INTO " + tableName + " (" + names + ") VALUES (" + marks + ")";
        }

        public String getSql() {
            return sql;
        }

        /** The columns in the order of the placeholders in getSql(). */
        public List<String> getColumns() {
            return columns;
        }

        public Map<String, Object> getValues() {
            return values;
        }

        public static final class Builder {
            private String tableName;
            private Map<String, Object> columnValues = new HashMap<>();

            public void setTableName(String tableName) {
                this.tableName = tableName;
            }

            public void setColumnValues(HashMap<String, Object> columnValues) {
                this.columnValues = columnValues;
            }

            public Insert build() {
                return new Insert(tableName, columnValues);
            }
        }
    }
}
