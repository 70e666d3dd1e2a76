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

/**
 * State behind the offline message: connection status, a busy flag, a first-connection signal, the
 * message text and a backoff.
 */
public final class ConnectivityMessageViewModel extends ViewModel {
    public final Backoff backoff;
    public final MutableLiveData<Boolean> busy;
    public final LiveData<Boolean> firstConnection;
    public final StateFlow<ConnectionState> networkStatus;
    public final String offlineMessage;
    public final CoroutineScope scope;

    public ConnectivityMessageViewModel(NetworkStatus networkStatus, ResourceProvider resourceProvider, CoroutineScope coroutineScope) {
        Intrinsics.checkNotNullParameter(networkStatus, "networkStatus");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        this.networkStatus = networkStatus;
        this.scope = coroutineScope;
        // Starts false, so the busy indicator stays hidden until something sets it.
        this.busy = new MutableLiveData<>(false);
        // Built with the androidx liveData builder, whose block runs only while the LiveData has
        // active observers.
        this.firstConnection = CoroutineLiveDataKt.liveData(EmptyCoroutineContext.INSTANCE, new FirstConnectionBlock(this, null));
        this.offlineMessage = resourceProvider.getString(R.string.ui__global__error_no_internet_message);
        this.backoff = BackoffFactory.create(7);
    }
}
