package com.dordelor.travelnotes.network.response.login;

/**
 * Result of a QQ sign-in; same fields as a phone sign-in.
 */
public class QQLoginResponse extends LoginPhoneResponse {
}
