package com.calverex.sdk.matter.activator;

/** Discovers Matter devices; its members come with the Matter discovery use case (Matter and transports). */
public interface IMatterDiscoveryActivator {
}
