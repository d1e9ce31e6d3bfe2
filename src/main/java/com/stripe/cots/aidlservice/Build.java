/*
 * Implements a small stack machine. Callers set the input fields, call execute with one opcode at
 * a time, and read intResult or objectResult afterwards. All the typed slot arrays share a single
 * depth counter, so an int and an Object pushed at the same position use the same index in
 * different arrays, and one pop moves both. Constructor arguments sit in fixed slots 8 to 11 above
 * the working stack, and opcodes 1, 34, 35 and 39 copy slot 8 back onto the stack. Depth is never
 * checked, so going past 12 entries or popping an empty stack throws
 * ArrayIndexOutOfBoundsException.
 */
package com.stripe.cots.aidlservice;

public class Build {

    /**
     * intResult is written by opcodes 5, 17, 18, 23, 42 and 55, and objectResult by opcodes 3 and
     * 8. Results come back through these fields because execute's return value only reports
     * whether the opcode was recognised.
     */
    public int intResult;
    public long longResult;
    public float floatResult;
    public double doubleResult;
    public Object objectResult;
    /**
     * Inputs are read but not consumed. Opcodes 2 and 13 read intInput and opcodes 4 and 30 read
     * objectInput, so a caller sets them before the execute call that needs them.
     */
    public int intInput;
    public long longInput;
    public float floatInput;
    public double doubleInput;
    public Object objectInput;
    /**
     * Each type has twelve slots, indices 0 to 11. The working stack grows up from 0 and shares
     * these arrays with the constructor arguments at 8 to 11, so a push made at depth 8 or more
     * overwrites them.
     */
    private final int intSlots[] = new int[12];
    private final long longSlots[] = new long[12];
    private final float floatSlots[] = new float[12];
    private final double doubleSlots[] = new double[12];
    private final Object objectSlots[] = new Object[12];

    /**
     * depth is the next free index in every slot array at once. readIndex is the next position
     * opcodes 3 and 17 will read.
     */
    private int depth, readIndex;

    /**
     * Delegates to the no-argument constructor so depth and readIndex start at 0 and -1 before the
     * argument is stored.
     */
    public Build(Object first) {
        this();
        this.objectSlots[8] = first;
    }

    public Build() {
        super();
        this.depth = 0;
        this.readIndex = -1;
    }

    public Build(Object first, Object second) {
        this();
        this.objectSlots[8] = first;
        this.objectSlots[9] = second;
    }

    /**
     * Object arguments go to slots 8 and 9 and int arguments to intSlots 10 and 11. Only slot 8 is
     * copied back onto the stack by an opcode.
     */
    public Build(Object first, Object second, int firstInt, int secondInt) {
        this();
        this.objectSlots[8] = first;
        this.objectSlots[9] = second;
        this.intSlots[10] = firstInt;
        this.intSlots[11] = secondInt;
    }

    // Runs one stack-machine instruction; returns 0 when it was handled, otherwise the opcode itself.
    public int execute(int opcode) {
        // Unknown opcodes fall to the default branch and come back unchanged. Opcode 0 also lands
        // there and returns 0, which looks the same as a handled opcode.
        switch(opcode) {
            case 1: {
                this.objectSlots[this.depth++] = this.objectSlots[8];
                break;
            }
            case 2: {
                // The read index starts at -1. Opcodes 3 and 17 throw until this opcode has
                // set it; with intInput at 0 the base becomes the current depth.
                this.depth -= this.intInput;
                this.readIndex = this.depth;
                break;
            }
            case 3: {
                // Reads from the base upward and clears each slot after reading, so each entry can
                // be taken only once. Because of the post-increment, the slot just read is at
                // readIndex - 1.
                this.objectResult = this.objectSlots[this.readIndex++];
                this.objectSlots[this.readIndex - 1] = null;
                break;
            }
            case 4: {
                this.objectSlots[this.depth++] = this.objectInput;
                break;
            }
            case 5: {
                --this.depth;
                Object popped = this.objectSlots[this.depth];
                this.objectSlots[this.depth] = null;
                // intResult becomes 1 only when the popped reference was null; anything else gives 0.
                this.intResult = (popped == null ? 1 : 0);
                break;
            }
            case 6: {
                // Java fixes the target slot and increments the counter before the right side
                // runs, so depth - 2 is the old top, and this duplicates it. Opcodes 33, 44 and
                // 68 work the same way.
                this.objectSlots[this.depth++] = this.objectSlots[this.depth - 2];
                break;
            }
            case 7: {
                // Pops, clears the slot, then pushes null back into the same index, so depth ends
                // where it began and only the top Object becomes null. Example: at depth 3,
                // objectSlots[2] is cleared and depth stays at 3.
                --this.depth;
                this.objectSlots[this.depth] = null;
                this.objectSlots[this.depth++] = null;
                break;
            }
            case 8: {
                // Moves the top Object into objectResult and clears its slot without lowering
                // depth, so that position stays occupied by null.
                Object top = this.objectSlots[this.depth - 1];
                this.objectSlots[this.depth - 1] = null;
                this.objectResult = top;
                break;
            }
            case 9: {
                this.intSlots[this.depth++] = 2;
                break;
            }
            case 10: {
                // Net effect: reduces the top int mod 2 and then pops that position, clearing its
                // Object slot. Example: with 7 on top at depth 3, a 2 goes to index 3, depth
                // returns to 3, intSlots[2] becomes 1, and depth drops to 2. Java's % keeps the
                // sign, so -7 gives -1.
                this.intSlots[this.depth++] = 2;
                --this.depth;
                this.intSlots[this.depth - 1] %= this.intSlots[this.depth];
                --this.depth;
                this.objectSlots[this.depth] = null;
                break;
            }
            case 11: {
                // Leaves depth unchanged and turns the top int into its remainder mod 2.
                this.intSlots[this.depth++] = 2;
                --this.depth;
                this.intSlots[this.depth - 1] %= this.intSlots[this.depth];
                break;
            }
            case 12: {
                // Pops one position and clears only its Object slot; the int at that index stays
                // in intSlots.
                --this.depth;
                this.objectSlots[this.depth] = null;
                break;
            }
            case 13: {
                this.intSlots[this.depth++] = this.intInput;
                break;
            }
            case 14: {
                this.intSlots[this.depth++] = 101;
                break;
            }
            case 15: {
                // Adds the top two ints, then pushes a copy of the sum and then 128, ready for
                // opcode 16. Example: [5, 3] becomes [8, 8, 128], and opcode 16 then gives [8, 8].
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                this.intSlots[this.depth++] = this.intSlots[this.depth - 2];
                this.intSlots[this.depth++] = 128;
                break;
            }
            case 16: {
                // Pops the divisor and replaces the new top with the remainder; a zero divisor
                // throws ArithmeticException.
                --this.depth;
                this.intSlots[this.depth - 1] %= this.intSlots[this.depth];
                break;
            }
            case 17: {
                // Reads like opcode 3 but leaves the int in place, and readIndex still advances.
                this.intResult = this.intSlots[this.readIndex++];
                break;
            }
            case 18: {
                --this.depth;
                // intResult is 1 when the popped int is zero; opcode 42 gives the opposite result.
                this.intResult = (this.intSlots[this.depth] == 0 ? 1 : 0);
                break;
            }
            case 19: {
                this.intSlots[this.depth++] = 109;
                break;
            }
            case 20: {
                // Works like opcode 15 without the push of 128: it adds the top two ints and then
                // duplicates the sum.
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                this.intSlots[this.depth++] = this.intSlots[this.depth - 2];
                break;
            }
            case 21: {
                // Reduces the top int mod 128 in place. A negative value stays negative, so -130
                // gives -2.
                this.intSlots[this.depth++] = 128;
                --this.depth;
                this.intSlots[this.depth - 1] %= this.intSlots[this.depth];
                break;
            }
            case 22: {
                this.objectSlots[this.depth++] = null;
                break;
            }
            case 23: {
                // Pops the top int into intResult; the pre-decrement reads the slot just below the
                // old depth.
                this.intResult = this.intSlots[--this.depth];
                break;
            }
            case 24: {
                this.intSlots[this.depth++] = 0;
                break;
            }
            case 25: {
                this.intSlots[this.depth++] = 1;
                break;
            }
            case 26: {
                this.intSlots[this.depth++] = 9;
                break;
            }
            case 27: {
                this.intSlots[this.depth++] = 97;
                break;
            }
            case 28: {
                this.intSlots[this.depth++] = 65;
                break;
            }
            case 29: {
                this.intSlots[this.depth++] = 0x1C;
                break;
            }
            case 30: {
                int index = this.depth - 1;
                // Only the Object slots below the depth are cleared; ints remain in intSlots and can be
                // seen again after later pushes.
                while(index >= 0) {
                    this.objectSlots[index] = null;
                    --index;
                }
                this.depth = 0;
                // After the reset the stack holds exactly one entry, objectInput.
                this.objectSlots[this.depth++] = this.objectInput;
                break;
            }
            case 31: {
                // Does nothing but still returns 0, so it counts as handled.
                break;
            }
            case 32: {
                // Pushing a constant and popping it straight back adds it to the top int in place.
                // Int addition wraps silently on overflow, and opcodes 37, 41, 43, 61, 64, 67 and
                // 69 work the same way.
                this.intSlots[this.depth++] = 63;
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                break;
            }
            case 33: {
                this.intSlots[this.depth++] = this.intSlots[this.depth - 2];
                break;
            }
            case 34: {
                this.objectSlots[this.depth++] = null;
                // Pushes null and then the first constructor argument, so the argument ends up on
                // top.
                this.objectSlots[this.depth++] = this.objectSlots[8];
                break;
            }
            case 35: {
                // Replaces the top Object with the first constructor argument; depth is unchanged.
                --this.depth;
                this.objectSlots[this.depth] = null;
                this.objectSlots[this.depth++] = this.objectSlots[8];
                break;
            }
            case 36: {
                // Computes 2 % 2, so the net effect is one push of 0. Example: at depth 1, indices
                // 1 and 2 get 2, depth falls back to 2, and intSlots[1] becomes 0.
                this.intSlots[this.depth++] = 2;
                this.intSlots[this.depth++] = 2;
                --this.depth;
                this.intSlots[this.depth - 1] %= this.intSlots[this.depth];
                break;
            }
            case 37: {
                // Adds 21 to the top int and then duplicates the sum.
                this.intSlots[this.depth++] = 21;
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                this.intSlots[this.depth++] = this.intSlots[this.depth - 2];
                break;
            }
            case 38: {
                this.intSlots[this.depth++] = 128;
                break;
            }
            case 39: {
                // Pushes two nulls and then the first constructor argument, raising depth by
                // three.
                this.objectSlots[this.depth++] = null;
                this.objectSlots[this.depth++] = null;
                this.objectSlots[this.depth++] = this.objectSlots[8];
                break;
            }
            case 40: {
                this.intSlots[this.depth++] = 3;
                break;
            }
            case 41: {
                this.intSlots[this.depth++] = 17;
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                break;
            }
            case 42: {
                --this.depth;
                this.intResult = (this.intSlots[this.depth] == 0 ? 0 : 1);
                break;
            }
            case 43: {
                this.intSlots[this.depth++] = 61;
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                break;
            }
            case 44: {
                // Pushes a copy of the top int reduced mod 128 and keeps the original below it.
                // Example: 300 on top gives [300, 44].
                this.intSlots[this.depth++] = this.intSlots[this.depth - 2];
                this.intSlots[this.depth++] = 128;
                --this.depth;
                this.intSlots[this.depth - 1] %= this.intSlots[this.depth];
                break;
            }
            case 45: {
                this.intSlots[this.depth++] = 31;
                break;
            }
            case 46: {
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                break;
            }
            case 47: {
                // Pushes 12 and then 0, so 0 is on top.
                this.intSlots[this.depth++] = 0xC;
                this.intSlots[this.depth++] = 0;
                break;
            }
            case 48: {
                --this.depth;
                // Integer division truncates toward zero, so -7 / 2 gives -3. A zero divisor on
                // top throws ArithmeticException.
                this.intSlots[this.depth - 1] /= this.intSlots[this.depth];
                break;
            }
            case 49: {
                this.intSlots[this.depth++] = 17;
                break;
            }
            case 50: {
                this.intSlots[this.depth++] = 62;
                break;
            }
            case 51: {
                this.intSlots[this.depth++] = 29;
                break;
            }
            case 52: {
                this.intSlots[this.depth++] = 15;
                break;
            }
            case 53: {
                this.intSlots[this.depth++] = 2;
                this.intSlots[this.depth++] = 2;
                break;
            }
            case 54: {
                // Works like opcode 10 without its push of 2: the divisor is whatever int is
                // already on top.
                --this.depth;
                this.intSlots[this.depth - 1] %= this.intSlots[this.depth];
                --this.depth;
                this.objectSlots[this.depth] = null;
                break;
            }
            case 55: {
                // Copies the top int into intResult without popping, unlike opcode 23.
                this.intResult = this.intSlots[this.depth - 1];
                break;
            }
            case 56: {
                this.intSlots[this.depth++] = 39;
                break;
            }
            case 57: {
                this.intSlots[this.depth++] = 25;
                break;
            }
            case 58: {
                this.intSlots[this.depth++] = 5;
                break;
            }
            case 59: {
                this.intSlots[this.depth++] = 71;
                break;
            }
            case 60: {
                this.intSlots[this.depth++] = 22;
                break;
            }
            case 61: {
                this.intSlots[this.depth++] = 115;
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                this.intSlots[this.depth++] = this.intSlots[this.depth - 2];
                break;
            }
            case 62: {
                // Pushes 60 and then 0, leaving 0 on top.
                this.intSlots[this.depth++] = 60;
                this.intSlots[this.depth++] = 0;
                break;
            }
            case 63: {
                // Divides like opcode 48, then pops the quotient position and clears its Object
                // slot, as opcode 54 does for a remainder.
                --this.depth;
                this.intSlots[this.depth - 1] /= this.intSlots[this.depth];
                --this.depth;
                this.objectSlots[this.depth] = null;
                break;
            }
            case 64: {
                this.intSlots[this.depth++] = 43;
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                this.intSlots[this.depth++] = this.intSlots[this.depth - 2];
                break;
            }
            case 65: {
                this.intSlots[this.depth++] = 58;
                break;
            }
            case 66: {
                this.intSlots[this.depth++] = 53;
                break;
            }
            case 67: {
                this.intSlots[this.depth++] = 97;
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                break;
            }
            case 68: {
                // Pushes a copy of the top int and then 128, like opcode 44 but without reducing
                // the copy mod 128.
                this.intSlots[this.depth++] = this.intSlots[this.depth - 2];
                this.intSlots[this.depth++] = 128;
                break;
            }
            case 69: {
                this.intSlots[this.depth++] = 93;
                --this.depth;
                this.intSlots[this.depth - 1] += this.intSlots[this.depth];
                break;
            }
            case 70: {
                this.intSlots[this.depth++] = 35;
                break;
            }
            case 71: {
                this.intSlots[this.depth++] = 75;
                break;
            }
            default: {
                // Returns the opcode itself so a caller can tell it was not handled; depth and
                // slots are left untouched.
                return opcode;
            }
        }

        // Every handled opcode ends here with 0.
        return 0;
    }
}
