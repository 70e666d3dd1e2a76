/*
 * Acts as a Kotlin no-argument function whose result depends on the caseIndex fixed at
 * construction. Cases 0 to 3 assemble a view-model or presenter object from the shared
 * AppDependencies container, pulling its members through value() and accessor calls, and build a
 * new object on each call. Any other index clears the global, global-site and per-site
 * SharedPreferences. It then starts two cookie clears that share one countdown holding a
 * ConfigResetter, dismisses any open modal dialog and returns Unit.
 */
package app.dependencies;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.binding.ViewModelDependencies;

import org.json.JSONObject;

/** Builds one of several {@link AppDependencies} components, chosen by {@code caseIndex}; the last case resets all stored app state. */
public final class AppResetProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0 to 3 each pick a component, and every other value, negatives included, runs the
     * reset branch.
     */
    public final int caseIndex;
    public final AppDependencies dependencies;

    public AppResetProvider(AppDependencies dependencies, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke() {
        h5.LoginModel loginModel;
        switch (this.caseIndex) {
            case 0:
                AppDependencies dependencies1 = this.dependencies;
                // Bundles the container's scope, lifecycle and web streams with callbacks, among
                // them a reference to the URL opener's open(String) method and a ScopeFactory that
                // builds one JavaScript bridge per view-model scope.
                return new ViewModelDependencies(
                    dependencies1.scope,
                    dependencies1.stringResolver(),
                    dependencies1.activityTracker(),
                    dependencies1.lifecycleEvents,
                    (L5.ActivityLauncher) dependencies1.activityLauncher.value(),
                    dependencies1.statusStream(),
                    dependencies1.webEvents,
                    dependencies1.webCommands,
                    new AppDependencies$d0(1, (X4.UrlOpener) dependencies1.urlOpener.value(), X4.UrlOpener.class, "open", "open(Ljava/lang/String;)V", 0),
                    new ScopeFactory(dependencies1),
                    new AppDependencies$f0(dependencies1, null),
                    dependencies1.activityTracker().activityEvents);
            case 1:
                AppDependencies container = this.dependencies;
                return new V4.TabBarModel(
                    new AppDependencies$j(container.statusStream()),
                    container.tabBarVisible());
            case 2:
                AppDependencies dependencies2 = this.dependencies;
                N4.ActivityTracker activityTracker = dependencies2.activityTracker();
                MutableStateFlow authState = dependencies2.apiSequencer().authState;
                AppDependencies container2 = dependencies2;
                // The login referrer is passed as a reference to the container's loginReferrer
                // getter, not as a value read here.
                loginModel = new h5.LoginModel(
                    container2.scope,
                    activityTracker,
                    new AppDependencies$x(dependencies2, AppDependencies.class, "loginReferrer", "getLoginReferrer()Lmodolabs/kurogo/renvitro/RenviTro;", 0),
                    authState,
                    dependencies2.lifecycleEvents,
                    new AppDependencies$y(dependencies2, null),
                    dependencies2.loginSessions());
                return loginModel;
            case 3:
                AppDependencies dependencies3 = this.dependencies;
                // The activity is supplied through a suspending getActivity reference, so the
                // presenter asks the tracker for it later rather than holding one now.
                return new Z4.DialogPresenter(dependencies3.stringResolver(), new AppDependencies$l(1, dependencies3.activityTracker(), N4.ActivityTracker.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
            default:
                AppDependencies dependencies4 = this.dependencies;
                Context context = dependencies4.context;
                // ConfigResetter has no case 3, so index 3 lands in its default branch, which
                // clears the app-wide config; here it is only handed to the countdown, never
                // invoked directly.
                ConfigResetter configResetter = new ConfigResetter(dependencies4, 3);
                SharedPreferences prefs = S4.PrefsStore.getGlobalPreferences();
                // apply() updates the in-memory values at once and writes to disk asynchronously.
                prefs.edit().clear().apply();
                // The site-wide store may be absent, so it is cleared only when the store returns
                // one.
                if (S4.PrefsStore.getGlobalSitePreferences() != null) {
                    SharedPreferences sitePrefs = S4.PrefsStore.getGlobalSitePreferences();
                    sitePrefs.edit().clear().apply();
                }
                HashSet map = new HashSet();
                // Fills the in-memory site-id JSON from preferences only when it is not already
                // loaded.
                if (S4.PrefsStore.siteIdsJson == null) {
                    S4.PrefsStore.siteIdsJson = S4.PrefsStore.getString("SiteIdsList", null);
                }
                JSONObject siteList = null;
                if (S4.PrefsStore.siteIdsJson != null) {
                    try {
                        String str;
                        if (S4.PrefsStore.siteIdsJson != null) {
                            str = S4.PrefsStore.siteIdsJson;
                        } else {
                            str = null;
                        }
                        // A malformed string is caught and replaced by an empty object, which
                        // yields no site ids; the error is only logged at debug level.
                        siteList = new JSONObject(str);
                    } catch (Exception e) {
                        siteList = new JSONObject();
                        timber.log.Timber.Forest.d("getSiteListAsJSON Exception: " + e.toString(), new Object[0]);
                    }
                }
                if (siteList != null) {
                    // Collects each top-level key as a site id; for example {"a":…,"b":…} gives
                    // the ids a and b, whose own preference stores are cleared below.
                    Iterator keys = siteList.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        map.add(key);
                    }
                }
                Iterator it = map.iterator();
                while (it.hasNext()) {
                    String siteId = (String) it.next();
                    SharedPreferences sitePrefs2 = S4.PrefsStore.getSitePreferences(siteId);
                    // A site id whose store lookup returns null is skipped.
                    if (sitePrefs2 != null) {
                        sitePrefs2.edit().clear().apply();
                    }
                }
                // Two asynchronous cookie clears count down before the config reset runs.
                AtomicInteger pending = new AtomicInteger(2);
                S4.CountdownCallback countdown = new S4.CountdownCallback(0, pending, configResetter);
                U5.CookieStore cookieStore = O4.CookieHelper.store;
                timber.log.Timber.Forest.i("clearing all cookies - RESET", new Object[0]);
                // The job is launched only when the cookie lock exists, and while holding it;
                // launch returns without waiting for the job, so the lock is held only while
                // scheduling.
                if (O4.CookieHelper.lock != null) {
                    synchronized (O4.CookieHelper.lock) {
                        BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new o5.ClearCookiesJob(countdown, null));
                    }
                }
                // Receives the same countdown as the job above, matching the count of two.
                O4.CookieHelper.clearAll(context, countdown);
                // The dialog reference is set to null whether or not a dialog was showing.
                modal.ModalPresenter modalPresenter = dependencies4.modalPresenter();
                androidx.fragment.app.DialogFragment dialog = modalPresenter.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                modalPresenter.dialog = null;
                return kotlin.Unit.INSTANCE;
        }
    }
}
