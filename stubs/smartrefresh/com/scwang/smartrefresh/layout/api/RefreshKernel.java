// Stand-in for SmartRefreshLayout 1.1.x, which no registry here serves.
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers in onInitialized; no caller uses its members. */
public interface RefreshKernel {
}
