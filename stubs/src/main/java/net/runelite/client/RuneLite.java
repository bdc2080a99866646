// Stand-in of the game client's start: loads a world file, starts the plug-in as the client does, then runs
// game ticks, printing each tick's clicks, walks and toggles and the plug-in's current task.
// Usage: RuneLite WORLD_FILE TICKS
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.rennora.SquireRennora;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.client.Static;

public class RuneLite
{
	public final Client client;
	public final Injector injector;
	public final SquireRennora plugin = new SquireRennora();
	private final EventBus eventBus = new EventBus();
	private final OverlayManager overlayManager = new OverlayManager();
	private final BufferedImage frame = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
	private int ticks;

	public static void main(String[] args) throws Exception
	{
		start(Path.of(args[0]), Integer.parseInt(args[1]));
	}

	public static RuneLite start(Path worldFile, int ticks) throws Exception
	{
		RuneLite runeLite = new RuneLite(Client.load(worldFile));
		runeLite.tick(ticks);
		return runeLite;
	}

	private RuneLite(Client client) throws Exception
	{
		this.client = client;
		Static.setClient(client);
		// The plug-in is bound to its instance, which Guice injects, and installed for its @Provides methods.
		injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(ConfigManager.class).toInstance(new ConfigManager(client.config));
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(SquireRennora.class).toInstance(plugin);
			binder.install(plugin);
		});
		eventBus.register(plugin);
		plugin.startUp();
		System.out.println("Started " + plugin.getClass().getSimpleName() + " with "
			+ plugin.getManager().getTasks().size() + " tasks and " + overlayManager.overlays.size() + " overlay");
	}

	public void tick(int count)
	{
		for (int i = 0; i < count; i++)
		{
			System.out.println("tick " + ++ticks);
			int logged = client.log.size();
			// All queued chat lines are posted before the tick's GameTick, so a plug-in sees this
			// tick's messages first, whereas the client posts each message as it arrives.
			client.chats.forEach(text -> eventBus.post(new ChatMessage(text)));
			client.chats.clear();
			eventBus.post(new GameTick());
			// Overlays are drawn once per tick onto an off-screen image, where the client draws
			// them every frame.
			for (OverlayPanel overlay : overlayManager.overlays)
			{
				try
				{
					overlay.render(frame.createGraphics());
				}
				catch (RuntimeException e)
				{
					System.out.println("  overlay threw " + e);
				}
			}
			client.log.subList(logged, client.log.size()).forEach(line -> System.out.println("  " + line));
			System.out.println("  task: " + plugin.getManager().getCurrentTask());
		}
	}
}
