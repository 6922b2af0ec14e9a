/*
 * Parses server response text into application state and, as its own thread, triggers periodic
 * automatic refreshes. loadBuddies, update, loadSettings and loadBuddyList copy balance, refresh
 * timeout, settings and contacts into the stores. loadMessages records the highest event id in the
 * settings, applies room index, room and member changes, then sorts the remaining entries and
 * sends each to a handler that updates the shared BuddyList. The run loop sleeps for
 * refreshInterval. publish interrupts that sleep, and the next cycle then takes the pending delay
 * instead of refreshing. The constructor starts the thread itself, after every field has been
 * assigned.
 */
package unnamed;

import java.util.Vector;

final class ChatEventThread extends Thread {
	private ConfigStore settings;
	private ClientEngine client;
	private AppState store;
	/**
	 * pendingDelay is in milliseconds and is copied into refreshInterval by run when a request is
	 * pending. refreshInterval starts at 8 minutes, which is 480000 ms.
	 */
	private long pendingDelay;	private long refreshInterval = 8 * 60000;
	/**
	 * Set by publish and cleared by run. It makes run skip the automatic refresh for one cycle.
	 */
	private boolean refreshRequested = false;
	/**
	 * Reset to true at the top of every loop, so it only suppresses the refresh in the cycle that
	 * handled a request.
	 */
	private boolean autoRefresh = true;

	public ChatEventThread(ClientEngine client, ConfigStore settings, AppState store) {
		this.settings = settings;
		this.client = client;
		this.store = store;
		// The fields are assigned before start(), so run never sees them unset.
		start();
	}

	/**
	 * A missing "pstnbalance=" or "pstncurrency=" key leaves the stored value unchanged.
	 */
	public final void loadBuddies(String text) {
		String balance  = StringUtil.getValue(text, "pstnbalance=");
		String currency = StringUtil.getValue(text, "pstncurrency=");

		if (balance != null) {
			// The balance arrives in cents and is stored formatted, so "1234" is stored as
			// "12.34".
			store.setBalance(formatBalance(balance));
		}

		if (currency != null) {
			store.setCurrency(currency);
		}
	}

	/**
	 * Reads the "fg=" value normally, and the "bg=" value when the application is in the background.
	 * A non-numeric value is logged and the stored interval is left unchanged.
	 */
	public final void update(String text) {
		int value = 0;
		boolean hasPrivilege = false;

		String rawValue = null;

		// When no app object exists, the code treats the app as being in the foreground and reads
		// "fg=".
		if (ClientEngine.getInstance().getApp() != null) {
			hasPrivilege = ClientEngine.getInstance().getApp().isInBackground();
		}

		if (!hasPrivilege) {
			rawValue = StringUtil.getValue(text, "fg=");
		} else {
			rawValue = StringUtil.getValue(text, "bg=");
		}

		if ((rawValue != null) && (rawValue.length() > 0)) {
			try {
				value = Integer.parseInt(rawValue);
				// The value is in seconds, because publish multiplies it by 1000 to get the sleep
				// in milliseconds.
				settings.setRefreshTimeout(value);
			} catch (NumberFormatException e1) {
				ClientEngine.getInstance().onMessage("NumberFormatException for &bg=" + rawValue);
			}
		}
	}

	/**
	 * Sets the flag and then interrupts. If run is between sleeps, its next Thread.sleep throws at
	 * once, so the request is still seen on the next pass.
	 */
	public final void publish() {
		long timeout = settings.getRefreshTimeout() * 1000;
		this.pendingDelay = timeout;
		this.refreshRequested = true;
		this.interrupt();
	}

	public final void loadBuddyList(String text, boolean newGroup) {
		ContactGroup group;
		Vector all;

		// A fresh group is built only when newGroup is true and text is non-null. Otherwise the
		// existing contacts are updated in place.
		if (newGroup && text != null) {
			group = new ContactGroup();
		} else {
			group = AppState.getContacts();
		}

		all = StringUtil.splitAll(text, "&");

		for (int i = 0; i < all.size(); ++i) {
			String[] parsed;

			// Entries are separated by "&", and each is parsed into id, real name, handle and
			// status. An entry that parses to null is skipped.
			if ((parsed = StringUtil.parseEntry((String) all.elementAt(i))) != null) {
				String id          = parsed[0];
				String realName    = parsed[1];
				String handle      = parsed[2];
				String status      = parsed[3];

				String name;
				String data;

				// A blank value (null, empty or a single space) is kept as it is, without
				// decoding.
				if (realName == null || realName.length() == 0 || realName.equals(" ")) {
					data = realName;
				} else {
					data = TextUtils.decode(realName);
				}

				if (handle == null || handle.length() == 0 || handle.equals(" ")) {
					name = handle;
				} else {
					name = TextUtils.decode(handle);
				}

				// When the handle is blank, the real name is used instead.
				if (name == null || name.length() == 0 || name.equals(" ")) {
					name = data;
				}

				// Status keywords are compared ignoring case and mapped to levels: SKYPEOUT 8,
				// ONLINE 0, DND 1, NA 2, AWAY 3, SKYPEME 4, INVISIBLE 7 and PENDING 6. Any other
				// value gets 5.
				if (StringUtil.compareIgnoreCase(status, "SKYPEOUT")   == 0) { updateContact(id, data, name, 8, group); } else
				if (StringUtil.compareIgnoreCase(status, "ONLINE")     == 0) { updateContact(id, data, name, 0, group); } else
				if (StringUtil.compareIgnoreCase(status, "DND")        == 0) { updateContact(id, data, name, 1, group); } else
				if (StringUtil.compareIgnoreCase(status, "NA")         == 0) { updateContact(id, data, name, 2, group); } else
				if (StringUtil.compareIgnoreCase(status, "AWAY")       == 0) { updateContact(id, data, name, 3, group); } else
				if (StringUtil.compareIgnoreCase(status, "SKYPEME")    == 0) { updateContact(id, data, name, 4, group); } else
				if (StringUtil.compareIgnoreCase(status, "INVISIBLE")  == 0) { updateContact(id, data, name, 7, group); } else
				if (StringUtil.compareIgnoreCase(status, "PENDING")    == 0) { updateContact(id, data, name, 6, group); } else {
					updateContact(id, data, name, 5, group);
				}
			}
		}

		// The group is stored back even when it is the same object that was updated in place.
		AppState.setContacts(group);
		AppState.getContacts();
	}

	public final void loadSettings(String text) {
		 String so = StringUtil.getValue(text, "so=");

		 // The stored value changes only when "so=" is present.
		 if (so == null) {
			return;
		}

		settings.setSo(so);
	}

	public final void loadMessages(String text) {
		Vector allEntries;
		ResponseParser resp;

		String evtid;

		// The -2 values are markers meaning nothing has been read yet.
		int maximum = -2;
		int latestId = -2;
		int seen = -2;
		boolean exists = false;

		// remember the highest event id received so far
		if (StringUtil.indexOfIgnoreCase(text, "evtid") != -1) {
			allEntries = StringUtil.splitParams(text, "&");

			try {
				// The stored last event is a string. If it is missing or not numeric, maximum
				// stays -2.
				maximum = Integer.valueOf(settings.getLastEvent()).intValue();
			} catch (Exception e) {
				;
			}
			// seen keeps the stored high-water mark from before this batch raises maximum. The
			// dispatch loop below uses it to drop events already handled.
			seen = maximum;

			for (int i = 0; i < allEntries.size(); ++i) {
				String entry = (String) allEntries.elementAt(i);

				if ((evtid = StringUtil.getDelimitedValue(entry, "evtid:", ";")) != null && evtid.length() > 0) {
					exists = true;
					latestId = Integer.valueOf(evtid).intValue();

					if (latestId > maximum) {
						maximum = latestId;
					}
				}
			}

			// The new mark is saved only when at least one evtid was found and the maximum is
			// positive. For example, a stored "40" and a batch with evtids 41 and 43 store "43",
			// while seen stays 40.
			if ((exists) && (maximum > 0)) {
				settings.setLastEvent((new Integer(maximum)).toString());
			}
		}

		// Room index changes, room changes and member changes are read from the whole text first,
		// so a room id change is already applied before any message entry is dispatched.
		handleNewIndex(text);
		handleModChat(text);
		handleModMember(text);
		resp = new ResponseParser(new TimeComparator());

		allEntries = StringUtil.splitParams(text, "&");

		// The entries are ordered by the ResponseParser using a TimeComparator, and the handlers
		// run in that order.
		resp.sort(allEntries, 1);

		for (int i = 0; i < allEntries.size(); ++i) {
			String entry = "";

			// A null entry becomes "" so the startsWith checks below cannot fail on it.
			if ((entry = (String) allEntries.elementAt(i)) == null || entry.length() == 0) {
				entry = "";
			}

			// An event already taken in (by a reply to a request sent with the same lastevent) is
			// skipped.
			if ((evtid = StringUtil.getDelimitedValue(entry, "evtid:", ";")) != null && evtid.length() > 0
					&& Integer.parseInt(evtid) <= seen) {
				continue;
			}
			// An entry with none of these prefixes is ignored here. This includes the modchat,
			// newindex and modmember blocks handled above.
			if (entry.startsWith("message=")) {
				this.handleMessage(entry);
			} else if (entry.startsWith("topic=")) {
				this.handleTopic(entry);
			} else if (entry.startsWith("newmember=")) {
				this.handleAddedMember(entry);
			} else if (entry.startsWith("leftmember=")) {
				this.handleLeftMember(entry);
			} else if (entry.startsWith("undelivered=")) {
				this.handleUndelivered(entry);
			}
		}
	}

	/**
	 * Records a message that could not be delivered, using the server's sent time rather than the
	 * local time.
	 */
	private void handleUndelivered(String entry) {
		BuddyList buddies;
		String roomId = "";
		String msg = "";
		String i_to = "";
		String sent = "";

		if (entry == null) {
			return;
		}

		buddies = AppState.getBuddyList();

		roomId = StringUtil.getDelimitedValue(entry, "roomid:", ";");
		msg = StringUtil.getDelimitedValue(entry, "body:", ";");
		i_to = StringUtil.getDelimitedValue(entry, "to:", ";");
		sent = StringUtil.getDelimitedValue(entry, "sent:", ";");
		StringUtil.getDelimitedValue(entry, "type:", ";");

		long editsent = 0;

		// sent is in seconds and is turned into milliseconds when it is passed on. When it is
		// missing, the error is logged and the time stays 0.
		if (sent != null && sent.length() != 0) {
			Integer iSent = Integer.valueOf(sent);
			editsent = iSent.longValue();
		} else {
			ClientEngine.getInstance().onMessage("Error in undelivered message. unable to parse the sent: value");
		}

		// The entry is kept only when roomid, body and to are all non-empty.
		if (roomId != null && roomId.length() != 0 && msg != null && msg.length() != 0 && i_to != null && i_to.length() != 0) {
			// The body goes through formatText with code 32 before it is decoded.
			msg = Response.formatText((byte) 32, msg);

			// A lone space is treated as an empty field and is left undecoded.
			if (!msg.equals(" ")) {
				msg = TextUtils.decode(msg);
			}

			if (!i_to.equals(" ")) {
				i_to = TextUtils.decode(i_to);
			}

			buddies.addUndelivered(roomId, i_to, editsent * 1000, msg);
			ClientEngine.getInstance().onMessage("ChatEvent:UndeliveredMessage room=" + roomId);
		} else {
			ClientEngine.getInstance().onMessage("Error in Undelivered message. roomId=" + roomId + ":i_to=" + i_to + "msg=" + msg);
		}
	}

	private void handleLeftMember(String entry) {
		BuddyList buddies;

		String roomId = "";
		String member = "";
		String fulname = "";

		if (entry == null) {
			return;
		}

		buddies = AppState.getBuddyList();

		roomId = StringUtil.getDelimitedValue(entry, "roomid:", ";");
		member = StringUtil.getDelimitedValue(entry, "member:", ";");

		if (roomId != null && roomId.length() != 0 && member != null && member.length() != 0) {
			if (!member.equals(" ")) {
				member = TextUtils.decode(member);
			}

			String strMsg = "";

			if (member != null && member.length() != 0) {
				// The shown name is the looked-up display name, or the member id when the lookup
				// returns empty.
				strMsg = ClientEngine.lookupName(member);
			}

			if (strMsg.length() == 0) {
				strMsg = member;
			}

			strMsg = Response.formatText((byte) 28, strMsg);

			// fulname is always "" for a departure.
			buddies.removeMember(true, roomId, fulname, member, System.currentTimeMillis(), strMsg);

			ClientEngine.getInstance().onMessage("ChatEvent:MemberLeft room=" + roomId + " member=" + member);
		} else {
			ClientEngine.getInstance().onMessage("Error in leftmember. Not adding roomId=" + roomId + ":member=" + member);
		}
	}

	private void handleAddedMember(String entry) {
		BuddyList buddies;

		String roomId = "";
		String member = "";
		String fulname = "";
		String editby = "";

		Vector tokens = null;

		if (entry == null) {
			return;
		}

		buddies = AppState.getBuddyList();

		roomId = StringUtil.getDelimitedValue(entry, "roomid:", ";");
		member = StringUtil.getDelimitedValue(entry, "member:", ";");
		editby = StringUtil.getDelimitedValue(entry, "adder:", ";");

		// The member field has the form id+fullname; the first part is the member id and the
		// second, when given, the full name.
		tokens = StringUtil.splitAll(member, "+");

		// When splitting gives null, member keeps its whole raw value and fulname stays "".
		if (tokens != null) {
			member = (String)tokens.elementAt(0);
			fulname = tokens.size() > 1 ? (String)tokens.elementAt(1) : null;
		}

		if (roomId != null && roomId.length() != 0 && member != null && member.length() != 0) {
			// An entry whose adder equals the member, ignoring case, is rejected. The comparison
			// runs on the undecoded values.
			if (StringUtil.compareIgnoreCase(editby,  member) == 0) {
				ClientEngine.getInstance().onMessage("Error ChatEvent:MemberAdded room=" + roomId + " member=" + member + " dont add myself to chat");
			} else {
				// The undecoded id is kept only for the log line below.
				String rawMember = member;

				if (!member.equals(" ")) {
					member = TextUtils.decode(member);
				}

				if (fulname != null && fulname.length() != 0 && !fulname.equals(" ")) {
					fulname = TextUtils.decode(fulname);
				}

				if (editby != null && editby.length() != 0 && !editby.equals(" ")) {
					editby = TextUtils.decode(editby);
				}

				String strMsg = "";

				if (member != null && member.length() != 0) {
					strMsg = ClientEngine.lookupName(member);
				}

				// When the lookup returns empty, the full name from the entry is used.
				if (strMsg.length() == 0 && fulname != null && fulname.length() > 0) {
					strMsg = fulname;
				}

				// The event text combines the adder's looked-up name with the new member's shown
				// name.
				strMsg = Response.formatEvent((byte) 26, ClientEngine.lookupName(editby), strMsg);

				buddies.addMember(true, roomId, editby, member, fulname, System.currentTimeMillis(), strMsg);

				ClientEngine.getInstance().onMessage("ChatEvent:MemberAdded room=" + roomId + " member=" + rawMember);
			}
		} else {
			ClientEngine.getInstance().onMessage("Error in addmember. Not adding roomId=" + roomId + ":member=" + member);
		}
	}

	private void handleTopic(String entry) {
		BuddyList buddies;

		if (entry == null) {
			return;
		}

		buddies = AppState.getBuddyList();

		String roomId = StringUtil.getDelimitedValue(entry, "roomid:", ";");
		// The topic is read from "name:" and the person who changed it from "changer:".
		String topic = StringUtil.getDelimitedValue(entry, "name:", ";");
		String editby = StringUtil.getDelimitedValue(entry, "changer:", ";");

		if (roomId != null && roomId.length() != 0 && topic != null && topic.length() != 0) {
			String strMsg = "";

			if (!topic.equals(" ")) {
				topic = TextUtils.decode(topic);
			}

			// editby may be null here. That null is still passed to lookupName and setTopic.
			if (editby != null && !editby.equals(" ")) {
				editby = TextUtils.decode(editby);
			}

			strMsg = Response.formatEvent((byte) 27, ClientEngine.lookupName(editby), topic);

			buddies.setTopic(true, roomId, editby, topic, System.currentTimeMillis(), strMsg);
			ClientEngine.getInstance().onMessage("ChatEvent:NewTopic room=" + roomId + " newTopic=" + topic);
		} else {
			ClientEngine.getInstance().onMessage("Error in newtopic. Not adding roomId=" + roomId + ":topic=" + topic);
		}
	}

	private void handleMessage(String entry) {
		BuddyList buddies;

		if (entry == null) {
			return;
		}

		buddies = AppState.getBuddyList();

		String roomId = StringUtil.getDelimitedValue(entry, "roomid:", ";");
		String msg = StringUtil.getDelimitedValue(entry, "body:", ";");
		String i_from = StringUtil.getDelimitedValue(entry, "from:", ";");

		if (roomId != null && roomId.length() != 0 && msg != null && msg.length() != 0 && i_from != null && i_from.length() != 0) {
			if (!msg.equals(" ")) {
				msg = TextUtils.decode(msg);
			}

			if (!i_from.equals(" ")) {
				i_from = TextUtils.decode(i_from);
			}

			// The time is the local receipt time, not a value from the entry.
			buddies.addMessage(true, roomId, i_from, msg, System.currentTimeMillis());
			ClientEngine.getInstance().onMessage("ChatEvent:NewMessage room=" + roomId);
		} else {
			ClientEngine.getInstance().onMessage("Error in message. Not adding roomId=" + roomId + ":i_from=" + i_from + "msg=" + msg);
		}
	}

	private void handleModChat(String entry) {
		int count;
		int i;
		Vector all;
		BuddyList buddies;

		// Each element after splitting on "modchat=" is one room block.
		if ((all = StringUtil.splitParams(entry, "modchat=")) == null) {
			return;
		}

		buddies = AppState.getBuddyList();

		count = all.size();

		for (i = 0; i < count; ++i) {
			String tmpstr = "";
			String members = "";
			String roomId = "";
			String realname = "";
			String fulname = "";

			String entirebuf = "";
			String rawmember = "";
			int j;
			Vector names;
			Vector vect;
			BuddyList mems;

			// The code always reads and removes element 0, so looping over the original count
			// walks the vector from front to back.
			entirebuf = (String) all.elementAt(0);
			all.removeElementAt(0);

			roomId = StringUtil.getDelimitedValue(entirebuf, "id:", ";");

			realname = StringUtil.getDelimitedValue(entirebuf, "chatname:", ";");

			fulname = StringUtil.getDelimitedValue(entirebuf, "adder:", ";");

			tmpstr = StringUtil.getDelimitedValue(entirebuf, "start:", ";");

			tmpstr = StringUtil.getDelimitedValue(entirebuf, "topic:", ";");

			members = StringUtil.getDelimitedValue(entirebuf, "members:", ";");

			// A block without an id is logged and skipped, and the loop goes on to the next block.
			if (roomId != null) {
				if (tmpstr != null && tmpstr.length() != 0 && !tmpstr.equals(" ")) {
					tmpstr = TextUtils.decode(tmpstr);
				}

				if (fulname != null && fulname.length() != 0 && !fulname.equals(" ")) {
					fulname = TextUtils.decode(fulname);
				}

				// The room is updated with its chat name, its topic (held in tmpstr) and the
				// decoded adder.
				buddies.updateRoom(roomId, realname, tmpstr, fulname);

				if (members != null) {
					mems = AppState.getBuddyList();

					// members are separated by '|', each as name+fullname
					if ((names = StringUtil.splitAll(members, "|")) != null) {
						for (j = 0; j < names.size(); ++j) {
							rawmember = (String)names.elementAt(j);
							// Each member splits on "+". For example, "bob+Bob" gives id "bob" and
							// full name "Bob", while a single token gives a null full name. These
							// values are passed on without decoding.
							vect = StringUtil.splitAll(rawmember, "+");
							realname = (String)vect.elementAt(0);
							fulname = vect.size() > 1 ? (String)vect.elementAt(1) : null;
							mems.addRoomMember(roomId, realname, fulname);
						}
					}
				}
			} else {
				ClientEngine.getInstance().onMessage("Error: modcaht roomId was null, skipping ");
			}
		}
	}

	/**
	 * Each "newindex=" block moves a room from its oldid to its newid in the buddy list.
	 */
	private static void handleNewIndex(String buff) {
		String oldIndex = "";
		String newIndex = "";
		BuddyList buddies;
		String entirebuf = "";
		Vector all;
		int i;
		int count;

		if (buff == null) {
			return;
		}

		if ((all = StringUtil.splitParams(buff,"newindex=")) == null) {
			return;
		}

		buddies = AppState.getBuddyList();

		for (i = 0, count = all.size(); i < count; ++i) {
			// Like handleModChat, this reads the first element and removes it on each pass.
			entirebuf = (String) all.firstElement();
			all.removeElementAt(0);

			oldIndex = StringUtil.getDelimitedValue(entirebuf, "oldid:", ";");
			newIndex = StringUtil.getDelimitedValue(entirebuf, "newid:", ";");

			buddies.changeRoomId(oldIndex, newIndex);

			ClientEngine.getInstance().onMessage("ChatEvent:ChangeIndex room=" + oldIndex + " newIndex=" + newIndex);
		}
	}

	private void handleModMember(String entry) {
		BuddyList buddies;
		Vector all;
		Vector tokens;

		if (entry == null) {
			return;
		}

		if ((all = StringUtil.splitParams(entry , "modmember=")) == null) {
			return;
		}

		buddies = AppState.getBuddyList();

		for (int i = 0, count = all.size(); i < count; ++i) {
			entry = (String) all.firstElement();
			all.removeElementAt(0);

			String roomId = StringUtil.getDelimitedValue(entry, "roomid:", ";");

			String member = StringUtil.getDelimitedValue(entry, "member:", ";");

			StringUtil.getDelimitedValue(entry, "adder:", ";");

			tokens = StringUtil.splitAll(member, "+");

			// When splitting gives null, the raw member string is kept and fulname is null.
			member = tokens == null ? member : (String)tokens.elementAt(0);
			String fulname = tokens == null || tokens.size() < 2 ? null : (String)tokens.elementAt(1);

			// A block missing roomid or member ends the whole method, so any later modmember
			// blocks in the same text are not applied.
			if (roomId == null || roomId.length() == 0 || member == null || member.length() == 0) {
				ClientEngine.getInstance().onMessage("Error in newtopic. Not adding roomId=" + roomId + ":topic=" + member);
				return;
			}

			if (!member.equals(" ")) {
				member = TextUtils.decode(member);
			}

			if (fulname != null && fulname.length() != 0 && !fulname.equals(" ")) {
				fulname = TextUtils.decode(fulname);
			}

			String str = "";

			if (member != null) {
				str = ClientEngine.lookupName(member);
			}

			if (str.length() == 0 && fulname != null) {
				if (fulname.length() != 0) {
					str = fulname;
				}
			}

			// Only the decoded member id and full name reach the buddy list.
			buddies.updateMember(roomId, member, fulname);

			ClientEngine.getInstance().onMessage("ChatEvent:MemberModifed room=" + roomId + " member=" + member + " fulname=" + fulname);
		}
	}

	public final void run() {
		while (true) {
			autoRefresh = true;

			try {
				// A negative interval skips the sleep entirely.
				if (0L <= this.refreshInterval) {
					Thread.sleep(refreshInterval);
				}
			} catch (InterruptedException x) {
				;
			}

			// A pending request replaces the interval with pendingDelay and suppresses this
			// cycle's refresh. The growth below then starts again from that value.
			if (refreshRequested) {
				refreshRequested = false;
				this.refreshInterval = pendingDelay;
				autoRefresh = false;
			}

			// An automatic refresh happens only when no request was pending and the client has
			// logged in.
			if (autoRefresh && ClientEngine.getInstance().hasLoggedIn()) {
				ClientEngine.getInstance().onMessage("AUTO REFRESH");

				// each automatic refresh waits a bit longer than the previous one
				refreshInterval = (long)((float)(refreshInterval) * 1.15f);

				// Because of the growth factor, the 480000 ms start becomes 552000 and then 634800
				// ms over two automatic refreshes.
				ClientEngine.getInstance().sendLogout(false, null, 1);
			}
		}
	}

	/**
	 * Contacts in the group are keyed by the second argument. The third argument becomes the
	 * display name, and the level is applied to matching contacts in every room's contact list.
	 */
	private static void updateContact(String id, String name, String data, int status, ContactGroup group) {
		Contact2  contact;
		BuddyList buddies;
		ContactGroup roomGroup;

		// A new contact is added to the group and pushed into each room that already lists it.
		if (!group.contains(name)) {
			group.add(new Contact2(name, data, id, status));
			buddies = AppState.getBuddyList();

			for (int i = 0; i < buddies.size(); ++i) {
				if ((roomGroup = buddies.getRoom(i).buildContactList()).contains(name)) {
					(contact = roomGroup.get(name)).setLevel(status);
					contact.setDisplayName(data);
				}
			}
		} else {
		    contact = group.get(name);

			// An existing contact is updated only when its address or level differs, or when its
			// display name differs and the new one is not a single space. A lone space alone never
			// triggers an update.
			if ((StringUtil.compareIgnoreCase(contact.getAddress(), id)     != 0) ||
			    ((StringUtil.compareIgnoreCase(data, " ") != 0)                      &&
			     (StringUtil.compareIgnoreCase(contact.getDisplayName(), data)  != 0)) ||
				(contact.getLevel()        != status)) {

				contact.setAddress(id);
				contact.setLevel(status);
				contact.setDisplayName(data);

				// The changed contact is removed by name and added back to the group.
				group.remove(contact.getName());
				group.add(contact);

		 		buddies = AppState.getBuddyList();

				for (int i = 0; i < buddies.size(); ++i) {
					if ((roomGroup = buddies.getRoom(i).buildContactList()).contains(name)) {
						(contact = roomGroup.get(name)).setLevel(status);
						contact.setDisplayName(data);
					}
				}
			}
		}
	}

	/**
	 * Turns a balance in cents into a two-decimal string, for example 1234 becomes "12.34" and
	 * 1205 becomes "12.05" and -5 becomes "-0.05". An unparseable value gives "0.00".
	 */
	private static String formatBalance(String result) {
		int balance = 0;

		try {
			balance = Integer.parseInt(result);
		} catch (NumberFormatException e1) {
			ClientEngine.getInstance().onMessage("NumberFormatException for &pstnbalance=" + balance);
		}

		// The sign is taken off first, so -5 gives 0 dollars and 5 cents rather than negative
		// parts.
		String sign = balance < 0 ? "-" : "";
		balance = Math.abs(balance);

		Integer dollars = new Integer(balance / 100);
		Integer cents   = new Integer(balance % 100);

		if (cents.intValue() < 10) {
			return sign + dollars.toString() + ".0" + cents.toString();
		}

		return sign + dollars.toString() + "." + cents.toString();
	}
}
