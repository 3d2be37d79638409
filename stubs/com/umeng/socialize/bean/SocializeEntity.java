// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the entity
// handed to the post listener; it carries nothing here.
package com.umeng.socialize.bean;

/**
 * Empty here, while Umeng's entity carries the share's state.
 */
public class SocializeEntity {
}
