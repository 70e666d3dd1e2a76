/*
 * Applies a section link view model to its binding. It styles the row when a UserMenuStyle is
 * present, sets the texts, icon and separator, and turns clicks on the link row into the view
 * model's onClick through UserMenuSectionLinkBindJob. Visibility follows the data: the separator
 * shows only for a first link, the icon only with an iconUrl, and the subtitle only when it is
 * non-null.
 */
package app.usermenu;

import kotlinx.coroutines.CoroutineScope;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.binding.ViewFlows;
import app.binding.ViewModelBinder;
import app.databinding.UserMenuSectionLinkViewModelBinding;
import app.style.UserMenuStyle;
import app.ui.StyleExtensions;
import app.ui.widget.ImageLoading;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class UserMenuSectionLinkViewModelBinder implements ViewModelBinder {
  @Override
  public final void bind(CoroutineScope coroutineScope, ViewBinding binding, ViewModel viewModel) {
    UserMenuSectionLinkViewModelBinding linkBinding = (UserMenuSectionLinkViewModelBinding) binding;
    UserMenuSectionLinkViewModel linkViewModel = (UserMenuSectionLinkViewModel) viewModel;
    TextView userMenuSectionLinkSubtitle = linkBinding.userMenuSectionLinkSubtitle;
    TextView userMenuSectionLinkLabel = linkBinding.userMenuSectionLinkLabel;
    View userMenuSectionLink = linkBinding.userMenuSectionLink;
    View userMenuSectionLinkSeparator = linkBinding.userMenuSectionLinkSeparator;
    String subtitle = linkViewModel.subtitle;
    String iconUrl = linkViewModel.iconUrl;
    UserMenuStyle menuInfo = linkViewModel.menuInfo;
    if (menuInfo != null) {
      userMenuSectionLinkSeparator.setBackgroundColor(menuInfo.headingBackgroundColor);
      userMenuSectionLink.setBackgroundColor(menuInfo.linkBackgroundColor);
      StyleExtensions.applyImageStyle(linkBinding.userMenuSectionLinkIconContainer,
          iconUrl != null ? menuInfo.icon : menuInfo.disclosureIcon);
      int[] labelColors = {menuInfo.highlightedLabelTextColor, menuInfo.labelTextColor};
      // ColorStateList uses the first state set that matches, so pressed rows get the highlighted
      // colour. The empty set matches any state, so it must stay last as the fallback.
      int[][] labelStates = {{android.R.attr.state_pressed}, new int[0]};
      userMenuSectionLinkLabel.setTextColor(new ColorStateList(labelStates, labelColors));
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so both font sizes are raw pixels.
      userMenuSectionLinkLabel.setTextSize(0, menuInfo.labelFontSize);
      userMenuSectionLinkSubtitle.setTextColor(menuInfo.subtitleTextColor);
      userMenuSectionLinkSubtitle.setTextSize(0, menuInfo.subtitleFontSize);
    }
    userMenuSectionLinkSeparator.setVisibility(linkViewModel.isFirst ? View.VISIBLE : View.GONE);
    ViewFlows.collectIn(ViewFlows.clicks(userMenuSectionLink), coroutineScope,
        new UserMenuSectionLinkBindJob(linkViewModel, null));
    ImageView userMenuSectionLinkIcon = linkBinding.userMenuSectionLinkIcon;
    userMenuSectionLinkIcon.setVisibility(iconUrl != null ? View.VISIBLE : View.GONE);
    userMenuSectionLinkIcon.setContentDescription(linkViewModel.contentDescription);
    // A null iconUrl is still passed on here; the icon view was already hidden just above.
    ImageLoading.setImageUrl(userMenuSectionLinkIcon, iconUrl, 28);
    userMenuSectionLinkLabel.setText(linkViewModel.label);
    userMenuSectionLinkSubtitle.setText(subtitle);
    userMenuSectionLinkSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
  }

  @Override
  public final Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }
}
