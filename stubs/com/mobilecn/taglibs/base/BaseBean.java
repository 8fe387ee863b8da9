package com.mobilecn.taglibs.base;

/**
 * Stand-in for the host application's tag library base (not served by any registry): the common
 * base of the tag beans. Nothing on it is called.
 */
public class BaseBean {

}
