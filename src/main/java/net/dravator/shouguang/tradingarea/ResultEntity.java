/*
 * Holds a submit reply's status string; it stands apart from BaseEntity.
 */
package net.dravator.shouguang.tradingarea;

/** 提交结果，status 为 Success 时成功 */
public class ResultEntity {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
