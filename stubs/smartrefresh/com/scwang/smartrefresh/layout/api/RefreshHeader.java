// Stand-in for SmartRefreshLayout 1.1.x, which no registry here serves.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
