package com.allerel.devotional.model;

/** One drawer item: its title and icon. */
public class NavChildtem {

	private String title;
	private int icon;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getIcon() { return icon; }
	public void setIcon(int icon) { this.icon = icon; }
}
