/*
 * Stand-in for the gateway server the client talks to, which cannot be had here. It is a small
 * working replacement written from what the client sends and parses: accounts, sessions,
 * contacts with presence and authorisation requests, chat rooms and their events, call
 * preparation and the push stream, all kept in memory while it runs. Credit is billing and
 * always answers a zero balance.
 *
 * Start: java stubs/server/gateway/GatewayServer.java PORT [LATEST_CLIENT_VERSION]
 * It listens on 127.0.0.1:PORT. A client older than LATEST_CLIENT_VERSION gets an upgrade notice
 * at sign-in.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class GatewayServer {

    /** Version this stand-in reports as its own. */
    static final String SERVER_VERSION = "1.0";

    /** The number the phone dials to reach the gateway; the call's digits follow it. */
    static final String ACCESS_NUMBER = "+15550100";

    /** Name of the phone-book entry for calls coming from the gateway. */
    static final String INCOMING_NAME = "Gateway calls";

    /** Room-id key of the createChatRoom reply, as the client's reply handling reads it. */
    static final String ROOM_ID_KEY = "iskootId";

    /** Contact state keyword the client's buddy-list parser reads as a phone-number contact. */
    static final String NUMBER_CONTACT_STATE = "SKYPEOUT";

    /**
     * Seconds between keep-alive lines on an idle push stream. Kept short: under MicroEmulator the
     * client's close of the stream waits for the next line to arrive.
     */
    static final int PING_SECONDS = 2;

    final String latestVersion;
    final Map accounts = new LinkedHashMap();   // name -> Account
    final Map sessions = new HashMap();         // sid -> Session
    final Map rooms = new HashMap();            // room id -> Room
    public long pingMillis = PING_SECONDS * 1000L;    // between keep-alive lines
    public int pollSeconds = 60;                // the phone's buddy-list poll interval (fg=)
    public boolean pushOff;                     // no pushurl at sign-in: the phone only polls
    String pushCommand;                         // one line the open push streams send next
    public final List requests = new java.util.Vector();   // "/path?query" of every request
    int nextSession = 1000;
    int nextRoom = 1;
    int nextEvent = 1;
    HttpServer http;
    String base;

    static final class Account {
        final String name;
        final String password;
        final int extension;
        String status = "ONLINE";
        String mobile = "";
        boolean forward;
        final Map contacts = new LinkedHashMap();   // key -> Entry
        final Map requests = new LinkedHashMap();   // requester name -> greeting text
        final List events = new ArrayList();        // event strings with evtid
        boolean buddiesChanged;
        boolean eventsWaiting;
        int delivered = -1;                         // highest event id sent to a phone

        Account(String name, String password, int extension) {
            this.name = name;
            this.password = password;
            this.extension = extension;
        }
    }

    static final class Entry {
        final String key;
        final String display;
        final boolean number;
        boolean pending;

        Entry(String key, String display, boolean number, boolean pending) {
            this.key = key;
            this.display = display;
            this.number = number;
            this.pending = pending;
        }
    }

    static final class Session {
        final String id;
        Account account;
        boolean creating;
        boolean failed;
        int polls;

        Session(String id) {
            this.id = id;
        }
    }

    static final class Room {
        final String id;
        final List members = new ArrayList();
        String topic = "";

        Room(String id) {
            this.id = id;
        }
    }

    public GatewayServer(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public static void main(String[] args) throws IOException {
        GatewayServer server = new GatewayServer(args.length > 1 ? args[1] : SERVER_VERSION);
        server.start(Integer.parseInt(args[0]));
        System.out.println("gateway stand-in listening on " + server.base);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port); returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
        Map query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/push")) {
            push(exchange, (String) query.get("sid"));
            return;
        }
        String script = path.substring(path.lastIndexOf('/') + 1);
        String reply;
        synchronized (this) {
            reply = answer(script, query);
        }
        byte[] body = reply.getBytes("ISO-8859-1");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The reply to one script request. */
    String answer(String script, Map q) {
        String sid = (String) q.get("sid");
        if (script.equals("create_session.pl")) {
            Session session = new Session(String.valueOf(nextSession++));
            sessions.put(session.id, session);
            return "status=good&sid=" + session.id + "&baseurl=" + base + "&callurl=" + base;
        }
        if (script.equals("get_reg_key.pl")) {
            return register(sid, q);
        }
        if (script.equals("getHelp.pl")) {
            return base + "/help?lang=" + value(q, "lang");
        }
        Session session = (Session) sessions.get(sid);
        if (session == null || session.account == null) {
            return script.equals("buddy_txt_list.pl") ? "status=8" : "status=BADSID";
        }
        Account me = session.account;
        if (script.equals("buddy_txt_list.pl")) {
            return buddyList(session, q);
        }
        if (script.equals("logoff.pl")) {
            sessions.remove(sid);
            changed(me, true);
            return "status=ok";
        }
        if (script.equals("change_own_state.pl")) {
            me.status = value(q, "status").length() > 0 ? value(q, "status") : "ONLINE";
            changed(me, true);
            return "status=ok";
        }
        if (script.equals("set_call_fwd.pl")) {
            me.mobile = value(q, "nbr");
            me.forward = "1".equals(q.get("act"));
            return "status=ok";
        }
        if (script.equals("addbuddy.pl")) {
            return addBuddy(me, q);
        }
        if (script.equals("rembuddy.pl")) {
            Entry gone = (Entry) me.contacts.remove(value(q, "buddy"));
            if (gone == null) {
                return "status=fail&msg=" + encode("Not a contact.");
            }
            Account other = (Account) accounts.get(gone.key);
            if (other != null) {
                other.requests.remove(me.name);
            }
            return "status=ok";
        }
        if (script.equals("auth.pl")) {
            return authorize(me, value(q, "id"), "11".equals(q.get("resp")));
        }
        if (script.equals("prepare_call.pl")) {
            return prepareCall(q);
        }
        if (script.equals("createChatRoom.pl")) {
            return createRoom(me, q);
        }
        Room room = (Room) rooms.get(value(q, "chatroom"));
        if (script.equals("getChatData.pl")) {
            return "status=ok" + events(me, value(q, "lastevent"));
        }
        if (room == null || !room.members.contains(me.name)) {
            return "status=fail&msg=" + encode("No such chat.");
        }
        if (script.equals("send_txt.pl")) {
            if (room.members.size() < 2) {
                return "status=fail&msg=" + encode("Nobody else is in this chat.");
            }
            post(room, me.name, "message=roomid:" + room.id + ";body:" + encode(value(q, "message"))
                    + ";from:" + encode(me.name) + ";evtid:%d;sent:" + now() + ";");
            return "status=ok&fg=" + pollSeconds + "&bg=300";
        }
        if (script.equals("changeChatTopic.pl")) {
            room.topic = value(q, "topic");
            post(room, me.name, "topic=roomid:" + room.id + ";name:" + encode(room.topic) + ";changer:"
                    + encode(me.name) + ";evtid:%d;sent:" + now() + ";");
            return "status=ok";
        }
        if (script.equals("addChatBuddies.pl")) {
            String[] added = value(q, "buddies").split(",");
            for (int i = 0; i < added.length; i++) {
                if (!accounts.containsKey(added[i])) {
                    return "status=fail&msg=" + encode("Unknown contact: " + added[i]);
                }
            }
            for (int i = 0; i < added.length; i++) {
                if (!room.members.contains(added[i])) {
                    room.members.add(added[i]);
                    post(room, me.name, "newmember=roomid:" + room.id + ";member:" + encode(added[i]) + "+"
                            + encode(added[i]) + ";adder:" + encode(me.name) + ";evtid:%d;sent:" + now() + ";");
                }
            }
            return "status=ok";
        }
        if (script.equals("leaveChat.pl")) {
            room.members.remove(me.name);
            post(room, null, "leftmember=roomid:" + room.id + ";member:" + encode(me.name) + ";evtid:%d;sent:"
                    + now() + ";");
            return "status=ok";
        }
        return "status=fail&msg=" + encode("Unknown request.");
    }

    private String register(String sid, Map q) {
        Session session = (Session) sessions.get(sid);
        if (session == null) {
            return "status=BADSID";
        }
        String name = value(q, "name");
        String password = value(q, "pass");
        boolean create = "1".equals(q.get("new"));
        Account account = (Account) accounts.get(name);
        if (create) {
            String problem = checkNewAccount(name, password);
            if (problem != null) {
                return "status=fail&msg=" + encode(problem);
            }
            if (account == null) {
                account = new Account(name, password, 1000 + accounts.size());
                accounts.put(name, account);
            } else {
                // the buddy list answers "name taken" for this session
                session.failed = true;
            }
        } else if (account == null || !account.password.equals(password)) {
            // the buddy list answers "bad credentials" for this session
            session.failed = true;
        }
        session.account = account == null ? new Account(name, password, 0) : account;
        session.creating = create;
        if (!session.failed) {
            // a new session starts from lastevent=-1: what an earlier session was sent is not sent again
            for (Iterator it = session.account.events.iterator(); it.hasNext();) {
                if (eventId((String) it.next()) <= session.account.delivered) {
                    it.remove();
                }
            }
        }
        // in_num/in_name: the number gateway calls come from, for the phone book; fwdnbr: the
        // account's mobile number; match=0: the phone sent another one
        String reply = "status=good&key=" + session.id + "&baseurl=" + base + "&dial=" + ACCESS_NUMBER
                + "&ver=" + SERVER_VERSION + "&in_num=" + ACCESS_NUMBER + "&in_name=" + encode(INCOMING_NAME)
                + "&fwdnbr=" + session.account.mobile
                + (session.account.mobile.length() > 0 && !session.account.mobile.equals(value(q, "fwdnbr"))
                        ? "&match=0" : "");
        if (!session.failed && older(value(q, "version"), latestVersion)) {
            reply += "&upg_msg=" + encode("Version " + latestVersion + " is available.")
                    + "&upg_url=http://" + encode(base.substring(7) + "/download");
        }
        return pushOff ? reply : reply + "&pushurl=" + base + "/push?sid=" + session.id;
    }

    static String checkNewAccount(String name, String password) {
        if (name.length() < 6) {
            return "The name must have at least 6 characters.";
        }
        if (name.length() > 32) {
            return "The name must have at most 32 characters.";
        }
        if (name.indexOf(' ') >= 0) {
            return "The name must not contain spaces.";
        }
        if (!Character.isLetter(name.charAt(0))) {
            return "The name must start with a letter.";
        }
        if (password.length() < 4) {
            return "The password must have at least 4 characters.";
        }
        return null;
    }

    private String buddyList(Session session, Map q) {
        if (session.failed) {
            sessions.remove(session.id);
            return "status=" + (session.creating ? "5" : "6");
        }
        Account me = session.account;
        // the first poll of a session answers "signing in"
        if (session.polls++ == 0) {
            changed(me, true);
            return "status=1&fg=1";
        }
        me.buddiesChanged = false;
        StringBuffer reply = new StringBuffer("status=3&fg=" + pollSeconds + "&bg=300");
        int n = 1;
        for (Iterator it = me.contacts.values().iterator(); it.hasNext(); n++) {
            Entry entry = (Entry) it.next();
            reply.append('&').append(n).append('=').append(encode(entry.key)).append(':')
                    .append(encode(entry.display)).append(':').append(state(entry));
        }
        for (Iterator it = me.requests.entrySet().iterator(); it.hasNext();) {
            Map.Entry request = (Map.Entry) it.next();
            reply.append("&auth=").append(request.getKey()).append(':').append(encode((String) request.getKey()))
                    .append(':').append(encode((String) request.getValue()));
        }
        // so=1: calls to ordinary phones are offered
        reply.append("&pstnbalance=0&pstncurrency=EUR&so=1");
        if ("1".equals(q.get("gcd"))) {
            reply.append(events(me, value(q, "lastevent")));
        }
        return reply.toString();
    }

    private String state(Entry entry) {
        if (entry.number) {
            return NUMBER_CONTACT_STATE;
        }
        if (entry.pending) {
            return "PENDING";
        }
        Account other = (Account) accounts.get(entry.key);
        return other != null && signedIn(other) ? other.status : "OFFLINE";
    }

    private boolean signedIn(Account account) {
        for (Iterator it = sessions.values().iterator(); it.hasNext();) {
            Session session = (Session) it.next();
            if (session.account == account && !session.failed && session.polls > 0) {
                return true;
            }
        }
        return false;
    }

    private String addBuddy(Account me, Map q) {
        String key = value(q, "buddy");
        if (q.containsKey("dname") || key.startsWith("+")) {
            if (!key.startsWith("+") || digits(key).length() < 4) {
                return "status=fail&msg=" + encode("Not a phone number.");
            }
            String name = value(q, "dname");
            me.contacts.put(key, new Entry(key, name.length() > 0 ? name : key, true, false));
            return "status=ok&fg=" + pollSeconds + "&bg=300";
        }
        Account other = (Account) accounts.get(key);
        if (other == null || other == me) {
            return "status=fail&msg=" + encode("No such name.");
        }
        if (me.contacts.containsKey(key)) {
            return "status=fail&msg=" + encode("Already a contact.");
        }
        me.contacts.put(key, new Entry(key, key, false, true));
        other.requests.put(me.name, value(q, "msg"));
        changed(other, false);
        return "status=ok&fg=" + pollSeconds + "&bg=300";
    }

    private String authorize(Account me, String requester, boolean accept) {
        if (me.requests.remove(requester) == null) {
            return "status=fail&msg=" + encode("No such request.");
        }
        Account other = (Account) accounts.get(requester);
        if (other != null) {
            Entry theirs = (Entry) other.contacts.get(me.name);
            if (accept) {
                other.contacts.put(me.name, new Entry(me.name, me.name, false, false));
                me.contacts.put(requester, new Entry(requester, requester, false, false));
            } else if (theirs != null) {
                other.contacts.remove(me.name);
            }
            changed(other, false);
            changed(me, false);
        }
        return "status=ok&fg=" + pollSeconds + "&bg=300";
    }

    private String prepareCall(Map q) {
        // a contact call names the contact (dest is then its list index); a dialled number has only dest
        String dest = value(q, "name");
        if (dest.length() == 0 || dest.equals("null")) {
            dest = value(q, "dest");
        }
        Account callee = (Account) accounts.get(dest);
        String secret = callee != null ? String.valueOf(callee.extension) : digits(dest);
        if (secret.length() == 0) {
            return "status=FAIL&msg=" + encode("Cannot call " + dest + ".");
        }
        return "status=ok&dial=" + ACCESS_NUMBER + "&secret=" + secret + "&dial_name=" + encode(dest);
    }

    private String createRoom(Account me, Map q) {
        String hint = value(q, "hint");
        Room room = (Room) rooms.get(hint);
        if (room == null || !room.members.contains(me.name)) {
            String[] targets = value(q, "target").split(",");
            for (int i = 0; i < targets.length; i++) {
                if (!accounts.containsKey(targets[i])) {
                    return "status=fail&msg=" + encode("Unknown contact: " + targets[i]);
                }
            }
            // a one-to-one chat goes on in the room the two already share
            for (Iterator it = rooms.values().iterator(); targets.length == 1 && it.hasNext();) {
                Room shared = (Room) it.next();
                if (shared.members.size() == 2 && shared.members.contains(me.name) && shared.members.contains(targets[0])) {
                    return "status=ok&" + ROOM_ID_KEY + "=" + shared.id;
                }
            }
            room = new Room(String.valueOf(nextRoom++));
            room.members.add(me.name);
            for (int i = 0; i < targets.length; i++) {
                if (!room.members.contains(targets[i])) {
                    room.members.add(targets[i]);
                }
            }
            rooms.put(room.id, room);
            // the others learn of the room and who is in it
            StringBuffer members = new StringBuffer();
            for (Iterator it = room.members.iterator(); it.hasNext();) {
                String member = (String) it.next();
                members.append(members.length() > 0 ? "|" : "").append(encode(member)).append('+').append(encode(member));
            }
            post(room, me.name, "modchat=id:" + room.id + ";chatname:" + room.id + ";adder:" + encode(me.name)
                    + ";start:" + now() + ";topic:;members:" + members + ";evtid:%d;sent:" + now() + ";");
        }
        return "status=ok&" + ROOM_ID_KEY + "=" + room.id;
    }

    /** Queues an event (its text has %d where the event id goes) for every member but the sender. */
    private void post(Room room, String sender, String event) {
        for (Iterator it = room.members.iterator(); it.hasNext();) {
            String member = (String) it.next();
            Account account = (Account) accounts.get(member);
            if (account != null && !member.equals(sender)) {
                account.events.add(event.replace("%d", String.valueOf(nextEvent++)));
                account.eventsWaiting = true;
                notifyAll();
            }
        }
    }

    private static String events(Account me, String lastEvent) {
        int last = -1;
        try {
            last = Integer.parseInt(lastEvent);
        } catch (NumberFormatException e) {
            // no event seen yet
        }
        StringBuffer reply = new StringBuffer();
        for (Iterator it = me.events.iterator(); it.hasNext();) {
            String event = (String) it.next();
            int id = eventId(event);
            if (id <= last) {
                it.remove();    // the phone has it
            } else {
                reply.append('&').append(event);
                me.delivered = Math.max(me.delivered, id);
            }
        }
        me.eventsWaiting = false;
        return reply.toString();
    }

    private static int eventId(String event) {
        int start = event.indexOf("evtid:") + 6;
        return Integer.parseInt(event.substring(start, event.indexOf(';', start)));
    }

    /** Marks the buddy lists that show this account (or the account's own) as changed. */
    private void changed(Account account, boolean presence) {
        if (presence) {
            for (Iterator it = accounts.values().iterator(); it.hasNext();) {
                Account other = (Account) it.next();
                if (other.contacts.containsKey(account.name)) {
                    other.buddiesChanged = true;
                }
            }
        } else {
            account.buddiesChanged = true;
        }
        notifyAll();
    }

    /** The push stream: PING while idle, then GCD or BTL when the account has news, then it ends. */
    private void push(HttpExchange exchange, String sid) throws IOException {
        Account account;
        synchronized (this) {
            Session session = (Session) sessions.get(sid);
            account = session == null ? null : session.account;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            if (account == null) {
                out.write("LOGOFF\n".getBytes("ISO-8859-1"));
                return;
            }
            while (true) {
                String line;
                synchronized (this) {
                    if (pushCommand != null) {
                        line = pushCommand;
                        pushCommand = null;
                    } else if (!sessions.containsKey(sid)) {
                        line = "LOGOFF";
                    } else if (account.eventsWaiting) {
                        line = "GCD";
                    } else if (account.buddiesChanged) {
                        line = "BTL";
                    } else {
                        try {
                            wait(pingMillis);
                        } catch (InterruptedException e) {
                            return;
                        }
                        line = account.eventsWaiting || account.buddiesChanged || pushCommand != null ? null : "PING";
                    }
                }
                if (line != null) {
                    out.write((line + "\n").getBytes("ISO-8859-1"));
                    out.flush();
                    if (!line.equals("PING")) {
                        return;
                    }
                }
            }
        } catch (IOException e) {
            // the client closed the stream
        } finally {
            out.close();
        }
    }

    /** Queues events for the account in one go (each text has %d where the event id goes). */
    public synchronized void postEvents(String name, String[] events) {
        Account account = (Account) accounts.get(name);
        for (int i = 0; i < events.length; i++) {
            String event = events[i].indexOf("evtid:") < 0 ? events[i] + "evtid:%d;" : events[i];
            account.events.add(event.replace("%d", String.valueOf(nextEvent++)));
        }
        account.eventsWaiting = true;
        notifyAll();
    }

    /** Has an open push stream send a line (a command) next; waits (at most 5 s) until it is sent. */
    public synchronized void sendPush(String line) throws InterruptedException {
        pushCommand = line;
        notifyAll();
        for (long end = System.currentTimeMillis() + 5000; pushCommand != null && System.currentTimeMillis() < end;) {
            wait(50);
        }
    }

    static boolean older(String version, String latest) {
        String[] a = version.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String digits(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String value(Map q, String key) {
        String v = (String) q.get(key);
        return v == null ? "" : v;
    }

    /** Query parameters, percent-decoded; '+' stays '+' as the client sends it literally. */
    static Map parseQuery(String raw) {
        Map q = new HashMap();
        if (raw == null) {
            return q;
        }
        String[] pairs = raw.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                q.put(pairs[i].substring(0, eq), decode(pairs[i].substring(eq + 1)));
            }
        }
        return q;
    }

    static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Percent-encodes all but letters, digits and "-_.", as the client's decoder reads it. */
    static String encode(String s) {
        try {
            byte[] bytes = s.getBytes("UTF-8");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int c = bytes[i] & 0xff;
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_'
                        || c == '.') {
                    sb.append((char) c);
                } else {
                    sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
                }
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
