/*
 * Stand-in for Realm Java's io.realm.RealmQuery: filters the in-memory store by the objects' Java
 * fields.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final List<E> candidates;

    RealmQuery(List<E> candidates) {
        this.candidates = new ArrayList<>(candidates);
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        candidates.removeIf(object -> !Objects.equals(read(object, fieldName), value));
        return this;
    }

    /**
     * Returns a snapshot copied from the store when where was called, so later writes do not
     * change it, unlike Realm, whose RealmResults are live and update after each commit.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(candidates);
    }

    public E findFirst() {
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    /** The largest value of a numeric field, or null when nothing matches. */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : candidates) {
            Number value = (Number) read(object, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    private static Object read(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' not found in " + object.getClass().getSimpleName());
    }
}
