/*
 * Serializable holder for one stored account: name, password, remember flag, user id, bound phone
 * number and the tcy-account flag, filled by the full constructor or by setters.
 */
package com.uc108.mobile.tcy.userlibrary;

import java.io.Serializable;

public class UserInfo implements Serializable {
	// 用户名
    private String name;

	// 密码
    private String pwd;

	// 是否记住密码
    private boolean rem;

	// 是否为tcy账号
    private boolean istcyaccount;

	// 构造函数
    public UserInfo() {

    }

	//构造函数
   public UserInfo(String name, String pwd, boolean rem, int userid, String phonenum, boolean istcyaccount) {
       this.name = name;
       this.pwd = pwd;
       this.rem = rem;
       // The userid initialiser (0) runs before this body, so the argument wins.
       this.userid = userid;
       this.phonenum = phonenum;
       this.istcyaccount = istcyaccount;
    }

	@Override
	public String toString() {
        // Leaves out the remember flag and phone number; the password appears as stored.
        return "{name:" + name + ", password:" + pwd + ", userid:" + userid + ", tcy:" + istcyaccount + "}";
    }
    
	/*******************************
	 *
	 *   更改基本信息函数
	 *
	 ******************************/
	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setPassword(String pwd)
	{
		this.pwd = pwd;
	}

	public String getPassword()
	{
		return pwd;
	}

	public void setRemember(boolean rem)
	{
        this.rem = rem;
    }

	public boolean getRemember()
	{
        return rem;
    }
	
    /**
     * Stays 0 unless set by the full constructor or setUserId, as for objects built with the
     * no-argument constructor.
     */
    private int userid = 0;
	public void setUserId(int userid)
	{
    	this.userid = userid;	
    }

	public int getUserId()
	{
    	return userid;
    }
	
	// 用户所绑定的电话
	private String phonenum;
	public void setPhoneNum(String phnum)
	{
    	phonenum = phnum;	
    }
	
	public String getPhoneNum()
	{
    	return phonenum;
    }

	public void setTcyAccount(boolean istcy)
	{
        istcyaccount = istcy;
    }

	public boolean isTcyAccount()
	{
        return istcyaccount;
    }
}
