/*
 * Value pair of a module id and an optional parent id, equal when both ids match. The moduleId is
 * dereferenced for hashing, while the parentId may be null.
 */
package app.api;

public final class ModuleRef {
    public final String moduleId;
    public final String parentId;

    public ModuleRef(String moduleId, String parentId) {
        this.moduleId = moduleId;
        this.parentId = parentId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModuleRef)) {
            return false;
        }
        ModuleRef moduleRef = (ModuleRef) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.moduleId, moduleRef.moduleId)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.parentId, moduleRef.parentId);
    }

    public final int hashCode() {
        // Example: with a null parentId, the hash is moduleId.hashCode() times 31, plus 0.
        int iHashCode = this.moduleId.hashCode() * 31;
        String str = this.parentId;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return B1.StringConcat.concat("Module(moduleId=", this.moduleId, ", parentId=", this.parentId, ")");
    }
}
