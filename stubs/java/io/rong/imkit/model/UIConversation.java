// Stand-in for RongCloud IMKit (not served by any registry): a conversation list entry, used by
// the app only as a listener parameter type.
package io.rong.imkit.model;

public class UIConversation {
}
