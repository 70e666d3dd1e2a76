package app.usermenu;

import E4.S_2;

import androidx.lifecycle.ViewModel;

import app.style.UserMenuStyle;

public final class UserMenuSectionHeadingViewModel extends ViewModel {
    public final UserMenuStyle heading;
    public final String title;

    public UserMenuSectionHeadingViewModel(String title, UserMenuStyle heading) {
        this.heading = heading;
        // Stores the result of S_2.f rather than the raw title.
        this.title = (String) S_2.f(title);
    }
}
