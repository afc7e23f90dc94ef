package net.dravator.base.widgets;

/**
 * 刷新接口
 * 
 * 
 */
public interface OnRefreshListener {
    /**
     * 刷新时调用
     */
    void onRefresh(PullRefreshInterface refreshView);

}
