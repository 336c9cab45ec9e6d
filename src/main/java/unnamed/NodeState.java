/*
 * Per-node record for a tree of FieldNode items: item, level and leaf are fixed at construction,
 * while the tree links (parent, children, siblings, root), the state flags and weight are mutable
 * fields left for other code to fill in.
 */
package unnamed;

import java.util.ArrayList;

public final class NodeState {
    public final FieldNode item;
    public int index;
    public final int level;
    public final boolean leaf;
    public FieldNode parent;
    public boolean selected;
    public boolean focused;
    public boolean expanded;
    public boolean visible;
    public FieldNode firstChild;
    public FieldNode lastChild;
    public ArrayList<FieldNode> children;
    public int depth;
    public FieldNode rootNode;
    public FieldNode previousSibling;
    public FieldNode nextSibling;
    public float weight = 0.0f;

    public NodeState(FieldNode item, int level, boolean leaf) {
        this.item = item;
        this.level = level;
        this.leaf = leaf;
    }
}
