// Stand-in for the value mapping inside firebase-database (which no registry here serves): turns
// what setValue is given into tree values, and tree values into what getValue is asked for.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Beans follow Firebase's rules: a property is named by a public getter (getDriver_email and
 * getIsModule name "driver_email" and "isModule") and written back through its setter of any
 * visibility. Names are case-sensitive. The app's beans hold Strings only, so values are read back
 * as String or bean.
 */
final class CustomClassMapper {

    private CustomClassMapper() {
    }

    /** Leaves become String, Long, Double or Boolean; maps and beans become TreeMaps; empty is null. */
    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        if (o instanceof Number) return ((Number) o).longValue();
        if (!(o instanceof Map)) return toTree(beanToMap(o));
        TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
            if (!(entry.getKey() instanceof String)) throw new DatabaseException("Maps with non-string keys are not supported");
            Object value = toTree(entry.getValue());
            if (value != null) map.put((String) entry.getKey(), value);
        }
        return map.isEmpty() ? null : map;
    }

    /** A copy the caller may change: nodes as HashMaps. */
    static Object toPlain(Object tree) {
        if (!(tree instanceof Map)) return tree;
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) tree).entrySet()) {
            map.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    static <T> T convert(Object tree, Class<T> type) {
        return tree == null ? null : (T) deserialize(tree, type);
    }

    /**
     * This stub converts only to String or to a bean. A stored Long, Double or Boolean, or a
     * request for a number, Boolean, List or Map type, fails with the conversion error, whereas
     * the Firebase mapper converts those types.
     */
    private static Object deserialize(Object o, Class<?> type) {
        if (type == String.class) {
            if (o instanceof String) return o;
            throw failed(o, type);
        }
        if (!(o instanceof Map)) throw failed(o, type);
        return mapToBean((Map<String, Object>) o, type);
    }

    private static DatabaseException failed(Object o, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to " + type.getSimpleName());
    }

    private static Object mapToBean(Map<String, Object> values, Class<?> type) {
        Set<String> properties = properties(type).keySet();
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String name = entry.getKey();
                Method setter = properties.contains(name) ? setter(type, name) : null;
                if (setter != null) {
                    setter.invoke(bean, deserialize(entry.getValue(), setter.getParameterTypes()[0]));
                } else {
                    Log.w("ClassMapper", "No setter/field for " + name + " found on class " + type.getName());
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DatabaseException(e.toString());
        } catch (InvocationTargetException e) {
            throw new DatabaseException(e.getCause().toString());
        }
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Method> property : properties(bean.getClass()).entrySet()) {
                map.put(property.getKey(), property.getValue().invoke(bean));
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new DatabaseException(e.toString());
        }
        if (map.isEmpty()) throw new DatabaseException("No properties to serialize found on class " + bean.getClass().getName());
        return map;
    }

    /** Property name to its public getter. */
    private static Map<String, Method> properties(Class<?> type) {
        Map<String, Method> properties = new LinkedHashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            boolean getterName = (name.startsWith("get") && name.length() > 3) || (name.startsWith("is") && name.length() > 2);
            if (getterName && method.getParameterTypes().length == 0 && method.getReturnType() != void.class
                    && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class
                    && !method.isBridge() && !method.isSynthetic()) {
                properties.put(propertyName(name), method);
            }
        }
        return properties;
    }

    private static Method setter(Class<?> type, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().startsWith("set") && method.getParameterTypes().length == 1 && method.getReturnType() == void.class
                        && !Modifier.isStatic(method.getModifiers()) && !method.isBridge() && !method.isSynthetic()
                        && propertyName(method.getName()).equals(property)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    /** getVehicle_color -> vehicle_color, getIsModule -> isModule, getURL -> url. */
    private static String propertyName(String methodName) {
        String prefix = methodName.startsWith("is") ? "is" : methodName.substring(0, 3);
        char[] chars = methodName.substring(prefix.length()).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
