// Part of the stand-in for the jaydenxiao "common" template library: creates a screen's presenter and
// model from the type arguments its class gives BaseActivity/BaseFragment (the library's TUtil role).
package com.jaydenxiao.common.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

final class TypeArgs {
    private TypeArgs() {
    }

    /**
     * Follows type variables through intermediate generic bases (LoginActivity → BaseUserActivity&lt;T,E&gt;
     * → BaseActivity&lt;T,E&gt;). Null when the base is extended raw (e.g. ChessBitmapActivity).
     */
    @SuppressWarnings("unchecked")
    static <X> X newInstance(Object owner, Class<?> base, int index) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        for (Class<?> c = owner.getClass(); c != null && c != base; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (!(sup instanceof ParameterizedType)) {
                continue;
            }
            ParameterizedType p = (ParameterizedType) sup;
            TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
            Type[] args = p.getActualTypeArguments();
            for (int i = 0; i < vars.length; i++) {
                Type arg = args[i];
                if (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                    arg = bindings.get(arg);
                }
                bindings.put(vars[i], arg);
            }
        }
        Type arg = bindings.get(base.getTypeParameters()[index]);
        if (!(arg instanceof Class)) {
            return null;
        }
        try {
            return (X) ((Class<?>) arg).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + arg + " for " + owner.getClass().getName(), e);
        }
    }
}
