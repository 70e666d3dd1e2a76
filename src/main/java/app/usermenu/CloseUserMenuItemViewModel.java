/*
 * Carries the close item's title, which ToolbarViewBinder uses as the view's content description,
 * and the action it runs when the item is clicked.
 */
package app.usermenu;

import androidx.lifecycle.ViewModel;

import app.toolbar.CloseUserMenuAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseUserMenuItemViewModel extends ViewModel {
    public final String title;
    public final Function0<Unit> onClick;

    public CloseUserMenuItemViewModel(String title, CloseUserMenuAction onClick) {
        this.title = title;
        this.onClick = onClick;
    }
}
