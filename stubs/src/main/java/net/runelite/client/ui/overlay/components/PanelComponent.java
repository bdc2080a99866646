// Stand-in of the game client: a panel drawing its title and lines one under another.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class PanelComponent
{
	@Getter
	private final List<Object> children = new ArrayList<>();
	@Setter
	private Rectangle border;
	@Setter
	private Dimension preferredSize;

	public Dimension render(Graphics2D graphics)
	{
		int y = 0;
		for (Object child : children)
		{
			graphics.drawString(String.valueOf(child), 0, y += 16);
		}
		// Returns preferredSize as set, not the drawn size, and ignores border, unlike RuneLite.
		return preferredSize;
	}
}
