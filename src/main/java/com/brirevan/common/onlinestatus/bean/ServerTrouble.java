package com.brirevan.common.onlinestatus.bean;

/**
 * Server answer to /fault (server fault information). No caller reads a field of it yet.
 */
public class ServerTrouble {
}
