package app.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

@n4.e_2(
    c = "welbemex.kurogo.content.Modo4ContentInitializer$configureBottomNavigation$2",
    f = "Modo4ContentInitializer.kt",
    l = {},
    m = "invokeSuspend")
public final class BottomNavigationMenuBuilder extends n4.g_2 implements u4.p_2 {
  public final Modo4ContentInitializer initializer;
  public final ArrayList menuItems;

  public BottomNavigationMenuBuilder(Modo4ContentInitializer initializer, ArrayList menuItems, l4.e_2 continuation) {
    this.initializer = initializer;
    this.menuItems = menuItems;
    super(2, continuation);
  }

  @Override
  public final l4.e_2<h4.l_2> create(Object o, l4.e_2<?> continuation) {
    return (l4.e_2<h4.l_2>) (l4.e_2) new BottomNavigationMenuBuilder(this.initializer, this.menuItems, continuation);
  }

  @Override
  public final Object f(Object o, Object o1) {
    return ((BottomNavigationMenuBuilder) (Object) create((E4.D_2) o, (l4.e_2) o1)).invokeSuspend(h4.l_2.a);
  }

  // Turns menuItems into bottom navigation items, then combines each entry's state into one
  // LiveData. An empty menu yields an empty item list and no flows.
  @Override
  public final Object invokeSuspend(Object o) {
    h4.h_2.b(o);
    V4.MenuViewModel menuViewModel = this.initializer.menuViewModel;
    menuViewModel.getClass();
    V4.BottomNavigationViewModel bottomNavigation = menuViewModel.bottomNavigation;
    ArrayList entries;
    ArrayList<P5.BottomNavItem> list = new ArrayList<>(i4.i_2.n(entries = this.menuItems));

    int size = entries.size();
    int i = 0;
    // index and i advance together, so item ids are the positions 0..n-1 in menu order.
    for (int index = 0; i < size; index++) {
      Object entry = entries.get(i);
      if (index < 0) {
        i4.h_2.m();
        throw null;
      }
      ModuleInfo module = ((V4.MenuEntry) entry).module;
      String iconName = module.iconName;
      V4.MenuIcon icon = (V4.MenuIcon) ((Map) V4.MenuIcons.icons).get(iconName);
      // An icon name missing from the icon map leaves both icon and selected icon null. Clicks
      // route to menuViewModel.onClickSelectedMenuItem.
      P5.BottomNavItem item = new P5.BottomNavItem(index, module.id, module.title, icon != null ? Integer.valueOf(icon.icon) : null, icon != null ? Integer.valueOf(icon.selectedIcon) : null, new V4.MenuItemClickReference(1, menuViewModel, V4.MenuViewModel.class, "onClickSelectedMenuItem", "onClickSelectedMenuItem(Lmodolabs/kurogo/viewmodel/MenuItemViewModel;)V", 0, 0));
      list.add(item);
      i++;
    }
    // Items are published before itemStates, so observers may briefly see items without their
    // states.
    bottomNavigation.items.k(list);
    ArrayList states = new ArrayList<>(i4.i_2.n(entries));
    int size1 = entries.size();
    int i2 = 0;
    while (i2 < size1) {
      Object next = entries.get(i2);
      i2++;
      states.add(((V4.MenuEntry) next).state);
    }
    // Per-entry state flows are gathered in the same order as the items, then combined into a
    // single source for itemStates.
    H4.f_2[] flows = (H4.f_2[]) ((Collection) i4.m_2.E(states)).toArray(new H4.f_2[0]);
    androidx.lifecycle.j_2 liveData = androidx.lifecycle.t_2.b(new P4.CombineFlow(flows, 2));
    bottomNavigation.itemStates.k(liveData);
    return h4.l_2.a;
  }
}
