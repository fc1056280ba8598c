/*
 * Builds a new object of a given class and fills it from another object's fields matched by name,
 * walking both class hierarchies up to Object. copy throws on reflection errors, while copyFrom
 * wraps it and returns null instead. findField locates the source field, and convert adapts its
 * value to the target field's type, returning null when it cannot.
 */
package com.jalterix.attendemployee.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectionUtil {

    /** A new T whose fields take the values of the same-named fields of src. */
    public static <T> T copy(Class<T> type, Object src) throws ReflectiveOperationException {
        // Needs a no-argument constructor on type; without one, getDeclaredConstructor throws
        // NoSuchMethodException.
        T target = type.getDeclaredConstructor().newInstance();
        // Visits type and then each superclass, so inherited fields are filled too.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field to : c.getDeclaredFields()) {
                // Static and final target fields are skipped, so only writable instance state is
                // copied.
                if (Modifier.isStatic(to.getModifiers()) || Modifier.isFinal(to.getModifiers())) continue;
                Field from = findField(src.getClass(), to.getName());
                // A target field with no same-named source field keeps the value the constructor
                // gave it.
                if (from == null) continue;
                from.setAccessible(true);
                to.setAccessible(true);
                Object value = convert(from.get(src), to.getType());
                // A null is never written into a primitive field, which would throw, so such a
                // field keeps its default: an int stays 0 when the source holds "abc". A
                // non-primitive field is set to null.
                if (value != null || !to.getType().isPrimitive()) to.set(target, value);
            }
        }
        return target;
    }

    /** As copy, but null when src is null or the copy fails. */
    public static <T> T copyFrom(Class<T> type, Object src) {
        if (src == null) return null;
        try {
            return copy(type, src);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // RuntimeException is caught as well, so a failure from Field.set also ends in null.
            return null;
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                // getDeclaredField throws when this class lacks the name; the catch moves the
                // search on to the superclass.
                Field f = c.getDeclaredField(name);
                // A static field of this name is passed over and the search continues upward.
                if (!Modifier.isStatic(f.getModifiers())) return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> to) {
        // Null passes through, as does any value already of the target type. A boxed Integer is
        // never an instance of int.class, so primitive targets fall through to the branches below.
        if (value == null || to.isInstance(value)) return value;
        // Any value becomes its text for a String field, so 42 becomes "42".
        if (to == String.class) return String.valueOf(value);
        // Numbers convert through Number's methods, so 3.9 into an int gives 3; byte, char and
        // boolean targets are not handled here.
        if (value instanceof Number) {
            Number n = (Number) value;
            if (to == long.class || to == Long.class) return n.longValue();
            if (to == int.class || to == Integer.class) return n.intValue();
            if (to == double.class || to == Double.class) return n.doubleValue();
            if (to == float.class || to == Float.class) return n.floatValue();
            if (to == short.class || to == Short.class) return n.shortValue();
        }
        if (value instanceof String) {
            String s = (String) value;
            try {
                // Text such as "12" parses into the numeric type, while malformed text returns
                // null at once and skips the later checks.
                if (to == long.class || to == Long.class) return Long.valueOf(s);
                if (to == int.class || to == Integer.class) return Integer.valueOf(s);
                if (to == double.class || to == Double.class) return Double.valueOf(s);
                if (to == float.class || to == Float.class) return Float.valueOf(s);
            } catch (NumberFormatException e) {
                return null;
            }
            // Only "true", in any letter case, gives true; every other string gives false.
            if (to == boolean.class || to == Boolean.class) return Boolean.valueOf(s);
        }
        if (to.isPrimitive()) {
            // boxed to primitive of the same kind (e.g. Boolean -> boolean); other kinds are left unset
            try {
                // Array.set unwraps the boxed value into a one-element primitive array and throws
                // when the kinds do not fit, which tests the pairing without touching the target;
                // a Character into a char passes.
                Array.set(Array.newInstance(to, 1), 0, value);
                return value;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        // Any other pairing, such as a String into a List field, gives null.
        return null;
    }
}
