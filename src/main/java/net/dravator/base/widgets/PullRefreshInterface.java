package net.dravator.base.widgets;

/**
 * 刷新接口
 * 
 *
 */
public interface PullRefreshInterface {
    /**
     * 刷新时调用
     */
    void pre();

    /**
     * 刷新完成后调用
     */
    void onRefreshComplete();
}
