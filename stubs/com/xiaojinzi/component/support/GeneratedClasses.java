// Stands in for the xiaojinzi Component router (not served): loads a module's generated class by name.
package com.xiaojinzi.component.support;

/**
 * Builds the generated class of a host, e.g. package "com.xiaojinzi.component.impl", host
 * "friendcircle", suffix "RouterGenerated" gives FriendcircleRouterGenerated. A host without that
 * class gives null: it has nothing of that kind to register.
 */
public final class GeneratedClasses {

    private GeneratedClasses() {
    }

    public static String className(String pkg, String host, String suffix) {
        if (host == null || host.isEmpty()) {
            throw new IllegalArgumentException("host is empty");
        }
        return pkg + "." + Character.toUpperCase(host.charAt(0)) + host.substring(1) + suffix;
    }

    public static <T> T newInstance(String pkg, String host, String suffix, Class<T> type) {
        String name = className(pkg, host, suffix);
        Class<?> clazz;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return type.cast(clazz.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + name, e);
        }
    }
}
