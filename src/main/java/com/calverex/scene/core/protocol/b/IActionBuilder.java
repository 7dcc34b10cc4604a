package com.calverex.scene.core.protocol.b;

import java.util.Map;

/** An action builder; its maps come from Kotlin and Java callers alike. */
public interface IActionBuilder extends IBuilder {
    <T extends IActionBuilder> T setExecutorProperty(Map<String, Object> executorProperty);

    <T extends IActionBuilder> T setExtraProperty(Map<String, Object> extraProperty);
}
