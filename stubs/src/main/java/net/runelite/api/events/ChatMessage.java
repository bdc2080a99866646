// Stand-in of the game client: a game message shown in the chat box.
package net.runelite.api.events;

import lombok.Value;

@Value
public class ChatMessage
{
	/**
	 * The event holds only the text, while the client's event also carries the type and sender.
	 */
	String message;
}
