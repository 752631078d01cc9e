// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): builds a
// query's text and, in this replacement, keeps the values it takes as bind arguments ("?").
package com.raizlabs.android.dbflow.sql;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private static final char QUOTE = '`';

    public static boolean isQuoted(String name) {
        return name.length() > 1 && name.charAt(0) == QUOTE && name.charAt(name.length() - 1) == QUOTE;
    }

    public static String quote(String name) {
        return QUOTE + name.replace(".", "`.`") + QUOTE;
    }

    /**
     * Puts a name in back quotes unless it already is, or is "*".
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !name.equals("*") && !isQuoted(name)) {
            return quote(name);
        }
        return name;
    }

    private final StringBuilder query = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public QueryBuilder() {
    }

    public QueryBuilder(Object object) {
        append(object);
    }

    public QueryBuilder append(Object object) {
        query.append(object);
        return this;
    }

    public QueryBuilder appendQuotedIfNeeded(String name) {
        query.append(quoteIfNeeded(name));
        return this;
    }

    /**
     * Appends a value as a "?" placeholder and keeps it as a bind argument; null is written as NULL.
     */
    public QueryBuilder appendArgument(Object value) {
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
        return this;
    }

    /**
     * Appends another builder's text and its bind arguments.
     */
    public QueryBuilder append(QueryBuilder other) {
        query.append(other.query);
        args.addAll(other.args);
        return this;
    }

    public boolean isEmpty() {
        return query.length() == 0;
    }

    public String getQuery() {
        return query.toString();
    }

    public List<Object> getArguments() {
        return args;
    }

    public String[] getArgumentStrings() {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }

    /**
     * Binds the kept arguments to a statement compiled from this builder's text.
     */
    public void bindArguments(DatabaseStatement statement) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value instanceof Number) {
                statement.bindNumberOrNull(i + 1, (Number) value);
            } else {
                statement.bindString(i + 1, String.valueOf(value));
            }
        }
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
