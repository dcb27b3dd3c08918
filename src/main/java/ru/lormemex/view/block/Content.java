package ru.lormemex.view.block;

import java.util.Vector;

import ru.lormemex.view.BaseItem;
import ru.lormemex.view.item.DrawMetrics;
import ru.lormemex.view.item.ExtItem;

/**
 * The body of a page: items of which those with an action, and ext items, can be selected.
 */
public abstract class Content extends BaseItem {
    protected final Vector items;
    protected final int bgColor;
    protected int selected = -1;

    /**
     * When false, no selection is shown until the first step.
     */
    protected boolean expanded = true;

    protected Content(final Vector items, final String bg) {
        super(""); //$NON-NLS-1$
        this.items = items;
        this.bgColor = parseColor(bg);
    }

    protected final BaseItem item(final int index) {
        return (BaseItem) items.elementAt(index);
    }

    protected final boolean isSelectable(final int index) {
        return item(index).action != null || item(index) instanceof ExtItem;
    }

    /**
     * Selects the selectable item with this id.
     */
    public void selectId(final String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id.length() > 0 && id.equals(item(i).id) && isSelectable(i)) {
                selected = i;
            }
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    public boolean isFoldable() {
        for (int i = 0; i < items.size(); i++) {
            if (isSelectable(i)) {
                return true;
            }
        }
        return false;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The selected item, or null when there is none or it is not shown.
     */
    public BaseItem getCurrentItem() {
        return expanded && selected != -1 ? item(selected) : null;
    }

    /**
     * True while a current item is shown.
     */
    public boolean isBlocked() {
        return getCurrentItem() != null;
    }

    public void moveSelection(final int from, final int to) {
        selected = to;
    }

    public int getItemCount() {
        return items.size();
    }

    public abstract void step(boolean up, boolean repeating);

    /**
     * Selects and returns the selectable item at the point, relative to the block; else null.
     */
    public abstract BaseItem hitTest(int x, int y);

    /**
     * The form fields of the inputs, "key=value" joined by '&'.
     */
    public String getStatusText() {
        final StringBuffer fields = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            if (item(i) instanceof DrawMetrics) {
                final DrawMetrics input = (DrawMetrics) item(i);
                if (fields.length() > 0) {
                    fields.append('&');
                }
                fields.append(input.key).append('=').append(input.value);
            }
        }
        return fields.toString();
    }

    public void setActive(final boolean active) {
        for (int i = 0; i < items.size(); i++) {
            item(i).setActive(active);
        }
    }

    public void onHide() {
        for (int i = 0; i < items.size(); i++) {
            item(i).onHide();
        }
    }
}
