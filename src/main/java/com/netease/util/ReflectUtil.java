/*
 * Wraps Java reflection for reading fields, calling methods and creating objects by class, by
 * instance or by class name. Instance method lookups go through findMethod, which walks the class
 * and its superclasses with getDeclaredMethod and makes the match accessible. Static calls split:
 * invokeStaticMethodTyped uses that same walk, but invokeStaticMethod and the ByName variants use
 * Class.getMethod, which finds only public methods. Field lookups climb superclasses but stop
 * before Object. Helpers not given parameter types derive them from the arguments' runtime
 * classes.
 */
package com.netease.util;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 提供简单可用的反射封装
 * 
 * 下面的例子展示了函数分类的命名方式：
 * E.g.
 * <pre>{@code
 * public static native int nativeMethod();
 * 
 * public class KeyCode {
 *    protected int keyCode;
 * 
 *    public KeyCode(int code) { 
 *    		keyCode = code;
 *    }
 *    
 *    public int getCode() { return keyCode; } 
 *    
 *    public static float getMifi() { return 3.14f; }
 *    
 *    public void incValue() { ++keyCode; }
 * }
 * 
 * }</pre>
 */
public class ReflectUtil {

    static final String TAG = "ReflectUtil";

    // /////////////////// Java class/Method etc //////////////////////

    /**
     * <pre>{@code
     * Field f = s.getClass().getDeclaredField("KEYCODE_DEL");
     * KeyCode code = (KeyCode)f.get(s);
     * }</pre>
     */
    public static Object getStaticField(Class<?> clz, String name)
            throws IllegalAccessException, NoSuchFieldException {
        // Reads with a null receiver, so this works only for a static field; an instance field
        // makes Field.get throw NullPointerException.
        return findFieldByClass(clz, name).get(null);
    }

    /**
     * <pre>{@code
     * Method m = s.getClass().getDeclaredMethod("getCode");
     * int code = (Integer)m.invoke(s);
     * }</pre>
     */
    public static Object invokeStaticMethod(Class<?> clz, String name,
            Object[] args) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {

        // Types are the arguments' runtime classes, so every element must be non-null. getMethod
        // needs exact types, so passing Integer 5 finds foo(Integer) but not foo(int) or
        // foo(Object).
        Class<?>[] argStyle = new Class<?>[args != null ? args.length : 0];

        for (int i = 0, size = argStyle.length; i < size; i++) {
            argStyle[i] = args[i].getClass();
        }

        return invokeStaticByClass(clz, name, args, argStyle);
    }

    /**
     * <pre>{@code
     * Class<?> c = this.getClass().getClassLoader().loadClass("KeyCode");
     * Object o = c.newInstance();
     * }</pre>
     */
    public static Object newInstanceNoArg(Class<?> clz)
            throws IllegalAccessException, InstantiationException {
        // Needs an accessible no-argument constructor; Class.newInstance passes on any exception
        // the constructor throws, checked ones included.
        return clz.newInstance();
    }

    /**
     * <pre>{@code
     * Field f = object.getClass().getDeclaredField("keyCode");
     * mKeyCode.getInt(object);
     * }</pre>
     */
    public static Object getField(Object obj, String name)
            throws IllegalAccessException, NoSuchFieldException {
        // Starts from the object's runtime class, so a field declared in a superclass is found
        // too; obj must be non-null.
        return findFieldByClass(obj.getClass(), name).get(obj);
    }

    /** ONLYONE arg */
    public static Object invokeMethodWithArg(Object obj, String name, Object arg)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // A null arg becomes a null argument array, which looks up and calls a no-argument method
        // of that name instead of a one-argument one.
        return invokeMethod(obj, name, arg != null ? new Object[] { arg }
                : null);
    }

    /** ONLYONE arg explicitly told class */
    public static Object invokeMethodWithArgTyped(Object obj, String name,
            Object arg, Class<?> argType) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The explicit type lets a null arg, or a primitive parameter given as int.class, be
        // matched.
        return invokeMethodTyped(obj, name, new Object[] { arg },
                new Class<?>[] { argType });
    }

    /** guesses the types from the non-null args */
    public static Object invokeMethod(Object obj, String name, Object[] args)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {

        // A null element leaves its type slot null, which matches no declared method, so the
        // lookup ends in NoSuchMethodException after logging each class tried.
        Class<?>[] argsTypes = null;
        if (args != null) {
            argsTypes = new Class<?>[args.length];
            for (int i = 0, size = args.length; i < size; i++) {
                if (args[i] != null) {
                    argsTypes[i] = args[i].getClass();
                }
            }
        }

        return invokeMethodTyped(obj, name, args, argsTypes);
    }

    public static Object invokeMethodTyped(Object obj, String methodName,
            Object[] args, Class<?>[] argsClasses)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Private and inherited methods are reachable because findMethod makes them accessible
        // before the call.
        return findMethodOf(obj, methodName, argsClasses).invoke(obj, args);
    }

    /** @param property e.g. "android.os.Build$Foo$Bar" */
    public static Object newInstanceByName(String property)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        // Class.forName loads and initializes the class, running its static initializers, before
        // the constructor runs.
        return newInstanceNoArg(Class.forName(property));
    }

    public static Object getStaticFieldByName(String className, String name)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        return getStaticField(Class.forName(className), name);
    }

    public static Object invokeStaticByName(String name, String methodName,
            Object[] args) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        return invokeStaticMethod(Class.forName(name), methodName, args);
    }

    public static Object invokeStaticByNameTyped(String name,
            String methodName, Object[] args, Class<?>[] argsClasses)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        return invokeStaticByClass(Class.forName(name), methodName, args,
                argsClasses);
    }

    /** @param property e.g. "android.os.Build$Foo$Bar" */
    public static Object newInstanceByNameTyped(String property,
            Object[] args, Class<?>[] argClss) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        return newInstanceTyped(Class.forName(property), args, argClss);
    }

    // //////////////// 反射查询部分 ///////////////////////

    /** find field considering inherit */
    private static Field findField(Class<?> originCls, Class<?> cls, String name)
            throws NoSuchFieldException {

        // originCls is kept only for the error message; Object declares no fields, so stopping
        // before it loses nothing.
        if (cls == null || cls == Object.class) {
            throw new NoSuchFieldException("field [" + name + "] not found on "
                    + originCls.getName());
        }

        Field f = null;

        try {
            f = cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            // Climbs one superclass per miss, so the declaration nearest the starting class wins
            // and hides any same-named field higher up.
            f = findField(originCls, cls.getSuperclass(), name);
        }

        return f;
    }

    /**
     * find a declared method, searching the superclasses, and make it accessible
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>[] argss)
            throws NoSuchMethodException {
        Method rtn = null;

        // The walk ends only past Object, so unlike the field search, Object's own methods such as
        // toString can be found.
        if (cls == null) {
            // no more search
            throw new NoSuchMethodException(" Error method ! ");
        }

        try {
            // A null argss is treated as an empty parameter list, which is how the no-argument
            // helpers match.
            rtn = cls.getDeclaredMethod(name, argss);
            rtn.setAccessible(true);
        } catch (Exception e) {

            StringBuilder buffer = new StringBuilder();
            buffer.append("can't not find ").append(name).append("(");
            if (argss != null) {
                for (Class<?> cls2 : argss) {
                    buffer.append(cls2).append(",");
                }
            }
            buffer.append(") in ").append(cls.toString());

            // Every class lacking the method is logged at error level, even when a superclass
            // later supplies it.
            Log.e(TAG, buffer.toString());

            rtn = findMethod(cls.getSuperclass(), name, argss);
        }

        return rtn;
    }

    /**
     * find a method for instance whose classes it is, considering inherits
     */
    public static Method findMethodOf(Object obj, String method, Class<?>[] types)
            throws NoSuchMethodException {
        return findMethod(obj.getClass(), method, types);
    }

    /**
     * Lists public methods and public fields, inherited ones included, each logged at error level;
     * any exception is printed rather than thrown.
     */
    public static void logMembers(Class<?> clazz) {
        try {
            Method[] methods = clazz.getMethods();
            StringBuilder b = new StringBuilder();
            for (int j = 0; j < methods.length; j++) {// 遍历所有方法
                b.delete(0, b.length());
                b.append(methods[j].getName()).append("(");
                Class<?>[] ms = methods[j].getParameterTypes();
                for (int s = 0; s < ms.length; s++) {
                    b.append(ms[s].getName()).append(",");
                }
                b.append(")");
                Log.e(TAG, "method name " + b.toString());
            }
            Field[] fields = clazz.getFields();
            for (int j = 0; j < fields.length; j++) {
                Log.e(TAG, "Field name:" + fields[j].getName());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // //////////////// 支持单层的简化方案 ///////////////////////
    public static Object newInstanceTyped(Class<?> clazz, Object[] args,
            Class<?>[] argClasses) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // A null argClasses takes the no-argument route and ignores args; otherwise only a public
        // constructor with exactly these parameter types is used.
        if (argClasses == null) {
            return newInstanceNoArg(clazz);
        } else {
            Constructor<?> constructor = clazz.getConstructor(argClasses);
            return constructor.newInstance(args);
        }
    }

    /** 简化尝试获取参数类型，其中类型推倒为null */
    public static Object newInstance(Class<?> clazz, Object[] args)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // Null args gives the no-argument constructor; a null element leaves a null type slot,
        // which matches no constructor.
        Class<?>[] argClss = null;
        if (args != null) {
            argClss = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] != null) {
                    argClss[i] = args[i].getClass();
                }
            }
        }
        return newInstanceTyped(clazz, args, argClss);
    }

    public static Object invokeStaticMethodTyped(Class<?> clazz, String name,
            Object[] args, Class<?>[] argsClasses)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // Unlike invokeStaticByClass, this reaches non-public static methods and those declared in
        // superclasses.
        return findMethod(clazz, name, argsClasses).invoke(null, args);
    }

    public static Object invokeStaticWithArg(Class<?> clazz, String name,
            Object arg, Class<?> argClazz) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        return invokeStaticMethodTyped(clazz, name, new Object[] { arg },
                new Class<?>[] { argClazz });
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Object invokeStaticByClass(Class clazz, String methodName,
            Object[] args, Class[] argsClasses) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Finds only public methods, inherited ones included, with exact parameter types; the null
        // receiver means the target must be static.
        Method m = clazz.getMethod(methodName, argsClasses);
        return m.invoke(null, args);
    }

    /** 查询没有参数的方法 */
    public static Method findNoArgMethod(Object obj, String method)
            throws NoSuchMethodException {
        return findMethod(obj.getClass(), method, null);
    }
    
    /** 调用没参数的 method */
    public static Object invokeNoArgMethod(Object obj, String method)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        return invokeMethod(obj, method, null);
    }

    public static Field findFieldByClass(Class<?> cls, String name)
            throws NoSuchFieldException {
        if (cls == null || cls == Object.class) {
            throw new NoSuchFieldException("field not found: " + name);
        }

        Field f = null;

        try {
            f = cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            f = findField(cls, cls.getSuperclass(), name);
        }

        // Making the field accessible is what lets getField and getStaticField read private and
        // protected fields.
        f.setAccessible(true);

        if (cls != null) {
            return f;
        } else {
            throw new NoSuchFieldException("Error field !");
        }
    }



}
