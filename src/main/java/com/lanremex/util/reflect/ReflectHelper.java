/*
 * Calls a public method, chosen by name, on an object through reflection: directly, on a new
 * thread, or on the Swing event thread. Every failure is turned into an unchecked exception.
 * Method lookup happens on the calling thread, so a missing method fails at the call site.
 * Failures of a deferred invocation surface on the thread that runs it.
 */
package com.lanremex.util.reflect;

import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

public class ReflectHelper {

    /**
     * Never returns normally: unchecked exceptions are rethrown unchanged and checked ones are
     * wrapped. An exception thrown by the target method arrives here wrapped in
     * InvocationTargetException.
     */
    public static void handleRuntime(Exception ex) {
        if (ex instanceof RuntimeException) {
            throw (RuntimeException) ex;
        } else {
            throw new RuntimeException(ex);
        }
    }

    public static void invokeLater(
            final Object target,
            String methodName) {
        invokeLater(target, methodName, null, null);
    }

    public static void invokeLater(
            final Object target,
            String methodName,
            Class[] paramTypes,
            final Object[] paramValues) {
        try {
            // getMethod finds only public methods, inherited ones included. A null paramTypes
            // means no parameters, and a null paramValues is accepted for a no-argument method.
            final Method method = target.getClass().getMethod(
                    methodName, paramTypes);
            Thread t = new Thread(new Runnable() {

                public void run() {
                    try {
                        method.invoke(target, paramValues);
                    } catch (Exception ex) {
                        // This is thrown on the new thread, so the caller of invokeLater never
                        // sees it.
                        ReflectHelper.handleRuntime(ex);
                    }
                }
            });
            // Names the thread after the call, for example "com.app.View.refresh()", so it can be
            // recognized in thread dumps.
            t.setName(target.getClass().getName() + "." + method.getName() + "()");
            t.start();
        } catch (Exception ex) {
            ReflectHelper.handleRuntime(ex);
        }
    }

    public static void invoke(
            final Object target,
            String methodName,
            Class[] paramTypes,
            final Object[] paramValues) {
        try {
            final Method method = target.getClass().getMethod(
                    methodName, paramTypes);
            method.invoke(target, paramValues);
        } catch (Exception ex) {
            ReflectHelper.handleRuntime(ex);
        }
    }

    public static boolean isSwingThread() {
        return SwingUtilities.isEventDispatchThread();
    }

    public static void invokeInSwingThread(
            final Object target,
            String methodName) {
        invokeInSwingThread(target, methodName, null, null);
    }

    /**
     * The target must have a public no-argument updateView method.
     */
    public static void invokeUpdateViewInSwingThread(Object target) {
        invokeInSwingThread(target, "updateView", null, null);
    }

    public static void invokeInSwingThread(
            final Object target,
            String methodName,
            Class[] paramTypes,
            final Object[] paramValues) {
        try {
            final Method method = target.getClass().getMethod(
                    methodName, paramTypes);

            // Off the event thread, the call is queued and this method returns at once. On the
            // event thread, the method runs before this returns.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        try {
                            method.invoke(target, paramValues);
                        } catch (Exception ex) {
                            ReflectHelper.handleRuntime(ex);
                        }
                    }
                });
            } else {
                method.invoke(target, paramValues);
            }
        } catch (Exception ex) {
            ReflectHelper.handleRuntime(ex);
        }
    }
}
