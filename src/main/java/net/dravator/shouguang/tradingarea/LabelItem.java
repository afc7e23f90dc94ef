package net.dravator.shouguang.tradingarea;

/** 
 * 标签
 */
public class LabelItem {
	/** 文字 */
	public String text;
	
	/** 图标 */
	public int imageSrc;
	
	/** 动作 */
	public String action;
}
