// Stand-in for the host platform's DTO factories: each DTO keeps the values set on it and gives them back.
package com.ibm.team.repository.common.transport;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Dtos {

	private Dtos() {
	}

	/** A factory whose create methods make new DTOs of their return types. */
	public static <T> T factory(Class<T> factoryType) {
		return proxy(factoryType, (self, method, args) -> {
			if (method.getName().startsWith("create")) { //$NON-NLS-1$
				return dto(method.getReturnType());
			}
			return identity(self, method.getName(), args);
		});
	}

	/** A DTO: setX stores a value, getX and isX read it, list getters give one live list. */
	public static <T> T dto(Class<T> type) {
		final Map<String, Object> values = new HashMap<String, Object>();
		return proxy(type, (self, method, args) -> {
			String name = method.getName();
			if (name.startsWith("set") && args != null && args.length == 1) { //$NON-NLS-1$
				values.put(name.substring(3), args[0]);
				return null;
			}
			if (name.startsWith("get") || name.startsWith("is")) { //$NON-NLS-1$ //$NON-NLS-2$
				String key = name.substring(name.startsWith("is") ? 2 : 3); //$NON-NLS-1$
				Class<?> result = method.getReturnType();
				if (!values.containsKey(key) && List.class.equals(result)) {
					values.put(key, new ArrayList<Object>());
				}
				Object value = values.get(key);
				return value == null && result.isPrimitive() ? Array.get(Array.newInstance(result, 1), 0) : value;
			}
			if (name.equals("toString")) { //$NON-NLS-1$
				return type.getSimpleName() + values;
			}
			return identity(self, name, args);
		});
	}

	private static Object identity(Object self, String name, Object[] args) {
		if (name.equals("equals")) { //$NON-NLS-1$
			return self == args[0];
		}
		if (name.equals("hashCode")) { //$NON-NLS-1$
			return System.identityHashCode(self);
		}
		if (name.equals("toString")) { //$NON-NLS-1$
			return "factory"; //$NON-NLS-1$
		}
		throw new UnsupportedOperationException(name);
	}

	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}
}
