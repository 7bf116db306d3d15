package com.obvotix.jiaxin.misc;

/**
 * Posted on the Otto bus when the network comes back.
 */
public class NetworkConnectedEvent {
}
