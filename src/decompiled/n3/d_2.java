package n3;

import w2.g_2;

public interface d_2 {
    /**
     * The implementation in c returns COROUTINE_SUSPENDED to its caller unchanged.
     */
    Object a(e_2 collector, g_2 continuation);
}
