/*
 * A named java.security Provider that registers no services of its own, built with version 1.0.
 */
package jp.co.mirifen.snc.ActionR.Mail;

import java.security.Provider;

/**
 * SSL通信のためのProvider
 */
public final class JSSEProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public JSSEProvider() {
		super("HarmonyJSSE", 1.0, "Harmony JSSE Provider");
	}
}
