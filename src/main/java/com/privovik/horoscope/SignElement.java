/*
 * Holds the fields read for one sign, plus an error flag that callers check before using them.
 */
package com.privovik.horoscope;

public class SignElement {
	
	/**
	 * Starts false. HoroscopeParser sets it explicitly on every path through ParseSign.
	 */
	private boolean Error;
	private int SignId;
	private String SignName;
	private String SignPeriod;
	/**
	 * All text fields stay null until the parser meets a matching tag, so a feed that lacks one
	 * leaves its getter returning null.
	 */
	private String Love;
	private String Money;
	private String Health;
	private String Work;
	
	public boolean getError(){
		return this.Error;
	}
	
	public void setError(boolean error){
		this.Error = error;
	}	
	
	public int getSignId() {
		return SignId;
	}
	public void setSignId(int signId) {
		SignId = signId;
	}
	public String getSignName() {
		return SignName;
	}
	public void setSignName(String signName) {
		SignName = signName;
	}
	public String getSignPeriod() {
		return SignPeriod;
	}
	public void setSignPeriod(String signPeriod) {
		SignPeriod = signPeriod;
	}
	public String getLove() {
		return Love;
	}
	public void setLove(String love) {
		Love = love;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getHealth() {
		return Health;
	}
	public void setHealth(String health) {
		Health = health;
	}
	public String getWork() {
		return Work;
	}
	public void setWork(String work) {
		Work = work;
	}
}
