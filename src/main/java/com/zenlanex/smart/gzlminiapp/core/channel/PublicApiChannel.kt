/*
 * Interface whose only content is a nested, empty EventListener interface.
 */
package com.zenlanex.smart.gzlminiapp.core.channel

public interface PublicApiChannel {
    public interface EventListener {

    }
}
