/*
 * Static map from interface class to implementation, filled at startup and read everywhere else.
 */
package com.zalvefen.magicbox.platform;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台服务注册表：启动时按接口注册实现，其余代码按接口取用（未注册返回 null）。
 */
public class PlatformManager {
	private static final Map<Class<?>, Object> interfaces = new HashMap<Class<?>, Object>();

	public static <T> void register(Class<T> type, T implementation) {
		// Registering the same key again replaces the earlier entry.
		interfaces.put(type, implementation);
	}

	public static <T> T getInterface(Class<T> type) {
		// The key must match exactly; a subclass or parent-interface key finds nothing, which is
		// why MainActivity registers one object twice.
		return type.cast(interfaces.get(type));
	}
}
