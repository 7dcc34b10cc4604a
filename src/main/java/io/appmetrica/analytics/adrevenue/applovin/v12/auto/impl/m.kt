package io.appmetrica.analytics.adrevenue.applovin.v12.auto.impl

import io.appmetrica.analytics.adrevenue.applovin.v12.auto.internal.ServiceApplovinConfigWrapper
import io.appmetrica.analytics.coreapi.internal.data.Converter
import io.appmetrica.analytics.protobuf.nano.MessageNano

/**
 * Converts the config wrapper to protobuf nano bytes and back; a builds the message for writing,
 * while reading goes through a_2 and l.
 */
class m(
    val a: h_2 = h_2()
) : Converter<ServiceApplovinConfigWrapper, ByteArray> {
    /**
     *
     * <p>Serialize config model into byte array</p>
     *
     * @param config config
     *
     * @return byte array
     */
    public fun a(config: ServiceApplovinConfigWrapper): ByteArray {
        return MessageNano.toByteArray(a.a(config.config))
    }

    /**
     *
     * <p>Deserialize config model from byte array</p>
     *
     * @param config byte array
     *
     * @return config model
     */
    public fun a(config: ByteArray): ServiceApplovinConfigWrapper {
        return ServiceApplovinConfigWrapper.toWrapper(
            l(
                MessageNano.mergeFrom(
                    a_2(),
                    config
                ).a
            )
        )
    }

    /**
     * The Converter methods only delegate to the matching overloads of a.
     */
    override fun fromModel(config: ServiceApplovinConfigWrapper): ByteArray {
        return a(config)
    }

    override fun toModel(value: ByteArray): ServiceApplovinConfigWrapper {
        return a(value)
    }
}
