// Stand-in for the Matter controller library (chip.devicecontroller, not served).
package chip.devicecontroller;

public interface SubscriptionEstablishedCallback {
    void onSubscriptionEstablished(long subscriptionId);
}
