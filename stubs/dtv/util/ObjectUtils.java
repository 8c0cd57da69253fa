/*
 * Stand-in for dtv.util.ObjectUtils of the closed dtv.util vendor library (not available): the
 * members this project calls, written from its callers.
 */
package dtv.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Null-safe object helpers and small reflection utilities.
 */
public final class ObjectUtils {

    private static final Logger logger_ = Logger.getLogger(ObjectUtils.class);

    private ObjectUtils() {
    }

    /**
     * Null-safe equality; arrays are compared by content.
     */
    public static boolean equivalent(Object argA, Object argB) {
        if (argA == argB) {
            return true;
        }
        if (argA == null || argB == null) {
            return false;
        }
        if (argA instanceof Object[] && argB instanceof Object[]) {
            return Arrays.deepEquals((Object[]) argA, (Object[]) argB);
        }
        return argA.equals(argB);
    }

    /**
     * @return the hash code of the object, 0 for null
     */
    public static int getHashCode(Object argObject) {
        if (argObject == null) {
            return 0;
        }
        if (argObject instanceof Object[]) {
            return Arrays.deepHashCode((Object[]) argObject);
        }
        return argObject.hashCode();
    }

    /**
     * @return the hash code of the array by content, 0 for null
     */
    public static int getHashCode(Object[] argObjects) {
        return Arrays.deepHashCode(argObjects);
    }

    /**
     * @return the class name of the object, or "null"
     */
    public static String getClassNameFromObject(Object argObject) {
        return argObject == null ? "null" : argObject.getClass().getName();
    }

    /**
     * Creates an instance of the class through the public constructor with the given parameter
     * types.
     *
     * @throws Exception when the class has no such constructor or the constructor fails (the
     *             constructor's own exception is thrown)
     */
    public static <T> T createInstance(Class<? extends T> argClass, Class<?>[] argParamTypes, Object[] argParams)
            throws Exception {
        Class<?>[] types = (argParamTypes == null) ? new Class<?>[0] : argParamTypes;
        Object[] params = (argParams == null) ? new Object[0] : argParams;
        Constructor<? extends T> ctor = argClass.getConstructor(types);
        try {
            return ctor.newInstance(params);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            throw (cause instanceof Exception) ? (Exception) cause : ex;
        }
    }

    /**
     * Looks up the class named in a class map (a properties object of name = class name).
     *
     * @param argMapName name of the map, for the log
     * @param argMap the class map
     * @param argKey the key to look up
     * @return the class, or null when the key is not mapped or the class can't be loaded
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> getClass(String argMapName, Properties argMap, String argKey) {
        if (argMap == null || argKey == null) {
            return null;
        }
        String className = argMap.getProperty(argKey);
        if (StringUtils.isEmpty(className)) {
            return null;
        }
        try {
            return (Class<? extends T>) Class.forName(className.trim());
        } catch (Throwable ex) {
            logger_.error("class [" + className + "] mapped to [" + argKey + "] in [" + argMapName
                    + "] could not be loaded", ex);
            return null;
        }
    }

    /**
     * Calls a dot-separated chain of methods on the target ("getA.getB"): each method is called
     * on the result of the one before; the arguments go to the last method, found by name and the
     * arguments' run-time types.
     *
     * @return the result of the last method, or null when a link of the chain yields null
     */
    public static Object invokeMethodChain(String argChain, Object argTarget, Object[] argParams,
            String argSourceDescription) throws Exception {
        return invokeMethodChain(argChain, argTarget, null, argParams, argSourceDescription);
    }

    /**
     * Calls a dot-separated chain of methods on the target; the arguments, of the given parameter
     * types, go to the last method.
     *
     * @return the result of the last method, or null when a link of the chain yields null
     */
    public static Object invokeMethodChain(String argChain, Object argTarget, Class<?>[] argParamTypes,
            Object[] argParams, String argSourceDescription) throws Exception {
        if (StringUtils.isEmpty(argChain)) {
            return argTarget;
        }
        String[] names = argChain.split("\\.");
        Object current = argTarget;
        for (int i = 0; i < names.length; i++) {
            if (current == null) {
                return null;
            }
            boolean last = (i == names.length - 1);
            Object[] params = last && argParams != null ? argParams : new Object[0];
            Class<?>[] types = last ? argParamTypes : new Class<?>[0];
            Method m = findMethod(current.getClass(), names[i].trim(), types, params);
            if (m == null) {
                throw new NoSuchMethodException(current.getClass().getName() + "." + names[i]
                        + " (chain [" + argChain + "] from " + argSourceDescription + ")");
            }
            try {
                current = m.invoke(current, params);
            } catch (InvocationTargetException ex) {
                Throwable cause = ex.getCause();
                throw (cause instanceof Exception) ? (Exception) cause : ex;
            }
        }
        return current;
    }

    private static Method findMethod(Class<?> argClass, String argName, Class<?>[] argTypes, Object[] argParams) {
        if (argTypes != null) {
            try {
                return accessible(argClass.getMethod(argName, argTypes));
            } catch (NoSuchMethodException ex) {
                return null;
            }
        }
        for (Method m : argClass.getMethods()) {
            if (!m.getName().equals(argName) || m.getParameterTypes().length != argParams.length) {
                continue;
            }
            Class<?>[] pt = m.getParameterTypes();
            boolean fits = true;
            for (int i = 0; i < pt.length && fits; i++) {
                fits = argParams[i] == null ? !pt[i].isPrimitive() : wrap(pt[i]).isInstance(argParams[i]);
            }
            if (fits) {
                return accessible(m);
            }
        }
        return null;
    }

    /**
     * A public method of a non-public class is called through its public declaration.
     */
    private static Method accessible(Method argMethod) {
        if (!Modifier.isPublic(argMethod.getDeclaringClass().getModifiers())) {
            try {
                argMethod.setAccessible(true);
            } catch (RuntimeException ex) {
                // left as it is: invoke reports the problem
            }
        }
        return argMethod;
    }

    private static Class<?> wrap(Class<?> argType) {
        if (!argType.isPrimitive()) {
            return argType;
        }
        if (argType == int.class) {
            return Integer.class;
        } else if (argType == long.class) {
            return Long.class;
        } else if (argType == boolean.class) {
            return Boolean.class;
        } else if (argType == double.class) {
            return Double.class;
        } else if (argType == float.class) {
            return Float.class;
        } else if (argType == short.class) {
            return Short.class;
        } else if (argType == byte.class) {
            return Byte.class;
        } else if (argType == char.class) {
            return Character.class;
        }
        return Void.class;
    }
}
