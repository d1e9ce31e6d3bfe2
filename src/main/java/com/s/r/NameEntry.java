/*
 * Holds optional name, title, tag and kind, plus a non-null fallback string. One shared instance
 * is built in the static initializer, with only the fallback set, from characters decoded out of
 * an XOR-keyed char table. It is handed out by getInstance and by Companion.get. The static fields
 * state and counter, and Companion's flagA and flagB, are stepped modulo 128 on each access.
 */
package com.s.r;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.s.k.CharDecodeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NameEntry {
    private final @Nullable String name;
    private final @Nullable String title;
    private final @Nullable String tag;
    private final @Nullable Enum<?> kind;
    private final @NotNull String fallback;

    private NameEntry(@Nullable String name, @Nullable String title, @Nullable String tag, @Nullable Enum<?> kind, @NotNull String fallback) {
        Color.argb(0, 0, 0, 0);
        Color.red(0);
        KeyEvent.keyCodeFromString("");
        // Stores the arguments as given, with no null checks.
        this.name = name;
        this.title = title;
        this.tag = tag;
        this.kind = kind;
        this.fallback = fallback;
    }

    private NameEntry(String fallback) {
        this(null, null, null, null, fallback);
    }

    /**
     * For the shared instance this returns null, because the static initializer sets only
     * fallback.
     */
    public final @Nullable String getName() {
        int next = state + 55;
        counter = next % 128;
        String s;
        switch (next % 2 == 0 ? 86 : 99) {
            case 86:
                s = name;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                s = name;
                break;
        }
        return s;
    }

    /**
     * Provides static access to the shared instance, through NONE or Companion.get.
     */
    public static final class Companion {
        private Companion() {

        }

        private static int flagB = 1;
        private static int flagA = 0;

        @NotNull
        public static NameEntry get() {
            int current = flagB;
            int negated = -31;
            int operand = -negated;
            // Computes current XOR 31. The carry step and sum below then add the two halves back,
            // so sum is current + 31. With flagB 1, flagA becomes 32.
            int xor = ~(current & operand) & (current | operand);
            int operand2 = -negated;
            int carry = (current & operand2) << 1;
            int sum = (xor ^ carry) + ((xor & carry) << 1);
            flagA = sum % 128;

            NameEntry result = getInstance();

            int latest = flagB;
            // (a & b) + (a | b) equals a + b, so this is latest + 15. With flagB 1, flagA becomes
            // 16.
            int total = (latest & 0xf) + (latest | 0xf);
            flagA = total % 128;
            return result;
        }

        /**
         * The marker is ignored. This constructor exists so NONE can be built from outside the
         * private no-arg one.
         */
        public Companion(byte marker) {
            this();
        }
    }

    private static char[] chars;
    private static long key;
    private static final @NotNull NameEntry instance;
    /**
     * Initialized in textual order before the static block below, and before state and counter get
     * their initial values.
     */
    public static final @NotNull Companion NONE = new Companion((byte) 0);

    private static int state = 0;
    private static int counter = 1;

    static {
        // Must run before decode, which reads chars and key.
        initTables();
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        Object[] obj;
        // count is 7 minus the sign of the packed position, and start is 4 plus
        // MeasureSpec.getSize(0). start + count must not exceed the 11 table entries: start 4 with
        // count 7 reads entries 4 to 10.
        decode(7 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                (char) (11162 - (byte) KeyEvent.getModifierMetaStateMask()), 4 + View.MeasureSpec.getSize(0),
                obj = new Object[1]);

        instance = new NameEntry(((String) obj[0]).intern());

        // counter is already 1 here, so state becomes 22 when the class loads.
        int next = counter + 21;
        state = next % 128;
    }

    /**
     * Returns the same instance on every call, advancing counter and then state.
     */
    public static final NameEntry getInstance() {
        int next = state + 23;
        counter = next % 128;
        NameEntry result;
        switch (next % 2 == 0 ? 44 : 93) {
            case 93:
                result = instance;
                break;
            default:
                result = instance;
                try {
                    ((NameEntry) null).baseHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int after = counter + 95;
        state = after % 128;
        return result;
    }

    /**
     * Reassigns both tables, and decode uses whatever they hold at call time.
     */
    static void initTables() {
        chars = new char[]{'n', '\uaa97', '\u5581', '\u0087', '\u2bdf', '\u8108', '\u7e11', '\u2b18', '\u8036', '\u7d39',
                '\u2a2b'};
        key = 622073933662169846L;
    }

    // Decodes count characters of the table from start on and stores the string in out[0].
    private static void decode(int count, char keyM, int start, Object[] out) {
        String s;
        // The loop index is a shared static field, so the lock keeps concurrent decodes from
        // corrupting each other.
        synchronized (CharDecodeState.lock) {
            char[] output = new char[count];
            CharDecodeState.counter = 0;
            while (CharDecodeState.counter < count) {
                // Computed in long and cast to char, so only the low 16 bits of counter * key
                // matter. At index 0 the key term is 0, and the character is just chars[start] XOR
                // keyM.
                output[CharDecodeState.counter] = (char) (chars[start + CharDecodeState.counter]
                        ^ CharDecodeState.counter * key ^ keyM);
                CharDecodeState.counter++;
            }
            s = new String(output);
        }
        out[0] = s;
    }

    private int baseHashCode() {
        // Returns the Object identity hash, because NameEntry does not override hashCode.
        return super.hashCode();
    }
}
