// Stand-in of the game client: answers each setting with the value that the world file sets, else its default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ConfigManager
{
	private final Map<String, String> values;

	public ConfigManager(Map<String, String> values)
	{
		this.values = values;
	}

	public <T extends Config> T getConfig(Class<T> type)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			String value = item == null ? null : values.get(item.keyName());
			if (value == null)
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			Class<?> kind = method.getReturnType();
			// Only boolean and int settings are converted, and any other type gets the raw string,
			// where RuneLite also parses enums and more.
			return kind == boolean.class ? Boolean.valueOf(value) : kind == int.class ? Integer.valueOf(value) : value;
		}));
	}
}
