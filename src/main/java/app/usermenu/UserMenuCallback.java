/*
 * Packs four unrelated one-argument callbacks into one class: kind chooses the branch, and first
 * and second hold that branch's captured values. Kind 0 forwards a chosen link to the menu binder
 * and then dismisses the popup. Kind 1 builds a WebLink from a url with a fallback title. Kind 2
 * rebuilds a navigation menu's items into LiveData, and any other kind swaps a view into a
 * container.
 */
package app.usermenu;

import app.api.MenuFooter;
import app.api.MenuSearchInput;
import app.api.WebLink;
import app.links.Link;
import app.style.SearchStyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.screen.NavigationMenuViewModel;
import app.ui.binding.ViewModelDependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UserMenuCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public UserMenuCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object object) {
        switch (kind) {
            case 0: {
                UserMenuComponent component = (UserMenuComponent) first;
                PopupWindow popup = (PopupWindow) second;
                Link item = (Link) object;
                component.menuBinder.invoke(item);
                // The binder gets the link before the popup is dismissed, so it runs while the
                // menu is still shown.
                popup.dismiss();
                return Unit.INSTANCE;
            }
            case 1: {
                // Copies the parsed link, falling back to the given title
                WebLink parsed = WebLink.Factory.create((String) first);
                String title = parsed.title;
                return new WebLink(
                    parsed.type,
                    parsed.external,
                    parsed.module,
                    parsed.page,
                    parsed.parameters,
                    title == null ? (String) second : title,
                    parsed.path,
                    parsed.scopes,
                    parsed.target,
                    parsed.timeout,
                    parsed.authenticated,
                    parsed.refresh,
                    parsed.anchor
                );
            }
            case 2: {
                MutableLiveData liveData = (MutableLiveData) first;
                NavigationMenuViewModel sequencer = (NavigationMenuViewModel) second;
                List sectionItems = (List) object;
                // Only the section list comes from the argument. Style, search input and footer
                // are read from the view model's current LiveData values, and any of them may be
                // null. setValue must run on the main thread.
                liveData.setValue(sequencer.buildItems(
                    (SearchStyle) sequencer.style.getValue(),
                    (MenuSearchInput) sequencer.searchInput.getValue(),
                    sectionItems,
                    (MenuFooter) sequencer.footer.getValue()
                ));
                return Unit.INSTANCE;
            }
            default: {
                ViewModelDependencies deps = (ViewModelDependencies) first;
                Function0 container = (Function0) second;
                View view = (View) object;
                // The container is fetched on each call, and a null result leaves everything
                // untouched.
                ViewGroup group = (ViewGroup) container.invoke();

                deps.getClass();
                if (group != null) {
                    // Children are cleared first, so a null view leaves the group empty and hidden
                    // rather than showing an old view.
                    group.removeAllViews();

                    if (view != null) {
                        group.addView(view);
                        group.setVisibility(View.VISIBLE);
                    } else {
                        group.setVisibility(View.GONE);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
