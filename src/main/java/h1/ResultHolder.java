package h1;

import com.android.billingclient.api.c_2;

public final class ResultHolder {
    public final Object values;
    public int flags;

    public ResultHolder() {
        // Ten slots, and bit i of flags marks slot i as set.
        this.values = new int[10];
    }

    // Stores the value in the slot and marks the slot as set in flags.
    public final ResultHolder put(int slot, int value) {
        // Slots outside 0 to 9 are ignored without error.
        if (slot >= 0) {
            int[] arr = (int[]) this.values;
            if (slot < arr.length) {
                this.flags |= 1 << slot;
                arr[slot] = value;
            }
        }
        return this;
    }

    public ResultHolder(c_2 result, int flags) {
        // In this form put throws ClassCastException, because it casts values to int[].
        this.values = result;
        this.flags = flags;
    }

    // Returns slot 7 when it is set, otherwise 0xFFFF.
    public final int getCode() {
        // 0x80 is the bit for slot 7.
        return (this.flags & 0x80) != 0 ? ((int[]) this.values)[7] : 0xFFFF;
    }
}
