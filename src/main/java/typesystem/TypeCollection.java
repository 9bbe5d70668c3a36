/*
 * Raw ArrayList serving as a TypeParameterList; lookups and removal by object accept only
 * TypeParameter elements and treat anything else as absent.
 */
package typesystem;

import java.util.ArrayList;

public final class TypeCollection extends ArrayList implements TypeParameterList {
    public TypeCollection(int initialCapacity) {
        super(initialCapacity);
    }

    public boolean containsType(TypeParameter element) {
        return super.contains(element);
    }

    public int count() {
        return super.size();
    }

    /**
     * Non-TypeParameter arguments, null included, report false without searching, even if such an
     * element was stored through add.
     */
    public final boolean contains(Object element) {
        if (!(element instanceof TypeParameter)) return false;
        return containsType((TypeParameter) element);
    }

    public int indexOfType(TypeParameter element) {
        return super.indexOf(element);
    }

    public int lastIndexOfType(TypeParameter element) {
        return super.lastIndexOf(element);
    }

    /**
     * Returns -1 for non-TypeParameter arguments such as null, matching ArrayList's not-found
     * value.
     */
    public final int indexOf(Object element) {
        if (!(element instanceof TypeParameter)) return -1;
        return indexOfType((TypeParameter) element);
    }

    public final int lastIndexOf(Object element) {
        if (!(element instanceof TypeParameter)) return -1;
        return lastIndexOfType((TypeParameter) element);
    }

    public boolean removeType(TypeParameter element) {
        return super.remove(element);
    }

    /**
     * Only remove(Object) is guarded; remove(int) still removes by position.
     */
    public final boolean remove(Object element) {
        if (!(element instanceof TypeParameter)) return false;
        return removeType((TypeParameter) element);
    }

    /**
     * count calls super.size(), so this override does not recurse into itself.
     */
    public final int size() {
        return count();
    }
}
