/*
 * Base for most reply types here, holding the status string and a reflective field copy.
 */
package net.dravator.shouguang.net.entity;

import java.lang.reflect.Field;

/**
 * 所有接口返回实体的基类，status 为服务器的处理结果（Success、ok、DataIsNull ...）
 */
public class BaseEntity {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 把 src 中 cls 声明的字段复制到本对象
	 */
	public void copyAttr(Object src, Class<?> cls) throws Exception {
		// Only fields declared in cls itself are copied, not inherited ones; src and this must
		// both be instances of cls, and setAccessible lets private fields be read and written.
		for (Field field : cls.getDeclaredFields()) {
			field.setAccessible(true);
			field.set(this, field.get(src));
		}
	}
}
