/*
 * Combines the latest user menu, navigation menu and badge configuration into one UserMenuModel.
 * Each call makes a fresh instance holding the three inputs and the shared ContentEventHandler,
 * then builds the model at once. It picks the badge source, the menu icon drawable from the
 * current site theme, the label and the icon path, and wraps the navigation menu in a response
 * handler.
 */
package app.content;

import app.api.NavigationMenuApiResponse;
import app.api.SiteConfigApiResponse;
import app.api.UserMenuResponse;
import app.badge.BadgeState;
import app.renvitro.RenviTro;
import app.renvitro.RenviTroFactory;
import app.usermenu.BadgeConfiguration;
import app.usermenu.UserMenuComponent;
import app.usermenu.UserMenuModel;
import app.usermenu.UserMenuResponseHandler;
import app.util.StringHelper;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$3", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class UserMenuContentBuilder extends SuspendLambda implements Function4<UserMenuResponse, NavigationMenuApiResponse, BadgeConfiguration, Continuation<? super UserMenuModel>, Object> {
    public UserMenuResponse userMenuResponse;
    public NavigationMenuApiResponse navigationMenuApiResponse;
    public BadgeConfiguration badgeConfiguration;
    public final ContentEventHandler contentEventHandler;

    public UserMenuContentBuilder(ContentEventHandler contentEventHandler, Continuation continuation) {
        super(4, continuation);
        this.contentEventHandler = contentEventHandler;
    }

    @Override
    public final Object invoke(UserMenuResponse userMenuResponse, NavigationMenuApiResponse navigationMenuApiResponse, BadgeConfiguration badgeConfiguration, Continuation<? super UserMenuModel> continuation) {
        UserMenuContentBuilder userMenuContentBuilder = new UserMenuContentBuilder(this.contentEventHandler, continuation);
        userMenuContentBuilder.userMenuResponse = userMenuResponse;
        userMenuContentBuilder.navigationMenuApiResponse = navigationMenuApiResponse;
        userMenuContentBuilder.badgeConfiguration = badgeConfiguration;
        return userMenuContentBuilder.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        UserMenuResponse userMenuResponse = this.userMenuResponse;
        NavigationMenuApiResponse navigationMenuApiResponse = this.navigationMenuApiResponse;
        // Badges are used only when the flag is exactly TRUE; false or null falls back to
        // BadgeState.Empty, and the given badgeConfiguration is then ignored.
        BadgeConfiguration badgeConfiguration = Boolean.TRUE.equals(userMenuResponse.showUnreadMessageCountBadges) ? this.badgeConfiguration : BadgeState.Empty.INSTANCE;
        ContentEventHandler contentEventHandler = this.contentEventHandler;
        // The site config is read once per call as its current value; a null value keeps the
        // default icon.
        SiteConfigApiResponse value = (SiteConfigApiResponse) contentEventHandler.apiSequencer.getSiteConfig().getValue();
        UserMenuComponent userMenuComponent = contentEventHandler.userMenuPresenter;
        Intrinsics.checkNotNullParameter(userMenuResponse, "userMenuApiResponse");
        Intrinsics.checkNotNullParameter(userMenuComponent, "userMenuPresenter");
        Intrinsics.checkNotNullParameter(badgeConfiguration, "badgeConfiguration");
        // menu icon drawable; another variant is used when the site theme has a top bar image
        int i = 2131230979;
        // For example, a theme whose topBarImageUrl is non-empty switches to the second drawable,
        // while a missing site config or an empty URL keeps the first.
        if (value != null && StringHelper.isNotEmpty(value.siteTheme.topBarImageUrl)) {
            i = 2131230980;
        }
        int i2 = i;
        String openLabel = userMenuResponse.openLabel;
        // A null openLabel falls back to the menu title.
        if (openLabel == null) {
            openLabel = userMenuResponse.title;
        }
        // When the icon URL string yields no RenviTro, the icon carries a null path and relies on
        // the drawable id alone.
        RenviTro iconUrl = RenviTroFactory.INSTANCE.fromString(userMenuResponse.iconUrl);
        // The response handler receives the navigation menu, the presenter and the user menu
        // response together.
        return new UserMenuModel(openLabel, new UserMenuModel.Icon(i2, iconUrl != null ? iconUrl.getPath() : null), badgeConfiguration, new UserMenuResponseHandler(navigationMenuApiResponse, userMenuComponent, userMenuResponse));
    }
}
