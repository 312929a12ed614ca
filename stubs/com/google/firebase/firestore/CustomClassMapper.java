// Stand-in for Firestore's object mapping (com.google.firebase.firestore): documents to and from Java/Kotlin
// objects through their getters, setters and public fields, named by @PropertyName where given.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CustomClassMapper {
    private CustomClassMapper() {
    }

    // region to the store

    /** The document fields of a map or an object. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        Object value = toValue(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Data must be a map or an object with properties: " + data);
        }
        return (Map<String, Object>) value;
    }

    /** A value as the store keeps it: Long, Double, Boolean, String, Timestamp, List or Map. */
    static Object toValue(Object o) {
        // Nesting has no depth limit here, so an object cycle ends in a stack overflow, whereas
        // Firestore stops at a depth of 500 with an IllegalArgumentException.
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Timestamp) {
            return o;
        }
        // Short and Byte are widened to Long here, whereas Firestore rejects number types other
        // than int, long, float and double.
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        // Characters and enums become their toString() here, whereas Firestore rejects a Character
        // and writes an enum by its name or its @PropertyName.
        if (o instanceof Character || o instanceof Enum) {
            return o.toString();
        }
        if (o instanceof Date) {
            long ms = ((Date) o).getTime();
            return new Timestamp(Math.floorDiv(ms, 1000L), (int) Math.floorMod(ms, 1000L) * 1000000);
        }
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Keys become strings through String.valueOf here, whereas Firestore rejects a map
                // whose keys are not strings.
                map.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            }
            return map;
        }
        if (o instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) o) {
                list.add(toValue(item));
            }
            return list;
        }
        // Arrays become lists here, whereas Firestore rejects arrays and asks for lists.
        if (o.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            int n = java.lang.reflect.Array.getLength(o);
            for (int i = 0; i < n; i++) {
                list.add(toValue(java.lang.reflect.Array.get(o, i)));
            }
            return list;
        }
        // Any other type, including ones such as GeoPoint, Blob or DocumentReference that
        // Firestore stores as they are, is read here through its getters and public fields, and no
        // annotation but @PropertyName is looked at.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Method m : o.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String bean = beanName(m.getName(), m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class ? "is" : null);
            if (bean == null) {
                continue;
            }
            PropertyName pn = m.getAnnotation(PropertyName.class);
            try {
                map.put(pn != null ? pn.value() : bean, toValue(m.invoke(o)));
            } catch (Exception e) {
                throw new RuntimeException("Could not serialize " + m, e);
            }
        }
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            PropertyName pn = f.getAnnotation(PropertyName.class);
            try {
                map.put(pn != null ? pn.value() : f.getName(), toValue(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return map;
    }

    private static String beanName(String method, String boolPrefix) {
        String rest = null;
        if (method.startsWith("get") && method.length() > 3) {
            rest = method.substring(3);
        } else if (boolPrefix != null && method.startsWith(boolPrefix) && method.length() > 2) {
            rest = method.substring(2);
        } else if (method.startsWith("set") && method.length() > 3) {
            rest = method.substring(3);
        }
        if (rest == null || !Character.isUpperCase(rest.charAt(0))) {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> deepCopy(Map<String, Object> map) {
        return (Map<String, Object>) copy(map);
    }

    private static Object copy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                map.put((String) e.getKey(), copy(e.getValue()));
            }
            return map;
        }
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) o) {
                list.add(copy(item));
            }
            return list;
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    static void mergeInto(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                mergeInto((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), copy(e.getValue()));
            }
        }
    }

    /** Firestore's value order: null, booleans, numbers, timestamps, strings, then the rest. */
    static int compare(Object a, Object b) {
        // Only these five kinds are told apart; Firestore also orders blobs, references,
        // geopoints, arrays and maps, which here all compare equal.
        int ra = rank(a), rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            if ((a instanceof Long) && (b instanceof Long)) {
                return Long.compare((Long) a, (Long) b);
            }
            // NaN sorts after every number here, since Double.compare puts it last, whereas
            // Firestore sorts NaN before all numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object o) {
        if (o == null) return 0;
        if (o instanceof Boolean) return 1;
        if (o instanceof Number) return 2;
        if (o instanceof Timestamp) return 3;
        if (o instanceof String) return 4;
        return 5;
    }

    // endregion

    // region from the store

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return (T) convert(data, type);
    }

    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw) && value instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(convert(item, args[0]));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
                Map<String, Object> map = raw.isAssignableFrom(HashMap.class) ? new HashMap<>() : new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    map.put((String) e.getKey(), convert(e.getValue(), args[1]));
                }
                return map;
            }
            return convert(value, raw);
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) {
            return value;
        }
        // Numbers narrow silently here, so an out-of-range value wraps or truncates, whereas
        // Firestore throws when the value does not fit the int or long.
        if (c == int.class || c == Integer.class) return ((Number) value).intValue();
        if (c == long.class || c == Long.class) return ((Number) value).longValue();
        if (c == double.class || c == Double.class) return ((Number) value).doubleValue();
        if (c == float.class || c == Float.class) return ((Number) value).floatValue();
        if (c == short.class || c == Short.class) return ((Number) value).shortValue();
        if (c == boolean.class || c == Boolean.class) return (Boolean) value;
        // Any value becomes a string here, whereas Firestore throws unless the value already is a
        // String.
        if (c == String.class) return value instanceof String ? value : String.valueOf(value);
        if (c == Timestamp.class) return (Timestamp) value;
        if (c == Date.class) {
            Timestamp t = (Timestamp) value;
            return new Date(t.getSeconds() * 1000L + t.getNanoseconds() / 1000000);
        }
        if (c.isEnum()) {
            for (Object constant : c.getEnumConstants()) {
                // Matches the constant's name() only, ignoring any @PropertyName on the constants,
                // unlike Firestore.
                if (((Enum<?>) constant).name().equals(value)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("No " + c.getName() + " named " + value);
        }
        if (c.isInstance(value) && (value instanceof List || value instanceof Map)) {
            if (value instanceof Map && !c.isAssignableFrom(LinkedHashMap.class)) {
                return new HashMap<>((Map<?, ?>) value);
            }
            if (value instanceof List && !c.isAssignableFrom(ArrayList.class)) {
                return value;
            }
            return copy(value);
        }
        if (value instanceof Map) {
            return toBean((Map<?, ?>) value, c);
        }
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + c.getName());
    }

    private static Object toBean(Map<?, ?> data, Class<?> c) {
        Object bean;
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Class " + c.getName() + " does not define a no-argument constructor", e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method m : c.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !m.getName().startsWith("set")) {
                continue;
            }
            String bean2 = beanName(m.getName(), null);
            if (bean2 == null) {
                continue;
            }
            PropertyName pn = m.getAnnotation(PropertyName.class);
            String name = pn != null ? pn.value() : getterName(c, m.getName().substring(3), bean2);
            setters.put(name, m);
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field f : c.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                PropertyName pn = f.getAnnotation(PropertyName.class);
                fields.put(pn != null ? pn.value() : f.getName(), f);
            }
        }
        for (Map.Entry<?, ?> e : data.entrySet()) {
            String key = (String) e.getKey();
            try {
                Method setter = setters.get(key);
                if (setter != null) {
                    Object v = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(bean, v);
                    }
                    continue;
                }
                Field field = fields.get(key);
                if (field != null) {
                    Object v = convert(e.getValue(), field.getGenericType());
                    if (v != null || !field.getType().isPrimitive()) {
                        field.set(bean, v);
                    }
                }
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new RuntimeException("Could not set " + key + " on " + c.getName(), ex);
            }
        }
        return bean;
    }

    /** The name given by @PropertyName on the matching getter, else the bean name. */
    private static String getterName(Class<?> c, String suffix, String fallback) {
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method getter = c.getMethod(prefix + suffix);
                PropertyName pn = getter.getAnnotation(PropertyName.class);
                if (pn != null) {
                    return pn.value();
                }
            } catch (NoSuchMethodException ignored) {
                // try the next form
            }
        }
        return fallback;
    }

    // endregion
}
