package com.mobilecn.console.v2.business;

/**
 * Stand-in for the host application's console business base (not served by any registry).
 * Nothing on it is called.
 */
public abstract class AbstractV2BusinessExecutor {

}
