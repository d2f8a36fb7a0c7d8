package o0;

import androidx.lifecycle.m0_2;

import p.m_2;

import r0.k_2;

import s1.d_2;

/**
 * Holds a_2 entries in table c; a() unregisters each one and then clears the table.
 */
public class b_2 extends m0_2 {
    public final m_2 c = new m_2();
    public boolean d = false;

    // Tears down every stored entry, unregisters it from its target and empties the table.
    @Override
    public final void a() {
        m_2 entries = this.c;
        // The count is read once, before the loop.
        int count = entries.f;
        for (int i = 0; i < count; i++) {
            a_2 entry = (a_2) entries.e[i];
            d_2 target = entry.l;
            target.a();
            target.c = true;
            k_2 observer = entry.n;
            if (observer != null) {
                entry.i(observer);
            }
            // The registered listener must be exactly this entry; otherwise an exception leaves
            // the table uncleared.
            a_2 registered = target.a;
            if (registered == null) {
                throw new IllegalStateException("No listener register");
            }
            if (registered != entry) {
                throw new IllegalArgumentException("Attempting to unregister the wrong listener");
            }
            target.a = null;
            if (observer != null) {
                boolean observerFlag = observer.f;
            }
            target.d = true;
            target.b = false;
            target.c = false;
            target.e = false;
        }
        // Slots are nulled, not just the count reset, so removed entries no longer stay reachable.
        int size = entries.f;
        Object[] values = entries.e;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        entries.f = 0;
    }
}
