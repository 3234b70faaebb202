/*
 * Marker class that is never instantiated (its only constructor is private); only its Class object
 * is used, as a state token.
 */
package com.brirevan.im.core.push.state;

/**
 * The push channel's logged-in state: the connection is up, encrypted and logged in, so requests
 * may be sent. The channel passes this class to TcpTaskClient.setCurState when the login
 * succeeds; requests waiting for the login are woken then.
 */
public final class LoginedState {

    private LoginedState() {
    }
}
