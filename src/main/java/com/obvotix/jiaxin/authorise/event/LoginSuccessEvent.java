package com.obvotix.jiaxin.authorise.event;

/**
 * Posted on the Otto bus after a login from the main screen succeeded.
 */
public class LoginSuccessEvent {
}
