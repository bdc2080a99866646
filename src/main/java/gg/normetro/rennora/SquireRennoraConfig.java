/*
 * Settings of the plug-in, read through the proxy that provideConfig supplies; each default
 * applies until the user changes it.
 */
package gg.normetro.rennora;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirerennora")
public interface SquireRennoraConfig extends Config
{
	/**
	 * When true, TaskContext.shouldFish always answers false.
	 */
	@ConfigItem(keyName = "solo", name = "Solo", description = "Play the round alone")
	default boolean solo()
	{
		return false;
	}

	@ConfigItem(keyName = "cookFish", name = "Cook fish", description = "Cook the fish caught")
	default boolean cookFish()
	{
		return false;
	}

	/**
	 * shouldFish stops once raw and cooked fish together reach this count.
	 */
	@ConfigItem(keyName = "numberOfFish", name = "Number of fish", description = "Fish to gather before cooking")
	default int numberOfFish()
	{
		return 20;
	}

	@ConfigItem(keyName = "numberOfBuckets", name = "Number of buckets", description = "Filled buckets to keep")
	default int numberOfBuckets()
	{
		return 4;
	}

	@ConfigItem(keyName = "disablePaint", name = "Disable paint", description = "Hide the stats overlay")
	default boolean disablePaint()
	{
		return false;
	}
}
