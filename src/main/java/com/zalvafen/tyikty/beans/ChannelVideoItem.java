package com.zalvafen.tyikty.beans;

/**
 * One item of a ChannelVideoBean content area. No code reads an item's members, so it has none.
 */
public class ChannelVideoItem {
}
