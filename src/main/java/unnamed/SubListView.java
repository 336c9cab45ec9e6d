/*
 * Read-only window of size elements starting at offset in a parent BaseImmutableList, sharing the
 * parent's backing array and reporting positions within it.
 */
package unnamed;

public final class SubListView extends BaseImmutableList {
    public final BaseImmutableList parentList;
    public final transient int offset;
    public final transient int size;

    public SubListView(BaseImmutableList parentList, int offset, int size) {
        this.parentList = parentList;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against this view's size before shifting, so reads stay inside the
        // window.
        IndexChecks.checkElementIndex(index, this.size);
        return this.parentList.get(index + this.offset);
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final int getTotalLength() {
        // End position in the backing array: with parent offset 2, offset 3 and size 4, getOffset
        // gives 5 and this gives 9.
        return this.parentList.getOffset() + this.offset + this.size;
    }

    @Override
    public final int getOffset() {
        return this.parentList.getOffset() + this.offset;
    }

    @Override
    public final Object[] getBackingArray() {
        return this.parentList.getBackingArray();
    }

    @Override
    public final BaseImmutableList subList(int fromIndex, int toIndex) {
        // Bounds are checked against this view, then shifted and handed to the parent, so the new
        // view is made by the parent rather than layered over this one.
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.size);
        int offset = this.offset;
        return this.parentList.subList(fromIndex + offset, toIndex + offset);
    }
}
