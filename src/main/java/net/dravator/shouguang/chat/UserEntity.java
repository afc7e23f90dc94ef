/*
 * Holds one user's profile as a plain set of values, with a getter and setter per field and no
 * other logic. Every field except bitmap is typed Object, so a string, a number or null can be
 * stored, and readers convert values themselves. Each starts as an empty string except editflag,
 * guanzhu and fans, which start as the string "0", and bitmap, which starts as null.
 */
package net.dravator.shouguang.chat;

import android.graphics.Bitmap;

public class UserEntity {

    /**
     * The default is the string "0", not a number, so a reader comparing it against an Integer
     * will not match until a setter stores one.
     */
    private Object editflag = "0";
	private Object message = "";
	private Object is_ok = "";
	private Object u_id = "";
	private Object u_name = "";
	private Object u_email = "";
	private Object u_password = "";
	private Object u_truename = "";
	private Object u_gender = "";
	private Object u_address = "";
	private Object u_bridate = "";// 生日
	/**
	 * Because the field is an Object, the public marker may arrive as the string "1" or as a
	 * number, depending on what the setter was given. Readers should compare accordingly.
	 */
	private Object is_bridate = "";// 是否公开生日,1为公开
	private Object u_constellation = "";// 12星座
	private Object u_date = "";// 注册日期
	private Object u_integral = "";// 积分
	private Object u_level = "";// 头衔
	private Object u_grade = "";// 等级(会员)
	private Object u_photo = "";// 头像保存路径
	private Object u_photo_id = "";// 头像保存ID
	private Object u_photo_id2 = "";// 头像保存ID2
	private Object u_msn = "";
	private Object is_msn = "";
	private Object u_qq = "";// QQ号
	private Object is_qq = "";
	private Object u_email2 = "";// 备用邮箱
	private Object is_email2 = "";
	private Object u_tel = "";// 电话
	private Object is_tel = "";
	private Object u_phone = "";
	private Object is_phone = "";
	private Object u_passprove = "";// 验证的问题
	private Object state = "";// 等级(管理员)
	private Object u_ip = "";
	private Object u_rate = "";
	/**
	 * No splitting happens in this class. The stored value is kept exactly as given, and callers
	 * parse the separators themselves.
	 */
	private Object u_group_qx = "";// 用户组限制(数字型用$分开，文字型用,分开)
	private Object is_mobile_post = "";
	private Object u_signature = "";// 用户个性签名
	private Object is_friend = "";// 是不是朋友
	/**
	 * These counts start as "0" rather than empty, so a view showing them reads 0 before any
	 * profile data arrives.
	 */
	private Object guanzhu = "0";//关注的个数
	private Object fans = "0";//粉丝个数
	private Object range = "";

	/**
	 * The only field with a concrete type. It stays null until setBitmap is called, so readers
	 * must handle a missing image.
	 */
	private Bitmap bitmap = null;



    public Object getEditflag() {
        return editflag;
    }

    /**
     * Like every setter here, this stores the reference as given, with no checking, copying or
     * conversion.
     */
    public void setEditflag(Object editflag) {
        this.editflag = editflag;
    }

    public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Object getRange() {
		return range;
	}

	public void setRange(Object range) {
		this.range = range;
	}

	public Object getGuanzhu() {
		return guanzhu;
	}
	public void setGuanzhu(Object guanzhu) {
		this.guanzhu = guanzhu;
	}
	public Object getFans() {
		return fans;
	}
	public void setFans(Object fans) {
		this.fans = fans;
	}

	public Object getIs_friend() {
		return is_friend;
	}
	public void setIs_friend(Object is_friend) {
		this.is_friend = is_friend;
	}
	public Object getMessage() {
		return message;
	}
	public void setMessage(Object message) {
		this.message = message;
	}
	public Object getIs_ok() {
		return is_ok;
	}
	public void setIs_ok(Object is_ok) {
		this.is_ok = is_ok;
	}
	/**
	 * The id may be any object. Code that needs text converts it, as UserOperUnits does with
	 * toString, which requires a non-null value.
	 */
	public Object getU_id() {
		return u_id;
	}
	public void setU_id(Object u_id) {
		this.u_id = u_id;
	}
	public Object getU_name() {
		return u_name;
	}
	public void setU_name(Object u_name) {
		this.u_name = u_name;
	}
	public Object getU_email() {
		return u_email;
	}
	public void setU_email(Object u_email) {
		this.u_email = u_email;
	}
	/**
	 * Returned exactly as stored. This class neither encodes nor clears it.
	 */
	public Object getU_password() {
		return u_password;
	}
	public void setU_password(Object u_password) {
		this.u_password = u_password;
	}
	public Object getU_truename() {
		return u_truename;
	}
	public void setU_truename(Object u_truename) {
		this.u_truename = u_truename;
	}
	public Object getU_gender() {
		return u_gender;
	}
	public void setU_gender(Object u_gender) {
		this.u_gender = u_gender;
	}
	public Object getU_address() {
		return u_address;
	}
	public void setU_address(Object u_address) {
		this.u_address = u_address;
	}
	public Object getU_bridate() {
		return u_bridate;
	}
	public void setU_bridate(Object u_bridate) {
		this.u_bridate = u_bridate;
	}
	public Object getIs_bridate() {
		return is_bridate;
	}
	public void setIs_bridate(Object is_bridate) {
		this.is_bridate = is_bridate;
	}
	public Object getU_constellation() {
		return u_constellation;
	}
	public void setU_constellation(Object u_constellation) {
		this.u_constellation = u_constellation;
	}
	public Object getU_date() {
		return u_date;
	}
	public void setU_date(Object u_date) {
		this.u_date = u_date;
	}
	public Object getU_integral() {
		return u_integral;
	}
	public void setU_integral(Object u_integral) {
		this.u_integral = u_integral;
	}
	public Object getU_level() {
		return u_level;
	}
	public void setU_level(Object u_level) {
		this.u_level = u_level;
	}
	public Object getU_grade() {
		return u_grade;
	}
	public void setU_grade(Object u_grade) {
		this.u_grade = u_grade;
	}
	public Object getU_photo() {
		return u_photo;
	}
	public void setU_photo(Object u_photo) {
		this.u_photo = u_photo;
	}
	public Object getU_photo_id() {
		return u_photo_id;
	}
	public void setU_photo_id(Object u_photo_id) {
		this.u_photo_id = u_photo_id;
	}
	public Object getU_photo_id2() {
		return u_photo_id2;
	}
	public void setU_photo_id2(Object u_photo_id2) {
		this.u_photo_id2 = u_photo_id2;
	}
	public Object getU_msn() {
		return u_msn;
	}
	public void setU_msn(Object u_msn) {
		this.u_msn = u_msn;
	}
	public Object getIs_msn() {
		return is_msn;
	}
	public void setIs_msn(Object is_msn) {
		this.is_msn = is_msn;
	}
	public Object getU_qq() {
		return u_qq;
	}
	public void setU_qq(Object u_qq) {
		this.u_qq = u_qq;
	}
	public Object getIs_qq() {
		return is_qq;
	}
	public void setIs_qq(Object is_qq) {
		this.is_qq = is_qq;
	}
	public Object getU_email2() {
		return u_email2;
	}
	public void setU_email2(Object u_email2) {
		this.u_email2 = u_email2;
	}
	public Object getIs_email2() {
		return is_email2;
	}
	public void setIs_email2(Object is_email2) {
		this.is_email2 = is_email2;
	}
	public Object getU_tel() {
		return u_tel;
	}
	public void setU_tel(Object u_tel) {
		this.u_tel = u_tel;
	}
	public Object getIs_tel() {
		return is_tel;
	}
	public void setIs_tel(Object is_tel) {
		this.is_tel = is_tel;
	}
	public Object getU_phone() {
		return u_phone;
	}
	public void setU_phone(Object u_phone) {
		this.u_phone = u_phone;
	}
	public Object getIs_phone() {
		return is_phone;
	}
	public void setIs_phone(Object is_phone) {
		this.is_phone = is_phone;
	}
	public Object getU_passprove() {
		return u_passprove;
	}
	public void setU_passprove(Object u_passprove) {
		this.u_passprove = u_passprove;
	}
	public Object getState() {
		return state;
	}
	public void setState(Object state) {
		this.state = state;
	}
	public Object getU_ip() {
		return u_ip;
	}
	public void setU_ip(Object u_ip) {
		this.u_ip = u_ip;
	}
	public Object getU_rate() {
		return u_rate;
	}
	public void setU_rate(Object u_rate) {
		this.u_rate = u_rate;
	}
	public Object getU_group_qx() {
		return u_group_qx;
	}
	public void setU_group_qx(Object u_group_qx) {
		this.u_group_qx = u_group_qx;
	}
	public Object getIs_mobile_post() {
		return is_mobile_post;
	}
	public void setIs_mobile_post(Object is_mobile_post) {
		this.is_mobile_post = is_mobile_post;
	}
	public Object getU_signature() {
		return u_signature;
	}
	public void setU_signature(Object u_signature) {
		this.u_signature = u_signature;
	}

}
