// Stand-in for RongCloud IMLib (not served by any registry): a chat message; the app reads none of its fields.
package io.rong.imlib.model;

public class Message {
}
