package n3;

public interface e_2 {
    /**
     * c wraps the collector it receives in l1.c before collecting upstream.
     */
    Object c(Object value, w2.c continuation);
}
