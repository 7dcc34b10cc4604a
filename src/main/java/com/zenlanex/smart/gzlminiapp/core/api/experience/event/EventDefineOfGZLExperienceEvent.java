/*
 * Empty interface; it declares no methods or constants.
 */
package com.zenlanex.smart.gzlminiapp.core.api.experience.event;

public interface EventDefineOfGZLExperienceEvent {
}
