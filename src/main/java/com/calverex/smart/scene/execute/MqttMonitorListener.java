/*
 * Receives MQTT message beans as an IThingMqttRetainChannelListener and forwards each one,
 * together with the state captured at construction, to one of two handlers in
 * MonitorResultExtensionsKt. The listener keeps the result, timer, updated set, success flag and
 * producer scope it was given, so the handlers act on those same objects for the ExecuteScene it
 * was built with. Which handler runs is fixed by branch for the listener's lifetime.
 */
package com.calverex.smart.scene.execute;

import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.scene.execute.model.ActionExecuteResult;
import com.calverex.smart.scene.execute.model.ExecuteScene;

import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.channels.ProducerScope;

public final class MqttMonitorListener implements IThingMqttRetainChannelListener {
    public final ActionExecuteResult result;
    public final Set updated;
    public final AtomicBoolean isSceneExecuteSuc;
    /**
     * 0 routes to onMqtt400Message, and any other value routes to onMqtt802Message.
     */
    public final int branch;
    public final int batchNo;
    public final ProducerScope scope;
    public final ExecuteScene scene;
    public final Timer timer;
    public final List initialActionResults;

    public MqttMonitorListener(
            int batchNo,
            ActionExecuteResult actionExecuteResult,
            Timer timer,
            ExecuteScene executeScene,
            List initialActionResults,
            AtomicBoolean isSceneExecuteSuc,
            Set updated,
            ProducerScope producerScope,
            int branch
    ) {
        this.branch = branch;
        this.batchNo = batchNo;
        this.result = actionExecuteResult;
        this.timer = timer;
        this.scene = executeScene;
        this.initialActionResults = initialActionResults;
        this.isSceneExecuteSuc = isSceneExecuteSuc;
        this.updated = updated;
        this.scope = producerScope;
    }

    @Override
    public final void onMessageReceived(MqttMessageBean it) {
        // Case order does not matter in a Java switch: a branch of 0 still reaches the case 0
        // label even though default is written first, while values such as 1 or -1 take default.
        switch (branch) {
            default: {
                MonitorResultExtensionsKt.onMqtt802Message(
                        this.batchNo,
                        this.result,
                        this.timer,
                        this.scene,
                        this.initialActionResults,
                        this.isSceneExecuteSuc,
                        this.updated,
                        this.scope,
                        it
                );
                // Returning here keeps the default block from falling through into case 0.
                return;
            }
            case 0: {
                MonitorResultExtensionsKt.onMqtt400Message(
                        this.batchNo,
                        this.result,
                        this.timer,
                        this.scene,
                        this.initialActionResults,
                        this.isSceneExecuteSuc,
                        this.updated,
                        this.scope,
                        it
                );
            }
        }
    }
}
