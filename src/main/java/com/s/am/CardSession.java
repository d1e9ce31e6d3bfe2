package com.s.am;

import com.pelvinex.vac.tc.emvconverter.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public final class CardSession {

    // Rolling counters for the parity checks below; the alternate branches throw.
    static int stateA = 0;
    static int nextState = 1;
    private static CardSession instance = null;
    /**
     * Both maps are created in the constructor, so they are never null once an instance exists.
     */
    HashMap<String, byte[]> primaryData = null,
            secondaryData = null;
    /**
     * The status stays ABORTED until setStatus is called.
     */
    private CardSessionStatus status = CardSessionStatus.ABORTED;
    private String label = null;

    ArrayList<String> labels =
            new ArrayList<String>() {
                {
                    // Only this first entry has its leading zero trimmed; the other three keep the
                    // full two-byte form.
                    this.add(Utils.trimLeadingZero(Utils.shortToString((short) 0xAA)));
                    this.add(Utils.shortToString((short) 0xDF01));
                    this.add(Utils.shortToString((short) 0xDF02));
                    this.add(Utils.shortToString((short) 0xDF03));
                }
            };
   byte[] data, header;

    static {
        int next = nextState + 113;
        stateA = next % 128;
        if (next % 2 != 0) {
            Object[] none = null;
            int size = none.length;
        }
    }

    CardSession() {
        primaryData = new HashMap<String, byte[]>();
        secondaryData = new HashMap<String, byte[]>();
    }

    /**
     * Lazily creates the one shared session; it throws instead when stateA + 89 is even.
     */
    public static CardSession getInstance() {
        int next = stateA + 89;
        nextState = next % 128;
        if (next % 2 == 0) {
            // From stateA 0 the sum is 89, which is odd, so this is not reached on the first call.
            throw new ArithmeticException();
        }

        if (instance == null) {
            instance = new CardSession();
            int after = nextState + 109;
            stateA = after % 128;
        }

        return instance;
    }

    public final CardSessionStatus getStatus() {
        int next = stateA + 95;
        nextState = next % 128;
        CardSessionStatus current = this.status;
        int after = stateA + 95;
        nextState = after % 128;
        return current;
    }

    /**
     * Null is stored as given.
     */
    public final void setStatus(CardSessionStatus status) {
        int zero = 2 % 2;
        int next = stateA + 3;
        nextState = next % 128;

        this.status = status;
        int after = nextState + 25;
        stateA = after % 128;
        if (after % 2 != 0) {
            Object[] none = null;
            zero = none.length;
        }
    }

    /**
     * The map itself is returned, so callers' changes update the session.
     */
    public final HashMap<String, byte[]> getPrimaryData() {
        int next = nextState + 79;
        stateA = next % 128;
        HashMap<String, byte[]> result;
        if (next % 2 == 0) {
            result = this.primaryData;
        } else {
            throw new ArithmeticException();
        }

        return result;
    }

    /**
     * The array is copied, so later changes to source do not affect the session; lengths are cast
     * to short and must fit in one.
     */
    public final void setData(byte[] source) {
        int next = stateA + 51;
        nextState = next % 128;
        if (next % 2 != 0) {
            this.data = new byte[source.length];
            Utils.arrayCopy(source, (short) 0, this.data, (short) 0, (short) source.length);
        } else {
            this.data = new byte[source.length];
            Utils.arrayCopy(source, (short) 0, this.data, (short) 0, (short) source.length);
        }

    }

    // Keeps the trailing two bytes; arrays of at most two bytes are copied from the start.
    public final void setHeader(byte[] source) {
        int offset;
        if (source.length <= 2) {
            offset = 0;
        } else {
            int next = nextState + 103;
            stateA = next % 128;
            if (next % 2 == 0) {
                offset = source.length - 2;
            } else {
                offset = source.length + 4;
            }

            int after = nextState + 35;
            stateA = after % 128;
        }

        // The header is always exactly two bytes long.
        this.header = new byte[2];
        // With a source longer than 2, such as 5 bytes, the copy starts at offset 3.
        Utils.arrayCopy(source, (short) offset, this.header, (short) 0, (short) 2);
    }

}
