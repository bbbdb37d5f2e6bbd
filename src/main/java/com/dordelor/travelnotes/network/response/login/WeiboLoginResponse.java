package com.dordelor.travelnotes.network.response.login;

/**
 * Result of a Weibo sign-in; same fields as a phone sign-in.
 */
public class WeiboLoginResponse extends LoginPhoneResponse {
}
