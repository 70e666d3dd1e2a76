/*
 * Holds a section heading's title and optional style for UserMenuSectionHeadingViewModelBinder,
 * which hides the heading and its spacer when the title is null.
 */
package app.usermenu;

import androidx.lifecycle.ViewModel;

import app.style.UserMenuStyle;
import app.util.StringHelper;

public final class UserMenuSectionHeadingViewModel extends ViewModel {
    public final UserMenuStyle heading;
    public final String title;

    public UserMenuSectionHeadingViewModel(String title, UserMenuStyle heading) {
        this.heading = heading;
        // A blank title is stored as null.
        this.title = StringHelper.nonBlankOrNull(title);
    }
}
