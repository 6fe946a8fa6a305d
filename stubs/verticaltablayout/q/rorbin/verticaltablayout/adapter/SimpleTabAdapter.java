// Stand-in for VerticalTabLayout, which no registry here serves.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

/** Says how many tabs there are and how each looks. */
public abstract class SimpleTabAdapter {
    public abstract int getCount();

    public abstract ITabView.TabTitle getTitle(int position);

    public abstract int getBackground(int position);

    public abstract ITabView.TabBadge getBadge(int position);

    public abstract ITabView.TabIcon getIcon(int position);
}
