/*
 * Reflection helpers that list members, read fields, call methods and build objects from a class,
 * a class name or an instance. Field lookup walks up the superclasses until Object and makes the
 * found field accessible; method lookup walks up through getDeclaredMethod and logs each level
 * that misses. The invokeMethod and getInstance overloads all narrow down to a method or
 * constructor looked up by exact parameter types, derived from argument classes when none are
 * given. invokeStaticMethod uses public lookup and invokes with a null receiver.
 */
package com.netease.util;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    static final String TAG = "ReflectUtil";

    /**
     * Logs each public method, including inherited ones, as name plus parameter type names, then
     * each public field name; exceptions are printed instead of thrown.
     */
    public static void printAllInform(Class clsShow) {
        try {
            Method[] hideMethod = clsShow.getMethods();
            int i = 0;
            StringBuilder sBuilder = new StringBuilder();
            for (; i < hideMethod.length; i++) {

                // One builder is cleared and reused for every method, giving lines like
                // "foo(int,java.lang.String,)" with a trailing comma.
                sBuilder.delete(0, sBuilder.length());
                sBuilder.append(hideMethod[i].getName()).append("(");
                Class<?>[] parames = hideMethod[i]
                        .getParameterTypes();

                for (int j = 0; j < parames.length; j++) {
                    sBuilder.append(
                            parames[j].getName()).append(	",");
                }
                sBuilder.append(")");
                Log.e(TAG, "method name " + sBuilder.toString());
            }

            Field[] allFields = clsShow.getFields();

            for (i = 0; i < allFields.length; i++) {
                Log.e(TAG, "Field name:" + allFields[i].getName());
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a field of any visibility from the object, searching its class and then its
     * superclasses.
     */
    public static Object getValue(Object object, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = ReflectUtils.getField(object.getClass(), fieldName);
        return field.get(object);
    }
    
    /**
     * Loads the class by name and reads a static field through the Class overload.
     */
    public static Object getValue(String className, String fieldName)
            throws Exception
    {
        return getValue(Class.forName(className), fieldName);

    }

    /**
     * Passes null as the receiver, so the field must be static; an instance field makes Field.get
     * throw NullPointerException.
     */
    public static Object getValue(Class clazz, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = ReflectUtils.getField(clazz, fieldName);
        return field.get(null);
    }

    /**
     * Throws NoSuchFieldException for a null class or Object itself; otherwise checks declared
     * fields here, then the superclass chain via the private helper.
     */
    public static Field getField(Class clazz, String fieldName)
            throws NoSuchFieldException {
        if (null == clazz || clazz == Object.class)
            throw new NoSuchFieldException(
                    "field not found: " + fieldName);
        Field field;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            field = ReflectUtils.getField(clazz, clazz.getSuperclass(),
                    fieldName);
        }
        // Only the public entry makes the field accessible, which covers whatever level the helper
        // found it on.
        field.setAccessible(true);
        return field;
    }

    /**
     * Recursive search that carries the starting class so the failure message names where the
     * lookup began.
     */
    private static Field getField(Class root, Class clazz, String fieldName)
            throws NoSuchFieldException {
        if (null == clazz || clazz == Object.class)
            throw new NoSuchFieldException(
                    "field [" + fieldName + "] not found on " + root.getName());
        Field field;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            field = ReflectUtils.getField(root, clazz.getSuperclass(),
                    fieldName);
        }
        return field;
    }

    /**
     * A null type array means getDeclaredMethod looks for the no-argument method.
     */
    public static Method getMethod(Object thisObj, String MethName)
            throws NoSuchMethodException {
        return getMethod(thisObj.getClass(), MethName, null);
    }

    public static Method getMethod(Object thisObj, String MethName,
            Class[] classType) throws NoSuchMethodException {

        return getMethod(thisObj.getClass(), MethName, classType);
    }

    /**
     * Parameter types must equal the declared ones exactly, so an argument typed as Integer does
     * not find a method taking int.
     */
    private static Method getMethod(Class thisClass, String MethName,
            Class[] classType) throws NoSuchMethodException {
        Method meth = null;
        if (thisClass == null)
            throw new NoSuchMethodException(" Error method ! ");
        try {
            meth = thisClass.getDeclaredMethod(MethName, classType);
            meth.setAccessible(true);

            return meth;
        } catch (Exception e) {
            // A miss at any level, not only NoSuchMethodException, is logged and the search moves
            // to the superclass, ending with NoSuchMethodException once it passes Object.
            StringBuilder tip = new StringBuilder("can't not find ");
            tip.append(MethName).append("(");
            if (classType != null)
                for (Class c : classType)
                    tip.append(c).append(",");
            tip.append(") in ").append(thisClass.toString());
            Log.e(TAG, tip.toString());
            // look the method up in the superclass
            return getMethod(thisClass.getSuperclass(), MethName, classType);
        }
    }

    /**
     * Calls the no-argument method of that name on the object.
     */
    public static Object invokeMethod(Object thisObj, String MethName)
            throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        return invokeMethod(thisObj, MethName, (java.lang.Object[]) null);
    }

    public static Object invokeMethod(Object thisObj, String MethName,
            Object value) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        Object[] obj = null;
        // A null value is treated as no argument at all, so this calls the no-argument method
        // rather than passing a single null.
        if (value != null) {
            obj = new Object[1];
            obj[0] = value;
        }
        return invokeMethod(thisObj, MethName, obj);
    }

    /**
     * Derives parameter types from the runtime class of each argument; a null argument leaves its
     * type slot null.
     */
    public static Object invokeMethod(Object thisObj, String MethName,
            Object[] values) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        Class[] Cvalue = null;
        if (values != null) {
            Cvalue = new Class[values.length];
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null)
                    Cvalue[i] = values[i].getClass();
            }
        }
        return invokeMethod(thisObj, MethName, values, Cvalue);
    }

    /**
     * Creates a fresh instance with the no-argument constructor and calls the method on it with
     * one argument of the given type.
     */
    public static Object invokeMethod(Class Cthis, String MethName,
            Object value, Class Cvalue) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException {

        Object[] obj = { value };
        Class[] cls = { Cvalue };
        return invokeMethod(Cthis, MethName, obj, cls);
    }

    public static Object invokeMethod(Object thisObj, String MethName,
            Object value, Class Cvalue) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        Object[] obj = { value };
        Class[] cls = { Cvalue };
        return invokeMethod(thisObj, MethName, obj, cls);
    }

    public static Object invokeMethod(Class Cthis, String MethName,
            Object[] values, Class[] Cvalues) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException {

        return invokeMethod(getInstance(Cthis), MethName, values, Cvalues);
    }

    /**
     * Every instance overload ends here: looks the method up through the superclass chain and
     * invokes it on thisObj.
     */
    public static Object invokeMethod(Object thisObj, String MethName,
            Object[] values, Class[] Cvalues) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        Method meth = getMethod(thisObj, MethName, Cvalues);

        return meth.invoke(thisObj, values);
    }

    /**
     * Needs a no-argument constructor that is accessible from here.
     */
    public static Object getInstance(Class Cthis)
            throws IllegalAccessException, InstantiationException {
        return Cthis.newInstance();

    }

    public static Object getInstance(String className)
            throws IllegalAccessException, InstantiationException,
            ClassNotFoundException {
        return getInstance(Class.forName(className));

    }

    public static Object getInstance(String className, Object[] paramObjs,
            Class[] paramTypes) throws SecurityException,
            NoSuchMethodException, IllegalArgumentException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException, ClassNotFoundException {
        Class cls = Class.forName(className);
        return getInstance(cls, paramObjs, paramTypes);

    }

    /**
     * Derives constructor parameter types from the arguments' runtime classes, so each argument's
     * class must match the constructor's declared type exactly.
     */
    public static Object getInstance(Class Cthis, Object[] param)
            throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        Class[] Cparam = null;
        if (param != null) {
            Cparam = new Class[param.length];
            for (int i = 0; i < param.length; i++) {
                if (param[i] != null)
                    Cparam[i] = param[i].getClass();
            }

        }
        return getInstance(Cthis, param, Cparam);
    }

    public static Object getInstance(Class Cthis, Object[] param,
            Class[] Cparam) throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        // No type array means the no-argument constructor is used and the param values are
        // ignored.
        if (Cparam == null)
            return getInstance(Cthis);
        // getConstructor only finds public constructors of this class.
        Constructor method = Cthis.getConstructor(Cparam);
        return method.newInstance(param);

    }

    public static Object invokeStaticMethod(
            String clsName,
            String methName,
            Object[] o) throws Exception {
        
        return invokeStaticMethod(Class.forName(clsName), methName, o);

    }
    
    /**
     * A null argument array becomes zero parameter types, selecting the no-argument static method.
     */
    public static Object invokeStaticMethod(Class clazz,
            String methName,
            Object[] o) throws Exception {
        Class[] c = new Class[ o != null ? o.length : 0];
        for (int i = 0, len = c.length; i < len; i++) {
            // Each argument's exact runtime class becomes a parameter type; a null element here
            // throws NullPointerException.
            c[i] = o[i].getClass();
        }

        return invokeStaticMethod(clazz, methName, o, c);
    }

    public static Object invokeStaticMethod(
            String clsName,
            String methName,
            Object[] o,
            Class[] c) throws Exception {
        return invokeStaticMethod(Class.forName(clsName), methName, o, c);
    }
    
    public static Object invokeStaticMethod(Class clazz,
            String methName,
            Object[] o,
            Class[] c) throws Exception {
        // getMethod finds only public methods, inherited ones included; invoking with a null
        // receiver requires the method to be static.
        Method method = clazz.getMethod(methName, c);
        return method.invoke(null, o);

    }
    

}
