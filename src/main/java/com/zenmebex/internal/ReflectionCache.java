package com.zenmebex.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reflection registry of the string-hiding code: one method cache shared by every id, and the loader of the
 * hidden classes. The class-name table the loader reads is not in the sources, so it loads nothing; the cache
 * starts empty.
 */
public final class ReflectionCache {
    public static final Map<Integer, Object> methods = new ConcurrentHashMap<>();
    public static final Map<Integer, Object> methodCache = methods;
    public static final Map<Integer, Object> cache = methods;
    public static final Map<Integer, Object> setChildrenDrawingCacheEnabled = methods;

    private ReflectionCache() {
    }

    public static Object loadClass(char key, int offset, int length) throws ClassNotFoundException {
        throw new ClassNotFoundException("hidden class (" + (int) key + ", " + offset + ", " + length
                + "): the class-name table is not in the sources");
    }

    public static Object resolveClass(char key, int offset, int length) throws ClassNotFoundException {
        return loadClass(key, offset, length);
    }

    public static Object load(char key, int offset, int length) throws ClassNotFoundException {
        return loadClass(key, offset, length);
    }

    public static Object callLoadLibrary(char key, int offset, int length) throws ClassNotFoundException {
        return loadClass(key, offset, length);
    }

    public static Object cancel(char key, int offset, int length) throws ClassNotFoundException {
        return loadClass(key, offset, length);
    }
}
