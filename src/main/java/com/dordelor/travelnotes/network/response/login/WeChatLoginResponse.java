package com.dordelor.travelnotes.network.response.login;

/**
 * Result of a WeChat sign-in; same fields as a phone sign-in.
 */
public class WeChatLoginResponse extends LoginPhoneResponse {
}
