package n3;

public final class b_2 extends w2.c {
    public Object g;
    public int i;
    public final l1.c h;

    public b_2(l1.c owner, w2.c completion) {
        super(completion);
        h = owner;
    }

    // Stores the resumed result, marks the call as resumed and re-enters the owner.
    @Override
    public final Object c(Object result) {
        this.g = result;
        // OR-ing in only the top bit keeps the lower bits of i unchanged.
        i |= 0x80000000;
        return h.c(null, this);
    }
}
