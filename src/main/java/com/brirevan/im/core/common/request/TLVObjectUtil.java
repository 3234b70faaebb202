/*
 * Reflection-based codec between Entity objects and TLV frames. Encoding walks fieldTable in
 * ascending tag order, writes a header and the encoded bytes for each non-null field, then wraps
 * the result in the command header. Decoding first checks that the declared outer length matches
 * the array size, creates the class chosen by command or by the caller, and fills fields by tag.
 * The field table of each class is cached in TLVCache under the class name and shared by encoding,
 * decoding and describe.
 */
package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.exception.DecodeException;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.tlv.TLVByteBuffer;
import com.brirevan.im.core.common.tlv.TLVCache;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Converts entities to and from the TLV format of the IM channel.
 * <p>
 * An entity is one frame: tag = its command ({@code @CommandValue}), length, value. The value is
 * the entity's fields in tag order, each itself a TLV: tag ({@code @TagValue}), length, value.
 * Tags and lengths are 4-byte big-endian integers. Field values: long 8 bytes, int 4, short 2,
 * byte and boolean 1 (all big-endian), String as UTF-8, byte[] as is. Null fields are left out;
 * fields of unknown tags are skipped when read. The fields of the entity's parent classes (the RID
 * of requests, the RID, code and desc of responses) are part of the frame.
 */
public class TLVObjectUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The heartbeat frame: the command and an empty value.
     */
    public static byte[] createHeartBeatByteArray(int command) {
        // For command 7 the frame is the int 7 followed by the int 0.
        return ByteBuffer.allocate(TLVByteBuffer.HEADER_LENGTH).putInt(command).putInt(0).array();
    }

    /**
     * Encodes the entity as one TLV frame.
     */
    public static byte[] parseByteArray(Entity entity) {
        // The field TLVs are collected first because the outer length must be known before the
        // outer header is written.
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Field> entry : fieldTable(entity).entrySet()) {
            Object fieldValue;
            try {
                // fieldTable made every field accessible, so IllegalAccessException is not
                // expected and is rethrown unchecked.
                fieldValue = entry.getValue().get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Field.get boxes primitive fields, so they are never null and are always written, 0
            // included; only null String, byte[] and boxed fields are skipped.
            if (fieldValue == null) {
                continue;
            }
            byte[] bytes = encodeValue(fieldValue);
            // For example, an int field with tag 34 and value 2 adds the ints 34 and 4, then the
            // bytes 00 00 00 02.
            value.write(ByteBuffer.allocate(TLVByteBuffer.HEADER_LENGTH)
                    .putInt(entry.getKey()).putInt(bytes.length).array(), 0, TLVByteBuffer.HEADER_LENGTH);
            value.write(bytes, 0, bytes.length);
        }
        byte[] valueBytes = value.toByteArray();
        return ByteBuffer.allocate(TLVByteBuffer.HEADER_LENGTH + valueBytes.length)
                .putInt(entity.getCommand()).putInt(valueBytes.length).put(valueBytes).array();
    }

    /**
     * Decodes one frame into the entity class registered for its command.
     *
     * @throws DecodeException when the bytes are not one whole frame, the command is unknown or a
     *                         field value does not fit its field
     */
    public static Entity parseEntity(byte[] data) throws DecodeException {
        int command = checkFrame(data);
        // asSubclass throws ClassCastException if the class registered for the command is not an
        // Entity.
        Class<?> entityClass = ReqRespRelationship.COMMAND_CLASS_MAP.get(command);
        if (entityClass == null) {
            throw new DecodeException("unknown command:" + command);
        }
        return decode(data, entityClass.asSubclass(Entity.class));
    }

    /**
     * Decodes one frame into the given class, whatever the frame's command.
     */
    public static <T extends Entity> T parseEntity(byte[] data, Class<T> entityClass) throws DecodeException {
        // The command is read only to validate the frame and is then ignored, so the caller must
        // pick the right class.
        checkFrame(data);
        return decode(data, entityClass);
    }

    public static ResponseEntity parseResponseEntity(byte[] data) throws DecodeException {
        Entity entity = parseEntity(data);
        // A command that maps to a non-response class is decoded in full before it is rejected
        // here.
        if (!(entity instanceof ResponseEntity)) {
            throw new DecodeException("not a response entity, command:" + entity.getCommand());
        }
        return (ResponseEntity) entity;
    }

    /**
     * Lists the entity's TLV fields as "name=value" for logs; byte arrays show their length.
     */
    public static String describe(Entity entity) {
        // Uses the same cached table as encoding, so fields appear in tag order, and null fields
        // are shown as null instead of being skipped.
        StringBuilder sb = new StringBuilder(entity.getClass().getSimpleName()).append('{');
        sb.append("command=").append(entity.getCommand());
        for (Field field : fieldTable(entity).values()) {
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                // A field that can't be read is shown as ? instead of failing the log line.
                value = "?";
            }
            sb.append(", ").append(field.getName()).append('=');
            if (value instanceof byte[]) {
                sb.append("byte[").append(((byte[]) value).length).append(']');
            } else {
                sb.append(value);
            }
        }
        return sb.append('}').toString();
    }

    private static int checkFrame(byte[] data) throws DecodeException {
        // A null array is reported with length null instead of throwing NullPointerException.
        if (data == null || data.length < TLVByteBuffer.HEADER_LENGTH) {
            throw new DecodeException("tlv data too short:" + (data == null ? null : data.length));
        }
        // The declared length must equal the bytes after the header; a frame with no fields must
        // declare 0, which is what createHeartBeatByteArray writes.
        int length = TLVByteBuffer.readInt(data, 4);
        if (length != data.length - TLVByteBuffer.HEADER_LENGTH) {
            throw new DecodeException("tlv length " + length + " does not match data size " + data.length);
        }
        return TLVByteBuffer.readInt(data, 0);
    }

    private static <T extends Entity> T decode(byte[] data, Class<T> entityClass) throws DecodeException {
        T entity;
        try {
            // Any failure to instantiate, such as a missing no-argument constructor, becomes a
            // DecodeException.
            entity = entityClass.newInstance();
        } catch (Exception e) {
            throw new DecodeException("can not create " + entityClass.getName() + ":" + e);
        }
        SortedMap<Integer, Field> table = fieldTable(entity);
        int offset = TLVByteBuffer.HEADER_LENGTH;
        // Because checkFrame matched the outer length, the end of the array is also the end of the
        // value.
        while (offset < data.length) {
            // A remainder shorter than a header means the last field was cut off.
            if (data.length - offset < TLVByteBuffer.HEADER_LENGTH) {
                throw new DecodeException("broken field header at " + offset);
            }
            int tag = TLVByteBuffer.readInt(data, offset);
            int length = TLVByteBuffer.readInt(data, offset + 4);
            offset += TLVByteBuffer.HEADER_LENGTH;
            // Negative lengths and lengths past the end are rejected before copying, so a corrupt
            // length cannot trigger an out-of-range copy or move the offset backwards.
            if (length < 0 || length > data.length - offset) {
                throw new DecodeException("field " + tag + " length out of range:" + length);
            }
            // Unknown tags are skipped but still advance the offset. A repeated tag overwrites the
            // field, so its last occurrence wins.
            Field field = table.get(tag);
            if (field != null) {
                try {
                    // Each value is copied out, so byte[] fields don't share the frame array;
                    // decodeValue also enforces fixed widths, so for example a long field with a
                    // 4-byte value fails.
                    field.set(entity, decodeValue(field.getType(), Arrays.copyOfRange(data, offset, offset + length)));
                } catch (IllegalAccessException e) {
                    throw new DecodeException(e.toString());
                }
            }
            offset += length;
        }
        // Fields absent from the frame keep the values the no-argument constructor gave them.
        return entity;
    }

    /**
     * The tagged fields of the entity's class and of its parents up to Entity, in tag order.
     */
    private static SortedMap<Integer, Field> fieldTable(Entity entity) {
        // On a cache miss the table is built and stored, and that same table object is then
        // returned to every caller, so callers must not modify it.
        Class<?> entityClass = entity.getClass();
        String className = entityClass.getName();
        SortedMap<Integer, Field> table = TLVCache.getFieldTable(className);
        if (table != null) {
            return table;
        }
        table = new TreeMap<>();
        // Stops before Entity, so Entity's own fields never enter the table.
        for (Class<?> c = entityClass; c != null && c != Entity.class; c = c.getSuperclass()) {
            Field[] fields = c == entityClass ? entity.getDeclaredFields() : c.getDeclaredFields();
            for (Field field : fields) {
                TagValue tagValue = field.getAnnotation(TagValue.class);
                // Only non-static fields that carry @TagValue take part; all other fields are
                // invisible to encoding, decoding and describe.
                if (tagValue == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // If two classes in the chain use the same tag, the parent's field is visited
                // later and replaces the subclass's field in the table.
                table.put(tagValue.value(), field);
                TLVCache.addTlvEntityCache(className, tagValue.value(), field);
            }
        }
        TLVCache.putFieldTable(className, table);
        return table;
    }

    private static byte[] encodeValue(Object value) {
        // Picks the encoding by the runtime type of the boxed value; for example, the long 1
        // becomes eight bytes ending in 01, and the String "ab" becomes two bytes.
        if (value instanceof Long) {
            return ByteBuffer.allocate(8).putLong((Long) value).array();
        } else if (value instanceof Integer) {
            return ByteBuffer.allocate(4).putInt((Integer) value).array();
        } else if (value instanceof Short) {
            return ByteBuffer.allocate(2).putShort((Short) value).array();
        } else if (value instanceof Byte) {
            return new byte[]{(Byte) value};
        } else if (value instanceof Boolean) {
            return new byte[]{(byte) ((Boolean) value ? 1 : 0)};
        } else if (value instanceof String) {
            return ((String) value).getBytes(UTF_8);
        } else if (value instanceof byte[]) {
            // Written as given, not copied.
            return (byte[]) value;
        }
        // Any other field type, such as double or a nested object, fails when it is encoded, not
        // when the class is scanned.
        throw new IllegalArgumentException("unsupported tlv field type:" + value.getClass());
    }

    private static Object decodeValue(Class<?> type, byte[] bytes) throws DecodeException {
        // Matches both primitive and boxed field types; for primitive fields, Field.set unboxes
        // the returned object.
        if (type == long.class || type == Long.class) {
            return ByteBuffer.wrap(fixed(bytes, 8)).getLong();
        } else if (type == int.class || type == Integer.class) {
            return ByteBuffer.wrap(fixed(bytes, 4)).getInt();
        } else if (type == short.class || type == Short.class) {
            return ByteBuffer.wrap(fixed(bytes, 2)).getShort();
        } else if (type == byte.class || type == Byte.class) {
            return fixed(bytes, 1)[0];
        } else if (type == boolean.class || type == Boolean.class) {
            // Any non-zero byte reads as true, although encoding only ever writes 1 or 0.
            return fixed(bytes, 1)[0] != 0;
        } else if (type == String.class) {
            // Strings and byte arrays take whatever length the frame gives, empty included.
            return new String(bytes, UTF_8);
        } else if (type == byte[].class) {
            return bytes;
        }
        throw new DecodeException("unsupported tlv field type:" + type);
    }

    private static byte[] fixed(byte[] bytes, int size) throws DecodeException {
        // A fixed-width value must match exactly; a shorter or longer value is rejected, not
        // padded or truncated.
        if (bytes.length != size) {
            throw new DecodeException("expected " + size + " bytes but got " + bytes.length);
        }
        return bytes;
    }
}
