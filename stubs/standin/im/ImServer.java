/*
 * Accepts TCP connections on a daemon thread and gives each one a Session with its own daemon
 * reader thread, which reads length-prefixed frames, unwraps command 32 payloads with the
 * session's AES key and dispatches them in handle. Each session answers through its synchronized
 * send, which wraps every outgoing frame once a session key is set; the key is stored only after
 * the ENCRYPT_SET answer has been sent, so that answer still goes out unwrapped. Registrations,
 * accounts, dialogs and mailboxes are shared by all sessions and guarded by the ImServer monitor,
 * while pushes reach every open session whose current account id matches the receiver. Sync keys
 * count up separately for each account, so one group message gets its own key in each member's
 * mailbox.
 */
package standin.im;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the IM server (the push/sync server of the chat with the watch), which commands
 * other machines and cannot be reached here. A plain local server on 127.0.0.1 (port chosen at
 * start) that speaks the IM channel's transport: TLV frames over TCP (4-byte tag = command, 4-byte
 * length, value = fields as tag/length/value; see TLVObjectUtil), the handshake (RSA public key,
 * AES session key, frames then wrapped in command 32), device registration, login, account
 * online/offline, heartbeat, group and single messages (pushed at once to online receivers as
 * command 35, voice slices as command 24), sync (inform 11, sync 12 -> 13... and finish 14,
 * trigger 25), push and sync acks, read receipts and clearing messages. Everything is kept in
 * memory: each account has a mailbox of the messages of its dialogs with increasing sync keys, so
 * a message sent comes back to its receivers. Requests it does not serve (HTTP transpond, session
 * settings, third-party push alias/sync) get an error answer (command 1000, code 501).
 * Its accounts (one per business id: a phone's mobile id, a watch's id) and dialogs are the ones
 * the backend stand-in hands out to the app (standin.backend.endpoints.ChatEndpoints#imOf).
 * <p>
 * Start on its own: {@code java -cp target/classes standin.im.ImServer [port]};
 * it prints the port, and the app is pointed at it with IMPhone.init / switchServerEnvironment.
 */
public class ImServer {

    // commands
    static final int REGIST = 1, REGIST_RESP = 2, LOGIN = 3, LOGIN_RESP = 4, ACCOUNT = 5, ACCOUNT_RESP = 6,
            HEARTBEAT = 7, HEARTBEAT_RESP = 8, MESSAGE = 9, MESSAGE_RESP = 10, SYNC_INFORM = 11, SYNC = 12,
            SYNC_RESP = 13, SYNC_FINISH = 14, SYNC_FINISH_ACK = 15, READ_ACK = 16, READ_ACK_RESP = 17,
            PUBLIC_KEY = 22, PUBLIC_KEY_RESP = 23, VOICE_SLICE = 24, SYNC_TRIGGER = 25, SYNC_TRIGGER_RESP = 26,
            CLEAR_MSG = 30, CLEAR_MSG_RESP = 31, ENCRYPTED = 32, ENCRYPT_SET = 33, ENCRYPT_SET_RESP = 34,
            PUSH = 35, PUSH_ACK = 36, SINGLE_MESSAGE = 40, ERROR = 1000;

    // field tags
    static final int RID = 1, CODE = 2, DESC = 3, REGIST_ID = 10, REGIST_TOKEN = 11, DEVICE_ID = 13,
            BUSINESS_ID = 31, BUSINESS_TOKEN = 33, STATUS = 34, IM_ACCOUNT_ID = 35, IM_ACCOUNT_TOKEN = 36,
            DIALOG_ID = 37, MSG_TYPE = 38, MSG_ID = 39, MSG = 40, CONTENT_TYPE = 41, ACCOUNT_ID = 43,
            RECEIVER_ID = 44, MESSAGE_BODY = 45, SYNC_KEY = 46, PAGE_SIZE = 47, CREATE_TIME = 48,
            SERVER_STATUS = 49, PUBLIC_KEY_BYTES = 50, ENCRYPT_KEY = 52, PAYLOAD = 53;

    static final int OK = 200, UNKNOWN_REGIST_ID = 3200, REGIST_TOKEN_INVALID = 4200, NOT_FOUND = 404,
            BAD_REQUEST = 400, NOT_SERVED = 501;

    /** message type of voice slices: passed on at once, not kept */
    static final int MSG_TYPE_VOICE_SLICE = 50;

    /** A message kept in an account's mailbox. */
    public static class StoredMessage {
        public final long syncKey;
        public final long dialogId;
        public final long senderId;
        public final String msgId;
        public final int msgType;
        public final int contentType;
        public final byte[] msg;
        public final long createTime;

        StoredMessage(long syncKey, long dialogId, long senderId, String msgId, int msgType, int contentType,
                      byte[] msg, long createTime) {
            this.syncKey = syncKey;
            this.dialogId = dialogId;
            this.senderId = senderId;
            this.msgId = msgId;
            this.msgType = msgType;
            this.contentType = contentType;
            this.msg = msg;
            this.createTime = createTime;
        }

        public String text() {
            return msg == null ? null : new String(msg, StandardCharsets.UTF_8);
        }
    }

    private final KeyPair keyPair;
    private ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    // state, guarded by this
    private long nextRegistId = 1000001;
    private long nextAccountId = 20001;
    private long nextDialogId = 7000001;
    private final Map<Long, String> registrations = new HashMap<>();
    private final Map<Long, String> registeredDevices = new HashMap<>();
    private final Map<String, Long> accounts = new HashMap<>();
    private final Map<Long, long[]> dialogs = new HashMap<>();
    private final Map<Long, List<StoredMessage>> mailboxes = new HashMap<>();
    private final Map<Long, Long> lastSyncKeys = new HashMap<>();
    private final Map<Long, Long> ackedSyncKeys = new HashMap<>();
    private final Map<String, Long> readSyncKeys = new HashMap<>();

    public ImServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        ImServer server = new ImServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("IM server stand-in listening on 127.0.0.1:" + server.getPort());
        new CountDownLatch(1).await();
    }

    /** Starts on a free port of 127.0.0.1. */
    public ImServer start() throws IOException {
        return start(0);
    }

    public ImServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "im-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        dropConnections(false);
    }

    /** Closes every connection; with forgetRegistrations the devices must register again. */
    public void dropConnections(boolean forgetRegistrations) {
        if (forgetRegistrations) {
            synchronized (this) {
                registrations.clear();
                registeredDevices.clear();
            }
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    /** The IM account of a business account (made on first use). */
    public synchronized long accountId(String businessId) {
        Long id = accounts.get(businessId);
        if (id == null) {
            id = nextAccountId++;
            accounts.put(businessId, id);
        }
        return id;
    }

    /** A dialog (family group chat) and its member accounts. */
    public synchronized void addDialog(long dialogId, long... members) {
        dialogs.put(dialogId, members.clone());
    }

    /** A new dialog, no members yet; returns its id. */
    public synchronized long newDialog() {
        addDialog(nextDialogId);
        return nextDialogId++;
    }

    /** Sends a message into a dialog as the given account (as another device of the family would). */
    public long sendAs(long senderId, long dialogId, int msgType, int contentType, byte[] msg) {
        return storeAndPush(senderId, 0L, dialogId, UUID.randomUUID().toString().replace("-", ""),
                msgType, contentType, msg);
    }

    /** The messages in the account's mailbox, in sync key order. */
    public synchronized List<StoredMessage> messagesFor(long imAccountId) {
        List<StoredMessage> box = mailboxes.get(imAccountId);
        return box == null ? new ArrayList<StoredMessage>() : new ArrayList<>(box);
    }

    /** The highest sync key the account has acknowledged (push acks and sync finish acks). */
    public synchronized long ackedSyncKey(long imAccountId) {
        Long key = ackedSyncKeys.get(imAccountId);
        return key == null ? 0L : key;
    }

    /** The device ids that registered, by regist id. */
    public synchronized Map<Long, String> registeredDevices() {
        return new HashMap<>(registeredDevices);
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Session session = new Session(serverSocket.accept());
                sessions.add(session);
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.run();
                    }
                }, "im-stand-in-session");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private long storeAndPush(long senderId, long senderRegistId, long dialogId, String msgId, int msgType,
                              int contentType, byte[] msg) {
        long[] members;
        synchronized (this) {
            members = dialogs.get(dialogId);
        }
        if (members == null) {
            return -1;
        }
        long createTime = System.currentTimeMillis();
        if (msgType == MSG_TYPE_VOICE_SLICE) {
            for (long member : members) {
                if (member != senderId) {
                    pushTo(member, new Frame(VOICE_SLICE).putLong(IM_ACCOUNT_ID, senderId)
                            .putLong(REGIST_ID, senderRegistId).putLong(DIALOG_ID, dialogId)
                            .putBytes(MSG, msg).putInt(CONTENT_TYPE, contentType));
                }
            }
            return 0;
        }
        long senderKey = 0;
        for (long member : members) {
            StoredMessage stored = store(member, dialogId, senderId, msgId, msgType, contentType, msg, createTime);
            if (member == senderId) {
                senderKey = stored.syncKey;
            } else {
                pushTo(member, messageFrame(PUSH, 0, stored, senderRegistId));
            }
        }
        return senderKey;
    }

    private synchronized StoredMessage store(long account, long dialogId, long senderId, String msgId, int msgType,
                                             int contentType, byte[] msg, long createTime) {
        Long last = lastSyncKeys.get(account);
        long syncKey = (last == null ? 0 : last) + 1;
        lastSyncKeys.put(account, syncKey);
        StoredMessage stored = new StoredMessage(syncKey, dialogId, senderId, msgId, msgType, contentType, msg,
                createTime);
        List<StoredMessage> box = mailboxes.get(account);
        if (box == null) {
            box = new ArrayList<>();
            mailboxes.put(account, box);
        }
        box.add(stored);
        return stored;
    }

    private static Frame messageFrame(int command, int rid, StoredMessage stored, long senderRegistId) {
        return new Frame(command).putInt(RID, rid).putLong(IM_ACCOUNT_ID, stored.senderId)
                .putLong(DIALOG_ID, stored.dialogId).putString(MSG_ID, stored.msgId)
                .putInt(MSG_TYPE, stored.msgType).putBytes(MSG, stored.msg).putLong(REGIST_ID, senderRegistId)
                .putLong(SYNC_KEY, stored.syncKey).putLong(CREATE_TIME, stored.createTime)
                .putInt(CONTENT_TYPE, stored.contentType);
    }

    private void pushTo(long account, Frame frame) {
        for (Session session : sessions) {
            if (session.imAccountId == account) {
                session.send(frame);
            }
        }
    }

    private synchronized long lastSyncKey(long account) {
        Long last = lastSyncKeys.get(account);
        return last == null ? 0 : last;
    }

    private synchronized void ack(long account, long syncKey) {
        Long acked = ackedSyncKeys.get(account);
        if (acked == null || acked < syncKey) {
            ackedSyncKeys.put(account, syncKey);
        }
    }

    /** One connection of a device. */
    private class Session {
        private final Socket socket;
        private final OutputStream out;
        private volatile byte[] sessionKey;
        private volatile long registId;
        private volatile long imAccountId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int command = in.readInt();
                    int length = in.readInt();
                    byte[] value = new byte[length];
                    in.readFully(value);
                    Frame frame = Frame.parse(command, value);
                    if (command == ENCRYPTED) {
                        byte[] inner = aes(Cipher.DECRYPT_MODE,
                                Base64.getDecoder().decode(frame.bytes(PAYLOAD)));
                        ByteBuffer buffer = ByteBuffer.wrap(inner);
                        int innerCommand = buffer.getInt();
                        byte[] innerValue = new byte[buffer.getInt()];
                        buffer.get(innerValue);
                        frame = Frame.parse(innerCommand, innerValue);
                    }
                    handle(frame);
                }
            } catch (EOFException e) {
                // the device closed the connection
            } catch (Exception e) {
                System.out.println("IM stand-in: connection ended: " + e);
            } finally {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void handle(Frame request) throws Exception {
            int rid = request.intValue(RID);
            switch (request.command) {
                case PUBLIC_KEY:
                    send(answer(PUBLIC_KEY_RESP, rid, OK).putBytes(PUBLIC_KEY_BYTES, keyPair.getPublic().getEncoded()));
                    break;
                case ENCRYPT_SET:
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                    byte[] key = rsa.doFinal(request.bytes(ENCRYPT_KEY));
                    send(answer(ENCRYPT_SET_RESP, rid, OK));
                    sessionKey = key;
                    break;
                case REGIST:
                    regist(request, rid);
                    break;
                case LOGIN:
                    login(request, rid);
                    break;
                case ACCOUNT:
                    account(request, rid);
                    break;
                case HEARTBEAT:
                    send(new Frame(HEARTBEAT_RESP).putInt(SERVER_STATUS, 0));
                    break;
                case MESSAGE:
                    long syncKey = storeAndPush(imAccountId, registId, request.longValue(DIALOG_ID),
                            request.string(MSG_ID), request.intValue(MSG_TYPE), request.intValue(CONTENT_TYPE),
                            request.bytes(MSG));
                    sendMessageAnswer(rid, request.longValue(DIALOG_ID), request.string(MSG_ID), syncKey);
                    break;
                case SINGLE_MESSAGE:
                    singleMessage(request, rid);
                    break;
                case SYNC:
                    sync(request, rid);
                    break;
                case SYNC_FINISH_ACK:
                case PUSH_ACK:
                    ack(request.longValue(IM_ACCOUNT_ID), request.longValue(SYNC_KEY));
                    break;
                case READ_ACK:
                    synchronized (ImServer.this) {
                        readSyncKeys.put(request.longValue(IM_ACCOUNT_ID) + "/" + request.longValue(DIALOG_ID),
                                request.longValue(SYNC_KEY));
                    }
                    send(answer(READ_ACK_RESP, rid, OK));
                    break;
                case SYNC_TRIGGER:
                    send(answer(SYNC_TRIGGER_RESP, rid, OK));
                    long account = request.longValue(ACCOUNT_ID);
                    long last = lastSyncKey(account);
                    if (last > 0) {
                        send(new Frame(SYNC_INFORM).putLong(IM_ACCOUNT_ID, account).putLong(SYNC_KEY, last));
                    }
                    break;
                case CLEAR_MSG:
                    clear(request.longValue(IM_ACCOUNT_ID), request.longValue(DIALOG_ID), request.longValue(SYNC_KEY));
                    send(answer(CLEAR_MSG_RESP, rid, OK));
                    break;
                default:
                    send(answer(ERROR, rid, NOT_SERVED).putString(DESC, "command " + request.command
                            + " is not served by the stand-in"));
                    break;
            }
        }

        private void regist(Frame request, int rid) {
            String deviceId = request.string(DEVICE_ID);
            if (deviceId == null || deviceId.isEmpty()) {
                send(answer(REGIST_RESP, rid, BAD_REQUEST).putString(DESC, "no device id"));
                return;
            }
            long id;
            String token = UUID.randomUUID().toString();
            synchronized (ImServer.this) {
                id = nextRegistId++;
                registrations.put(id, token);
                registeredDevices.put(id, deviceId);
            }
            send(answer(REGIST_RESP, rid, OK).putLong(REGIST_ID, id).putString(REGIST_TOKEN, token));
        }

        private void login(Frame request, int rid) {
            long id = request.longValue(REGIST_ID);
            String token;
            synchronized (ImServer.this) {
                token = registrations.get(id);
            }
            if (token == null) {
                send(answer(LOGIN_RESP, rid, UNKNOWN_REGIST_ID));
            } else if (!token.equals(request.string(REGIST_TOKEN))) {
                send(answer(LOGIN_RESP, rid, REGIST_TOKEN_INVALID));
            } else {
                registId = id;
                send(answer(LOGIN_RESP, rid, OK));
            }
        }

        private void account(Frame request, int rid) {
            String businessId = request.string(BUSINESS_ID);
            if (businessId == null || request.string(BUSINESS_TOKEN) == null) {
                send(answer(ACCOUNT_RESP, rid, BAD_REQUEST));
                return;
            }
            long id = accountId(businessId);
            if (request.intValue(STATUS) == 2) {
                imAccountId = id;
                send(answer(ACCOUNT_RESP, rid, OK).putLong(IM_ACCOUNT_ID, id).putString(IM_ACCOUNT_TOKEN, "im-" + id));
            } else {
                imAccountId = 0;
                send(answer(ACCOUNT_RESP, rid, OK));
            }
        }

        private void singleMessage(Frame request, int rid) {
            long receiver = request.longValue(RECEIVER_ID);
            String msgId = request.string(MSG_ID);
            long createTime = System.currentTimeMillis();
            // the dialog of a single chat is, for each side, the other side's account
            StoredMessage toReceiver = store(receiver, imAccountId, imAccountId, msgId, request.intValue(MSG_TYPE),
                    request.intValue(CONTENT_TYPE), request.bytes(MESSAGE_BODY), createTime);
            StoredMessage toSender = store(imAccountId, receiver, imAccountId, msgId, request.intValue(MSG_TYPE),
                    request.intValue(CONTENT_TYPE), request.bytes(MESSAGE_BODY), createTime);
            pushTo(receiver, messageFrame(PUSH, 0, toReceiver, registId));
            sendMessageAnswer(rid, receiver, msgId, toSender.syncKey);
        }

        private void sendMessageAnswer(int rid, long dialogId, String msgId, long syncKey) {
            if (syncKey < 0) {
                send(answer(MESSAGE_RESP, rid, NOT_FOUND).putString(DESC, "unknown dialog " + dialogId));
                return;
            }
            send(answer(MESSAGE_RESP, rid, OK).putLong(DIALOG_ID, dialogId).putString(MSG_ID, msgId)
                    .putLong(SYNC_KEY, syncKey).putLong(CREATE_TIME, System.currentTimeMillis()));
        }

        private void sync(Frame request, int rid) {
            long account = request.longValue(IM_ACCOUNT_ID);
            long from = request.longValue(SYNC_KEY);
            int pageSize = Math.max(1, request.intValue(PAGE_SIZE));
            long finishKey = from;
            for (StoredMessage stored : messagesFor(account)) {
                if (stored.syncKey <= from) {
                    continue;
                }
                if (pageSize-- == 0) {
                    break;
                }
                send(messageFrame(SYNC_RESP, rid, stored, 0).putInt(CODE, OK));
                finishKey = stored.syncKey;
            }
            send(answer(SYNC_FINISH, rid, OK).putLong(IM_ACCOUNT_ID, account).putLong(SYNC_KEY, finishKey));
        }

        private void clear(long account, long dialogId, long syncKey) {
            synchronized (ImServer.this) {
                List<StoredMessage> box = mailboxes.get(account);
                if (box == null) {
                    return;
                }
                List<StoredMessage> kept = new ArrayList<>();
                for (StoredMessage stored : box) {
                    if (stored.dialogId != dialogId || stored.syncKey > syncKey) {
                        kept.add(stored);
                    }
                }
                mailboxes.put(account, kept);
            }
        }

        private Frame answer(int command, int rid, int code) {
            return new Frame(command).putInt(RID, rid).putInt(CODE, code);
        }

        synchronized void send(Frame frame) {
            try {
                byte[] data = frame.toBytes();
                byte[] key = sessionKey;
                if (key != null) {
                    data = new Frame(ENCRYPTED).putBytes(PAYLOAD,
                            Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, data))).toBytes();
                }
                out.write(data);
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        private byte[] aes(int mode, byte[] data) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(sessionKey), "AES"));
            return cipher.doFinal(data);
        }
    }

    /** A TLV frame: a command and its fields by tag. */
    static class Frame {
        final int command;
        private final Map<Integer, byte[]> fields = new LinkedHashMap<>();

        Frame(int command) {
            this.command = command;
        }

        static Frame parse(int command, byte[] value) {
            Frame frame = new Frame(command);
            ByteBuffer buffer = ByteBuffer.wrap(value);
            while (buffer.remaining() >= 8) {
                int tag = buffer.getInt();
                byte[] field = new byte[buffer.getInt()];
                buffer.get(field);
                frame.fields.put(tag, field);
            }
            return frame;
        }

        Frame putInt(int tag, int value) {
            fields.put(tag, ByteBuffer.allocate(4).putInt(value).array());
            return this;
        }

        Frame putLong(int tag, long value) {
            fields.put(tag, ByteBuffer.allocate(8).putLong(value).array());
            return this;
        }

        Frame putString(int tag, String value) {
            if (value != null) {
                fields.put(tag, value.getBytes(StandardCharsets.UTF_8));
            }
            return this;
        }

        Frame putBytes(int tag, byte[] value) {
            if (value != null) {
                fields.put(tag, value);
            }
            return this;
        }

        int intValue(int tag) {
            byte[] field = fields.get(tag);
            return field == null ? 0 : ByteBuffer.wrap(field).getInt();
        }

        long longValue(int tag) {
            byte[] field = fields.get(tag);
            return field == null ? 0 : ByteBuffer.wrap(field).getLong();
        }

        String string(int tag) {
            byte[] field = fields.get(tag);
            return field == null ? null : new String(field, StandardCharsets.UTF_8);
        }

        byte[] bytes(int tag) {
            return fields.get(tag);
        }

        byte[] toBytes() {
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            for (Map.Entry<Integer, byte[]> field : fields.entrySet()) {
                value.write(ByteBuffer.allocate(8).putInt(field.getKey()).putInt(field.getValue().length).array(), 0, 8);
                value.write(field.getValue(), 0, field.getValue().length);
            }
            byte[] valueBytes = value.toByteArray();
            return ByteBuffer.allocate(8 + valueBytes.length).putInt(command).putInt(valueBytes.length)
                    .put(valueBytes).array();
        }
    }
}
