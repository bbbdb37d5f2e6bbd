package com.dordelor.travelnotes.network.response.login;

/**
 * Result of a registration; same fields as a phone sign-in.
 */
public class RegistPhoneResponse extends LoginPhoneResponse {
}
