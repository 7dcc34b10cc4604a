package com.calverex.sdk.matter.activator;

/** Commissions Matter devices; its members come with the Matter pairing use cases (Matter and transports). */
public interface IMatterActivator {
}
