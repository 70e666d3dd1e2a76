/*
 * Turns the network status into an offline banner message and tracks whether the device has
 * connected at least once. The constructor wires everything: messageFlow maps each status to the
 * message text or null, messages exposes that as LiveData while also keeping firstConnection
 * observed, and busy starts at false for the binder to watch.
 */
package app.content;

import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.R;
import app.network.Backoff;
import app.network.BackoffFactory;
import app.network.ConnectionState;
import app.network.NetworkStatus;
import app.resources.ResourceProvider;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

public final class ConnectivityMessageViewModel extends ViewModel {
    public final Backoff backoff;
    public final MutableLiveData<Boolean> busy;
    public final LiveData<Boolean> firstConnection;
    public final StateFlow<ConnectionState> networkStatus;
    public final String offlineMessage;
    public final CoroutineScope scope;
    /** The offline message while the device is offline, null while it is online. */
    public final StateFlow<String> messageFlow;
    /**
     * messageFlow for the activity. Observing it also keeps firstConnection running, so a tap on the
     * banner can retry once the device has been online.
     */
    public final LiveData<String> messages;

    public ConnectivityMessageViewModel(NetworkStatus networkStatus, ResourceProvider resourceProvider, CoroutineScope coroutineScope) {
        Intrinsics.checkNotNullParameter(networkStatus, "networkStatus");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        this.networkStatus = networkStatus;
        this.scope = coroutineScope;
        this.busy = new MutableLiveData<>(false);
        // The block keeps running for 5000 ms after the last observer goes away, so a brief stop
        // and restart, such as a configuration change, does not restart it.
        this.firstConnection = CoroutineLiveDataKt.liveData(EmptyCoroutineContext.INSTANCE, 5000L, new FirstConnectionBlock(this, null));
        this.offlineMessage = resourceProvider.getString(R.string.ui__global__error_no_internet_message);
        this.backoff = BackoffFactory.create(7);
        // Eagerly starts collecting at once in the given scope, with null as the initial value.
        // mapLatest drops a mapping still in progress when a newer status arrives, so only the
        // latest status decides the message.
        this.messageFlow = kotlinx.coroutines.flow.FlowKt.stateIn(
                kotlinx.coroutines.flow.FlowKt.mapLatest(networkStatus, new OfflineMessage(this.offlineMessage)),
                coroutineScope, kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(), null);
        androidx.lifecycle.MediatorLiveData<String> mediator = new androidx.lifecycle.MediatorLiveData<>();
        // Each message value is forwarded unchanged, null included.
        mediator.addSource(androidx.lifecycle.FlowLiveDataConversions.asLiveData(this.messageFlow), mediator::setValue);
        mediator.addSource(this.firstConnection, connected -> { });
        this.messages = mediator;
    }
}
