// Stand-in for RongCloud IMLib (not served by any registry): the conversation types, whose
// names are the query keys of a rong:// conversation list URI.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * IMLib has more conversation types than these five, and each also has a numeric value.
         */
        PRIVATE, GROUP, DISCUSSION, PUBLIC_SERVICE, SYSTEM;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
