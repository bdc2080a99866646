// Stand-in of the game client: an interface component showing a text.
package net.runelite.api.widgets;

import lombok.Value;

@Value
public class Widget
{
	String text;
}
