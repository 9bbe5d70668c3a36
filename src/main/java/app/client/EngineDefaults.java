/*
 * Holds static constants: an EngineCapabilities key returned by getEngineCapabilities, and a
 * private set built by w0_2.d from s_2.d.
 */
package app.client;

import ij.s_2;

import java.util.Set;

import qk.w0_2;

public abstract class EngineDefaults {

    private static final bk.a_2 ENGINE_CAPABILITIES = new bk.a_2("EngineCapabilities");

    public static final bk.a_2 getEngineCapabilities() {
        return ENGINE_CAPABILITIES;
    }

    private static final Set SUPPORTED_FEATURES =
        w0_2.d(s_2.d);
}
