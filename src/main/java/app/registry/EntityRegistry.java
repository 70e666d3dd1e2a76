/*
 * Container of Koin instance factories, identified by a random UUID. register indexes each factory
 * under the key Koin derives from its primary type, qualifier and scope qualifier. Equality and
 * hashing rest on the UUID alone.
 */
package app.registry;

import org.koin.core.definition.BeanDefinitionKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.instance.InstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;

import root.RootMarker;

public final class EntityRegistry {

	public final String id;
	public final HashSet<SingleInstanceFactory<?>> pending;
	public final HashMap<String, InstanceFactory<?>> mappings;
	public final HashSet<RootMarker> listeners;
	public final ArrayList items;

	public EntityRegistry() {
		this(0);
	}

	public EntityRegistry(int acc) {
		// Each registry gets a fresh random id, so two registries with identical contents still
		// compare unequal.
		String toString = UUID.randomUUID().toString();
		this.id = toString;
		this.pending = new HashSet<>();
		this.mappings = new HashMap<>();
		this.listeners = new HashSet<>();
		this.items = new ArrayList<>();
	}

	public final void register(InstanceFactory<?> binding) {
		// Indexes the binding under the key built from its definition
		String id = BeanDefinitionKt.indexKey(binding.getBeanDefinition().getPrimaryType(), binding.getBeanDefinition().getQualifier(), binding.getBeanDefinition().getScopeQualifier());
		// HashMap.put replaces an earlier factory with the same key, so the last registration for
		// a given type, qualifier and scope wins.
		this.mappings.put(id, binding);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null || EntityRegistry.class != other.getClass())
			return false;
		EntityRegistry id = (EntityRegistry) other;
		if (!Intrinsics.areEqual(this.id, id.id))
			return false;
		return true;
	}


	@Override
	public final int hashCode() {
		return this.id.hashCode();
	}

}
