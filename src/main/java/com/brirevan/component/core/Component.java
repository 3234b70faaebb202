/*
 * Base class for the components Router manages. Each component declares in dependency() which
 * components it must follow, and Router then calls configure and execute in that order. By default
 * a component depends only on RootComponent.
 */
package com.brirevan.component.core;

import android.content.Context;

import java.lang.reflect.Field;

public abstract class Component implements LifeCycle, Task {

    public void dependency() {
        dependsOnWithComponentClass(RootComponent.class);
    }

    /**
     * Reads the public static componentName field of the given class, usually an API interface,
     * and records a dependency on the class it names. Any lookup or load error becomes a
     * RuntimeException.
     */
    protected void dependsOn(Class<?> comClass) {
        try {
            Field field = comClass.getField("componentName");
            String className = (String) field.get(comClass);
            dependsOnWithComponentClassPath(className);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("get componentName failed.");
        }
    }

    private void dependsOnWithComponentClassPath(String path) {
        if (path == null) {
            throw new RuntimeException("classname is null.");
        }
        try {
            dependsOnWithComponentClass((Class<? extends Component>) Class.forName(path));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void dependsOnWithComponentClass(Class<? extends Component> comClass) {
        // Records this component as a child of comClass, so the traversal reaches it after
        // comClass.
        Router.dependsOn(comClass, this.getClass());
    }

    public abstract void configure(Context context);

}
