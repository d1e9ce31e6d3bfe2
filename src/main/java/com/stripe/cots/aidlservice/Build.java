package com.stripe.cots.aidlservice;

public class Build {

    public int Build;
    public long Connect;
    public float SaaS;
    public double You;
    public Object SDKs;
    public int Dashboard;
    public long Billing;
    public float As;
    public double Terminal;
    public Object Stripe;
    private final int at[] = new int[12];
    private final long accessories[] = new long[12];
    private final float a[] = new float[12];
    private final double built[] = new double[12];
    private final Object burden[] = new Object[12];

    private int accounts, and;

    public Build(Object first) {
        this();
        this.burden[8] = first;
    }

    public Build() {
        super();
        this.accounts = 0;
        this.and = -1;
    }

    public Build(Object first, Object second) {
        this();
        this.burden[8] = first;
        this.burden[9] = second;
    }

    public Build(Object first, Object second, int firstInt, int secondInt) {
        this();
        this.burden[8] = first;
        this.burden[9] = second;
        this.at[10] = firstInt;
        this.at[11] = secondInt;
    }

    // Runs one stack-machine instruction; returns 0 when it was handled, otherwise the opcode itself.
    public int Connect(int opcode) {
        switch(opcode) {
            case 1: {
                // This is a copy of the reference, not a move; slot 8 keeps its value until a push
                // at depth 8 overwrites it.
                this.burden[this.accounts++] = this.burden[8];
                break;
            }
            case 2: {
                // The read base "and" starts at -1. Opcodes 3 and 17 throw until this opcode has
                // set it; with Dashboard at 0 the base becomes the current depth.
                this.accounts -= this.Dashboard;
                this.and = this.accounts;
                break;
            }
            case 3: {
                // This reads upward from the base and clears each slot it has read, so a second
                // read of the same slot gives null.
                this.SDKs = this.burden[this.and++];
                this.burden[this.and - 1] = null;
                break;
            }
            case 4: {
                this.burden[this.accounts++] = this.Stripe;
                break;
            }
            case 5: {
                --this.accounts;
                Object popped = this.burden[this.accounts];
                this.burden[this.accounts] = null;
                // Build becomes 1 only when the popped reference was null; anything else gives 0.
                this.Build = (popped == null ? 1 : 0);
                break;
            }
            case 6: {
                // Java fixes the target slot and increments the counter before the right side
                // runs, so accounts - 2 is the old top, and this duplicates it. Opcodes 33, 44 and
                // 68 work the same way.
                this.burden[this.accounts++] = this.burden[this.accounts - 2];
                break;
            }
            case 7: {
                --this.accounts;
                this.burden[this.accounts] = null;
                // The decrement and the post-increment cancel out, so the depth is unchanged and
                // only the top Object slot is cleared.
                this.burden[this.accounts++] = null;
                break;
            }
            case 8: {
                Object top = this.burden[this.accounts - 1];
                this.burden[this.accounts - 1] = null;
                this.SDKs = top;
                break;
            }
            case 9: {
                this.at[this.accounts++] = 2;
                break;
            }
            case 10: {
                this.at[this.accounts++] = 2;
                --this.accounts;
                // With 2 pushed as the divisor, the value below becomes its remainder mod 2. For
                // example, 7 becomes 1 and -7 becomes -1, because Java's % keeps the sign of the
                // dividend. The next step then drops that result and clears its Object slot.
                this.at[this.accounts - 1] %= this.at[this.accounts];
                --this.accounts;
                this.burden[this.accounts] = null;
                break;
            }
            case 11: {
                this.at[this.accounts++] = 2;
                --this.accounts;
                this.at[this.accounts - 1] %= this.at[this.accounts];
                break;
            }
            case 12: {
                --this.accounts;
                this.burden[this.accounts] = null;
                break;
            }
            case 13: {
                this.at[this.accounts++] = this.Dashboard;
                break;
            }
            case 14: {
                this.at[this.accounts++] = 101;
                break;
            }
            case 15: {
                --this.accounts;
                // This adds the top two ints, duplicates the sum and pushes 128, so a following
                // opcode 16 leaves sum % 128. For example, 100 + 50 = 150 reduces to 22.
                this.at[this.accounts - 1] += this.at[this.accounts];
                this.at[this.accounts++] = this.at[this.accounts - 2];
                this.at[this.accounts++] = 128;
                break;
            }
            case 16: {
                --this.accounts;
                this.at[this.accounts - 1] %= this.at[this.accounts];
                break;
            }
            case 17: {
                // This uses the same read base as opcode 3 and advances it, but does not clear the
                // int it read.
                this.Build = this.at[this.and++];
                break;
            }
            case 18: {
                --this.accounts;
                // Build is 1 when the popped int is zero; opcode 42 gives the opposite result.
                this.Build = (this.at[this.accounts] == 0 ? 1 : 0);
                break;
            }
            case 19: {
                this.at[this.accounts++] = 109;
                break;
            }
            case 20: {
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                this.at[this.accounts++] = this.at[this.accounts - 2];
                break;
            }
            case 21: {
                this.at[this.accounts++] = 128;
                --this.accounts;
                this.at[this.accounts - 1] %= this.at[this.accounts];
                break;
            }
            case 22: {
                this.burden[this.accounts++] = null;
                break;
            }
            case 23: {
                // This pops; opcode 55 reads the top without popping.
                this.Build = this.at[--this.accounts];
                break;
            }
            case 24: {
                this.at[this.accounts++] = 0;
                break;
            }
            case 25: {
                this.at[this.accounts++] = 1;
                break;
            }
            case 26: {
                this.at[this.accounts++] = 9;
                break;
            }
            case 27: {
                this.at[this.accounts++] = 97;
                break;
            }
            case 28: {
                this.at[this.accounts++] = 65;
                break;
            }
            case 29: {
                this.at[this.accounts++] = 0x1C;
                break;
            }
            case 30: {
                int index = this.accounts - 1;
                // Only the Object slots below the depth are cleared; ints remain in at and can be
                // seen again after later pushes.
                while(index >= 0) {
                    this.burden[index] = null;
                    --index;
                }
                this.accounts = 0;
                // After the reset the stack holds exactly one entry, Stripe.
                this.burden[this.accounts++] = this.Stripe;
                break;
            }
            case 31: {
                break;
            }
            case 32: {
                this.at[this.accounts++] = 63;
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                break;
            }
            case 33: {
                // This duplicates the top int through the same evaluation order as opcode 6.
                this.at[this.accounts++] = this.at[this.accounts - 2];
                break;
            }
            case 34: {
                this.burden[this.accounts++] = null;
                this.burden[this.accounts++] = this.burden[8];
                break;
            }
            case 35: {
                --this.accounts;
                this.burden[this.accounts] = null;
                this.burden[this.accounts++] = this.burden[8];
                break;
            }
            case 36: {
                this.at[this.accounts++] = 2;
                this.at[this.accounts++] = 2;
                --this.accounts;
                this.at[this.accounts - 1] %= this.at[this.accounts];
                break;
            }
            case 37: {
                this.at[this.accounts++] = 21;
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                this.at[this.accounts++] = this.at[this.accounts - 2];
                break;
            }
            case 38: {
                this.at[this.accounts++] = 128;
                break;
            }
            case 39: {
                this.burden[this.accounts++] = null;
                this.burden[this.accounts++] = null;
                this.burden[this.accounts++] = this.burden[8];
                break;
            }
            case 40: {
                this.at[this.accounts++] = 3;
                break;
            }
            case 41: {
                this.at[this.accounts++] = 17;
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                break;
            }
            case 42: {
                --this.accounts;
                this.Build = (this.at[this.accounts] == 0 ? 0 : 1);
                break;
            }
            case 43: {
                this.at[this.accounts++] = 61;
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                break;
            }
            case 44: {
                this.at[this.accounts++] = this.at[this.accounts - 2];
                this.at[this.accounts++] = 128;
                --this.accounts;
                this.at[this.accounts - 1] %= this.at[this.accounts];
                break;
            }
            case 45: {
                this.at[this.accounts++] = 31;
                break;
            }
            case 46: {
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                break;
            }
            case 47: {
                this.at[this.accounts++] = 0xC;
                // The 0 pushed here becomes the divisor if opcode 48 or 63 runs next, and int
                // division by zero throws ArithmeticException.
                this.at[this.accounts++] = 0;
                break;
            }
            case 48: {
                --this.accounts;
                // Java int division truncates toward zero, so 7 / 2 is 3 and -7 / 2 is -3.
                this.at[this.accounts - 1] /= this.at[this.accounts];
                break;
            }
            case 49: {
                this.at[this.accounts++] = 17;
                break;
            }
            case 50: {
                this.at[this.accounts++] = 62;
                break;
            }
            case 51: {
                this.at[this.accounts++] = 29;
                break;
            }
            case 52: {
                this.at[this.accounts++] = 15;
                break;
            }
            case 53: {
                this.at[this.accounts++] = 2;
                this.at[this.accounts++] = 2;
                break;
            }
            case 54: {
                --this.accounts;
                this.at[this.accounts - 1] %= this.at[this.accounts];
                --this.accounts;
                this.burden[this.accounts] = null;
                break;
            }
            case 55: {
                this.Build = this.at[this.accounts - 1];
                break;
            }
            case 56: {
                this.at[this.accounts++] = 39;
                break;
            }
            case 57: {
                this.at[this.accounts++] = 25;
                break;
            }
            case 58: {
                this.at[this.accounts++] = 5;
                break;
            }
            case 59: {
                this.at[this.accounts++] = 71;
                break;
            }
            case 60: {
                this.at[this.accounts++] = 22;
                break;
            }
            case 61: {
                this.at[this.accounts++] = 115;
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                this.at[this.accounts++] = this.at[this.accounts - 2];
                break;
            }
            case 62: {
                this.at[this.accounts++] = 60;
                this.at[this.accounts++] = 0;
                break;
            }
            case 63: {
                --this.accounts;
                this.at[this.accounts - 1] /= this.at[this.accounts];
                --this.accounts;
                this.burden[this.accounts] = null;
                break;
            }
            case 64: {
                this.at[this.accounts++] = 43;
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                this.at[this.accounts++] = this.at[this.accounts - 2];
                break;
            }
            case 65: {
                this.at[this.accounts++] = 58;
                break;
            }
            case 66: {
                this.at[this.accounts++] = 53;
                break;
            }
            case 67: {
                this.at[this.accounts++] = 97;
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                break;
            }
            case 68: {
                this.at[this.accounts++] = this.at[this.accounts - 2];
                this.at[this.accounts++] = 128;
                break;
            }
            case 69: {
                this.at[this.accounts++] = 93;
                --this.accounts;
                this.at[this.accounts - 1] += this.at[this.accounts];
                break;
            }
            case 70: {
                this.at[this.accounts++] = 35;
                break;
            }
            case 71: {
                this.at[this.accounts++] = 75;
                break;
            }
            default: {
                return opcode;
            }
        }

        // Opcode 0 falls to default and also returns 0, so a caller cannot tell it apart from a
        // handled opcode.
        return 0;
    }
}
