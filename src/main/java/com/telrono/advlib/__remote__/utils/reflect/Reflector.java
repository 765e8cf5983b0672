package com.telrono.advlib.__remote__.utils.reflect;

import java.lang.reflect.Field;

/**
 * Walks an object's fields by name, private ones and those of its superclasses included. A
 * missing field throws NoSuchFieldException.
 */
public class Reflector {
    private final Object target;

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector on(Object target) {
        return new Reflector(target);
    }

    /**
     * A Reflector on the value of the named field.
     */
    public Reflector field(String name) throws NoSuchFieldException, IllegalAccessException {
        return new Reflector(get(name));
    }

    /**
     * The value of the named field.
     */
    public Object get(String name) throws NoSuchFieldException, IllegalAccessException {
        if (target == null) {
            throw new NoSuchFieldException(name + " of null");
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " of " + target.getClass().getName());
    }
}
