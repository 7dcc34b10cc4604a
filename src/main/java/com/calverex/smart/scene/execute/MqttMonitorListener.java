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

/**
 * A single listener class serves both flows, and branch picks which callback receives each
 * message.
 */
public final class MqttMonitorListener implements IThingMqttRetainChannelListener {
    public final ActionExecuteResult result;
    public final Set keys;
    public final AtomicBoolean flag;
    /**
     * 0 routes to monitorMqtt400Flow, and any other value routes to monitorMqtt802Flow.
     */
    public final int branch;
    public final int index;
    public final ProducerScope scope;
    public final ExecuteScene scene;
    public final Timer timer;
    public final List items;

    /**
     * The parameter order differs from the field declaration order, and branch comes last.
     */
    public MqttMonitorListener(
            int index,
            ActionExecuteResult actionExecuteResult,
            Timer timer,
            ExecuteScene executeScene,
            List list,
            AtomicBoolean atomicBoolean,
            Set set,
            ProducerScope producerScope,
            int branch
    ) {
        this.branch = branch;
        this.index = index;
        this.result = actionExecuteResult;
        this.timer = timer;
        this.scene = executeScene;
        this.items = list;
        this.flag = atomicBoolean;
        this.keys = set;
        this.scope = producerScope;
    }

    @Override
    public final void onMessageReceived(MqttMessageBean it) {
        // The default label comes first, but a branch of 0 still takes case 0, since label order
        // does not affect matching.
        switch (branch) {
            default: {
                int index = this.index;
                ActionExecuteResult result = this.result;
                Timer timer = this.timer;
                ExecuteScene executeScene = this.scene;
                List list = this.items;
                AtomicBoolean atomicBoolean = this.flag;
                Set set = this.keys;
                ProducerScope producerScope = this.scope;
                // Arguments are passed in constructor order, with the received message last.
                MonitorResultExtensionsKt.onMqtt802Message(
                        index,
                        result,
                        timer,
                        executeScene,
                        list,
                        atomicBoolean,
                        set,
                        producerScope,
                        it
                );
                return;
            }
            // This is the last label, so leaving the block ends the switch without a return.
            case 0: {
                Set set = this.keys;
                ProducerScope producerScope = this.scope;
                MonitorResultExtensionsKt.onMqtt400Message(
                        this.index,
                        this.result,
                        this.timer,
                        this.scene,
                        this.items,
                        this.flag,
                        set,
                        producerScope,
                        it
                );
            }
        }
    }
}
