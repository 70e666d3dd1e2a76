/*
 * Immutable settings for a menu's search box: the form action URL, the input's name and its
 * placeholder, any of which may be null. Equality and hashing work by value.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data model for search input of kgomenu menu data
 */
public final class MenuSearchInput {
    public final String actionUrl;

    public final String name;

    public final String placeholder;

    public MenuSearchInput(final String actionUrl, final String name, final String placeholder) {
        this.actionUrl = actionUrl;
        this.name = name;
        this.placeholder = placeholder;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuSearchInput)) return false;
        MenuSearchInput that = (MenuSearchInput) o;
        // Two inputs are equal only when all three fields match, with nulls matching only nulls.
        if (!Intrinsics.areEqual(this.actionUrl, that.actionUrl)) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (!Intrinsics.areEqual(this.placeholder, that.placeholder)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes actionUrl*31^2 + name*31 + placeholder, with nulls as 0. For example, name "q"
        // (hash 113) alone gives 3503.
        int result = (this.actionUrl == null ? 0 : this.actionUrl.hashCode()) * 31;
        result = 31 * (result + (this.name == null ? 0 : this.name.hashCode()));
        result = result + (this.placeholder == null ? 0 : this.placeholder.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuSearchInput" + '(' + "actionUrl" + '=' + this.actionUrl + ", name=" + this.name + ", placeholder=" + this.placeholder + ')';
    }
}
