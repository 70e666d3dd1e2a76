/*
 * Binds one of two toolbar views, chosen by kind at construction: kind 0 binds a close user menu
 * item and every other kind binds a search bar. The binding and view model passed to bind must
 * match that kind, because each branch casts them to its own types. The close branch ties the root
 * view's clicks to the item's action through CloseUserMenuBindJob. The search branch styles the
 * SearchView's inner views and forwards query text to a SearchQueryHandler.
 */
package app.usermenu;

import kotlinx.coroutines.CoroutineScope;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.binding.ViewFlows;
import app.binding.ViewModelBinder;
import app.databinding.CloseUserMenuViewModelBinding;
import app.databinding.SearchViewModelBinding;
import app.search.SearchQueryHandler;
import app.style.SearchStyle;
import app.ui.binding.SearchViewModel;
import app.ui.widget.QueryTextListener;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Binds the close user menu item (kind 0) and the search bar (any other kind).
 */
public final class ToolbarViewBinder implements ViewModelBinder {
    public final int kind;

    public ToolbarViewBinder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding binding, ViewModel viewModel) {
        switch (this.kind) {
            case 0: {
                CloseUserMenuViewModelBinding closeBinding = (CloseUserMenuViewModelBinding) binding;
                CloseUserMenuItemViewModel closeViewModel = (CloseUserMenuItemViewModel) viewModel;
                View root = closeBinding.rootView;
                root.setContentDescription(closeViewModel.title);
                ViewFlows.collectIn(ViewFlows.clicks(root), coroutineScope, new CloseUserMenuBindJob(closeViewModel, null));
                return;
            }
            default: {
                SearchViewModelBinding searchBinding = (SearchViewModelBinding) binding;
                SearchViewModel searchViewModel = (SearchViewModel) viewModel;
                SearchView searchView = searchBinding.rootView;
                SearchStyle style = searchViewModel.style;
                searchView.setBackgroundColor(style.backgroundColor);
                searchView.setQueryHint(searchViewModel.queryHint);
                int textColor = style.textColor;
                float textSize = style.textSize;
                int hintTextColor = style.hintTextColor;
                TextView queryText = (TextView) searchView.findViewById(2131296668);
                queryText.setTextColor(textColor);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the style's textSize is taken as raw
                // pixels.
                queryText.setTextSize(0, textSize);
                queryText.setHintTextColor(hintTextColor);
                int iconColor = style.iconColor;
                View iconParent = searchView.findViewById(2131296664);
                // The inner icon is tinted only when both its parent and the icon itself are
                // found; a missing parent skips the second lookup.
                ImageView childIcon = iconParent != null ? (ImageView) iconParent.findViewById(2131296666) : null;
                if (childIcon != null) {
                    // SRC_ATOP replaces the icon's colour with iconColor and keeps the icon's
                    // transparency.
                    childIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
                }
                ImageView queryIcon = (ImageView) searchView.findViewById(2131296663);
                queryIcon.getDrawable()
                        .setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.MULTIPLY));
                SearchQueryHandler queryHandler = new SearchQueryHandler(searchViewModel);
                // Query text events go through QueryTextListener to a SearchQueryHandler built
                // from this view model.
                searchView.setOnQueryTextListener(new QueryTextListener(queryHandler));
                return;
            }
        }
    }

    @Override
    public final Koin getKoin() {
        switch (kind) {
            case 0:
                return KoinComponent.DefaultImpls.getKoin(this);
            default:
                return KoinComponent.DefaultImpls.getKoin(this);
        }
    }
}
