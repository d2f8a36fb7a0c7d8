package n3;

import m3.s_2;

public final class f extends w2.c {
    public e_2 g;
    public s_2 h;
    public m3.a_2 i;
    public boolean j;
    public Object k;
    public int l;

    // Stores the resumed result, marks the call as resumed and re-enters the suspended function.
    @Override
    public final Object c(Object result) {
        this.k = result;
        // Only the top bit of l is set, so its lower bits keep their value.
        l |= 0x80000000;
        // Re-entry passes null and false; the values the call needs are read from this frame's
        // fields.
        return m.a_2.g(null, null, false, this);
    }

    public f(u2.d_2 completion) {
        super(completion);
    }
}
