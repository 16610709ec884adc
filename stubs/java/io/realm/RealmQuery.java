// Stand-in for Realm Java (io.realm): an in-memory object store. The real library needs its
// Android native library and a Gradle bytecode step, so it cannot run on the JVM under Robolectric.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Field names are the Java field names of the model, read by reflection. Conditions are joined
 * with AND; findAll returns matches in insertion order unless sort was called.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        if (field.getType() != String.class) {
            throw wrongType(field, "String");
        }
        return addCondition(field, value);
    }

    /** Matches any integer field (int, long, short, byte, boxed or not) by numeric value. */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = field(fieldName);
        Class<?> type = field.getType();
        if (type != int.class && type != Integer.class && type != long.class && type != Long.class
                && type != short.class && type != Short.class && type != byte.class && type != Byte.class) {
            throw wrongType(field, "Integer");
        }
        return addCondition(field, value);
    }

    /** Nulls come first in ascending order and last in descending order; ties keep insertion order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = field(fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * Gathers matches once and does not check whether the Realm was closed; real findAll throws on
     * a closed Realm, and its results update as data changes.
     */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E object : Realm.objectsOf(clazz)) {
            if (matches(object)) {
                matches.add(object);
            }
        }
        if (sortField != null) {
            matches.sort(this::compare);
        }
        return new RealmResults<>(realm, matches);
    }

    private RealmQuery<E> addCondition(Field field, Object value) {
        conditionFields.add(field);
        conditionValues.add(value);
        return this;
    }

    private boolean matches(E object) {
        for (int i = 0; i < conditionFields.size(); i++) {
            Object actual = read(conditionFields.get(i), object);
            Object wanted = conditionValues.get(i);
            boolean same = actual instanceof Number && wanted instanceof Number
                    ? ((Number) actual).longValue() == ((Number) wanted).longValue()
                    : Objects.equals(actual, wanted);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private int compare(E a, E b) {
        Comparable x = (Comparable) read(sortField, a);
        Comparable y = (Comparable) read(sortField, b);
        int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
        return sortOrder == Sort.DESCENDING ? -order : order;
    }

    private Field field(String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName
                + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private IllegalArgumentException wrongType(Field field, String valueType) {
        return new IllegalArgumentException("Field '" + field.getName() + "' of type "
                + field.getType().getSimpleName() + " cannot be compared with a " + valueType + ".");
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
