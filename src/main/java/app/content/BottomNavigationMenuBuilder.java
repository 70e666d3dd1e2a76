/*
 * Builds the bottom navigation from a list of menu entries inside a coroutine. Each V4.MenuEntry
 * becomes a P5.BottomNavItem that holds its position, module id, title, optional icon pair and a
 * click reference bound to the menu view model. The finished list is set as the items of the
 * BottomNavigationViewModel. The entries' state flows are then combined into one flow, turned into
 * LiveData and stored as itemStates. create copies the handler and the list into a fresh instance,
 * and invoke runs that instance at once with Unit.
 */
package app.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.Modo4ContentInitializer$configureBottomNavigation$2",
    f = "Modo4ContentInitializer.kt",
    l = {},
    m = "invokeSuspend")
public final class BottomNavigationMenuBuilder extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final ContentEventHandler initializer;
  public final ArrayList menuItems;

  public BottomNavigationMenuBuilder(ContentEventHandler initializer, ArrayList menuItems, kotlin.coroutines.Continuation continuation) {
    this.initializer = initializer;
    this.menuItems = menuItems;
    super(2, continuation);
  }

  @Override
  public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object o, kotlin.coroutines.Continuation<?> continuation) {
    return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new BottomNavigationMenuBuilder(this.initializer, this.menuItems, continuation);
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    return ((BottomNavigationMenuBuilder) (Object) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o1)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    kotlin.ResultKt.throwOnFailure(o);
    V4.MenuViewModel menuViewModel = this.initializer.menuViewModel;
    menuViewModel.getClass();
    app.navigation.BottomNavigationViewModel bottomNavigation = menuViewModel.bottomNavigation;
    ArrayList entries;
    // The list is presized from the entry count. collectionSizeOrDefault falls back to 10 only
    // when its argument is not a Collection.
    ArrayList<P5.BottomNavItem> list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries = this.menuItems, 10));

    int size = entries.size();
    int i = 0;
    for (int index = 0; i < size; index++) {
      Object entry = entries.get(i);
      // index starts at 0 and grows with i, so it turns negative only after int overflow, which
      // then throws.
      if (index < 0) {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
        throw null;
      }
      ModuleInfo module = ((V4.MenuEntry) entry).module;
      String iconName = module.iconName;
      // The icon is looked up by the module's iconName. An unknown name gives null, and both icon
      // ids of the item then stay null.
      V4.MenuIcon icon = (V4.MenuIcon) ((Map) V4.MenuIcons.icons).get(iconName);
      P5.BottomNavItem item = new P5.BottomNavItem(index, module.id, module.title, icon != null ? Integer.valueOf(icon.icon) : null, icon != null ? Integer.valueOf(icon.selectedIcon) : null, new V4.MenuItemClickReference(1, menuViewModel, V4.MenuViewModel.class, "onClickSelectedMenuItem", "onClickSelectedMenuItem(Lmodolabs/kurogo/viewmodel/MenuItemViewModel;)V", 0, 0));
      list.add(item);
      i++;
    }
    bottomNavigation.items.setValue(list);
    // The states are gathered in the same order as the items, so position n in the flows array
    // lines up with the item whose index is n.
    ArrayList states = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries, 10));
    int size1 = entries.size();
    int i2 = 0;
    while (i2 < size1) {
      Object next = entries.get(i2);
      i2++;
      states.add(((V4.MenuEntry) next).state);
    }
    kotlinx.coroutines.flow.Flow[] flows = (kotlinx.coroutines.flow.Flow[]) ((Collection) kotlin.collections.CollectionsKt.toList(states)).toArray(new kotlinx.coroutines.flow.Flow[0]);
    androidx.lifecycle.LiveData liveData = androidx.lifecycle.FlowLiveDataConversions.asLiveData(new P4.CombineFlow(flows, 2));
    bottomNavigation.itemStates.setValue(liveData);
    return kotlin.Unit.INSTANCE;
  }
}
