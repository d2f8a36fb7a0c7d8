package n3;

import h1.h_2;

import m3.q_2;

/**
 * Frame kept across suspension of the owner's b; resuming re-enters b with this frame.
 */
public final class a_2 extends w2.c {
    public q_2 g;
    public Object h;
    public int j;
    public final h_2 i;

    public a_2(h_2 owner, w2.c completion) {
        super(completion);
        i = owner;
    }

    // Stores the resumed result, marks the call as resumed and re-enters the owner.
    @Override
    public final Object c(Object result) {
        h = result;
        // OR-ing in only the top bit keeps the lower bits of j unchanged.
        j |= 0x80000000;
        return i.b(null, this);
    }
}
