/*
 * Empty deprecated class with no state or behavior.
 */
package com.meldebex.yuqing.adapter;

@Deprecated
public class MessageAdapter {
}
