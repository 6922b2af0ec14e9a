/*
 * Keeps the rendered lines of one buddy's chat in three parallel arrays (types, headers, bodies)
 * that are valid from 0 to count-1. refresh reads the buddy's messages and appends one entry for
 * each unread message with non-empty text. It then reports an event to DownloadManager and marks
 * each unread message processed. lastSender and groupCount carry over between refresh calls, so
 * consecutive messages from one sender share a style; clear resets both.
 */
package unnamed;

import impl.LanguageSetter;

public final class ChatLog
{
	/**
	 * Current length of all three arrays; it starts at 16 and doubles when full.
	 */
	private int capacity;


	public int count;
	public int[] types;
	public TextLine[] headers;
	public TextLine[] bodies;


	private Buddy buddy;
	private String myName;
	private String lastSender;
	private int groupCount;
	/**
	 * Only stored and read back through setDirty and getDirty.
	 */
	private boolean dirty;



	public ChatLog(Buddy cont, final int messageTypes)
	{
		// store contact data
		buddy = cont;

		// prepare initial arrays
		capacity = 16;
		types = new int[capacity];
		headers = new TextLine[capacity];
		bodies = new TextLine[capacity];

		AppFacade.getInstance();
		myName = AppFacade.getCore().getSessionId();

		count = 0;
		lastSender = null;
		groupCount = 0;
	}

	//------------------------------------------------------------------------------------

	private void addEntry(int style, String headerText, String bodyText)
	{
		// expand arrays as necessary
		if (++count > capacity)
		{
			capacity <<= 1;
			int[] t1 = new int[capacity];
			// count is raised before the check, so the 17th entry grows the arrays from 16 to 32;
			// one doubling is enough because count rises by one per call.
			System.arraycopy(types, 0, t1, 0, types.length);
			types = t1;
			TextLine[] t2 = new TextLine[capacity];
			System.arraycopy(headers, 0, t2, 0, headers.length);
			headers = t2;
			TextLine[] t3 = new TextLine[capacity];
			System.arraycopy(bodies, 0, t3, 0, bodies.length);
			bodies = t3;
		}

		// set new values
		types[count - 1] = style;

		// create header text if available
		if (headerText != null)
		{
			// Entries without a header (style 3) leave their header slot null, since clear and
			// growth both leave unused slots null.
			headers[count - 1] = new TextLine();
			headers[count - 1].setWrap(true);
			headers[count - 1].setText(headerText);
		}

		bodies[count - 1] = new TextLine();
		bodies[count - 1].setWrap(true);
		bodies[count - 1].setText(bodyText);

		if (style == 3) bodies[count - 1].setMargins(1, 0);
	}

	public final void clear()
	{
		for (int i = 0; i < count; i++)
		{
			headers[i] = null;
			bodies[i] = null;
		}
		count = 0;
		lastSender = null;
		groupCount = 0;
	}

	public final void refresh()
	{
		ChatMessage[] newEntries = buddy.getMessages();
		for (int i = 0; i < newEntries.length; i++)
		{
			if (newEntries[i].isUnread())
			{
				if (CommonUtils.isNotEmpty(newEntries[i].getText()))
				{
					switch (newEntries[i].getType())
					{
					case 4:
						// For type 4, groupCount rises whenever the sender changes, and its parity
						// picks style 2 or 1; from a fresh log, senders A, A, B give styles 2, 2,
						// 1.
						if (!newEntries[i].getSender().equals(lastSender))
							groupCount++;
						addEntry(((groupCount & 0x01) == 0 ? 1 : 2), formatHeader(newEntries[i]), newEntries[i].getText());
						break;
					case 5:
						addEntry(0, formatHeader(newEntries[i]), newEntries[i].getText());
						break;
					default:
						addEntry(3, null, newEntries[i].getText());
						break;
					}

					lastSender = newEntries[i].getSender();
					// who is 1 for own messages and 2 otherwise; types 1 and 3 OR it into their
					// code (type 1 from me gives 9, from others 10), other known types use fixed
					// codes, and unknown types send 0.
					int who = (myName.equals(lastSender) ? 1 : 2);

					int eventType = 0;
					switch (newEntries[i].getType())
					{
					case 1:
						eventType = 8 | who;
						break;
					case 2:
						eventType = 18;
						break;
					case 3:
						eventType = 0x40 | who;
						break;
					case 4:
						eventType = 34;
						break;
					case 5:
						eventType = 33;
						break;
					}
					DownloadManager.getInstance().onEvent(eventType, buddy);
				}
				// Unread messages with empty text are marked processed without adding an entry.
				newEntries[i].markProcessed();
			}
		}
	}

	private String formatHeader(ChatMessage entry)
	{
		String prefix = "";
		if (buddy.isGroup())
		{
			String s = entry.getSender();
			// Runs before refresh updates lastSender, so the name prefix appears only in group
			// chats, when the sender is not me and differs from the previous sender.
			if (!s.equals(myName) && !s.equals(lastSender))
			{
				AppFacade.getInstance();
				prefix = (new StringBuffer(String.valueOf(AppFacade.getCore().resolveName(s)))).append(" ").toString();
			}
		}
		return prefix + LanguageSetter.getText(entry.getTextKey()) + ":";
	}

	//------------------------------------------------------------------------------------

	public final void setDirty(boolean state)
	{
		dirty = state;
	}

	public final boolean getDirty()
	{
		return dirty;
	}
}
