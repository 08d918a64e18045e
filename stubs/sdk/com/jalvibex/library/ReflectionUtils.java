// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// field and method lookups through a class hierarchy.
package com.jalvibex.library;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** Searches the class and its superclasses; null when no class declares the field. */
    public static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static Field getField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = findField(type, name);
        if (field == null) {
            throw new NoSuchFieldException(name + " in " + type);
        }
        return field;
    }

    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name + " in " + type);
    }

    /** Looks the field up on the class of that name in the given package, falling back to the class itself. */
    public static Field getPackageField(Package pkg, Class<?> type, String name) throws NoSuchFieldException {
        try {
            return getField(Class.forName(pkg.getName() + "." + type.getSimpleName()), name);
        } catch (ClassNotFoundException e) {
            return getField(type, name);
        }
    }
}
