package n3;

import d3.l_2;

import h1.h_2;

import w2.g_2;

public final class c implements d_2 {
    public final h_2 a;

    public c(h_2 upstream) {
        a = upstream;
    }

    // Collects the upstream through a wrapping collector that shares a holder seeded with the empty marker.
    @Override
    public final Object a(e_2 collector, g_2 continuation) {
        l_2 holder = new l_2(0);
        holder.e = o3.e_2.a;
        l1.c wrapped = new l1.c(this, holder, collector);
        Object result = a.a(wrapped, continuation);
        // A suspended upstream result is passed straight back; any completed result is replaced by
        // p2.h_2.a.
        if (result == v2.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return p2.h_2.a;
    }
}
