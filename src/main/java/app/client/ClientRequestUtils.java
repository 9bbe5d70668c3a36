/*
 * Provides request helpers: validateParameters throws r0_2 when a builder's names include any
 * reserved one, and withCallContext builds a context from a block's context, a child made from
 * parent, and CALL_CONTEXT_KEY. CLIENT_CONFIG_KEY is a second static key, exposed through
 * getClientConfigKey.
 */
package app.client;

import java.util.ArrayList;
import java.util.Collection;

import uj.r0_2;
import uj.r_2;

import xn.d2_2;
import xn.e1_2;
import xn.m0_2;
import xn.z1_2;

public abstract class ClientRequestUtils {
    private static final m0_2 CALL_CONTEXT_KEY = new m0_2("call-context");

    /**
     * Rejects names that are in the reserved set.
     */
    public static final void validateParameters(pj.d_2 block) {
        checkReservedNames(block);
    }

    public static final Object withCallContext(fj.b_2 block, z1_2 parent, uk.d_2 frame) {
        z1_2 callContext = d2_2.a(parent);
        uk.g_2 ctx = block.getCoroutineContext().A0(callContext).A0(CALL_CONTEXT_KEY);
        z1_2 caller = (z1_2) frame.getContext().f(z1_2.J1);
        // When frame's context holds no z1_2.J1 element, the caller step is skipped and ctx is
        // returned as built.
        if (caller != null) {
            e1_2 callContextParentHandle = z1_2.a_2.d(caller, true, false, new fj.l_2(callContext), 2, null);
            callContext.V0(new fj.k_2(callContextParentHandle));
        }
        return ctx;
    }

    public static final bk.a_2 getClientConfigKey() {
        return CLIENT_CONFIG_KEY;
    }

    private static final void checkReservedNames(pj.d_2 builder) {
        Iterable intersection = (Iterable) builder.e().names();
        Collection<Object> result = new ArrayList<>();
        for (Object element : intersection) {
            // All clashing names are gathered before throwing, so the r0_2 message lists them
            // together, e.g. [a, b].
            if (r_2.a.r().contains((String) element)) {
                result.add(element);
            }
        }
        if (!result.isEmpty()) {
            throw new r0_2(result.toString());
        }
    }

    private static final bk.a_2 CLIENT_CONFIG_KEY = new bk.a_2("client-config");
}
