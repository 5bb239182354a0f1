/*
 * Pairs a field name with the value it must hold. Two restraints are equal when both fields match,
 * so they compare and hash by value.
 */
package com.torrono.blocks.websocket;

import java.util.Objects;

/**
 * A restraint on a query: the field to match and the value it must hold.
 */
public class QueryRestraint {

    private String fieldName;
    private String value;

    public QueryRestraint() {
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a plain QueryRestraint, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        QueryRestraint that = (QueryRestraint) o;
        // Objects.equals counts two nulls as equal, so two empty restraints are equal and give the
        // same hash.
        return Objects.equals(fieldName, that.fieldName) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, value);
    }
}
